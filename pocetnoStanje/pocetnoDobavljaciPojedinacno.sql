-- Pocetno stanje dobavljaca po dokumentu: svaki racun dobavljaca i kalkulacija prosle godine sa otvorenim iznosom,
-- osim otpremnica i prenosnica (nefakturisana roba). Tip i podtip cita DbTools.copyPocetnoStanjeDobavljaci iz prve kolone (kalkulacija).
SELECT k.tip, k.podtip, d.*, k.*
FROM dokument d
JOIN kalkulacija k ON k.iddok = d.iddok
WHERE k.tip IN ('RACUN_DOBAVLJACA', 'KALKULACIJA') AND k.podtip NOT IN ('OTPREMNICA', 'PRENOSNICA')
	AND d.iznos - d.uplata - d.stornoiznos <> 0
ORDER BY d.sfrkomitent, d.iddok;
