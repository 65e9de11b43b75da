-- Pocetno stanje kupaca po komitentu: jedan red sa zbirom otvorenih iznosa faktura.
-- Spojevi "ON false" daju sva ostala imena koja cita DbTools.copyPocetnoStanjeKupci, sa NULL vrednoscu koja se ne upisuje.
SELECT g.*, d.*, f.*
FROM (
	SELECT 0 AS iddok, 'POCETNO' AS ozndokumenta, 'FAKTURA' AS tip, 'POCETNO' AS podtip, d.sfrkomitent,
		MAX(d.datum) AS datum, MAX(d.datvalute) AS datvalute,
		SUM(d.iznos - d.uplata - d.stornoiznos) AS iznos, 0 AS uplata, 0 AS stornoiznos
	FROM dokument d
	JOIN faktura f ON f.iddok = d.iddok
	WHERE d.tip = 'FAKTURA' AND d.iznos - d.uplata - d.stornoiznos <> 0
	GROUP BY d.sfrkomitent
	HAVING SUM(d.iznos - d.uplata - d.stornoiznos) <> 0
) g
LEFT JOIN dokument d ON false
LEFT JOIN faktura f ON false
ORDER BY g.sfrkomitent;
