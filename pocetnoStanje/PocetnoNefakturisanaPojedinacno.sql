-- Nefakturisana roba: otpremnice i prenosnice (kalkulacije) prosle godine sa otvorenim iznosom, po dokumentu.
SELECT k.tip, k.podtip, d.*, k.*
FROM dokument d
JOIN kalkulacija k ON k.iddok = d.iddok
WHERE k.tip = 'KALKULACIJA' AND k.podtip IN ('OTPREMNICA', 'PRENOSNICA')
	AND d.iznos - d.uplata - d.stornoiznos <> 0
ORDER BY d.sfrkomitent, d.iddok;
