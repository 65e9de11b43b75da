-- Pocetno stanje dobavljaca po komitentu: jedan red sa zbirom otvorenih iznosa racuna dobavljaca i kalkulacija,
-- osim otpremnica i prenosnica. Spojevi "ON false" daju sva ostala imena koja cita DbTools.copyPocetnoStanjeDobavljaci.
SELECT g.*, d.*, k.*
FROM (
	SELECT 0 AS iddok, 'POCETNO' AS ozndokumenta, 'RACUN_DOBAVLJACA' AS tip, 'POCETNO' AS podtip, d.sfrkomitent,
		MAX(d.datum) AS datum, MAX(d.datvalute) AS datvalute,
		SUM(d.iznos - d.uplata - d.stornoiznos) AS iznos, 0 AS uplata, 0 AS stornoiznos
	FROM dokument d
	JOIN kalkulacija k ON k.iddok = d.iddok
	WHERE k.tip IN ('RACUN_DOBAVLJACA', 'KALKULACIJA') AND k.podtip NOT IN ('OTPREMNICA', 'PRENOSNICA')
		AND d.iznos - d.uplata - d.stornoiznos <> 0
	GROUP BY d.sfrkomitent
	HAVING SUM(d.iznos - d.uplata - d.stornoiznos) <> 0
) g
LEFT JOIN dokument d ON false
LEFT JOIN kalkulacija k ON false
ORDER BY g.sfrkomitent;
