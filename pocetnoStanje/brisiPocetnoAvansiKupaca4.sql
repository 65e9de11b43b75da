-- Brise dokumente pocetnog stanja avansa (PRIMLJEN_AVANS).
DELETE FROM dokument WHERE tip = 'PRIMLJEN_AVANS' AND podtip = 'POCETNO';
