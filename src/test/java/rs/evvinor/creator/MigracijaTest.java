/*
 * Writes a year-14 set of DBF tables into a temporary folder and creates a database holding the
 * schema. It then drives the migration route through the folder chooser, the suffix and database
 * fields, and Kraj. One test checks that the log names each DBF-to-SQL table pair and that each
 * target table holds the expected converted rows. The other gives one article a location that
 * cannot be stored and checks that the bar turns red and the checked tables stay empty. migrate
 * sets gui, and close disposes of it after each test.
 */
package rs.evvinor.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * Route Migracija iz DBF driven through the wizard: DBF tables of one year, written here, migrate
 * into a database made with the schema.
 */
public class MigracijaTest {

	/**
	 * JUnit gives each test a new folder; write fills it and migrate selects it in the file
	 * chooser.
	 */
	@TempDir
	File dir;

	private Gui gui;

	@AfterEach
	void close() throws Exception {
		gui.close();
	}

	/**
	 * The year 14 tables. With failing, one article's location has three digits, which its
	 * column cannot hold.
	 */
	public static void write(File dir, boolean failing) throws Exception {
		// The row starting with "*" is written as deleted, and no rj row for "3" is expected.
		Dbf.table(dir, "RJ14.dbf", "RJ_OZN C4, RJ_NAZ C40, RJ_OGR C2, RJ_ZATV N1.0",
				"1|Prodavnica|1|0", "2|Magacin|1|1", "*3|Obrisana|1|0");
		// Code 0010 appears twice and one row has an empty code. komitent is expected to hold only
		// 10, 11 and 20, keeping the first 0010 ("Kupac A").
		Dbf.table(dir, "KUPCI14.dbf", "KUP_SIF C6, KUP_NAZ C40, KUP_PIB C15, KUP_PDV C1, KUP_BLOK C1, KUP_SRKOS C1, KUP_PTT N5.0, KUP_NAP C254",
				"0010|Kupac A|10-123-456|D|N|S|11000|Napomena o'kupcu", "0011|Kupac B||D|D|K|21000|",
				"0020|Dobavljac C|200|N|N|S|0|", "0010|Duplikat|1|D|N|S|0|", "|Bez sifre|2|D|N|S|0|");
		Dbf.table(dir, "ZIRO_FIR.dbf", "FIR_ZIRO C20", "160-100-11");
		// Customer 0011's account equals the one in ZIRO_FIR, and 0099 is not in KUPCI14. Only
		// 0010's account is expected in tekuciracun.
		Dbf.table(dir, "ZIRO_KOM.dbf", "KOM_SDOB C6, KOM_ZIRO C20", "0010|160-200-22", "0011|160-100-11", "0099|160-300-33");
		Dbf.table(dir, "MODELI.dbf", "TIP_VOZILA C10, MOD_NAZ C40", "M1|Model 1", "M2|Model 2");
		Dbf.table(dir, "RGRUPA.dbf", "RGR_RGRUP C6, RGR_NAZ C40", "G2|Grupa 2", "G1|Grupa 1");
		// With failing, Artikal 2's DEO_LOK becomes 123 instead of 12. Artikal 2 also points to
		// model M9, group G9 and producer 0099, none of which these tables define.
		Dbf.table(dir, "DEO14.dbf", "DEO_SIF C10, DEO_NAZ C40, DEO_OMOD C10, DEO_RGRUP C6, DEO_PROIZV C6, DEO_DOBAV C6, DEO_VRSTA C1,"
				+ " DEO_SLIKA C20, DEO_LOK N5.1, DEO_TAR N2.0, DEO_PAK N5.0, DEO_OPIS C254, DEO_VPC N12.2, DEO_MPC N12.2",
				"00A1|Artikal 1|M1|G1|0020|0020|P|a1|3.7|20|6|Opis|10.50|12.60",
				"00A2|Artikal 2|M9|G9|0099|0011|U|a2|" + (failing ? "123" : "12") + "|10|1||20|24");
		// A1 appears twice at unit 1, 00A9 is not an article, and unit 7 is not in RJ14, so only
		// two stanje rows are expected.
		Dbf.table(dir, "DEO_M14.dbf", "DEO_SIF C10, DEO_RJ C4, DEO_KOL N12.2, DEO_CEN N12.2, DEO_ALOK N12.2",
				"00A1|1|5|10.50|0", "00A1|1|7|10.50|0", "00A2|2|3|20|1", "00A9|1|1|1|0", "00A1|7|1|1|0");
		// MODDEO, OEM and ZAMENA also name the unknown 00A9. The expected rows keep only the pairs
		// whose articles exist.
		Dbf.table(dir, "MODDEO.dbf", "MOD_SMOD C10, MOD_SDELA C10", "M1|00A1", "M1|00A9");
		Dbf.table(dir, "OEM.dbf", "OEM_SDELA C10, OEM_BROJ C30", "00A1|12.34-5 6", "00A9|999");
		Dbf.table(dir, "ZAMENA.DBF", "ZAM_SDELA C10, ZAM_ZSDELA C10", "00A1|00A2", "00A2|00A9", "00A9|00A1");
		String fak = "FAK_VP C4, FAK_BROJ C10, FAK_DAT D, FAK_DATV D, FAK_KUP C6, FAK_RJ C4, FAK_IZNOS N12.2, FAK_UPL N12.2,"
				+ " FAK_POR1 N12.2, FAK_POR2 N12.2, FAK_POR3 N12.2, FAK_POR4 N12.2, FAK_OSN1 N12.2, FAK_OSN2 N12.2, FAK_OSN3 N12.2, FAK_OSN4 N12.2";
		// FAK_VP picks the document type: 1200 gives FAKTURA, 2200 RACUN_DOBAVLJACA, 2240
		// KALKULACIJA and 1300 PRIMLJEN_AVANS. K-1 has "." as its unit and no value date, and both
		// are expected as null.
		Dbf.table(dir, "FAK14.dbf", fak,
				"1200|F-1|20140305|20140320|0010|1|120|20|20|0|0|0|100|0|0|0",
				"2200|R-1|20140401|20140415|0020|2|240|0|0|40|0|0|0|200|0|0",
				"2240|K-1|20140501||0020|.|90|0|0|0|9|0|0|0|90|0",
				"*1200|F-2|20140502|20140502|0010|1|50|0|10|0|0|0|40|0|0|0",
				"1300|AV-1|20140601||0011|1|60|0|0|0|0|5|0|0|0|50");
	}

	/** Chooses the folder with Pronadji, names the suffix and the database, and presses Kraj. */
	private void migrate(String db) throws Exception {
		gui = Gui.route("Migracija iz DBF", "KONEKCIJA_MIGRACIJA");
		JPanel folder = gui.panel("MIGRACIJA_FOLDER");
		Gui.click(folder, "Pronadji");
		JFileChooser chooser = Gui.find(Gui.dialog(10), JFileChooser.class, c -> true);
		Gui.onEdt(() -> {
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		// An empty EDT task lets the events queued by approveSelection run, so the folder field is
		// updated before it is read.
		Gui.onEdt(() -> { });
		assertEquals(dir.getAbsolutePath() + File.separator, Gui.field(folder, 0).getText());
		// Field 1 takes the suffix that the table names carry (RJ14.dbf, DEO14.dbf); field 2 takes
		// the target database.
		Gui.type(Gui.field(folder, 1), "14");
		Gui.type(Gui.field(folder, 2), db);
		gui.press("Dalje");
		gui.press("Kraj");
	}

	private String log() {
		return Gui.find(gui.panel("IZVESTAJ_MIGRACIJA"), JTextArea.class, a -> true).getText();
	}

	@Test
	void krajMigratesEveryTableOfTheFolder() throws Exception {
		write(dir, false);
		Db.create("pzt_migracija");
		migrate("pzt_migracija");
		// The restart question follows the completion dialog. Answering No keeps the report panel
		// and its log for the checks below.
		Gui.answer("Gotovo!", NovaBazaTest.OK);
		Gui.answer("Po\u010deti ponovo?", UIManager.getString("OptionPane.noButtonText"));

		String log = log();
		for (String[] t : new String[][] { { "RJ14.dbf", "rj" }, { "KUPCI14.dbf", "komitent" }, { "ZIRO_KOM.dbf", "tekuciracun" },
				{ "MODELI.dbf", "model" }, { "RGRUPA.dbf", "rgrupa" }, { "DEO14.dbf", "proizvod" }, { "DEO14.dbf", "cena" },
				{ "DEO_M14.dbf", "stanje" }, { "MODDEO.dbf", "modelproizvod" }, { "OEM.dbf", "oem" }, { "ZAMENA.DBF", "zamena" },
				{ "FAK14.dbf", "dokument" }, { "FAK14.dbf", "faktura" }, { "FAK14.dbf", "kalkulacija" }, { "FAK14.dbf", "dtaksa" } }) {
			// DEO14 feeds two tables and FAK14 feeds four, and each pair must log both a start
			// line and a completion line.
			assertTrue(log.contains("Migrating dBase table " + t[0] + " to SQL table " + t[1] + "\n"), t[1]);
			assertTrue(log.contains("MigrationExecuter " + t[0] + " ---> " + t[1] + " completed successfully"), t[1]);
		}
		// ogranak gets its single row even though no DBF written here holds it; only the logged
		// dependence of rj on Migration/ogranak.xml accounts for it.
		assertTrue(log.contains("Table rj depends on Migration/ogranak.xml"));
		assertTrue(log.endsWith("Migration process completed successfully\n"));

		String db = "pzt_migracija";
		assertEquals(List.of("1|Centrala"), Db.rows(db, "SELECT * FROM ogranak"));
		// RJ_ZATV is inverted: 0 becomes 1 and 1 becomes 0.
		assertEquals(List.of("1|Prodavnica|1|1", "2|Magacin|1|0"), Db.rows(db, "SELECT * FROM rj ORDER BY 1"));
		// Leading zeros and the dashes of the tax number are stripped, and empty text becomes
		// null. KUP_PDV D becomes 1; KUP_BLOK is inverted (N gives 1); KUP_SRKOS S gives 1 and K
		// gives 0.
		assertEquals(List.of("10|Kupac A|10123456|1|1|1|11000|Napomena o'kupcu", "11|Kupac B|null|0|0|0|21000|null",
				"20|Dobavljac C|200|0|1|1|0|null"), Db.rows(db, "SELECT * FROM komitent ORDER BY 1"));
		assertEquals(List.of("160-200-22|10"), Db.rows(db, "SELECT * FROM tekuciracun"));
		assertEquals(List.of("M1|Model 1", "M2|Model 2"), Db.rows(db, "SELECT * FROM model ORDER BY 1"));
		assertEquals(List.of("G1|Grupa 1", "G2|Grupa 2"), Db.rows(db, "SELECT * FROM rgrupa ORDER BY 1"));
		// The "00" prefix is dropped and ".jpg" is added to the picture. A2's unknown model
		// becomes empty, its group G1, its producer null and its type U becomes 1.
		assertEquals(List.of("A1|Artikal 1|M1|G1|20|20|0|a1.jpg|03|20|6|Opis", "A2|Artikal 2||G1|null|11|1|a2.jpg|12|10|1|null"),
				Db.rows(db, "SELECT * FROM proizvod ORDER BY 1"));
		// Each article yields a VP price from DEO_VPC and an MP price from DEO_MPC, stored with
		// two decimals (20 becomes 20.00).
		assertEquals(List.of("A1|MP|12.60", "A1|VP|10.50", "A2|MP|24.00", "A2|VP|20.00"), Db.rows(db, "SELECT * FROM cena ORDER BY 1, 2"));
		assertEquals(List.of("A1|1|5.00|10.50|0.00", "A2|2|3.00|20.00|1.00"),
				Db.rows(db, "SELECT sfrproizvod, oznrj, kolicina, prodcena, alockolicina FROM stanje ORDER BY 1"));
		assertEquals(List.of("M1|A1"), Db.rows(db, "SELECT * FROM modelproizvod"));
		// Only the digits of "12.34-5 6" remain.
		assertEquals(List.of("A1|123456"), Db.rows(db, "SELECT * FROM oem"));
		assertEquals(List.of("A1|A2"), Db.rows(db, "SELECT * FROM zamena"));
		// The expected ids 1, 2, 3 and 5 leave out 4, the place of the deleted F-2.
		assertEquals(List.of("1|F-1|FAKTURA|MIGRACIJA|2014-03-05|2014-03-20|10|1|120.00|20.00|migracija",
				"2|R-1|RACUN_DOBAVLJACA|MIGRACIJA|2014-04-01|2014-04-15|20|2|240.00|0.00|migracija",
				"3|K-1|KALKULACIJA|MIGRACIJA|2014-05-01|null|20|null|90.00|0.00|migracija",
				"5|AV-1|PRIMLJEN_AVANS|MIGRACIJA|2014-06-01|null|11|1|60.00|0.00|migracija"),
				Db.rows(db, "SELECT iddok, ozndokumenta, tip, podtip, datum, datvalute, sfrkomitent, oznrj, iznos, uplata, usernamepoc"
						+ " FROM dokument ORDER BY iddok"));
		// rbrdok is not checked by value, only that all four are positive and distinct.
		assertEquals(List.of("t"), Db.rows(db, "SELECT bool_and(rbrdok > 0) AND count(DISTINCT rbrdok) = 4 FROM dokument"));
		assertEquals(List.of("1|F-1|FAKTURA|MIGRACIJA|2014-03-05|10|1|120.00|20.00"),
				Db.rows(db, "SELECT iddok, ozndokumenta, tip, podtip, datum, sfrkomitent, oznrj, iznos, uplata FROM faktura"));
		assertEquals(List.of("2|RACUN_DOBAVLJACA|POCETNO|RACUN_DOBAVLJACA|20|240.00", "3|KALKULACIJA|OTPREMNICA|KALKULACIJA|20|90.00"),
				Db.rows(db, "SELECT iddok, tip, podtip, discriminator, sfrkomitent, iznos FROM kalkulacija ORDER BY 1"));
		// Each document has one nonzero FAK_PORn/FAK_OSNn pair. Pair n maps to T1, T2, U1 or U2
		// for n = 1 to 4, e.g. AV-1's 5 on 50 becomes U2.
		assertEquals(List.of("1|T1|UK|PDV|20.00|100.00", "2|T2|UK|PDV|40.00|200.00", "3|U1|UK|PDV|9.00|90.00", "5|U2|UK|PDV|5.00|50.00"),
				Db.rows(db, "SELECT * FROM dtaksa ORDER BY iddok"));
		Db.drop(db);
	}

	@Test
	void aFailingInsertTurnsTheBarRedAndCommitsNothing() throws Exception {
		write(dir, true);
		Db.create("pzt_migracija");
		migrate("pzt_migracija");
		// The error dialog comes in place of the completion one, and no restart question is
		// answered.
		Gui.answer("Postoje gre\u0161ke!", NovaBazaTest.OK);
		assertEquals(Color.RED, Gui.find(gui.panel("IZVESTAJ_MIGRACIJA"), JProgressBar.class, b -> true).getForeground());
		assertTrue(log().contains("Exception on insert: INSERT INTO proizvod"), log());
		// The tables migrated before proizvod are also expected to be empty, so the failed insert
		// leaves no row of the run behind.
		for (String table : new String[] { "ogranak", "rj", "komitent", "proizvod" }) {
			assertEquals(List.of("0"), Db.rows("pzt_migracija", "SELECT count(*) FROM " + table), table);
		}
		Db.drop("pzt_migracija");
	}
}
