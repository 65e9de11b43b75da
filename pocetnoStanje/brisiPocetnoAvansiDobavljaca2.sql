-- Brise takse opstih dokumenata pocetnog stanja avansa (DAT_AVANS).
DELETE FROM taksaopstidokument WHERE iddok IN (SELECT iddok FROM opstidokument WHERE tip = 'DAT_AVANS' AND podtip = 'POCETNO');
