-- Pocetno stanje kupaca po dokumentu: svaka faktura prosle godine sa otvorenim iznosom.
-- Cita ga DbTools.copyPocetnoStanjeKupci po imenima kolona; ime koje se javlja dva puta cita se iz prve kolone (dokument).
SELECT d.*, f.*
FROM dokument d
JOIN faktura f ON f.iddok = d.iddok
WHERE d.tip = 'FAKTURA' AND d.iznos - d.uplata - d.stornoiznos <> 0
ORDER BY d.sfrkomitent, d.iddok;
