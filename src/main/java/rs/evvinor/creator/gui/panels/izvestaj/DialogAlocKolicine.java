/*
 * Shows allocated quantities as a three-column table in a modal dialog: showAlocirane builds a
 * fresh dialog, turns each colon-separated string into one row through addRow, centres it on the
 * given panel and blocks until the user closes it.
 */
package rs.evvinor.creator.gui.panels.izvestaj;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DialogAlocKolicine extends JDialog {
	private JTable table;

	public DialogAlocKolicine() {
		setTitle("Alocirane količine");
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Zero widths let cells size to their content; weight 1.0 on column 1 and row 1 gives all
		// spare space to the scroll pane, so the table grows with the dialog.
		gbl_panel.columnWidths = new int[4];
		gbl_panel.rowHeights = new int[] { 53, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		
		JLabel lblPostojeAlociraneKoliine = new JLabel("Postoje alocirane količine:");
		GridBagConstraints gbc_lblPostojeAlociraneKoliine = new GridBagConstraints();
		gbc_lblPostojeAlociraneKoliine.anchor = GridBagConstraints.WEST;
		gbc_lblPostojeAlociraneKoliine.insets = new Insets(0, 0, 5, 5);
		gbc_lblPostojeAlociraneKoliine.gridx = 1;
		gbc_lblPostojeAlociraneKoliine.gridy = 0;
		panel.add(lblPostojeAlociraneKoliine, gbc_lblPostojeAlociraneKoliine);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		panel.add(scrollPane, gbc_scrollPane);
		
		table = new JTable();
		table.setModel(new DefaultTableModel(
			new Object[][] {

			},
			new String[] {
				"Šifra", "Rj", "Alocirano"
			}
		));
		scrollPane.setViewportView(table);

		// Sizes the dialog once, while the table is still empty; rows added later do not resize
		// it.
		this.pack();
	}
	
	public void addRow (String sifra, String rj, String kolicina) {
		String[] row = new String[] {sifra, rj, kolicina};
		((DefaultTableModel)table.getModel()).addRow(row);
	}
	
	/**
	 * Each string needs at least three colon-separated parts, or al[2] throws
	 * ArrayIndexOutOfBoundsException, and parts past the third are dropped; "A7:12:3.5" becomes
	 * Šifra A7, Rj 12, Alocirano 3.5, and an empty vector shows an empty table.
	 */
	public static void showAlocirane(JPanel parent, Vector<String> aloc) {
		DialogAlocKolicine di = new DialogAlocKolicine ();

		for (int i = 0; i < aloc.size(); i++) {
			String[] al = aloc.get(i).split(":");
			di.addRow(al[0], al[1], al[2]);
		}

		di.setLocationRelativeTo(parent);
		// Modal is set before setVisible, so setVisible blocks until the dialog is closed.
		di.setModal(true);
		di.setVisible(true);
	}

}
