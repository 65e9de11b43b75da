/*
 * First wizard panel: the user chooses how the database is created (new, migration from DBF, or
 * opening state) with three radio buttons. Because setsRoute is true, the panel's getPanelType
 * result maps the choice to a panel type. getSelectedOption and setSelectedOption convert between
 * the buttons and the option strings. getSelected is a numeric form that covers only the first two
 * choices.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;
import rs.evvinor.creator.tools.PzButtonPanel;

public class PnlIzbor extends javax.swing.JPanel implements PzPanelInterface {
	private static final Byte panelTypeNovaBaza = Settings.TYPE_NOVA_BAZA;
	private static final Byte panelTypeMigracija = Settings.TYPE_MIGRACIJA;
	private static final Byte panelTypePocetnoStanje = Settings.TYPE_POCETNO_STANJE;
	
	private static String identifier = "IZBOR";
	/**
	 * Public, static and not final; getSelectedOption returns these objects and setSelectedOption
	 * compares against them with equals.
	 */
	public static String optionPraznaBaza = "PRAZNA_BAZA";
	public static String optionPocetnoStanje = "POCETNO_STANJE";
	public static String optionMigracijaIzDbf = "MIGRACIJA_IZ_DBF";
	public static String optionPocetnoIzDbf = "POCETNO_IZ_DBF";
	
	private JPanel jPanel1;
	private PzButtonPanel pzButtonPanel1;
	private JRadioButton btnMigracija;
	private JRadioButton btnNovaBaza;
	private JLabel jLabel1;
	private JRadioButton btnPoetnoStanje;
	private JLabel lblobaveznoPrePoetka;


	public PnlIzbor() {
		super();
		initGUI();
	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				jPanel1 = new JPanel();
				this.add(jPanel1, BorderLayout.CENTER);
				GridBagLayout gbl_jPanel1 = new GridBagLayout();
				// The middle column (222 px minimum, weight 1) holds everything. Row 1, containing
				// the radio buttons, takes the extra height.
				gbl_jPanel1.columnWidths = new int[] {0, 222, 0, 0};
				gbl_jPanel1.rowHeights = new int[] {14, 94, 0, 0};
				gbl_jPanel1.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
				gbl_jPanel1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
				jPanel1.setLayout(gbl_jPanel1);
				{
					jLabel1 = new JLabel();
					GridBagConstraints gbc_jLabel1 = new GridBagConstraints();
					gbc_jLabel1.anchor = GridBagConstraints.NORTH;
					gbc_jLabel1.fill = GridBagConstraints.HORIZONTAL;
					gbc_jLabel1.insets = new Insets(0, 0, 5, 5);
					gbc_jLabel1.gridx = 1;
					gbc_jLabel1.gridy = 0;
					jPanel1.add(jLabel1, gbc_jLabel1);
					jLabel1.setText("Izbor tipa kreiranja baza:");
				}
				{
					pzButtonPanel1 = new PzButtonPanel();
					GridBagConstraints gbc_pzButtonPanel1 = new GridBagConstraints();
					gbc_pzButtonPanel1.insets = new Insets(0, 0, 5, 5);
					gbc_pzButtonPanel1.fill = GridBagConstraints.BOTH;
					gbc_pzButtonPanel1.gridx = 1;
					gbc_pzButtonPanel1.gridy = 1;
					jPanel1.add(pzButtonPanel1, gbc_pzButtonPanel1);
					// Null layout inside the button panel: the buttons sit at y 10, 38 and 66, 28
					// px apart, each 139 by 18 px.
					pzButtonPanel1.setLayout(null);
					{
						btnNovaBaza = new JRadioButton();
						pzButtonPanel1.add(btnNovaBaza);
						btnNovaBaza.setText("Nova Baza");
						btnNovaBaza.setBounds(30, 10, 139, 18);
					}
					{
						btnMigracija = new JRadioButton();
						pzButtonPanel1.add(btnMigracija);
						btnMigracija.setText("Migracija iz DBF");
						btnMigracija.setBounds(30, 38, 139, 18);
					}
					{
						btnPoetnoStanje = new JRadioButton("Po\u010detno stanje");
						btnPoetnoStanje.setBounds(30, 66, 139, 18);
						pzButtonPanel1.add(btnPoetnoStanje);
					}
				}
				{
					lblobaveznoPrePoetka = new JLabel("*Obavezno pre po\u010detka napraviti rezervnu kopiju cele baze!");
					lblobaveznoPrePoetka.setFont(new Font("Tahoma", Font.BOLD, 11));
					GridBagConstraints gbc_lblobaveznoPrePoetka = new GridBagConstraints();
					gbc_lblobaveznoPrePoetka.anchor = GridBagConstraints.WEST;
					gbc_lblobaveznoPrePoetka.insets = new Insets(0, 0, 0, 5);
					gbc_lblobaveznoPrePoetka.gridx = 1;
					gbc_lblobaveznoPrePoetka.gridy = 2;
					jPanel1.add(lblobaveznoPrePoetka, gbc_lblobaveznoPrePoetka);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Integer getSelected(){
		// 0 means Nova Baza and 1 means migration. Anything else returns null, including Pocetno
		// stanje alone, so callers that unbox to int must handle null.
		if(this.btnNovaBaza.isSelected())return 0;
		if(this.btnMigracija.isSelected())return 1;
		return null;
	}
	
	@Override
	public boolean beginInit() {
		// beginInit and endCheck both return true, so leaving this panel with no selection is
		// allowed.
		return true;
	}
	@Override
	public boolean endCheck() {
		return true;
	}

	@Override
	public Byte getPanelType() {
		// Checks migration first, then Nova Baza, then Pocetno stanje. With nothing selected it
		// still returns the new-database type, whereas getSelectedOption returns "". If more than
		// one button reports selected, this method and getSelectedOption can disagree.
		if(btnMigracija.isSelected())return panelTypeMigracija;
		if(btnNovaBaza.isSelected())return panelTypeNovaBaza;
		if(btnPoetnoStanje.isSelected())return panelTypePocetnoStanje;
		return panelTypeNovaBaza;
	}
	@Override
	public boolean setsRoute() {
		return true;
	}
	
	
	/**
	 * This checks Nova Baza first, then migration, then Pocetno stanje. An empty string means no
	 * button is selected.
	 */
	public String getSelectedOption(){
		if(btnNovaBaza.isSelected())return optionPraznaBaza;
		else if(btnMigracija.isSelected())return optionMigracijaIzDbf;
		else if(btnPoetnoStanje.isSelected())return optionPocetnoStanje;
	
		return "";
	}
	
	public void setSelectedOption(String option){
		// Compares with equals on the constant, so a null or unknown option leaves the buttons
		// unchanged. The method only sets one button to selected and does not clear the others
		// itself.
		if(optionPraznaBaza.equals(option)){btnNovaBaza.setSelected(true);}
		else if(optionMigracijaIzDbf.equals(option)){btnMigracija.setSelected(true);}
		else if(optionPocetnoStanje.equals(option)){btnPoetnoStanje.setSelected(true);}
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public Byte getPanelId() {
	  return Settings.ID_PNL_IZBOR;
	}

	@Override
	public void reset() {
	}
}
