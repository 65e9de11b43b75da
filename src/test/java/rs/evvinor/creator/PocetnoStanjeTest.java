/*
 * Fills last year's and this year's PostgreSQL databases through Db, steps the Početno stanje
 * route of the wizard through Gui over them, and checks what the Kraj button leaves behind: the
 * report rows, the copied code tables, the opening documents with their advances and taxes, the
 * stock, the id generator and the open server sessions. source and target must run before run, and
 * finish reads the report only after the dialogs of a successful run are answered. Each test drops
 * its databases at its end, and close shuts any window a test opened.
 */
package rs.evvinor.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rs.evvinor.creator.tools.Db.DbTools;

/**
 * Route Početno stanje driven through the wizard against the test server, on databases made with
 * the schema and filled here.
 */
public class PocetnoStanjeTest {

	static final String KUPCI = "Po\u010detno stanje kupaca";
	static final String DOBAVLJACI = "Po\u010detno stanje dobavlja\u010da";
	static final String GRUPNO = "Po\u010detno stanje se radi na nivou komitenta";
	static final String NEFAKTURISANA = "Po\u010detno nefakturisana roba";
	static final String AVANSI_KUPACA = "Po\u010detno stanje avansa kupaca";
	static final String AVANSI_DOBAVLJACA = "Po\u010detno stanje avansa dobavlja\u010da";
	static final String ROBA = "Po\u010detno stanje robe";
	static final String SAMO_POSTOJECA = "Samo roba koja postoji u novoj godini";
	/**
	 * The tables the sifarnici.pzt script is expected to copy in the first test; each is compared
	 * row by row between the two databases and must have its own OK row in the report.
	 */
	static final String[] CODE_TABLES = { "ogranak", "rj", "komitent", "tekuciracun", "model", "rgrupa", "proizvod", "cena",
			"modelproizvod", "oem", "zamena" };
	/**
	 * The six document columns, read in id order; the expected lists below follow this column
	 * order and this ordering.
	 */
	static final String DOCUMENTS = "SELECT d.tip, d.podtip, d.sfrkomitent, d.iznos, d.uplata, d.stornoiznos FROM dokument d ORDER BY d.iddok";

	private Gui gui;

	@AfterEach
	void close() throws Exception {
		// gui stays null when a test never opens the wizard, as the hash test does, or when a test
		// fails before run.
		if (gui != null) {
			gui.close();
		}
	}

	/**
	 * Last year's database: code tables, customer invoices (open and paid), supplier invoices and
	 * goods receipts, advances with their taxes, stock. Amounts are multiplied by f.
	 */
	static void source(String db, int f) throws Exception {
		Db.create(db);
		Db.exec(db, "INSERT INTO ogranak VALUES ('1', 'Centrala')",
				"INSERT INTO rj VALUES ('1', 'Prodavnica', '1', 1)",
				"INSERT INTO komitent VALUES ('10', 'Kupac A', '100', 1, 1, 1, '11000', 'n'), ('11', 'Kupac B', '101', 0, 1, 1, '21000', ''),"
						+ " ('20', 'Dobavljac C', '200', 1, 1, 0, '11000', ''), ('21', 'Dobavljac D', '201', 1, 1, 1, '11000', '')",
				"INSERT INTO tekuciracun VALUES ('160-1-11', '10')",
				"INSERT INTO model VALUES ('M1', 'Model 1')",
				"INSERT INTO rgrupa VALUES ('G1', 'Grupa 1')",
				"INSERT INTO proizvod VALUES ('A1', 'Artikal 1', 'M1', 'G1', '20', '21', 0, 'a1.jpg', '03', 20, 1, ''),"
						+ " ('A2', 'Artikal 2', 'M1', 'G1', '20', '20', 0, 'a2.jpg', '04', 20, 6, 'opis')",
				"INSERT INTO cena VALUES ('A1', 'VP', 10), ('A1', 'MP', 12), ('A2', 'VP', 20)",
				"INSERT INTO modelproizvod VALUES ('M1', 'A1')",
				"INSERT INTO oem VALUES ('A1', 'OE100')",
				"INSERT INTO zamena VALUES ('A1', 'A2')");
		// Each entry is id|tip|podtip|komitent|iznos|uplata|stornoiznos, and the tests expect each
		// open amount to be iznos - uplata - stornoiznos: document 1 leaves 100 - 30 = 70 and
		// document 4 leaves 40 - 0 - 10 = 30, while documents 3 and 6 are fully paid.
		String[] docs = { "1|FAKTURA|REDOVNA|10|100|30|0", "2|FAKTURA|REDOVNA|10|50|0|0", "3|FAKTURA|REDOVNA|11|80|80|0",
				"4|FAKTURA|REDOVNA|11|40|0|10", "5|RACUN_DOBAVLJACA|POCETNO|20|200|50|0", "6|RACUN_DOBAVLJACA|POCETNO|20|60|60|0",
				"7|KALKULACIJA|OTPREMNICA|20|90|0|0", "8|KALKULACIJA|REDOVNA|21|40|0|0", "9|PRIMLJEN_AVANS|POCETNO|10|120|0|0",
				"10|DAT_AVANS|POCETNO|20|60|0|0" };
		for (String doc : docs) {
			String[] d = doc.split("\\|");
			// The day is id % 9 + 1, so it stays one digit: id 9 gives '2014-03-01' and id 10
			// gives '2014-03-02'. Amounts are scaled by f, so the two pairs of the first test hold
			// different sums.
			String values = d[0] + ", 'D-" + d[0] + "', '" + d[1] + "', '" + d[2] + "', '2014-03-0" + (Integer.parseInt(d[0]) % 9 + 1)
					+ "', '" + d[3] + "', " + Integer.parseInt(d[4]) * f + ", " + Integer.parseInt(d[5]) * f + ", " + Integer.parseInt(d[6]) * f;
			String columns = " (iddok, ozndokumenta, tip, podtip, datum, sfrkomitent, iznos, uplata, stornoiznos) VALUES (" + values + ")";
			Db.exec(db, "INSERT INTO dokument" + columns);
			// Advances exist only in dokument and opstidokument. An invoice also gets a faktura
			// row and every other document a kalkulacija row, with the same columns and the same
			// id.
			if (!d[1].endsWith("AVANS")) {
				Db.exec(db, "INSERT INTO " + (d[1].equals("FAKTURA") ? "faktura" : "kalkulacija") + columns);
			}
		}
		// Splits each advance's gross amount into a net 5/6 and a tax 1/6: document 9 at f = 1
		// gives 120, 100 and 20, the same figures the T1 tax row repeats.
		Db.exec(db, "INSERT INTO opstidokument (iddok, tip, podtip, sfrkomitent, iznossaporezom, iznosbezporeza, pdviznos, str3)"
						+ " SELECT iddok, tip, podtip, sfrkomitent, iznos, iznos * 5 / 6, iznos / 6, 'AV-' || iddok FROM dokument WHERE tip LIKE '%AVANS'",
				"INSERT INTO taksaopstidokument VALUES (9, 'T1', 'UK', 'PDV', " + 20 * f + ", " + 100 * f + "),"
						+ " (10, 'T2', 'UK', 'PDV', " + 10 * f + ", " + 50 * f + ")",
				"INSERT INTO stanje VALUES ('A1', '1', 5, 10, 0, 0, 0), ('A2', '1', 3, 20, 0, 0, 0)");
	}

	/** This year's database: a stale code-table row and two stock rows, one of them known last year. */
	static void target(String db) throws Exception {
		Db.create(db);
		// Komitent 99 exists only here, so the first test's full-table comparison holds only if
		// the copy of the code tables leaves no rows of its own in the target. A1 carries 99 in
		// the columns the run is expected to overwrite, and A3 is unknown last year.
		Db.exec(db, "INSERT INTO komitent VALUES ('99', 'Stari', '', 0, 0, 0, '', '')",
				"INSERT INTO stanje VALUES ('A1', '1', 0, 10, 99, 99, 0), ('A3', '1', 1, 1, 7, 7, 0)");
	}

	/** Steps through the route with these pairs and boxes and presses Kraj. */
	private void run(String[][] pairs, boolean codeTables, String... boxes) throws Exception {
		gui = Gui.route("Po\u010detno stanje", "KONEKCIJA_POCETNO_STANJE");
		JPanel names = gui.panel("NAZIV_BAZE_POCETNO");
		// Each pair is last year's name followed by this year's. Both are typed into the first two
		// fields and added with Dodaj, so one run handles several pairs.
		for (String[] pair : pairs) {
			Gui.type(Gui.field(names, 0), pair[0]);
			Gui.type(Gui.field(names, 1), pair[1]);
			Gui.click(names, "Dodaj");
		}
		gui.press("Dalje");
		JPanel sql = gui.panel("UVEZI_SQL_POCETNO");
		// With codeTables set, sifarnici.pzt is selected in the list that holds File entries and
		// moved across with ->; otherwise the check box found on the panel is clicked instead. The
		// selection runs on the event thread because it touches Swing components.
		if (codeTables) {
			JList files = Gui.find(sql, JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof File);
			Gui.onEdt(() -> files.setSelectedValue(new File("pocetnoStanje/sifarnici.pzt"), false));
			Gui.click(sql, "->");
		} else {
			Gui.onEdt(() -> Gui.find(sql, JCheckBox.class, c -> true).doClick());
		}
		gui.press("Dalje");
		for (String box : boxes) {
			Gui.click(gui.panel("POCETNO"), box);
		}
		// The year goes into the first field of POCETNO; the first test expects the copied
		// advances to be dated 2015-01-01.
		Gui.type(Gui.field(gui.panel("POCETNO"), 0), "2015");
		gui.press("Dalje");
		// Kraj starts the copy. The dialogs it raises are answered by finish or by the test
		// itself.
		gui.press("Kraj");
	}

	/** Answers the dialogs of a run that went well and returns its report. */
	private List<String> finish() throws Exception {
		Gui.answer("Gotovo!", NovaBazaTest.OK);
		// The text of the No button is taken from UIManager, so the answer matches the label that
		// the option pane shows in the current locale.
		Gui.answer("Po\u010deti ponovo?", javax.swing.UIManager.getString("OptionPane.noButtonText"));
		return Gui.rows(gui.panel("IZVESTAJ_POCETNO_STANJE"));
	}

	@Test
	void krajCopiesCodeTablesAndOpeningBalancesOfTwoPairsWithEveryBoxTicked() throws Exception {
		// Two independent pairs, the second with every amount doubled, so a mix-up between the
		// pairs would show in the sums.
		for (int i = 1; i <= 2; i++) {
			source("pzt_ps_src" + i, i);
			target("pzt_ps_dst" + i);
		}
		run(new String[][] { { "pzt_ps_src1", "pzt_ps_dst1" }, { "pzt_ps_src2", "pzt_ps_dst2" } }, true,
				KUPCI, DOBAVLJACI, GRUPNO, NEFAKTURISANA, AVANSI_KUPACA, AVANSI_DOBAVLJACA, ROBA, SAMO_POSTOJECA);
		List<String> report = finish();

		// A report row either ends in OK! or is a heading whose text after the separator is one of
		// these; any other row fails the test.
		List<String> headings = List.of("Kupci", "Dobavljaci", "Nefakturisana roba");
		for (String row : report) {
			assertTrue(row.endsWith(" | OK!") || headings.contains(row.substring(row.indexOf(" | ") + 3)), row);
		}
		for (int i = 1; i <= 2; i++) {
			String src = "pzt_ps_src" + i, dst = "pzt_ps_dst" + i;
			for (String table : CODE_TABLES) {
				// ORDER BY 1, 2 makes the row order independent of insertion order. Equality also
				// proves that the stale komitent 99 is gone from the target.
				assertEquals(Db.rows(src, "SELECT * FROM " + table + " ORDER BY 1, 2"), Db.rows(dst, "SELECT * FROM " + table + " ORDER BY 1, 2"), table);
				assertTrue(report.contains("Test :" + src + "." + table + " -> " + dst + "." + table + " | OK!"), table);
			}
			assertTrue(report.contains("Pocetno stanje robe iz [" + src + "] u [" + dst + "] | OK!"));
			// Expected sums for pair i: komitent 10 gets 70 + 50 = 120 in one row because GRUPNO
			// is ticked, 11 gets only document 4's 30, 20 gets 150, and 21 gets document 8's 40 as
			// a supplier invoice. The unbilled receipt keeps its own type, the advances keep their
			// full amounts, and payments and storno are zero.
			assertEquals(List.of("FAKTURA|POCETNO|10|" + 120 * i + ".00|0.00|0.00", "FAKTURA|POCETNO|11|" + 30 * i + ".00|0.00|0.00",
					"RACUN_DOBAVLJACA|POCETNO|20|" + 150 * i + ".00|0.00|0.00", "RACUN_DOBAVLJACA|POCETNO|21|" + 40 * i + ".00|0.00|0.00",
					"PRIMLJEN_AVANS|POCETNO|10|" + 120 * i + ".00|0.00|0.00", "KALKULACIJA|OTPREMNICA|20|" + 90 * i + ".00|0.00|0.00",
					"DAT_AVANS|POCETNO|20|" + 60 * i + ".00|0.00|0.00"), Db.rows(dst, DOCUMENTS));
			assertEquals(List.of("FAKTURA|POCETNO|10", "FAKTURA|POCETNO|11"),
					Db.rows(dst, "SELECT f.tip, f.podtip, d.sfrkomitent FROM faktura f JOIN dokument d USING (iddok, iznos) ORDER BY iddok"));
			assertEquals(List.of("RACUN_DOBAVLJACA|POCETNO|20", "RACUN_DOBAVLJACA|POCETNO|21", "KALKULACIJA|OTPREMNICA|20"),
					Db.rows(dst, "SELECT k.tip, k.podtip, d.sfrkomitent FROM kalkulacija k JOIN dokument d USING (iddok, iznos) ORDER BY iddok"));
			assertEquals(List.of("PRIMLJEN_AVANS|10|" + 120 * i + ".00|" + 100 * i + ".00|" + 20 * i + ".00|AV-9|2015-01-01",
					"DAT_AVANS|20|" + 60 * i + ".00|" + 50 * i + ".00|" + 10 * i + ".00|AV-10|2015-01-01"),
					Db.rows(dst, "SELECT o.tip, o.sfrkomitent, o.iznossaporezom, o.iznosbezporeza, o.pdviznos, o.str3, o.datum"
							+ " FROM opstidokument o JOIN dokument d USING (iddok) ORDER BY iddok"));
			String taxes = "SELECT d.tip, t.ozntargr, t.iznos, t.osnovica FROM %s t JOIN dokument d USING (iddok) ORDER BY iddok";
			List<String> expectedTaxes = List.of("PRIMLJEN_AVANS|T1|" + 20 * i + ".00|" + 100 * i + ".00",
					"DAT_AVANS|T2|" + 10 * i + ".00|" + 50 * i + ".00");
			assertEquals(expectedTaxes, Db.rows(dst, String.format(taxes, "dtaksa")));
			assertEquals(expectedTaxes, Db.rows(dst, String.format(taxes, "taksaopstidokument")));
			// With SAMO_POSTOJECA ticked, A2 is not added because the target does not know it. A1
			// takes last year's 5 and 10 into kolpop and cenanaps, and A3, absent last year, is
			// zeroed.
			assertEquals(List.of("A1|1|0.00|10.00|5.00|10.00", "A3|1|1.00|1.00|0.00|0.00"),
					Db.rows(dst, "SELECT sfrproizvod, oznrj, kolicina, prodcena, kolpop, cenanaps FROM stanje ORDER BY 1"));
			// The id generator must end above every new document id, so that the next document id
			// cannot collide with them.
			assertEquals(List.of("t"), Db.rows(dst, "SELECT id_val > (SELECT max(iddok) FROM dokument) FROM id_gen"));
			// Zero means the run closed all of its connections to the target.
			assertEquals("0", sessions(dst));
		}
		Db.drop("pzt_ps_src1", "pzt_ps_dst1", "pzt_ps_src2", "pzt_ps_dst2");
	}

	/** The sessions the server still has on db, once they are down to none or after five seconds. */
	private static String sessions(String db) throws Exception {
		// Queries the postgres database, because querying db itself would add a session to the
		// count. It polls up to 50 times at 100 ms, about five seconds, and then returns the last
		// count.
		List<String> n = Db.rows("postgres", "SELECT count(*) FROM pg_stat_activity WHERE datname = '" + db + "'");
		for (int i = 0; i < 50 && !n.equals(List.of("0")); i++) {
			Thread.sleep(100);
			n = Db.rows("postgres", "SELECT count(*) FROM pg_stat_activity WHERE datname = '" + db + "'");
		}
		return n.get(0);
	}

	@Test
	void aSecondRunReplacesTheFirstRunsRowsAndCopiesEachDocumentAndAllStock() throws Exception {
		source("pzt_ps_src", 1);
		target("pzt_ps_dst");
		String[][] pair = { { "pzt_ps_src", "pzt_ps_dst" } };
		// firstIds keeps the previous run's ids, so the second run's smallest id can be checked
		// against the first run's largest.
		List<String> firstIds = null;
		for (int run = 1; run <= 2; run++) {
			// No code tables, no grouping and no unbilled goods: komitent 10 keeps two invoices,
			// 70 and 50, and receipt 7 is not copied.
			run(pair, false, KUPCI, DOBAVLJACI, AVANSI_KUPACA, AVANSI_DOBAVLJACA, ROBA);
			List<String> report = finish();
			// The second run must delete the first run's opening invoices before writing, so the
			// rows below are the same after either run.
			assertTrue(report.contains("Brisanje pocetnog pzt_ps_dst.[faktura] | OK!"));
			assertEquals(List.of("FAKTURA|POCETNO|10|70.00|0.00|0.00", "FAKTURA|POCETNO|10|50.00|0.00|0.00",
					"FAKTURA|POCETNO|11|30.00|0.00|0.00", "RACUN_DOBAVLJACA|POCETNO|20|150.00|0.00|0.00",
					"RACUN_DOBAVLJACA|POCETNO|21|40.00|0.00|0.00", "PRIMLJEN_AVANS|POCETNO|10|120.00|0.00|0.00",
					"DAT_AVANS|POCETNO|20|60.00|0.00|0.00"), Db.rows("pzt_ps_dst", DOCUMENTS), "run " + run);
			// Counts per table in the order given: three invoices, the two supplier invoices as
			// kalkulacija rows, and one opstidokument row and one dtaksa row for each advance.
			assertEquals(List.of("3", "2", "2", "2"), counts("pzt_ps_dst", "faktura", "kalkulacija", "opstidokument", "dtaksa"));
			List<String> ids = Db.rows("pzt_ps_dst", "SELECT iddok FROM dokument ORDER BY iddok");
			if (firstIds != null) {
				assertTrue(Integer.parseInt(ids.get(0)) > Integer.parseInt(firstIds.get(firstIds.size() - 1)), ids + " after " + firstIds);
			}
			firstIds = ids;
		}
		// Without SAMO_POSTOJECA, A2 is added with last year's 3 and 20.
		assertEquals(List.of("A1|5.00|10.00", "A2|3.00|20.00", "A3|0.00|0.00"),
				Db.rows("pzt_ps_dst", "SELECT sfrproizvod, kolpop, cenanaps FROM stanje ORDER BY 1"));
		Db.drop("pzt_ps_src", "pzt_ps_dst");
	}

	@Test
	void supplierAdvancesAloneStartPastTheLastUsedId() throws Exception {
		source("pzt_ps_src", 1);
		target("pzt_ps_dst");
		// An existing document 7, with the generator also at 7, forces the single new advance to
		// take id 8.
		Db.exec("pzt_ps_dst", "INSERT INTO dokument (iddok, ozndokumenta, tip, podtip, sfrkomitent) VALUES (7, 'D-7', 'FAKTURA', 'REDOVNA', '10')",
				"UPDATE id_gen SET id_val = 7");
		run(new String[][] { { "pzt_ps_src", "pzt_ps_dst" } }, false, AVANSI_DOBAVLJACA);
		finish();
		assertEquals(List.of("7|FAKTURA", "8|DAT_AVANS"), Db.rows("pzt_ps_dst", "SELECT iddok, tip FROM dokument ORDER BY iddok"));
		Db.drop("pzt_ps_src", "pzt_ps_dst");
	}

	private static List<String> counts(String db, String... tables) throws Exception {
		List<String> res = new ArrayList<String>();
		for (String t : tables) {
			res.addAll(Db.rows(db, "SELECT count(*) FROM " + t));
		}
		return res;
	}

	@Test
	void allocatedQuantitiesAnsweredNeLeaveTheStockAndReportAnError() throws Exception {
		source("pzt_ps_src", 1);
		target("pzt_ps_dst");
		Db.exec("pzt_ps_src", "UPDATE stanje SET alockolicina = 2 WHERE sfrproizvod = 'A2'");
		run(new String[][] { { "pzt_ps_src", "pzt_ps_dst" } }, false, ROBA);
		// Refusing at the second dialog must stop the stock step: the report carries the error
		// row, and the target stock keeps its 99 and 7.
		Gui.answer("Postoje alocirane koli\u010dine:", null);
		Gui.answer("Nastavljas sa alociranim kolicinama?", "Ne");
		Gui.answer("Postoje gre\u0161ke!", NovaBazaTest.OK);
		assertTrue(Gui.rows(gui.panel("IZVESTAJ_POCETNO_STANJE")).contains("Pocetno stanje robe | GRESKA, postoje alocirane kolicine!"));
		assertEquals(List.of("A1|99.00", "A3|7.00"), Db.rows("pzt_ps_dst", "SELECT sfrproizvod, kolpop FROM stanje ORDER BY 1"));
		Db.drop("pzt_ps_src", "pzt_ps_dst");
	}

	@Test
	void checkHashesGivesTheFirstRowThatDiffersOrZero() throws Exception {
		Db.create("pzt_hash_a");
		Db.create("pzt_hash_b");
		Db.exec("pzt_hash_a", "INSERT INTO rj VALUES ('1', 'Prva', '1', 1), ('2', 'Druga', '1', 0)",
				"INSERT INTO komitent VALUES ('1', 'A', '', 0, 1, 1, '', ''), ('2', 'B', '', NULL, 1, 1, '', ''), ('3', 'C', '', NULL, 1, 1, '', '')");
		// Driver class, database type, host, user and password, in the order in which copyTable
		// and checkHashes receive them.
		String[] c = { "org.postgresql.Driver", "postgresql", Db.HOST, Db.USER, Db.PASSWORD };
		for (String table : new String[] { "rj", "komitent" }) {
			DbTools.copyTable(c[0], c[1], c[2], c[3], c[4], "pzt_hash_a", table, "pzt_hash_b", table);
		}
		// Identical copies give 0. For komitent the result is 2, because row '1' already held 0
		// and the first mismatch comes at row '2'.
		assertEquals(0, DbTools.checkHashes(c[0], c[1], c[2], c[3], c[4], "pzt_hash_a", "rj", "pzt_hash_b", "rj"));
		// pdvobveznik left NULL in the source gets its default 0 in the copy
		assertEquals(2, DbTools.checkHashes(c[0], c[1], c[2], c[3], c[4], "pzt_hash_a", "komitent", "pzt_hash_b", "komitent"));
		Db.drop("pzt_hash_a", "pzt_hash_b");
	}
}
