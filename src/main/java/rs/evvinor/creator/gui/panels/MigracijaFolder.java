/*
 * Form that collects the settings for a migration from .dbf tables: the folder holding them, the
 * table year suffix and the name of the target database. The "Pronadji" button opens a file
 * chooser that writes the chosen path into the folder field. endCheck stops the wizard from moving
 * on while any of the three fields is blank, and the getters return the raw field text.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class MigracijaFolder extends javax.swing.JPanel implements
		PzPanelInterface, ActionListener {
	/**
	 * Static and not final, so every instance shares one identifier value.
	 */
	private static String identifier = "MIGRACIJA_FOLDER";
	private static final Byte panelType = Settings.TYPE_MIGRACIJA;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JButton btnNadji;
	private JTextField txtFolderChooser;
	private JLabel jLabel1;
	private JTextField txtSufiks;
	private JTextField txtNazivBaze;

	public MigracijaFolder() {
		super();
		initGUI();
	}

	private void initGUI() {
		try {
			// Null layout: every component is placed by its explicit bounds, so resizing or adding
			// a field means adjusting the coordinates by hand.
			this.setLayout(null);
			{
				jLabel1 = new JLabel();
				this.add(jLabel1);
				jLabel1.setText("Migracija podataka:");
				jLabel1.setBounds(20, 12, 248, 14);
				jLabel1.setFont(new java.awt.Font("Tahoma",java.awt.Font.BOLD,12));
			}
			{
				jPanel1 = new JPanel();
				this.add(jPanel1);
				jPanel1.setBounds(30, 37, 502, 152);
				jPanel1.setLayout(null);
				jPanel1.setBorder(BorderFactory.createTitledBorder(""));
				{
					jLabel2 = new JLabel();
					jPanel1.add(jLabel2);
					jLabel2.setText("1.Evvinor[clipper/harbour]:");
					jLabel2.setBounds(12, 5, 220, 14);
				}
				{
					jLabel3 = new JLabel();
					jPanel1.add(jLabel3);
					jLabel3.setText("Folder *.dbf tabela: ");
					jLabel3.setBounds(12, 31, 124, 14);
				}
				{
					txtFolderChooser = new JTextField();
					jPanel1.add(txtFolderChooser);
					txtFolderChooser.setBounds(148, 28, 209, 21);
				}
				{
					btnNadji = new JButton();
					jPanel1.add(btnNadji);
					btnNadji.setText("Pronadji");
					// This panel is the listener only for this button, so actionPerformed does not
					// check the event source.
					btnNadji.addActionListener(this);
					btnNadji.setBounds(363, 28, 97, 21);
				}
				{
					txtSufiks = new JTextField();
					txtSufiks.setBounds(148, 60, 57, 20);
					jPanel1.add(txtSufiks);
					txtSufiks.setColumns(10);
				}
				{
					JLabel lblSufiksDbfTabela = new JLabel("Sufiks *.dbf tabela:");
					lblSufiksDbfTabela.setBounds(12, 63, 124, 14);
					jPanel1.add(lblSufiksDbfTabela);
				}
				{
					JLabel lblnaPr = new JLabel("(na pr. 12, 13, 14, ...)");
					lblnaPr.setBounds(215, 63, 220, 14);
					jPanel1.add(lblnaPr);
				}
				{
					JLabel lblpezarSecunda = new JLabel("2.Evvinor Secunda:");
					lblpezarSecunda.setBounds(12, 102, 193, 14);
					jPanel1.add(lblpezarSecunda);
				}
				{
					JLabel lblNazivBaze = new JLabel("Naziv baze:");
					lblNazivBaze.setBounds(12, 127, 124, 14);
					jPanel1.add(lblNazivBaze);
				}
				{
					txtNazivBaze = new JTextField();
					txtNazivBaze.setBounds(146, 124, 211, 20);
					jPanel1.add(txtNazivBaze);
					txtNazivBaze.setColumns(10);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getIdentifier() {
		return identifier;
	}

	public Byte getPanelType() {
		return panelType;
	}

	public boolean setsRoute() {
		return false;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_MIGRACIJA;
	}

	@Override
	public void reset() {
		// Clears only the folder field; the suffix and database name keep their text.
		this.txtFolderChooser.setText("");

	}

	@Override
	public boolean beginInit() {
		// Always true: no preparation is done before the panel is shown.
		return true;
	}

	@Override
	public boolean endCheck() {
		// Checks the fields in folder, suffix, database order and shows a message only for the
		// first blank one. Only spaces are removed before the test, so a field holding just "   "
		// is blank, but one holding a tab counts as filled.
		if (this.txtFolderChooser.getText().replace(" ", "").equals("")) {
			JOptionPane.showMessageDialog(this,
					"Morate podesiti folder za migraciju!");
			return false;
		}
		if (this.txtSufiks.getText().replace(" ", "").equals("")) {
			JOptionPane.showMessageDialog(this,
					"Morate upisati sufiks godine za *.dbf tabele!");
			return false;
		}
		if (this.txtNazivBaze.getText().replace(" ", "").equals("")) {
			JOptionPane.showMessageDialog(this,
					"Morate upisati naziv baze za migraciju!");
			return false;
		}
		return true;
	}

	public String getFolder() {
		// Returns the text untrimmed. A path chosen through the dialog ends with the platform
		// separator, and typed text is returned as typed.
		return this.txtFolderChooser.getText();
	}

	public String getBaza() {
		return this.txtNazivBaze.getText();
	}

	public String getSufiks(){
		// Returned as typed, for example "13", with no check that it is numeric.
		return this.txtSufiks.getText();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		// Both files and folders can be picked; a picked file also gets a separator appended
		// below.
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// A cancelled dialog keeps the field, even if an entry was clicked before.
		if (fc.showDialog(this, "Izaberi") == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
			// The platform's separator is appended so the chosen path ends with one. Text typed by
			// hand is kept as typed.
			txtFolderChooser.setText(fc.getSelectedFile().getAbsolutePath() + File.separator);
		}
	}

}
