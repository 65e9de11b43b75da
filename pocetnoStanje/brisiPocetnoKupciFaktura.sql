-- Brise fakture pocetnog stanja kupaca.
DELETE FROM faktura WHERE tip = 'FAKTURA' AND podtip = 'POCETNO';
