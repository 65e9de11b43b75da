-- Tabele radne baze: dokumenti, stanje robe, brojac dokumenata i sifarnici.

CREATE TABLE id_gen (
	id_name varchar(30) PRIMARY KEY,
	id_val integer NOT NULL
);
INSERT INTO id_gen (id_name, id_val) VALUES ('DOKUMENT_ID', 0);

CREATE TABLE dokument (
	iddok integer PRIMARY KEY,
	ozndokumenta varchar(30),
	tip varchar(30) NOT NULL,
	podtip varchar(30) NOT NULL,
	datum date,
	datarh date,
	datvalute date,
	datprometa date,
	arhiviran smallint,
	proknjizen smallint,
	kepu smallint,
	rbroj integer,
	rbrdok integer,
	rbrkepu integer,
	opis varchar(255),
	storno smallint,
	iznos numeric(15,2) NOT NULL DEFAULT 0,
	stornoiznos numeric(15,2) NOT NULL DEFAULT 0,
	uplata numeric(15,2) NOT NULL DEFAULT 0,
	zaduzenje numeric(15,2),
	razduzenje numeric(15,2),
	usernamepoc varchar(30),
	usernamekraj varchar(30),
	oznogranak varchar(10),
	oznrj varchar(10),
	sfrkomitent varchar(20),
	original smallint,
	vrsta varchar(10),
	cvprodajna smallint,
	vrednostrobe numeric(15,2),
	vrednostusluga numeric(15,2),
	rbrkpr integer,
	vrstaduga varchar(10)
);

CREATE TABLE faktura (
	iddok integer PRIMARY KEY,
	ozndokumenta varchar(30),
	datum date,
	datprometa date,
	datvalute date,
	datarh date,
	tip varchar(30) NOT NULL,
	podtip varchar(30) NOT NULL,
	iznos numeric(15,2) NOT NULL DEFAULT 0,
	iznosbezporeza numeric(15,2),
	arhiviran smallint,
	proknjizen smallint,
	procrabata numeric(15,2),
	kurs numeric(15,4),
	rbroj integer,
	rbrdok integer,
	sfrkomitent varchar(20),
	oznrj varchar(10),
	oznogranak varchar(10),
	usernamepoc varchar(30),
	usernamekraj varchar(30),
	faktura smallint,
	storno smallint,
	uplata numeric(15,2) NOT NULL DEFAULT 0,
	poruka varchar(255),
	zaotpremnice smallint,
	zauzeto varchar(30),
	saporezom smallint,
	sapravomnaodbitak smallint,
	robuizdao varchar(50),
	robuprimio varchar(50),
	licnakarta varchar(30),
	komercijalista varchar(50),
	tekuciracun varchar(30),
	cvprodajna smallint,
	rabatukupno numeric(15,2),
	nabavnaukupno numeric(15,2),
	stornoiznos numeric(15,2) NOT NULL DEFAULT 0,
	original smallint,
	nalogmagacinu varchar(30),
	discriminator varchar(30),
	vrednostrobe numeric(15,2),
	nacinotpreme varchar(50),
	potvrda varchar(50),
	pb varchar(30),
	vrednostusluga numeric(15,2)
);

CREATE TABLE kalkulacija (
	iddok integer PRIMARY KEY,
	ozndokumenta varchar(30),
	tip varchar(30) NOT NULL,
	podtip varchar(30) NOT NULL,
	datum date,
	datfakture date,
	datdpo date,
	datarh date,
	datvalute date,
	iznos numeric(15,2) NOT NULL DEFAULT 0,
	procrabata numeric(15,2),
	arhiviran smallint,
	proknjizen smallint,
	storno smallint,
	tipkalkulacije varchar(30),
	trosakbezpdv numeric(15,2),
	kurs numeric(15,4),
	sfrkomitent varchar(20),
	oznrj varchar(10),
	oznogranak varchar(10),
	usernamepoc varchar(30),
	usernamekraj varchar(30),
	original smallint,
	rbroj integer,
	rbrdok integer,
	pdv varchar(10),
	poruka varchar(255),
	uplata numeric(15,2) NOT NULL DEFAULT 0,
	prodvrednost numeric(15,2),
	cvprodajna smallint,
	stornoiznos numeric(15,2) NOT NULL DEFAULT 0,
	ukupnofakturisano numeric(15,2),
	troskoviinterni numeric(15,2),
	troskovieksterni numeric(15,2),
	troskovicarina numeric(15,2),
	vrednostrobe numeric(15,2),
	nabavnavrednost numeric(15,2),
	zaokruzenje numeric(15,2),
	discriminator varchar(30),
	osnovica numeric(15,2),
	bezprava numeric(15,2),
	oslobodjeno numeric(15,2),
	idkalkulacija integer
);

CREATE TABLE opstidokument (
	iddok integer PRIMARY KEY,
	ozndokumenta varchar(30),
	tip varchar(30) NOT NULL,
	podtip varchar(30) NOT NULL,
	datum date,
	datvalute date,
	datarh date,
	iznossaporezom numeric(15,2),
	procrabata numeric(15,2),
	arhiviran smallint,
	proknjizen smallint,
	storno smallint,
	iznosbezporeza numeric(15,2),
	pdviznos numeric(15,2),
	rjulaz varchar(10),
	poruka varchar(255),
	cvprodajna smallint,
	usernamepoc varchar(30),
	usernamekraj varchar(30),
	oznogranak varchar(10),
	oznrj varchar(10),
	sfrkomitent varchar(20),
	original smallint,
	rbroj integer,
	rbrdok integer,
	stornoiznos numeric(15,2),
	dbl1 numeric(15,2),
	dbl2 numeric(15,2),
	dbl3 numeric(15,2),
	dbl4 numeric(15,2),
	dbl5 numeric(15,2),
	dbl6 numeric(15,2),
	dbl7 numeric(15,2),
	dbl8 numeric(15,2),
	dbl9 numeric(15,2),
	dbl10 numeric(15,2),
	str1 varchar(255),
	str2 varchar(255),
	str3 varchar(255),
	int1 integer,
	int2 integer,
	discriminator varchar(30),
	date1 date,
	date2 date,
	date3 date,
	vrednostrobe numeric(15,2),
	vrednostusluga numeric(15,2),
	oznprj varchar(10),
	oznmtroska varchar(10),
	oznradninalog varchar(10)
);

CREATE TABLE dtaksa (
	iddok integer NOT NULL,
	ozntargr varchar(10) NOT NULL,
	tip varchar(10),
	vrsta varchar(10),
	iznos numeric(15,2) NOT NULL DEFAULT 0,
	osnovica numeric(15,2)
);

CREATE TABLE taksaopstidokument (
	iddok integer NOT NULL,
	ozntargr varchar(10) NOT NULL,
	tip varchar(10),
	vrsta varchar(10),
	iznos numeric(15,2) NOT NULL DEFAULT 0,
	osnovica numeric(15,2)
);

CREATE TABLE stanje (
	sfrproizvod varchar(20),
	oznrj varchar(10),
	kolicina numeric(15,2),
	prodcena numeric(15,2),
	kolpop numeric(15,2) DEFAULT 0,
	cenanaps numeric(15,2) DEFAULT 0,
	alockolicina numeric(15,2) DEFAULT 0,
	PRIMARY KEY (sfrproizvod, oznrj)
);

CREATE TABLE ogranak (
	oznogranak varchar(10) PRIMARY KEY,
	naziv varchar(100)
);

CREATE TABLE rj (
	oznrj varchar(10) PRIMARY KEY,
	naziv varchar(100),
	oznogranak varchar(10),
	aktivna smallint DEFAULT 1
);

CREATE TABLE komitent (
	sfrkomitent varchar(20) PRIMARY KEY,
	naziv varchar(100),
	pib varchar(20),
	pdvobveznik smallint DEFAULT 0,
	aktivan smallint DEFAULT 1,
	srbija smallint DEFAULT 1,
	postanskibroj varchar(10),
	napomena varchar(5000)
);

CREATE TABLE tekuciracun (
	brojracuna varchar(30) PRIMARY KEY,
	sfrkomitent varchar(20)
);

CREATE TABLE model (
	sfrmodel varchar(10) PRIMARY KEY,
	naziv varchar(100)
);

CREATE TABLE rgrupa (
	sfrrgrupa varchar(10) PRIMARY KEY,
	naziv varchar(100)
);

CREATE TABLE proizvod (
	sfrproizvod varchar(20) PRIMARY KEY,
	naziv varchar(100),
	sfrmodel varchar(10),
	sfrrgrupa varchar(10),
	sfrproizvodjac varchar(20),
	sfrdobavljac varchar(20),
	usluga smallint,
	slika varchar(50),
	lokacija varchar(2),
	tarifa smallint,
	pakovanje integer,
	opis varchar(5000)
);

CREATE TABLE cena (
	sfrproizvod varchar(20),
	vrstacene varchar(5),
	cena numeric(15,2)
);

CREATE TABLE modelproizvod (
	sfrmodel varchar(10),
	sfrproizvod varchar(20),
	PRIMARY KEY (sfrmodel, sfrproizvod)
);

CREATE TABLE oem (
	sfrproizvod varchar(20),
	oebroj varchar(30),
	PRIMARY KEY (sfrproizvod, oebroj)
);

CREATE TABLE zamena (
	sfrproizvod varchar(20),
	sfrzamena varchar(20),
	PRIMARY KEY (sfrproizvod, sfrzamena)
);
