-- Brise opste dokumente pocetnog stanja avansa (PRIMLJEN_AVANS).
DELETE FROM opstidokument WHERE tip = 'PRIMLJEN_AVANS' AND podtip = 'POCETNO';
