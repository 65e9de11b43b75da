/*
 * Lets the user build a list of database names for the new-database sequence. Dodaj appends the
 * text field's value to a DefaultListModel after rejecting space-only text and exact duplicates.
 * Skloni removes the selected entry and then selects the first remaining one. endCheck refuses an
 * empty list, getBaseNames copies the entries into a Vector, and reset clears the field and the
 * list. Every cast assumes the list model is still the DefaultListModel installed by initGUI.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlNazivBaze extends JPanel implements PzPanelInterface, ActionListener {
	/**
	 * Static, so every instance of this panel reports the same identifier.
	 */
	private static String identifier = "NAZIV_BAZE";
	private static final Byte  panelType = Settings.TYPE_NOVA_BAZA;

	GridBagLayout pnlNazivBaze = new GridBagLayout();
	private JTextField txtNaziv;
	private JLabel lblNaziv;
	private JButton btnDodaj;
	private JList list;
	private JButton btnSkloni;

	/**
	 * @wbp.parser.constructor
	 */
	public PnlNazivBaze() {
		initGUI();
	}

	/**
	 * @return the txtNaziv
	 */
	public JTextField getTxtNaziv() {
		return this.txtNaziv;
	}

	/**
	 * @param txtNaziv the txtNaziv to set
	 */
	public void setTxtNaziv(final JTextField txtNaziv) {
		// The given field becomes the one read by actionPerformed and reset and gets "pezartemp1"
		// written into it, while the field placed in the layout by initGUI is not swapped. A null
		// argument throws here.
		this.txtNaziv = txtNaziv;
		txtNaziv.setText("pezartemp1");
	}

	private void initGUI() {
		try {
			final GridBagLayout gridBagLayout = new GridBagLayout();
			// Five columns and six rows, each list ending in a zero-size slot. Column 3 (weight
			// 1.0) takes the extra width and row 3 takes the extra height.
			gridBagLayout.columnWidths = new int[] {46, 226, 89, 0, 0};
			gridBagLayout.rowHeights = new int[] {16, 23, 30, 375, 45, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			this.setLayout(gridBagLayout);
			{
				this.lblNaziv = new JLabel();
				final GridBagConstraints gbc_lblNaziv = new GridBagConstraints();
				gbc_lblNaziv.fill = GridBagConstraints.BOTH;
				gbc_lblNaziv.insets = new Insets(0, 0, 5, 5);
				gbc_lblNaziv.gridx = 1;
				gbc_lblNaziv.gridy = 0;
				this.add(this.lblNaziv, gbc_lblNaziv);
				this.lblNaziv.setText("Naziv baze:");
			}
			{
				this.txtNaziv = new JTextField();
				final GridBagConstraints gbc_txtNaziv = new GridBagConstraints();
				gbc_txtNaziv.fill = GridBagConstraints.BOTH;
				gbc_txtNaziv.insets = new Insets(0, 0, 5, 5);
				gbc_txtNaziv.gridx = 1;
				gbc_txtNaziv.gridy = 1;
				this.add(this.txtNaziv, gbc_txtNaziv);
				{
					this.btnDodaj = new JButton("Dodaj");
					final GridBagConstraints gbc_btnDodaj = new GridBagConstraints();
					gbc_btnDodaj.insets = new Insets(0, 0, 5, 5);
					gbc_btnDodaj.anchor = GridBagConstraints.NORTH;
					gbc_btnDodaj.fill = GridBagConstraints.HORIZONTAL;
					gbc_btnDodaj.gridx = 2;
					gbc_btnDodaj.gridy = 1;
					this.btnDodaj.addActionListener(this);
					this.add(this.btnDodaj, gbc_btnDodaj);
				}
			}
			{
				final JScrollPane scrollPane = new JScrollPane();
				final    GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				// Spanning rows 2 and 3 lets the list grow with row 3, the only row with vertical
				// weight.
				gbc_scrollPane.gridheight = 2;
				gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 1;
				gbc_scrollPane.gridy = 2;
				this.add(scrollPane, gbc_scrollPane);
				{
					this.list = new JList();
					scrollPane.setViewportView(this.list);
					final ListModel lstModel = new DefaultListModel();
					this.list.setModel(lstModel);
				}
			}
			{
				this.btnSkloni = new JButton("Skloni");
				this.btnSkloni.addActionListener(this);
				final GridBagConstraints gbc_btnSkloni = new GridBagConstraints();
				gbc_btnSkloni.fill = GridBagConstraints.HORIZONTAL;
				gbc_btnSkloni.insets = new Insets(0, 0, 5, 5);
				gbc_btnSkloni.gridx = 2;
				gbc_btnSkloni.gridy = 2;
				this.add(this.btnSkloni, gbc_btnSkloni);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {

		// A non-empty list is the only condition for leaving this step.
		if (((DefaultListModel)this.list.getModel()).isEmpty()) {
			JOptionPane.showMessageDialog(this, "Lista sa nazivima ne sme biti prazna!");
			this.txtNaziv.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public Byte getPanelType() {
		return PnlNazivBaze.panelType;
	}

	@Override
	public boolean setsRoute() {

		return false;
	}

	@Override
	public String getIdentifier() {

		return PnlNazivBaze.identifier;
	}

	@Override
	public Byte getPanelId() {

		return Settings.ID_PNL_NAZIVBAZE;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		if (event.getSource().equals(this.btnDodaj)) {
			// Only space characters are removed for this test, so "  " is rejected, while " a "
			// passes and is stored with its spaces.
			if (this.txtNaziv.getText().replaceAll(" ", "").equals("")) {
				JOptionPane.showMessageDialog(this, "Naziv ne moze biti \"\", niti sacinjen samo od praznih karaktera(space)");

				return;
			}

			// The comparison is exact and case-sensitive, so "Baza" and "baza" can both be added.
			for (int i=0;i<((DefaultListModel)this.list.getModel()).getSize();i++) {
				if (this.list.getModel().getElementAt(i).equals(this.txtNaziv.getText())) {
					JOptionPane.showMessageDialog(this, "Naziv je vec u listi!");

					return;
				}
			}

			((DefaultListModel)this.list.getModel()).addElement(this.txtNaziv.getText());

		}
		else if (event.getSource().equals(this.btnSkloni)) {
			// -1 means nothing is selected, so there is no index to remove.
			if (this.list.getSelectedIndex()==-1) {
				JOptionPane.showMessageDialog(this, "Morate izabrati fajl!");

				return;
			}

			((DefaultListModel)this.list.getModel()).remove(this.list.getSelectedIndex());

			// Reselecting the first entry lets Skloni be pressed again without clicking; an empty
			// list is left unselected.
			if (this.list.getModel().getSize()!=0) {
				this.list.setSelectedIndex(0);
			}

		}
	}


	/**
	 * @return the database names in the list
	 */
	public Vector<String> getBaseNames() {
		// Names are copied in list order; the String cast holds because only text-field values are
		// ever added.
		final Vector<String> listNames = new Vector<String>();

		for (int i=0;i<this.list.getModel().getSize();i++) {
			listNames.add((String)this.list.getModel().getElementAt(i));
		}

		return listNames;
	}

	@Override
	public void reset() {
		// Empties both the field and the list, so endCheck fails again until a name is added.
		this.txtNaziv.setText("");
		((DefaultListModel)this.list.getModel()).removeAllElements();
	}

}
