-- Neiskorisceni avansi (PRIMLJEN_AVANS) prosle godine, kolone redom: sfrkomitent, iznos, pdv osnovica,
-- pdv iznos, osnovica T1, iznos T1, osnovica T2, iznos T2, oznaka.
SELECT d.sfrkomitent,
	d.iznos - d.uplata - d.stornoiznos,
	o.iznosbezporeza,
	o.pdviznos,
	t1.osnovica,
	t1.iznos,
	t2.osnovica,
	t2.iznos,
	COALESCE(o.str3, d.ozndokumenta)
FROM dokument d
LEFT JOIN opstidokument o ON o.iddok = d.iddok
LEFT JOIN taksaopstidokument t1 ON t1.iddok = d.iddok AND t1.ozntargr = 'T1'
LEFT JOIN taksaopstidokument t2 ON t2.iddok = d.iddok AND t2.ozntargr = 'T2'
WHERE d.tip = 'PRIMLJEN_AVANS' AND d.iznos - d.uplata - d.stornoiznos <> 0
ORDER BY d.sfrkomitent, d.iddok;
