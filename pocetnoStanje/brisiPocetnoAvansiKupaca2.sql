-- Brise takse opstih dokumenata pocetnog stanja avansa (PRIMLJEN_AVANS).
DELETE FROM taksaopstidokument WHERE iddok IN (SELECT iddok FROM opstidokument WHERE tip = 'PRIMLJEN_AVANS' AND podtip = 'POCETNO');
