/*
 * Starts the whole program through Gui and checks the first panel, with its buttons and its
 * 601-pixel header, the panels each route passes forward and backward, and how command-line
 * options preset the Početno stanje route. route is the shared driver: it presses Dalje until Kraj
 * appears, letting a Fill callback fill each panel on the way, then presses Nazad back to the
 * choice panel.
 */
package rs.evvinor.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;
import rs.evvinor.creator.gui.panels.PnlIzbor;
import rs.evvinor.creator.gui.panels.PnlKonekcija;
import rs.evvinor.creator.gui.panels.PnlNazivBaze;
import rs.evvinor.creator.gui.panels.PnlNazivBazePocetno;

/**
 * The program as it starts: the first panel, the order of the panels on each route, and the
 * presets of the command line.
 */
public class WizardTest {

	private Gui gui;

	@AfterEach
	void close() throws Exception {
		// Every test sets gui as its first step.
		gui.close();
	}

	@Test
	void opensOnTheChoiceOfRouteWithTheHeader() throws Exception {
		gui = Gui.start();
		assertTrue(gui.shown() instanceof PnlIzbor);
		for (String b : new String[] { "Nova Baza", "Migracija iz DBF", "Po\u010detno stanje", "Izlaz", "Dalje" }) {
			assertTrue(gui.buttonShown(b), b);
		}
		// The first panel offers neither a way back nor a way to finish.
		assertFalse(gui.buttonShown("Nazad"));
		assertFalse(gui.buttonShown("Kraj"));
		JLabel header = Gui.find(gui.frame, JLabel.class, l -> l.getIcon() != null);
		assertEquals(601, ((ImageIcon) header.getIcon()).getIconWidth());
	}

	@Test
	void eachRouteGoesThroughItsPanelsToTheReportAndBack() throws Exception {
		gui = Gui.start();
		// Each callback fills in only the given panels, with a name, a folder, a year or a pair.
		// The three routes run one after another because route ends back on the choice panel.
		assertEquals(List.of("NAZIV_BAZE", "KONEKCIJA", "UVEZISQL", "IZVESTAJ1"), route("Nova Baza", id -> {
			if (id.equals("NAZIV_BAZE")) {
				Gui.type(((PnlNazivBaze) gui.panel(id)).getTxtNaziv(), "baza1");
				Gui.click(gui.panel(id), "Dodaj");
			}
		}));
		assertEquals(List.of("KONEKCIJA_MIGRACIJA", "MIGRACIJA_FOLDER", "IZVESTAJ_MIGRACIJA"), route("Migracija iz DBF", id -> {
			if (id.equals("MIGRACIJA_FOLDER")) {
				Gui.type(Gui.field(gui.panel(id), 0), "/tmp/");
				Gui.type(Gui.field(gui.panel(id), 1), "14");
				Gui.type(Gui.field(gui.panel(id), 2), "baza1");
			}
		}));
		assertEquals(List.of("KONEKCIJA_POCETNO_STANJE", "NAZIV_BAZE_POCETNO", "UVEZI_SQL_POCETNO", "POCETNO",
				"IZVESTAJ_POCETNO_STANJE"), route("Po\u010detno stanje", id -> {
			if (id.equals("NAZIV_BAZE_POCETNO")) {
				Gui.type(Gui.field(gui.panel(id), 0), "baza1");
				Gui.type(Gui.field(gui.panel(id), 1), "baza2");
				Gui.click(gui.panel(id), "Dodaj");
			} else if (id.equals("POCETNO")) {
				Gui.type(Gui.field(gui.panel(id), 0), "2015");
			}
		}));
	}

	/**
	 * Plays the part of a consumer of a panel identifier but may throw, so callbacks can call Gui
	 * helpers that throw.
	 */
	interface Fill {
		void panel(String id) throws Exception;
	}

	/**
	 * Chooses the route and presses Dalje until Kraj shows, filling each panel as it comes, then
	 * Nazad back to the first panel, checking that both ways pass the same panels.
	 */
	private List<String> route(String choice, Fill fill) throws Exception {
		Gui.click(gui.frame, choice);
		List<String> forward = new ArrayList<String>();
		// Kraj appearing marks the last panel, and Dalje must then be gone.
		while (!gui.buttonShown("Kraj")) {
			gui.press("Dalje");
			String id = ((PzPanelInterface) gui.shown()).getIdentifier();
			forward.add(id);
			fill.panel(id);
		}
		assertFalse(gui.buttonShown("Dalje"));
		List<String> back = new ArrayList<String>();
		// Ids are inserted at the front while going back, so a symmetric route yields the same
		// list as going forward; the choice panel itself is in neither list.
		while (!(gui.shown() instanceof PnlIzbor)) {
			back.add(0, ((PzPanelInterface) gui.shown()).getIdentifier());
			gui.press("Nazad");
		}
		assertEquals(forward, back);
		return forward;
	}

	@Test
	void commandLinePresetsTheOpeningBalanceRoute() throws Exception {
		// Two source and two target names are paired by position. The host goes only to the
		// Početno stanje connection panel while the Nova Baza one keeps localhost, and Dalje from
		// the choice panel leads into the preset route.
		gui = Gui.start("--type", "new-year", "--source-db", "a14", "b14", "--target-db", "a15", "b15", "--server-address", "dbhost");
		assertEquals(PnlIzbor.optionPocetnoStanje, ((PnlIzbor) gui.panel("IZBOR")).getSelectedOption());
		List<String> pairs = new ArrayList<String>();
		for (String[] p : ((PnlNazivBazePocetno) gui.panel("NAZIV_BAZE_POCETNO")).getNamePairs()) {
			pairs.add(p[0] + "->" + p[1]);
		}
		assertEquals(List.of("a14->a15", "b14->b15"), pairs);
		assertEquals("dbhost", ((PnlKonekcija) gui.panel("KONEKCIJA_POCETNO_STANJE")).getTxtHost().getText());
		assertEquals("localhost", ((PnlKonekcija) gui.panel("KONEKCIJA")).getTxtHost().getText());
		gui.press("Dalje");
		assertEquals("KONEKCIJA_POCETNO_STANJE", ((PzPanelInterface) gui.shown()).getIdentifier());
	}
}
