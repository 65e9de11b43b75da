/*
 * Checks the pieces the DBF migration is built from, each on its own: the Conversion classes that
 * turn legacy text into SQL literals, the maps loaded for a year with their functions and
 * conditions, formatValue and checkCondition, XmlLoader's INSERT statements run through
 * MigrationExecuter, and the cleanups that prune DBF records. DBF fixtures come from
 * MigracijaTest.write and Dbf.table and are written into a temporary folder.
 */
package rs.evvinor.creator.tools.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xBaseJ.DBF;
import org.xml.sax.InputSource;

import rs.evvinor.creator.Db;
import rs.evvinor.creator.Dbf;
import rs.evvinor.creator.MigracijaTest;
import rs.evvinor.creator.tools.cleanups.ArtikalCleanUp;
import rs.evvinor.creator.tools.cleanups.CleanUp;
import rs.evvinor.creator.tools.cleanups.ModDeoCleanup;
import rs.evvinor.creator.tools.cleanups.OECleanup;
import rs.evvinor.creator.tools.cleanups.StanjeCleanUp;
import rs.evvinor.creator.tools.cleanups.TekuciRacunCleanUp;
import rs.evvinor.creator.tools.cleanups.ZamenaCleanUp;
import rs.evvinor.creator.tools.conversions.*;
import rs.evvinor.creator.tools.conversions.Short;
import rs.evvinor.creator.tools.migration.progress.TextualMonitor;
import rs.evvinor.creator.tools.xml.XmlLoader;

/**
 * The rules the DBF migration rests on: conversions, functions, formatValue and checkCondition,
 * XmlLoader's statements and the cleanups.
 */
public class MigrationRulesTest {

	/**
	 * JUnit provides a fresh folder for each test, so fixture files written by one test never
	 * reach another.
	 */
	@TempDir
	File dir;

	@Test
	void conversionsTurnLegacyTextIntoSqlValues() {
		// Each case is a conversion, an input and the expected result; text results are SQL
		// literals with their quotes already added. For example, ArtSif drops leading zeros,
		// doubles the quote and the backslash and wraps the rest, so 007'\ becomes '7''\\'.
		// Numbers come back as Short, Double or Integer, and null stands where the input means no
		// value.
		Object[][] cases = {
				{ new ArtSif(), "007'\\", "'7''\\\\'" }, { new KomSif(), "0000", "''" }, { new Usluga(), "0042", "'U42'" },
				{ new CharShort(), "d", (short) 1 }, { new CharShort(), "X", (short) 0 }, { new NegCharShort(), "N", (short) 1 },
				{ new NegCharShort(), "D", (short) 0 }, { new NegShort(), "0", (short) 1 }, { new NegShort(), "1", (short) 0 },
				{ new SrKos(), "K", (short) 0 }, { new SrKos(), "k", (short) 1 }, { new PorezNaUsluge(), "u", (short) 1 },
				{ new PorezNaUsluge(), "P", (short) 0 }, { new PorezNaUsluge(), "X", null }, { new Short(), "20", (short) 20 },
				{ new Date(), "20140305", "'2014-03-05'" }, { new Date(), "", null },
				{ new rs.evvinor.creator.tools.conversions.Double(), "12.5", 12.5 }, { new rs.evvinor.creator.tools.conversions.Double(), "x", 0.0 },
				{ new rs.evvinor.creator.tools.conversions.Integer(), "6", 6 }, { new rs.evvinor.creator.tools.conversions.Integer(), "6.5", 0 },
				{ new DoubleToString(), "12.9", "12" }, { new DoubleToString(), "", "'0'" },
				{ new EmptyFK(), "0", null }, { new EmptyFK(), "0020", "20" }, { new EmptyFKRJ(), ".", null }, { new EmptyFKRJ(), "01", "1" }, { new EmptyFKRJ(), "", null },
				{ new GarbageToNumber(), "10-12a", "'1012'" }, { new GarbageToNumber(), "ab", null },
				{ new JPGImage(), "a'b", "'a''b.jpg'" }, { new Lokacija(), "3.7", "'03'" }, { new Lokacija(), "x", "'00'" },
				{ new OEBroj(), "12.34-5 6", "'123456'" }, { new Trunc5000(), "", null },
				{ new DokumentTipConversion(), " 1200 ", "'FAKTURA'" }, { new DokumentTipConversion(), "2240 ", "'KALKULACIJA'" },
				{ new DokumentTipConversion(), "9999", "''" } };
		for (Object[] c : cases) {
			assertEquals(c[2], ((Conversion) c[0]).convert((String) c[1]), c[0].getClass().getSimpleName() + " " + c[1]);
		}
		// Short throws on an empty string, whereas Double and Integer give 0 for text they cannot
		// read.
		assertThrows(NumberFormatException.class, () -> new Short().convert(""));
		char[] text = new char[6000];
		Arrays.fill(text, 'a');
		// 6000 characters are cut to 5000 and then quoted, hence 5002.
		assertEquals(5000 + 2, ((String) new Trunc5000().convert(new String(text))).length());
		// Two separate DokIdGenerator instances hand out consecutive ids, so the counter is shared
		// between instances.
		int id = (java.lang.Integer) new DokIdGenerator().convert("0");
		assertEquals(id + 1, new DokIdGenerator().convert("0"));
	}

	/** The map of the given table from Migration/, its fields bound to the open DBF as a migrator binds them. */
	private static MigrationMap map(String sqlName, String condition, DBF dbf) throws Exception {
		// Takes the first map for year 14 with the given SQL table name and, when a condition is
		// given, that exact condition. Only fields with a DBF name get a column bound; the rest
		// stay unbound.
		for (MigrationMap m : MigrationUtil.loadMigrationMaps("14")) {
			if (m.getSqlName().equals(sqlName) && (condition == null || condition.equals(m.getCondition()))) {
				for (Field f : m.getFields()) {
					if (f.getDbfName() != null) {
						f.setDbfField(dbf.getField(f.getDbfName()));
					}
				}
				m.setDbfTable(dbf);
				return m;
			}
		}
		// A wrong table name or condition fails the test here rather than later on a null map.
		throw new AssertionError("no map " + sqlName);
	}

	@Test
	void functionsAndConditionsOfTheDocumentMaps() throws Exception {
		MigracijaTest.write(dir, false);
		DBF fak = new DBF(new File(dir, "FAK14.dbf").getPath());
		// The four dtaksa maps share one table and differ only in their condition function, so
		// they are picked out by condition.
		String[] maps = { "faktura", "kalkulacija", "$FUN(T1Condition)", "$FUN(T2Condition)", "$FUN(U1Condition)", "$FUN(U2Condition)" };
		List<MigrationMap> loaded = new ArrayList<MigrationMap>();
		for (String m : maps) {
			loaded.add(m.startsWith("$") ? map("dtaksa", m, fak) : map(m, null, fak));
		}
		MigrationMap kalkulacija = loaded.get(1);
		List<String> seen = new ArrayList<String>();
		// Reads five FAK14 records in turn. Each entry of seen holds one flag per map in the order
		// of maps, then podtip, discriminator and iddok as the kalkulacija map formats them.
		for (int r = 0; r < 5; r++) {
			fak.read();
			StringBuilder row = new StringBuilder();
			for (MigrationMap m : loaded) {
				row.append(MigrationUtil.checkCondition(m) ? "1" : "0");
			}
			row.append(" ").append(MigrationUtil.formatValue(kalkulacija.getFieldSqlNamed("podtip")));
			row.append(" ").append(MigrationUtil.formatValue(kalkulacija.getFieldSqlNamed("discriminator")));
			row.append(" ").append(MigrationUtil.formatValue(kalkulacija.getFieldSqlNamed("iddok")));
			seen.add(row.toString());
		}
		// Record 2, for instance, passes only the kalkulacija map and the T2 condition, and is
		// formatted as a supplier invoice with podtip POCETNO; iddok follows the record number.
		assertEquals(List.of("101000 'OTPREMNICA' 'KALKULACIJA' 1", "010100 'POCETNO' 'RACUN_DOBAVLJACA' 2",
				"010010 'OTPREMNICA' 'KALKULACIJA' 3", "101000 'OTPREMNICA' 'KALKULACIJA' 4", "000001 'OTPREMNICA' 'KALKULACIJA' 5"), seen);
		fak.close();

		Field offset = kalkulacija.getFieldSqlNamed("iddok");
		// After five reads, RowNumber with the argument 100 gives 5 + 100 = 105.
		offset.setDefaultValue("$FUN(RowNumber,100)");
		assertEquals(105, MigrationUtil.formatValue(offset));
	}

	@Test
	void formatValuePrefersTheDefaultAndConditionsCompareTheFormattedValue() throws Exception {
		// A single record: VP is 1200, and TXT holds a quote, a backslash and a trailing space.
		Dbf.table(dir, "T14.dbf", "VP C4, TXT C10", "1200|a'b\\c ");
		DBF dbf = new DBF(new File(dir, "T14.dbf").getPath());
		dbf.read();
		List<Object> results = new ArrayList<Object>();
		// The empty condition passes. VP='1200' matches because the value compared is the quoted,
		// formatted one, so the unquoted VP=1200 does not match, and VP='2200' differs. getDbfName
		// turns TYY.dbf into T14.dbf for year 14.
		for (String condition : new String[] { "", "VP='1200'", "VP=1200", "VP='2200'" }) {
			String xml = "<map><table dbf='TYY.dbf' sql='t' condition=\"" + condition + "\"><field sql='vp' dbf='VP'/>"
					+ "<field sql='txt' dbf='TXT'/></table></map>";
			MigrationMap map = new MigrationMap();
			map.load(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))), "14");
			for (Field f : map.getFields()) {
				f.setDbfField(dbf.getField(f.getDbfName()));
			}
			results.add(MigrationUtil.checkCondition(map));
			results.add(map.getDbfName());
		}
		assertEquals(List.of(true, "T14.dbf", true, "T14.dbf", false, "T14.dbf", false, "T14.dbf"), results);

		Field txt = new Field();
		txt.setDbfField(dbf.getField("TXT"));
		// The DBF text is trimmed, and its quote and its backslash are each doubled before the
		// value is wrapped in quotes.
		assertEquals("'a''b\\\\c'", MigrationUtil.formatValue(txt));
		// A default replaces the DBF value and is trimmed as well; a conversion is then applied to
		// it, so KomSif turns 007 into '7'.
		txt.setDefaultValue(" 007 ");
		assertEquals("'007'", MigrationUtil.formatValue(txt));
		txt.setConversion(new KomSif());
		assertEquals("'7'", MigrationUtil.formatValue(txt));
		dbf.close();
	}

	@Test
	void xmlLoaderMakesOneInsertPerRecordThatTheExecuterRuns() throws Exception {
		File xml = new File(dir, "t.xml");
		// The Field elements declare columns b and then a, while one record lists a first and
		// another has no b at all.
		Files.writeString(xml.toPath(), "<Table><Tablename name='t'/><Field name='b' type='Numeric'/><Field name='a' type='Character'/>"
				+ "<Record><a>O'Neil</a><b>12.5</b></Record><Record><a></a><b>x1</b></Record>"
				+ "<Record><b></b><a>50% popust</a></Record><Record><a>bez broja</a></Record></Table>");
		XmlLoader loader = new XmlLoader(xml.getPath());
		loader.loadXml(xml.getPath());
		loader.getXmlValues();
		assertEquals(4, loader.getNoOfRecords());
		// Columns follow the Field declarations, not the order inside the record. A numeric value
		// that parses stays bare, one that does not, like x1, is quoted, an empty or missing
		// numeric gives NULL, and an empty character field gives ''.
		assertEquals("INSERT INTO t (b,a) VALUES (12.5,'O''Neil')", loader.getSqlInsertFormatedString(0));
		assertEquals("INSERT INTO t (b,a) VALUES ('x1','')", loader.getSqlInsertFormatedString(1));
		assertEquals("INSERT INTO t (b,a) VALUES (NULL,'50% popust')", loader.getSqlInsertFormatedString(2));
		assertEquals("INSERT INTO t (b,a) VALUES (NULL,'bez broja')", loader.getSqlInsertFormatedString(3));
		assertThrows(FileNotFoundException.class, () -> loader.loadXml(new File(dir, "nema.xml").getPath()));

		Db.createEmpty("pzt_xml");
		Db.exec("pzt_xml", "CREATE TABLE t (b numeric, a varchar(20))");
		try (Connection conn = Db.connect("pzt_xml")) {
			// Writes through a real connection in database output mode. Record 1 is left out
			// because its quoted x1 is bound for the numeric column b.
			MigrationExecuter executer = new MigrationExecuter(dir.getPath(), "14", new TextualMonitor(), conn, MigrationExecuter.OUTPUT_TO_DATABASE, null);
			for (int i : new int[] { 0, 2, 3 }) {
				executer.insert(loader.getSqlInsertFormatedString(i));
			}
		}
		// Ordering by the length of a (6, 9 and 10 characters) fixes the row order; a NULL in b
		// reads back as null.
		assertEquals(List.of("12.5|O'Neil", "null|bez broja", "null|50% popust"), Db.rows("pzt_xml", "SELECT * FROM t ORDER BY length(a)"));
		Db.drop("pzt_xml");
	}

	/** The key field of every live record of a DBF table. */
	private List<String> live(String table, String field) throws Exception {
		// Reads every record in order. Records marked deleted are read like any other and are
		// skipped here, so only the trimmed keys of live records are returned.
		DBF dbf = new DBF(new File(dir, table).getPath());
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < dbf.getRecordCount(); i++) {
			dbf.read();
			if (!dbf.deleted()) {
				res.add(dbf.getField(field).get().trim());
			}
		}
		dbf.close();
		return res;
	}

	@Test
	void cleanupsDeleteOrBlankWhatPointsNowhere() throws Exception {
		MigracijaTest.write(dir, false);
		String path = dir.getPath() + File.separator;
		// Runs each cleanup, in this order, over the fixture folder for year 14.
		for (CleanUp c : new CleanUp[] { new TekuciRacunCleanUp(), new ArtikalCleanUp(), new StanjeCleanUp(), new ModDeoCleanup(),
				new OECleanup(), new ZamenaCleanUp() }) {
			c.clean(path, "14", new TextualMonitor());
		}
		// The results show two outcomes: whole records dropped, as in ZIRO_KOM and in the link
		// tables that keep only 00A1, and fields blanked in a record that stays, as in the second
		// DEO14 record, which ends with an empty model and producer.
		assertEquals(List.of("160-200-22"), live("ZIRO_KOM.dbf", "KOM_ZIRO"));
		assertEquals(List.of("M1", ""), live("DEO14.dbf", "DEO_OMOD"));
		assertEquals(List.of("G1", "G1"), live("DEO14.dbf", "DEO_RGRUP"));
		assertEquals(List.of("0020", ""), live("DEO14.dbf", "DEO_PROIZV"));
		assertEquals(List.of("0020", "0011"), live("DEO14.dbf", "DEO_DOBAV"));
		assertEquals(List.of("00A1", "00A1", "00A2"), live("DEO_M14.dbf", "DEO_SIF"));
		assertEquals(List.of("00A1"), live("MODDEO.dbf", "MOD_SDELA"));
		assertEquals(List.of("00A1"), live("OEM.dbf", "OEM_SDELA"));
		assertEquals(List.of("00A1"), live("ZAMENA.DBF", "ZAM_SDELA"));
	}
}
