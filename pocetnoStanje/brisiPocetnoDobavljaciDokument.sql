-- Brise dokumente pocetnog stanja dobavljaca.
DELETE FROM dokument WHERE tip = 'RACUN_DOBAVLJACA' AND podtip = 'POCETNO';
