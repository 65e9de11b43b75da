-- Brise opste dokumente pocetnog stanja avansa (DAT_AVANS).
DELETE FROM opstidokument WHERE tip = 'DAT_AVANS' AND podtip = 'POCETNO';
