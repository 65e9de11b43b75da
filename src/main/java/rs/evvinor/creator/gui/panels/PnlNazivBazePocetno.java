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

/**
 * Panel that collects database name pairs for TYPE_POCETNO_STANJE. Each table row is one pair:
 * column 0 holds the source name and column 1 the destination.
 */
public class PnlNazivBazePocetno extends JPanel implements PzPanelInterface, ActionListener {
	private JTextField textField;
	private JTextField textField_1;
	private JTable table;
	private JButton btnDodaj;
	private JLabel label_1;
	private JButton btnSkloni;

	public PnlNazivBazePocetno() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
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

		this.textField = new JTextField();
		final GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 1;
		this.add(this.textField, gbc_textField);
		this.textField.setColumns(10);

		this.textField_1 = new JTextField();
		final GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 3;
		gbc_textField_1.gridy = 1;
		this.add(this.textField_1, gbc_textField_1);
		this.textField_1.setColumns(10);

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
		gbc_scrollPane.gridheight = 2;
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 2;
		this.add(scrollPane, gbc_scrollPane);

		this.table = new JTable();
		// Starts empty with columns "Iz baze" and "u bazu". The handlers cast the model to
		// DefaultTableModel, so it must stay that type.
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

		this.label_1 = new JLabel("");
		final GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.SOUTHWEST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 4;
		gbc_label_1.gridy = 3;
		this.add(this.label_1, gbc_label_1);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(this.btnDodaj)) {
			final String[] pair = new String[2];

			// The empty test is exact, so a name made only of spaces is accepted.
			if (this.textField.getText()==null || this.textField.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Polje baze iz koje se kopira ne sme biti prazno!");

				return;
			}

			pair[0] = this.textField.getText();

			if (this.textField_1.getText()==null || this.textField_1.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Polje baze u koju se kopira ne sme biti prazno!");

				return;
			}

			pair[1] = this.textField_1.getText();

			// Equal source and destination are refused. The comparison is exact and
			// case-sensitive.
			if (this.textField.getText().equals(this.textField_1.getText())) {
				JOptionPane.showMessageDialog(this, "Baza ne moze da se kopira u samu sebe!");

				return;
			}

			// Only the identical pair counts as a duplicate. The same source with another
			// destination is accepted, and so is (b, a) when (a, b) already exists.
			for (int i=0;i<this.table.getModel().getRowCount();i++) {
				if (((DefaultTableModel)this.table.getModel()).getValueAt(i, 0).equals(this.textField.getText()) &&
						((DefaultTableModel)this.table.getModel()).getValueAt(i, 1).equals(this.textField_1.getText())) {

					JOptionPane.showMessageDialog(this, "Ova kombinacija vec postoji u tabeli!");
					return;
				}
			}

			((DefaultTableModel)this.table.getModel()).addRow(pair);
			// label_1 shows the row count, e.g. "3" after three successful additions. Only the
			// Dodaj and Skloni actions update it.
			this.label_1.setText(String.valueOf(this.table.getModel().getRowCount()));


		}
		else if (e.getSource().equals(this.btnSkloni)) {
			// getSelectedRow is -1 when no row is selected, otherwise the first selected row. No
			// row sorter is installed, so this view index equals the model index that removeRow
			// expects.
			if (this.table.getSelectedRow()==-1) {
				JOptionPane.showMessageDialog(this, "Morate selektovati element iz tabele!");

				return;
			}

			((DefaultTableModel)this.table.getModel()).removeRow(this.table.getSelectedRow());

			this.label_1.setText(String.valueOf(this.table.getModel().getRowCount()));
		}

	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		// At least one pair is required before the wizard can continue.
		if (this.table.getRowCount()==0) {
			JOptionPane.showMessageDialog(this, "Morate dodati barem jedan par u tabelu!");

			return false;
		}

		return true;
	}

	/**
	 * Adds the pair without the empty, self-copy and duplicate checks that Dodaj applies, and
	 * leaves label_1 unchanged.
	 */
	public void addDataPair(final String source, final String dest) {
		final String[] pair = new String[2];

		pair[0] = source;
		pair[1] = dest;

		((DefaultTableModel)this.table.getModel()).addRow(pair);
	}

	@Override
	public Byte getPanelType() {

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


	public Vector<String[]> getNamePairs() {
		final Vector<String[]> vector = new Vector<String[]>();

		for (int i=0;i<this.table.getModel().getRowCount();i++) {
			final String[] pair = new String[2];

			// The cast relies on every cell holding a String. Each call builds new arrays, so
			// changing the result does not change the table.
			pair[0] = (String)((DefaultTableModel)this.table.getModel()).getValueAt(i, 0);
			pair[1] = (String)((DefaultTableModel)this.table.getModel()).getValueAt(i, 1);

			vector.add(pair);
		}

		return vector;
	}

	@Override
	public void reset() {
		this.textField.setText("");
		this.textField_1.setText("");
		((DefaultTableModel)this.table.getModel()).setRowCount(0);
	}
}
