-- Brise dokumente pocetnog stanja kupaca.
DELETE FROM dokument WHERE tip = 'FAKTURA' AND podtip = 'POCETNO';
