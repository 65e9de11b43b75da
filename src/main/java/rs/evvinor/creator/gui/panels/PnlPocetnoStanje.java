/*
 * Builds a Swing panel where the user picks which opening-balance categories to generate and
 * enters the year, and preloads the SQL scripts used for that work. The constructor first reads
 * ten script files from the pocetnoStanje folder, resolved against the working directory, and ends
 * the process if any read fails. It then lays out eight checkboxes, two separators, labels and a
 * digits-only year field on a GridBagLayout. Callers read the choices through getState with the
 * index constants, the year through getYear and the script text through the getters. endCheck,
 * reset and the identity methods answer the PzPanelInterface contract.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlPocetnoStanje extends JPanel implements ActionListener, PzPanelInterface {
	/**
	 * Index values passed to getState. ROBA is 5 and NA_NIVOU_KOMITENTA is 4, so the numbers do
	 * not follow declaration order.
	 */
	public static final int POCETNO_KUPCI = 0;
	public static final int POCETNO_DOBAVLJACI = 1;
	public static final int POCETNO_AVANSI_KUPCI = 2;
	public static final int POCETNO_AVANSI_DOBAVLJACI = 3;
	public static final int POCETNO_ROBA = 5;
	public static final int POCETNO_NA_NIVOU_KOMITENTA = 4;

	/**
	 * Indexes 6 and 7 make getState read the unbilled-goods checkbox and the
	 * only-goods-in-the-new-year checkbox.
	 */
	public static final int POCETNO_NEFAKTURISANA = 6;
	public static final int POCETNO_ROBA_SAMO_IZ_NOVE_GODINE = 7;

	
	private JCheckBox chckbxPoetnoStanjeKupaca;
	private JCheckBox chckbxPoetnoStanjeDobavljaa;
	private JCheckBox chckbxPoetnoStanjeAvansa;
	private JCheckBox chckbxPoetnoStanjeAvansaDobavljaca;
	private JCheckBox chckbxPoetnoStanjeRobe;
	private JLabel lblSelektujKategorijeZa;
	
	/**
	 * Each script text below is filled once by the constructor and afterwards only returned by a
	 * getter; no code here changes it.
	 */
	private String pocetnoStanjeKupacaDokument;
	private String pocetnoStanjeKupacaFaktura;
	private String brisiPocetnoStanjeKupacaDokument;
	private String brisiPocetnoStanjeKupacaFaktura;
	
	private String pocetnoStanjeDobavljacaDokument;
	private String pocetnoStanjeDobavljacaKalkulacija;
	
	private String brisiPocetnoStanjeDobavljacaDokument;
	private String brisiPocetnoStanjeDobavljacaKalkulacija;
	
	private JLabel lblNewLabel;
	private String pocetnoAvansiDobavljaca;
	private String pocetnoAvansiKupaca;
	private JSeparator separator;
	private JCheckBox chckbxPoetnoStanjeSe;
	private JSeparator separator_1;
	private JLabel lblGodinaZaKoju;
	private JTextField txtGodina;
	private JCheckBox chckbxPoetnoNefakturisanaRoba;
	private JCheckBox chckbxSamoRobaKoja;

	public PnlPocetnoStanje() {
		super();
		// All ten reads share one try, so the first missing or unreadable file skips the remaining
		// reads and goes straight to the handler.
		try {
			this.pocetnoStanjeKupacaDokument = readFile("pocetnoStanje/"+"pocetnoStanjeKupacaDokument"+".sql");
			this.pocetnoStanjeKupacaFaktura = readFile("pocetnoStanje/"+"pocetnoStanjeKupacaFaktura"+".sql");
			this.brisiPocetnoStanjeKupacaDokument = readFile("pocetnoStanje/"+"brisiPocetnoKupciDokument"+".sql");
			this.brisiPocetnoStanjeKupacaFaktura = readFile("pocetnoStanje/"+"brisiPocetnoKupciFaktura"+".sql");
			this.pocetnoStanjeDobavljacaDokument = readFile("pocetnoStanje/"+"pocetnoDobavljaciDokument"+".sql");
			this.pocetnoStanjeDobavljacaKalkulacija = readFile("pocetnoStanje/"+"pocetnoDobavljaciKalkulacija"+".sql");
			this.brisiPocetnoStanjeDobavljacaDokument = readFile("pocetnoStanje/"+"brisiPocetnoDobavljaciDokument"+".sql");
			this.brisiPocetnoStanjeDobavljacaKalkulacija = readFile("pocetnoStanje/"+"brisiPocetnoDobavljaciKalkulacija"+".sql");
			this.pocetnoAvansiDobavljaca = readFile("pocetnoStanje/"+"pocetnoAvansiDobavljaca"+".sql");
			this.pocetnoAvansiKupaca = readFile("pocetnoStanje/"+"pocetnoAvansiKupaca"+".sql");
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Jedan ili oba fajla: " + "[pocetnoStanje/"+ "pocetnoStanjeKupacaDokument"+".sql"+
					"]," + "["+"pocetnoStanjeKupacaFaktura"+".sql"+"] nisu nadjena u folderu, program ce se sada ugasiti!");
			// Exit status 1 ends the whole JVM from inside the constructor, so no panel is ever
			// returned with its scripts unloaded.
			System.exit(1);
		}

		{
			GridBagLayout gridBagLayout = new GridBagLayout();
			// Column 0 stays an empty margin and column 1 holds the main list with a minimum width
			// of 280. Columns 1 and 2 split any extra width equally through their 1.0 weights.
			gridBagLayout.columnWidths = new int[] {0, 280, 0, 0, 0};
			gridBagLayout.rowHeights = new int[] {30, 0, 0, 0, 0, 0, 0, 0, 0, 0, -368, -368, -368, 30, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
			// Only row 12 has weight 1.0, and it holds no component. It absorbs all extra height,
			// which keeps the options at the top and the warning label in row 13 at the bottom.
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			setLayout(gridBagLayout);
		}
		{
			lblSelektujKategorijeZa = new JLabel();
			GridBagConstraints gbc_lblSelektujKategorijeZa = new GridBagConstraints();
			gbc_lblSelektujKategorijeZa.anchor = GridBagConstraints.WEST;
			gbc_lblSelektujKategorijeZa.insets = new Insets(0, 0, 5, 5);
			gbc_lblSelektujKategorijeZa.gridx = 1;
			gbc_lblSelektujKategorijeZa.gridy = 0;
			add(lblSelektujKategorijeZa, gbc_lblSelektujKategorijeZa);
			lblSelektujKategorijeZa.setText("Selektuj kategorije za po\u010detno stanje:");
		}
		{
			chckbxPoetnoStanjeKupaca = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoStanjeKupaca = new GridBagConstraints();
			gbc_chckbxPoetnoStanjeKupaca.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoStanjeKupaca.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoStanjeKupaca.gridx = 1;
			gbc_chckbxPoetnoStanjeKupaca.gridy = 2;
			add(chckbxPoetnoStanjeKupaca, gbc_chckbxPoetnoStanjeKupaca);
			chckbxPoetnoStanjeKupaca.setText("Po\u010detno stanje kupaca");
		}
		{
			chckbxPoetnoStanjeDobavljaa = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoStanjeDobavljaa = new GridBagConstraints();
			gbc_chckbxPoetnoStanjeDobavljaa.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoStanjeDobavljaa.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoStanjeDobavljaa.gridx = 1;
			gbc_chckbxPoetnoStanjeDobavljaa.gridy = 3;
			add(chckbxPoetnoStanjeDobavljaa, gbc_chckbxPoetnoStanjeDobavljaa);
			chckbxPoetnoStanjeDobavljaa.setText("Po\u010detno stanje dobavlja\u010da");
		}
		
		// Sits in column 2 beside the supplier checkbox in row 3, and getState reads it with
		// POCETNO_NA_NIVOU_KOMITENTA (4).
		chckbxPoetnoStanjeSe = new JCheckBox();
		chckbxPoetnoStanjeSe.setText("Po\u010detno stanje se radi na nivou komitenta");
		GridBagConstraints gbc_chckbxPoetnoStanjeSe = new GridBagConstraints();
		gbc_chckbxPoetnoStanjeSe.anchor = GridBagConstraints.WEST;
		gbc_chckbxPoetnoStanjeSe.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxPoetnoStanjeSe.gridx = 2;
		gbc_chckbxPoetnoStanjeSe.gridy = 3;
		add(chckbxPoetnoStanjeSe, gbc_chckbxPoetnoStanjeSe);
		
		separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		// Spanning two columns lets the rule run under both the left and the right checkbox
		// columns.
		gbc_separator.gridwidth = 2;
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(0, 0, 5, 5);
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 4;
		add(separator, gbc_separator);
		{
			chckbxPoetnoNefakturisanaRoba = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoNefakturisanaRoba = new GridBagConstraints();
			gbc_chckbxPoetnoNefakturisanaRoba.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoNefakturisanaRoba.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoNefakturisanaRoba.gridx = 1;
			gbc_chckbxPoetnoNefakturisanaRoba.gridy = 5;
			add(chckbxPoetnoNefakturisanaRoba, gbc_chckbxPoetnoNefakturisanaRoba);
			chckbxPoetnoNefakturisanaRoba.setText("Po\u010detno nefakturisana roba");
		}	
		{
			chckbxPoetnoStanjeAvansa = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoStanjeAvansa = new GridBagConstraints();
			gbc_chckbxPoetnoStanjeAvansa.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoStanjeAvansa.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoStanjeAvansa.gridx = 1;
			gbc_chckbxPoetnoStanjeAvansa.gridy = 6;
			add(chckbxPoetnoStanjeAvansa, gbc_chckbxPoetnoStanjeAvansa);
			chckbxPoetnoStanjeAvansa.setText("Po\u010detno stanje avansa kupaca");
		}
		{
			chckbxPoetnoStanjeAvansaDobavljaca = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoStanjeAvansaDobavljaca = new GridBagConstraints();
			gbc_chckbxPoetnoStanjeAvansaDobavljaca.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoStanjeAvansaDobavljaca.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoStanjeAvansaDobavljaca.gridx = 1;
			gbc_chckbxPoetnoStanjeAvansaDobavljaca.gridy = 7;
			add(chckbxPoetnoStanjeAvansaDobavljaca, gbc_chckbxPoetnoStanjeAvansaDobavljaca);
			chckbxPoetnoStanjeAvansaDobavljaca.setText("Po\u010detno stanje avansa dobavlja\u010da");
		}
		{
			chckbxPoetnoStanjeRobe = new JCheckBox();
			GridBagConstraints gbc_chckbxPoetnoStanjeRobe = new GridBagConstraints();
			gbc_chckbxPoetnoStanjeRobe.anchor = GridBagConstraints.WEST;
			gbc_chckbxPoetnoStanjeRobe.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxPoetnoStanjeRobe.gridx = 1;
			gbc_chckbxPoetnoStanjeRobe.gridy = 8;
			add(chckbxPoetnoStanjeRobe, gbc_chckbxPoetnoStanjeRobe);
			chckbxPoetnoStanjeRobe.setText("Po\u010detno stanje robe");
		}
		
		// Placed beside the goods checkbox in row 8, and getState reads it with
		// POCETNO_ROBA_SAMO_IZ_NOVE_GODINE (7).
		chckbxSamoRobaKoja = new JCheckBox();
		chckbxSamoRobaKoja.setText("Samo roba koja postoji u novoj godini");
		GridBagConstraints gbc_chckbxSamoRobaKoja = new GridBagConstraints();
		gbc_chckbxSamoRobaKoja.anchor = GridBagConstraints.WEST;
		gbc_chckbxSamoRobaKoja.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxSamoRobaKoja.gridx = 2;
		gbc_chckbxSamoRobaKoja.gridy = 8;
		add(chckbxSamoRobaKoja, gbc_chckbxSamoRobaKoja);
		
		separator_1 = new JSeparator();
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator_1.gridwidth = 2;
		gbc_separator_1.insets = new Insets(0, 0, 5, 5);
		gbc_separator_1.gridx = 1;
		gbc_separator_1.gridy = 9;
		add(separator_1, gbc_separator_1);
		
		lblGodinaZaKoju = new JLabel();
		lblGodinaZaKoju.setText("Godina za koju se radi po\u010detno:");
		GridBagConstraints gbc_lblGodinaZaKoju = new GridBagConstraints();
		gbc_lblGodinaZaKoju.anchor = GridBagConstraints.WEST;
		gbc_lblGodinaZaKoju.insets = new Insets(0, 0, 5, 5);
		gbc_lblGodinaZaKoju.gridx = 1;
		gbc_lblGodinaZaKoju.gridy = 10;
		add(lblGodinaZaKoju, gbc_lblGodinaZaKoju);
		
		txtGodina = new JTextField();
		// The minimum size keeps the field at least 50 by 20 pixels when GridBagLayout has too
		// little room for its preferred 10-column width.
		txtGodina.setMinimumSize(new Dimension(50, 20));
		GridBagConstraints gbc_txtGodina = new GridBagConstraints();
		gbc_txtGodina.anchor = GridBagConstraints.WEST;
		gbc_txtGodina.insets = new Insets(0, 0, 5, 5);
		gbc_txtGodina.gridx = 1;
		gbc_txtGodina.gridy = 11;
		add(txtGodina, gbc_txtGodina);
		txtGodina.setColumns(10);
		txtGodina.addKeyListener(new KeyAdapter(){

			@Override
			public void keyTyped(KeyEvent e) {
				// keyTyped receives the typed character, and consuming the event drops it before
				// the field inserts it. Typing 2 is kept, while a or - is discarded. Backspace and
				// delete characters pass so that editing still works.
				char vChar = e.getKeyChar();
	            if(!(Character.isDigit(vChar)
	                        || (vChar == KeyEvent.VK_BACK_SPACE)
	                        || (vChar == KeyEvent.VK_DELETE))) {
	                e.consume();
	            }
			}
			});
		
		lblNewLabel = new JLabel("*Ukoliko postoji ve\u0107 odradjeno po\u010detno stanje, bi\u0107e obrisano!");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.gridwidth = 2;
		gbc_lblNewLabel.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 13;
		add(lblNewLabel, gbc_lblNewLabel);
	}
	

	/**
	 * Returns the checkbox itself rather than its state, so callers can read or change the
	 * selection directly.
	 */
	public JCheckBox getChckbxPoetnoNefakturisanaRoba() {
		return chckbxPoetnoNefakturisanaRoba;
	}


	public String getPocetnoAvansiDobavljaca() {
		return pocetnoAvansiDobavljaca;
	}


	public String getPocetnoAvansiKupaca() {
		return pocetnoAvansiKupaca;
	}


	public String getPocetnoStanjeDobavljacaDokument() {
		return pocetnoStanjeDobavljacaDokument;
	}


	public String getPocetnoStanjeDobavljacaKalkulacija() {
		return pocetnoStanjeDobavljacaKalkulacija;
	}

	public String getBrisiPocetnoStanjeDobavljacaDokument() {
		return brisiPocetnoStanjeDobavljacaDokument;
	}


	public String getBrisiPocetnoStanjeDobavljacaKalkulacija() {
		return brisiPocetnoStanjeDobavljacaKalkulacija;
	}


	public String getPocetnoStanjeKupacaDokument() {
		return pocetnoStanjeKupacaDokument;
	}

	public String getPocetnoStanjeKupacaFaktura() {
		return pocetnoStanjeKupacaFaktura;
	}


	public String getBrisiPocetnoStanjeKupacaDokument() {
		return brisiPocetnoStanjeKupacaDokument;
	}


	public String getBrisiPocetnoStanjeKupacaFaktura() {
		return brisiPocetnoStanjeKupacaFaktura;
	}


	/**
	 * Returns true without any setup, since the constructor fully builds the panel.
	 */
	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck(){
		// Only an empty string is rejected here. Typed input holds only digits, but no length or
		// range check follows, so both 12 and 123456 pass.
		if(this.txtGodina.getText().equals("")){
			JOptionPane.showMessageDialog(this, "Morate uneti godinu za koju se radi pocetno", "Greska", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	@Override
	public Byte getPanelType() {
		return Settings.TYPE_POCETNO_STANJE;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_POCETNO;
	}

	@Override
	public boolean setsRoute() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return "POCETNO";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
	
	/**
	 * Tests the constants one after another and returns the selection of the matching checkbox.
	 * For example, getState(4) reads the per-party checkbox and getState(5) the goods checkbox,
	 * because the constant values do not follow field order. Any index outside 0 to 7 returns
	 * false, exactly like an unchecked box, so a wrong index goes unreported.
	 */
	public boolean getState(int index){
		if(index == POCETNO_KUPCI){
			return this.chckbxPoetnoStanjeKupaca.isSelected();
		} else if(index == POCETNO_DOBAVLJACI){
			return this.chckbxPoetnoStanjeDobavljaa.isSelected();
		} else if(index == POCETNO_AVANSI_KUPCI){
			return this.chckbxPoetnoStanjeAvansa.isSelected();
		} else if(index == POCETNO_AVANSI_DOBAVLJACI){
			return this.chckbxPoetnoStanjeAvansaDobavljaca.isSelected();
		} else if(index == POCETNO_ROBA){
			return this.chckbxPoetnoStanjeRobe.isSelected();
		}
		else if(index == POCETNO_NA_NIVOU_KOMITENTA){
			return this.chckbxPoetnoStanjeSe.isSelected();
		}
		else if(index == POCETNO_NEFAKTURISANA){
			return this.chckbxPoetnoNefakturisanaRoba.isSelected();
		}
		else if(index == POCETNO_ROBA_SAMO_IZ_NOVE_GODINE){
			return this.chckbxSamoRobaKoja.isSelected();
		}
		
		return false;
	}
	
	/**
	 * Reads the whole file line by line through FileReader, which decodes with the platform
	 * default charset. Every line, the last included, gets the system line separator appended, so
	 * a file with lines a and b yields a, separator, b, separator. An empty file yields an empty
	 * string. A missing file throws FileNotFoundException, an IOException, from the FileReader
	 * constructor.
	 */
	public static String readFile(String file) throws IOException {
	    BufferedReader reader = new BufferedReader(new FileReader(file));
	    String line = null;
	    StringBuilder stringBuilder = new StringBuilder();
	    String ls = System.getProperty("line.separator");

	    while ((line = reader.readLine()) != null) {
	        stringBuilder.append(line);
	        stringBuilder.append(ls);
	    }
	    reader.close();
	    return stringBuilder.toString();
	}


	/**
	 * Returns the raw field text, which can still be empty if endCheck has not run or returned
	 * false.
	 */
	public String getYear() {
		return this.txtGodina.getText();
	}


	@Override
	public void reset() {
		// Clears six of the eight checkboxes. The unbilled-goods checkbox, the only-new-year
		// checkbox and the year text keep their current values.
		this.chckbxPoetnoStanjeAvansa.setSelected(false);
		this.chckbxPoetnoStanjeAvansaDobavljaca.setSelected(false);
		this.chckbxPoetnoStanjeDobavljaa.setSelected(false);
		this.chckbxPoetnoStanjeKupaca.setSelected(false);
		this.chckbxPoetnoStanjeRobe.setSelected(false);
		this.chckbxPoetnoStanjeSe.setSelected(false);
		
	}
	
}
