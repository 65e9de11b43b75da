-- Brise dokumente pocetnog stanja avansa (DAT_AVANS).
DELETE FROM dokument WHERE tip = 'DAT_AVANS' AND podtip = 'POCETNO';
