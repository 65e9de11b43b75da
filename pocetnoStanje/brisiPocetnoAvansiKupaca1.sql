-- Brise takse dokumenata pocetnog stanja avansa (PRIMLJEN_AVANS).
DELETE FROM dtaksa WHERE iddok IN (SELECT iddok FROM dokument WHERE tip = 'PRIMLJEN_AVANS' AND podtip = 'POCETNO');
