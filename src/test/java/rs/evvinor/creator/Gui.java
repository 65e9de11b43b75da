package rs.evvinor.creator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import rs.evvinor.creator.gui.panelManager.PzManagedFrame;
import rs.evvinor.creator.gui.panels.PnlKonekcija;

/**
 * Drives the wizard as a user does: starts it through PzCreator.main, clicks its buttons, types
 * into its fields and answers the dialogs it opens.
 */
public class Gui {

	public final PzManagedFrame frame;

	private Gui(PzManagedFrame frame) {
		this.frame = frame;
	}

	/** Starts the program with these command-line arguments and returns its window. */
	public static Gui start(String... args) throws Exception {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		onEdt(() -> PzCreator.main(args));
		for (Frame f : Frame.getFrames()) {
			if (f instanceof PzManagedFrame && f.isShowing()) {
				// The first panel's choice follows the focus, so the test waits for the window to
				// take it before it chooses.
				for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null; i++) {
					Thread.sleep(50);
				}
				onEdt(() -> { });
				return new Gui((PzManagedFrame) f);
			}
		}
		throw new AssertionError("the wizard window did not open");
	}

	/**
	 * Starts the program, chooses the route, and fills the route's connection panel with the test
	 * server before going on.
	 */
	public static Gui route(String choice, String connectionPanel) throws Exception {
		Gui gui = start();
		click(gui.frame, choice);
		gui.press("Dalje");
		connect((PnlKonekcija) gui.panel(connectionPanel));
		gui.press("Dalje");
		return gui;
	}

	public static void connect(PnlKonekcija panel) throws Exception {
		type(panel.getTxtHost(), Db.HOST);
		type(panel.getTxtUser(), Db.USER);
		type(panel.getTxtPass(), Db.PASSWORD);
	}

	public void close() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	public JPanel panel(String id) {
		return frame.getPanel(id);
	}

	/** The panel the wizard shows now. */
	public JPanel shown() throws Exception {
		JPanel[] res = new JPanel[1];
		onEdt(() -> {
			for (JPanel p : frame.getPanels()) {
				if (p.isShowing()) {
					res[0] = p;
				}
			}
		});
		return res[0];
	}

	public boolean buttonShown(String text) {
		return find(frame, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing()) != null;
	}

	/** Clicks the wizard's own button (Dalje, Nazad, Kraj, ...). */
	public void press(String text) throws Exception {
		click(frame, text);
	}

	/** Clicks a button inside a component; a dialog it opens stays open for answer(). */
	public static void click(Container in, String text) throws Exception {
		AbstractButton b = find(in, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		SwingUtilities.invokeLater(b::doClick);
		onEdt(() -> { });
	}

	public static void type(JTextComponent field, String text) throws Exception {
		onEdt(() -> field.setText(text));
	}

	/** The n-th text field of a panel, in the order the panel added them. */
	public static JTextField field(Container in, int n) {
		List<JTextField> all = new ArrayList<JTextField>();
		collect(in, JTextField.class, all);
		return all.get(n);
	}

	public static <T extends Component> T find(Container in, Class<T> type, java.util.function.Predicate<T> test) {
		List<T> all = new ArrayList<T>();
		collect(in, type, all);
		for (T c : all) {
			if (test.test(c)) {
				return c;
			}
		}
		return null;
	}

	private static <T extends Component> void collect(Container in, Class<T> type, List<T> out) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, out);
			}
		}
	}

	/** Waits up to the given seconds for a dialog and returns it, or null. */
	public static JDialog dialog(int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		do {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** The text of every label in a dialog, the message included. */
	public static String text(JDialog d) {
		StringBuilder sb = new StringBuilder();
		List<JLabel> labels = new ArrayList<JLabel>();
		collect(d.getContentPane(), JLabel.class, labels);
		for (JLabel l : labels) {
			sb.append(l.getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Waits for a dialog, checks that its text holds the expected part, and clicks the answer, or
	 * closes the dialog's window when the answer is null.
	 */
	public static void answer(String expected, String button) throws Exception {
		JDialog d = dialog(60);
		if (d == null) {
			throw new AssertionError("no dialog saying " + expected);
		}
		String text = text(d);
		if (!text.contains(expected)) {
			throw new AssertionError("dialog says " + text + ", expected " + expected);
		}
		if (button == null) {
			SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
			onEdt(() -> { });
		} else {
			click(d, button);
		}
	}

	/** The rows of a report table as "name | value" lines. */
	public static List<String> rows(Container report) throws Exception {
		JTable t = find(report, JTable.class, x -> true);
		List<String> res = new ArrayList<String>();
		onEdt(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				res.add(t.getValueAt(i, 0) + " | " + t.getValueAt(i, 1));
			}
		});
		return res;
	}

	public interface Action {
		void run() throws Exception;
	}

	public static void onEdt(Action a) throws Exception {
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null) {
			throw err[0];
		}
	}
}
