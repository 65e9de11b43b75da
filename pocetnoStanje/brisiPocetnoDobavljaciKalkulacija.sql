-- Brise kalkulacije pocetnog stanja dobavljaca.
DELETE FROM kalkulacija WHERE tip = 'RACUN_DOBAVLJACA' AND podtip = 'POCETNO';
