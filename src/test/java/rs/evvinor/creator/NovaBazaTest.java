/*
 * Drives the Nova Baza route: names, connection, script list and Kraj. It checks the report rows,
 * the tables and id_gen row that each new database gets, and the reset after a restart. Other
 * tests check the error for a name that already exists and the checks that keep the wizard on a
 * panel until names and connection are filled. OK and YES are shared with MigracijaTest.
 */
package rs.evvinor.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;
import rs.evvinor.creator.gui.panels.PnlIzbor;
import rs.evvinor.creator.gui.panels.PnlKonekcija;
import rs.evvinor.creator.gui.panels.PnlNazivBaze;

/**
 * Route Nova Baza driven through the wizard against the test server.
 */
public class NovaBazaTest {

	/**
	 * These button texts are read from the UIManager, so they match whatever option-pane labels
	 * the current look and feel uses.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");
	static final String YES = UIManager.getString("OptionPane.yesButtonText");
	static final String SCRIPT = "novaBaza/01_tabele.sql";

	private Gui gui;

	@AfterEach
	void close() throws Exception {
		gui.close();
	}

	/** Chooses Nova Baza, adds the names and fills the connection panel. */
	private void toScripts(String... names) throws Exception {
		gui = Gui.start();
		Gui.click(gui.frame, "Nova Baza");
		gui.press("Dalje");
		PnlNazivBaze panel = (PnlNazivBaze) gui.panel("NAZIV_BAZE");
		for (String n : names) {
			Gui.type(panel.getTxtNaziv(), n);
			Gui.click(panel, "Dodaj");
		}
		gui.press("Dalje");
		Gui.connect((PnlKonekcija) gui.panel("KONEKCIJA"));
		gui.press("Dalje");
	}

	private String shownId() throws Exception {
		return ((PzPanelInterface) gui.shown()).getIdentifier();
	}

	@Test
	void krajCreatesEachNamedDatabaseWithTheSchemaAndOffersARestart() throws Exception {
		Db.drop("pzt_nova1", "pzt_nova2");
		toScripts("pzt_nova1", "pzt_nova2");
		// The list starts with the one script. Removing it and loading again must bring SCRIPT
		// back, and that is what the run executes.
		JList scripts = Gui.find(gui.panel("UVEZISQL"), JList.class, l -> true);
		assertEquals(1, scripts.getModel().getSize());
		Gui.onEdt(() -> scripts.setSelectedIndex(0));
		Gui.click(gui.panel("UVEZISQL"), "Skloni");
		assertEquals(0, scripts.getModel().getSize());
		Gui.click(gui.panel("UVEZISQL"), "U\u010ditaj");
		assertEquals(SCRIPT, scripts.getModel().getElementAt(0));
		gui.press("Dalje");
		gui.press("Kraj");
		Gui.answer("Gotovo!", OK);

		// Row 0 holds the time. One create row and one script row follow per database, in the
		// order the names were added.
		List<String> report = Gui.rows(gui.panel("IZVESTAJ1"));
		assertTrue(report.get(0).startsWith("Vreme | "));
		assertEquals(List.of("Kreiranje baze [pzt_nova1] | OK!", SCRIPT + " [pzt_nova1] | OK!",
				"Kreiranje baze [pzt_nova2] | OK!", SCRIPT + " [pzt_nova2] | OK!"), report.subList(1, report.size()));
		for (String db : List.of("pzt_nova1", "pzt_nova2")) {
			assertEquals(List.of("cena", "dokument", "dtaksa", "faktura", "id_gen", "kalkulacija", "komitent", "model",
					"modelproizvod", "oem", "ogranak", "opstidokument", "proizvod", "rgrupa", "rj", "stanje",
					"taksaopstidokument", "tekuciracun", "zamena"),
					Db.rows(db, "SELECT table_name FROM information_schema.tables WHERE table_schema = 'public' ORDER BY 1"));
			assertEquals(List.of("DOKUMENT_ID|0"), Db.rows(db, "SELECT id_name, id_val FROM id_gen"));
		}

		// Yes returns to the choice panel. The pause lets the reset finish before the cleared name
		// list and report are checked.
		Gui.answer("Po\u010deti ponovo?", YES);
		Thread.sleep(300);
		assertTrue(gui.shown() instanceof PnlIzbor);
		assertEquals(List.of(), ((PnlNazivBaze) gui.panel("NAZIV_BAZE")).getBaseNames());
		assertEquals(List.of(), Gui.rows(gui.panel("IZVESTAJ1")));
		Db.drop("pzt_nova1", "pzt_nova2");
	}

	/** A name that starts with a digit, as in CmdParser.USAGE, is found as well. */
	@Test
	void aNameThatExistsStopsTheRunWithAnError() throws Exception {
		// createEmpty makes the database exist without the schema. The empty table list afterwards
		// shows the script was not run on it.
		Db.createEmpty("2015pzt_postoji");
		toScripts("2015pzt_postoji");
		gui.press("Dalje");
		gui.press("Kraj");
		Gui.answer("Postoje gre\u0161ke!", OK);
		List<String> report = Gui.rows(gui.panel("IZVESTAJ1"));
		assertEquals("Kreiranje baze [2015pzt_postoji] | ERROR: Database already exists!", report.get(report.size() - 1));
		assertEquals(List.of(), Db.rows("2015pzt_postoji", "SELECT table_name FROM information_schema.tables WHERE table_schema = 'public'"));
		Db.drop("2015pzt_postoji");
	}

	@Test
	void namesAndConnectionMustBeFilledBeforeGoingOn() throws Exception {
		gui = Gui.start();
		Gui.click(gui.frame, "Nova Baza");
		gui.press("Dalje");
		PnlNazivBaze names = (PnlNazivBaze) gui.panel("NAZIV_BAZE");
		// With no names, Dalje shows a message and the wizard stays on NAZIV_BAZE.
		gui.press("Dalje");
		Gui.answer("Lista sa nazivima ne sme biti prazna!", OK);
		assertEquals("NAZIV_BAZE", shownId());
		// A blank name and a second "pzt_a" are both refused, leaving one name.
		Gui.type(names.getTxtNaziv(), "   ");
		Gui.click(names, "Dodaj");
		Gui.answer("Naziv ne moze biti", OK);
		Gui.type(names.getTxtNaziv(), "pzt_a");
		Gui.click(names, "Dodaj");
		Gui.click(names, "Dodaj");
		Gui.answer("Naziv je vec u listi!", OK);
		assertEquals(List.of("pzt_a"), names.getBaseNames());
		gui.press("Dalje");

		PnlKonekcija conn = (PnlKonekcija) gui.panel("KONEKCIJA");
		Gui.connect(conn);
		List<String> stays = new ArrayList<String>();
		// Host, user and password are blanked one at a time and restored after each try, so each
		// Dalje fails on just that field and stays on KONEKCIJA.
		for (javax.swing.JTextField f : List.of(conn.getTxtHost(), conn.getTxtUser(), conn.getTxtPass())) {
			String value = f.getText();
			Gui.type(f, "  ");
			gui.press("Dalje");
			stays.add(shownId());
			Gui.type(f, value);
		}
		assertEquals(List.of("KONEKCIJA", "KONEKCIJA", "KONEKCIJA"), stays);
		gui.press("Dalje");
		assertEquals("UVEZISQL", shownId());
	}
}
