/*
 * Collects pairs of database names, a source ("Iz baze") and a destination ("u bazu"), in a
 * two-column table for the initial-state sequence. Dodaj checks that both fields are non-empty,
 * that they differ and that the exact pair is not already listed. Only then does it add the row
 * and show the new row count. Skloni removes the selected row. endCheck requires at least one row,
 * getNamePairs returns each row as a fresh two-element array, and addDataPair inserts a row with
 * no checks.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlNazivBazePocetno extends JPanel implements PzPanelInterface, ActionListener {
	private JTextField txtIzBaze;
	private JTextField txtUBazu;
	private JTable table;
	private JButton btnDodaj;
	private JLabel lblBrojParova;
	private JButton btnSkloni;

	public PnlNazivBazePocetno() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven columns, with column 5 (weight 1.0) taking the extra width; row 3 is the only row
		// with vertical weight, so the table area grows in height.
		gridBagLayout.columnWidths = new int[] {0, 181, 34, 195, 87, 0, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);

		final JLabel lblNewLabel = new JLabel("Iz baze");
		final GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 0;
		this.add(lblNewLabel, gbc_lblNewLabel);

		final JLabel label = new JLabel("->");
		final GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 2;
		gbc_label.gridy = 0;
		this.add(label, gbc_label);

		final JLabel lblUBazu = new JLabel("u bazu");
		final GridBagConstraints gbc_lblUBazu = new GridBagConstraints();
		gbc_lblUBazu.gridwidth = 3;
		gbc_lblUBazu.anchor = GridBagConstraints.WEST;
		gbc_lblUBazu.insets = new Insets(0, 0, 5, 5);
		gbc_lblUBazu.gridx = 3;
		gbc_lblUBazu.gridy = 0;
		this.add(lblUBazu, gbc_lblUBazu);

		this.txtIzBaze = new JTextField();
		final GridBagConstraints gbc_txtIzBaze = new GridBagConstraints();
		gbc_txtIzBaze.insets = new Insets(0, 0, 5, 5);
		gbc_txtIzBaze.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtIzBaze.gridx = 1;
		gbc_txtIzBaze.gridy = 1;
		this.add(this.txtIzBaze, gbc_txtIzBaze);
		this.txtIzBaze.setColumns(10);

		this.txtUBazu = new JTextField();
		final GridBagConstraints gbc_txtUBazu = new GridBagConstraints();
		gbc_txtUBazu.insets = new Insets(0, 0, 5, 5);
		gbc_txtUBazu.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtUBazu.gridx = 3;
		gbc_txtUBazu.gridy = 1;
		this.add(this.txtUBazu, gbc_txtUBazu);
		this.txtUBazu.setColumns(10);

		this.btnDodaj = new JButton("Dodaj");
		final GridBagConstraints gbc_btnDodaj = new GridBagConstraints();
		gbc_btnDodaj.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnDodaj.insets = new Insets(0, 0, 5, 5);
		gbc_btnDodaj.gridx = 4;
		gbc_btnDodaj.gridy = 1;
		this.add(this.btnDodaj, gbc_btnDodaj);
		this.btnDodaj.addActionListener(this);

		final JScrollPane scrollPane = new JScrollPane();
		final GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		// Spanning columns 1 to 3 and rows 2 to 3 places the table under both text fields and the
		// arrow, and lets it grow with row 3.
		gbc_scrollPane.gridheight = 2;
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 2;
		this.add(scrollPane, gbc_scrollPane);

		this.table = new JTable();
		// Starts with zero rows and two columns. DefaultTableModel cells are editable, so
		// getNamePairs reads whatever the cells hold when it is called.
		this.table.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
					"Iz baze", "u bazu"
			}
			));
		scrollPane.setViewportView(this.table);

		this.btnSkloni = new JButton("Skloni");
		final GridBagConstraints gbc_btnSkloni = new GridBagConstraints();
		gbc_btnSkloni.anchor = GridBagConstraints.NORTH;
		gbc_btnSkloni.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnSkloni.insets = new Insets(0, 0, 5, 5);
		gbc_btnSkloni.gridx = 4;
		gbc_btnSkloni.gridy = 2;
		this.add(this.btnSkloni, gbc_btnSkloni);
		this.btnSkloni.addActionListener(this);

		this.lblBrojParova = new JLabel("");
		final GridBagConstraints gbc_lblBrojParova = new GridBagConstraints();
		gbc_lblBrojParova.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblBrojParova.insets = new Insets(0, 0, 5, 5);
		gbc_lblBrojParova.gridx = 4;
		gbc_lblBrojParova.gridy = 3;
		this.add(this.lblBrojParova, gbc_lblBrojParova);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(this.btnDodaj)) {
			final String[] pair = new String[2];

			// The text is not trimmed, so a source of " " counts as filled in.
			if (this.txtIzBaze.getText()==null || this.txtIzBaze.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Polje baze iz koje se kopira ne sme biti prazno!");

				return;
			}

			pair[0] = this.txtIzBaze.getText();

			if (this.txtUBazu.getText()==null || this.txtUBazu.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Polje baze u koju se kopira ne sme biti prazno!");

				return;
			}

			pair[1] = this.txtUBazu.getText();

			// The comparison is exact, so "a" to "A" passes as two different databases.
			if (this.txtIzBaze.getText().equals(this.txtUBazu.getText())) {
				JOptionPane.showMessageDialog(this, "Baza ne moze da se kopira u samu sebe!");

				return;
			}

			// Both columns must match for a duplicate, so "a" to "b" and "b" to "a" can both be
			// listed.
			for (int i=0;i<this.table.getModel().getRowCount();i++) {
				if (((DefaultTableModel)this.table.getModel()).getValueAt(i, 0).equals(this.txtIzBaze.getText()) &&
						((DefaultTableModel)this.table.getModel()).getValueAt(i, 1).equals(this.txtUBazu.getText())) {

					JOptionPane.showMessageDialog(this, "Ova kombinacija vec postoji u tabeli!");
					return;
				}
			}

			((DefaultTableModel)this.table.getModel()).addRow(pair);
			// lblBrojParova shows the row count, e.g. "3" after three successful additions. Only the
			// Dodaj and Skloni actions update it.
			this.lblBrojParova.setText(String.valueOf(this.table.getModel().getRowCount()));


		}
		else if (e.getSource().equals(this.btnSkloni)) {
			if (this.table.getSelectedRow()==-1) {
				JOptionPane.showMessageDialog(this, "Morate selektovati element iz tabele!");

				return;
			}

			((DefaultTableModel)this.table.getModel()).removeRow(this.table.getSelectedRow());

			this.lblBrojParova.setText(String.valueOf(this.table.getModel().getRowCount()));
		}

	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		// An empty table blocks the step whether its rows came from Dodaj or addDataPair.
		if (this.table.getRowCount()==0) {
			JOptionPane.showMessageDialog(this, "Morate dodati barem jedan par u tabelu!");

			return false;
		}

		return true;
	}

	/**
	 * Adds the pair without the empty, self-copy and duplicate checks that Dodaj applies, and
	 * leaves lblBrojParova unchanged.
	 */
	public void addDataPair(final String source, final String dest) {
		final String[] pair = new String[2];

		pair[0] = source;
		pair[1] = dest;

		((DefaultTableModel)this.table.getModel()).addRow(pair);
	}

	@Override
	public Byte getPanelType() {

		// Unlike the two new-database panels, this one reports TYPE_POCETNO_STANJE.
		return Settings.TYPE_POCETNO_STANJE;
	}

	@Override
	public Byte getPanelId() {

		return Settings.ID_PNL_NAZIVBAZE_POCETNO;
	}

	@Override
	public boolean setsRoute() {

		return false;
	}

	@Override
	public String getIdentifier() {

		return "NAZIV_BAZE_POCETNO";
	}


	/**
	 * Builds new arrays row by row in table order, so changing a returned pair does not change the
	 * table.
	 */
	public Vector<String[]> getNamePairs() {
		final Vector<String[]> vector = new Vector<String[]>();

		for (int i=0;i<this.table.getModel().getRowCount();i++) {
			final String[] pair = new String[2];

			pair[0] = (String)((DefaultTableModel)this.table.getModel()).getValueAt(i, 0);
			pair[1] = (String)((DefaultTableModel)this.table.getModel()).getValueAt(i, 1);

			vector.add(pair);
		}

		return vector;
	}

	@Override
	public void reset() {
		// Rows are dropped by setting the count to 0; lblBrojParova keeps its last number until
		// Dodaj or Skloni runs again.
		this.txtIzBaze.setText("");
		this.txtUBazu.setText("");
		((DefaultTableModel)this.table.getModel()).setRowCount(0);
	}
}
