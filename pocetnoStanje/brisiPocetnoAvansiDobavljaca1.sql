-- Brise takse dokumenata pocetnog stanja avansa (DAT_AVANS).
DELETE FROM dtaksa WHERE iddok IN (SELECT iddok FROM dokument WHERE tip = 'DAT_AVANS' AND podtip = 'POCETNO');
