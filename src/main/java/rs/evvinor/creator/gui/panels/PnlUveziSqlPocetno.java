/*
 * Lets the user pick .pzt files from the pocetnoStanje folder, read their lines into a list of
 * table names, edit that list and choose whether copying is wanted at all. beginInit fills the
 * file list, and the "->" button passes each selected file to input, which appends every line to
 * lstTabele and updates the count label. The Skloni and Obrisi sve buttons remove names, and the
 * checkbox hides or shows the whole editing area. Callers read the outcome through getTablenames
 * and through isKopiraj or isEnabled. The constructor's dir argument is not used; the folder is
 * fixed.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlUveziSqlPocetno extends JPanel implements ActionListener,PzPanelInterface{

	/**
	 * A relative path, resolved against the process working directory.
	 */
	private static final String UVEZI_FOLDER = "pocetnoStanje/"; 
	/**
	 * Compared with the last four characters of each name, so matching only works while this value
	 * is exactly four characters long, as ".pzt" is.
	 */
	private String UVEZI_EKSTENZIJA = ".pzt";
	private JList lstTabele;
	private JButton btnSkloni;
	private JCheckBox chckbxKopiraj;
	private JPanel pnlSifarnici;
	private JButton btnObrisiSve;
	private JLabel lblBrojTabela;
	private String kopirajSql;
	private String brisiSql;
	private JScrollPane scrollPane_1;
	private JList lstFajlovi;
	private JButton btnDodaj;
	private JLabel lblFajlovi;
	private JLabel lblTabele;
	/**
	 * Create the panel.
	 */
	public PnlUveziSqlPocetno(String dir) {
		initGUI();
	}
	
	/**
	 * beginInit runs last because it fills lstFajlovi, which must already exist.
	 */
	public void initGUI(){
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 121, 423, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JLabel lblKopirajifarnike = new JLabel("Kopiraj šifarnike:");
		GridBagConstraints gbc_lblKopirajifarnike = new GridBagConstraints();
		gbc_lblKopirajifarnike.anchor = GridBagConstraints.WEST;
		gbc_lblKopirajifarnike.insets = new Insets(0, 0, 5, 5);
		gbc_lblKopirajifarnike.gridx = 1;
		gbc_lblKopirajifarnike.gridy = 0;
		add(lblKopirajifarnike, gbc_lblKopirajifarnike);
		
		chckbxKopiraj = new JCheckBox("");
		// Ticked by default, so isEnabled and isKopiraj start out returning true.
		chckbxKopiraj.setSelected(true);
		GridBagConstraints gbc_chckbxKopiraj = new GridBagConstraints();
		gbc_chckbxKopiraj.anchor = GridBagConstraints.WEST;
		gbc_chckbxKopiraj.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxKopiraj.gridx = 2;
		gbc_chckbxKopiraj.gridy = 0;
		chckbxKopiraj.addActionListener(this);
		add(chckbxKopiraj, gbc_chckbxKopiraj);
		
		pnlSifarnici = new JPanel();
		GridBagConstraints gbc_pnlSifarnici = new GridBagConstraints();
		gbc_pnlSifarnici.gridheight = 2;
		gbc_pnlSifarnici.gridwidth = 2;
		gbc_pnlSifarnici.insets = new Insets(0, 0, 5, 5);
		gbc_pnlSifarnici.fill = GridBagConstraints.BOTH;
		gbc_pnlSifarnici.gridx = 1;
		gbc_pnlSifarnici.gridy = 1;
		add(pnlSifarnici, gbc_pnlSifarnici);
		GridBagLayout gbl_pnlSifarnici = new GridBagLayout();
		gbl_pnlSifarnici.columnWidths = new int[]{138, 42, 417, 111, 0};
		gbl_pnlSifarnici.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_pnlSifarnici.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_pnlSifarnici.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		pnlSifarnici.setLayout(gbl_pnlSifarnici);
		
		lblFajlovi = new JLabel("Fajlovi:");
		GridBagConstraints gbc_lblFajlovi = new GridBagConstraints();
		gbc_lblFajlovi.fill = GridBagConstraints.VERTICAL;
		gbc_lblFajlovi.anchor = GridBagConstraints.WEST;
		gbc_lblFajlovi.insets = new Insets(0, 0, 5, 5);
		gbc_lblFajlovi.gridx = 0;
		gbc_lblFajlovi.gridy = 0;
		pnlSifarnici.add(lblFajlovi, gbc_lblFajlovi);
		
		btnDodaj = new JButton("->");
		btnDodaj.addActionListener(this);
		GridBagConstraints gbc_btnDodaj = new GridBagConstraints();
		gbc_btnDodaj.fill = GridBagConstraints.VERTICAL;
		gbc_btnDodaj.anchor = GridBagConstraints.EAST;
		gbc_btnDodaj.insets = new Insets(0, 0, 5, 5);
		gbc_btnDodaj.gridx = 1;
		gbc_btnDodaj.gridy = 0;
		pnlSifarnici.add(btnDodaj, gbc_btnDodaj);
		
		lblTabele = new JLabel("Tabele:");
		GridBagConstraints gbc_lblTabele = new GridBagConstraints();
		gbc_lblTabele.anchor = GridBagConstraints.WEST;
		gbc_lblTabele.insets = new Insets(0, 0, 5, 5);
		gbc_lblTabele.gridx = 2;
		gbc_lblTabele.gridy = 0;
		pnlSifarnici.add(lblTabele, gbc_lblTabele);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridheight = 3;
		gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 2;
		gbc_scrollPane.gridy = 1;
		pnlSifarnici.add(scrollPane, gbc_scrollPane);
		
		lstTabele = new JList();
		// lstTabele holds the collected table names as strings. lstFajlovi gets its model in beginInit.
		ListModel lstModel = new DefaultListModel();
		lstTabele.setModel(lstModel);
		scrollPane.setViewportView(lstTabele);
		
		scrollPane_1 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.gridheight = 3;
		gbc_scrollPane_1.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 1;
		pnlSifarnici.add(scrollPane_1, gbc_scrollPane_1);
		
		lstFajlovi = new JList();
		scrollPane_1.setViewportView(lstFajlovi);
		
		btnSkloni = new JButton("Skloni");
		GridBagConstraints gbc_btnSkloni = new GridBagConstraints();
		gbc_btnSkloni.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnSkloni.insets = new Insets(0, 0, 5, 0);
		gbc_btnSkloni.gridx = 3;
		gbc_btnSkloni.gridy = 1;
		pnlSifarnici.add(btnSkloni, gbc_btnSkloni);
		btnSkloni.addActionListener(this);
		
		btnObrisiSve = new JButton("Obrisi sve");
		GridBagConstraints gbc_btnObrisiSve = new GridBagConstraints();
		gbc_btnObrisiSve.insets = new Insets(0, 0, 5, 0);
		gbc_btnObrisiSve.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnObrisiSve.anchor = GridBagConstraints.NORTH;
		gbc_btnObrisiSve.gridx = 3;
		gbc_btnObrisiSve.gridy = 2;
		pnlSifarnici.add(btnObrisiSve, gbc_btnObrisiSve);
		btnObrisiSve.addActionListener(this);
		
		// Starts empty and shows the table count only after the first add or removal.
		lblBrojTabela = new JLabel("");
		GridBagConstraints gbc_lblBrojTabela = new GridBagConstraints();
		gbc_lblBrojTabela.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblBrojTabela.gridx = 3;
		gbc_lblBrojTabela.gridy = 3;
		pnlSifarnici.add(lblBrojTabela, gbc_lblBrojTabela);
		beginInit();
		
		
		
	}

	@Override
	public boolean beginInit() {
		// listFiles returns null when the folder is missing or is not a directory. An empty array
		// takes its place, so lstFajlovi is always given a model.
		File[] pocetnostanje = getfilesfromFolder(UVEZI_FOLDER);
		if(pocetnostanje == null)
		{
			JOptionPane.showMessageDialog(this, "Folder pocetnoStanje/(sa skriptama za pocetno stanje) ne postoji.", "Greska", JOptionPane.ERROR_MESSAGE);
			pocetnostanje = new File[0];
		}
		// The model holds File objects, so the list shows each File's path text and the "->"
		// handler casts the selected values back to File.
		DefaultComboBoxModel cbmodel=new DefaultComboBoxModel( pocetnostanje );
		lstFajlovi.setModel(cbmodel);
		return true;
	}
	
	public File[] getfilesfromFolder(String dirName) {
		File dir = new File(dirName);
        File[] file = dir.listFiles();
        
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
            	
            	// Keeps substring from getting a negative start index for names shorter than the
            	// extension.
            	if (name.length() < 4) {
            		return false;
            	}
            	String suffix = name.substring(name.length()-4);
                return suffix.equalsIgnoreCase(UVEZI_EKSTENZIJA);
            }
        };

        // Only this filtered result is returned. It is null when the folder is missing, a case
        // that beginInit handles.
        file = dir.listFiles(filter);
        return file;
	}
	
	private boolean input(String fajl,JList list)
	{
		java.io.File file= new java.io.File(fajl);
		
		
		
		Scanner input=null;
		try {
			// Scanner(File) decodes the file with the platform's default charset.
			input=new Scanner(file);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Greska", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// For a missing or unopenable file the user sees the message and nothing is added. The
			// "->" handler ignores this result and goes on with the next selected file.
			return false;
		}
		
		
		
		
		// hasNext looks for another token rather than another line, so blank lines inside the file
		// are kept as empty names but trailing blank lines are dropped. For example, "a\n\nb\n\n"
		// adds "a", "" and "b".
		while(input.hasNext())
		{
			// Each line is appended whole, surrounding spaces included, with no duplicate check,
			// so adding the same file twice lists its lines twice.
			String nextLine = input.nextLine();
			((DefaultListModel)list.getModel()).addElement(nextLine);	
		}
		// The label counts every name in the list, not only the names just added.
		lblBrojTabela.setText(String.valueOf(list.getModel().getSize()));
		input.close();
		return true;
	}
	
	@Override
	public boolean endCheck() {
		return true;
	}

	@Override
	public Byte getPanelType() {
		return Settings.TYPE_POCETNO_STANJE ;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_UVEZI_SQL_POCETNO;
	}

	@Override
	public boolean setsRoute() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return "UVEZI_SQL_POCETNO";
	}

	@Override
	public boolean isEnabled() {
		// This also overrides Component.isEnabled, so anything asking the panel whether it is
		// enabled gets the checkbox state rather than the flag set by setEnabled.
		return chckbxKopiraj.isSelected();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With no selection, the user gets a hint and nothing is removed.
		if(e.getSource().equals(btnSkloni))
		{
			if(lstTabele.getSelectedIndex()== -1)
			{
				JOptionPane.showMessageDialog(this, "Morate selektovati ime iz liste!");
				return;
			}
			Object[] selection  = lstTabele.getSelectedValues();
			for(int i=0; i<selection.length; i++){
				((DefaultListModel)lstTabele.getModel()).removeElement(selection[i]);
				}
			lblBrojTabela.setText(String.valueOf(lstTabele.getModel().getSize()));
			return;
			}
		// Clears only the table names; the file list and the checkbox state stay as they are.
		if(e.getSource().equals(btnObrisiSve))
		{
			((DefaultListModel)lstTabele.getModel()).removeAllElements();
			lblBrojTabela.setText(String.valueOf(lstTabele.getModel().getSize()));
			
		}else if(e.getSource().equals(chckbxKopiraj))
		{
			if(chckbxKopiraj.isSelected())
			{
				pnlSifarnici.setVisible(true);
			}else
			{
				// Hiding pnlSifarnici keeps its lists, so unticking and ticking again shows the same
				// table names.
				pnlSifarnici.setVisible(false);
			}
		}else if(e.getSource().equals(btnDodaj))
		{
			// getSelectedValues returns values in index order, so the files are read in list order
			// and their lines are appended after any names already present.
			Object[] selval = lstFajlovi.getSelectedValues();
			for(int i=0; i<selval.length;i++)
			{
				input(((File)selval[i]).getAbsolutePath(), lstTabele);
			}
			return;
		}
	}
	
	public boolean isKopiraj(){
		return chckbxKopiraj.isSelected();
	}

	/**
	 * Returns a fresh copy in display order, so callers can change it without touching the list.
	 */
	public Vector<String> getTablenames() {
		Vector<String> tablenames = new Vector<String>();
		for(int i=0; i<lstTabele.getModel().getSize(); i++){
			tablenames.add(lstTabele.getModel().getElementAt(i).toString());
			}
		return tablenames;
	}

	/**
	 * Reads the whole file as text and ends every line, the last one included, with the platform
	 * line separator; "x\ny" becomes x, separator, y, separator.
	 */
	public String readFile(String file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader (file));
        String         line = null;
        StringBuilder  stringBuilder = new StringBuilder();
        String         ls = System.getProperty("line.separator");

        while( ( line = reader.readLine() ) != null ) {
            stringBuilder.append( line );
            stringBuilder.append( ls );
        }

        reader.close();
        return stringBuilder.toString();
}

	@Override
	public void reset() {
		// Lists the folder again and replaces the file list, showing the missing-folder message
		// again if needed. The table names and the checkbox state are kept.
		beginInit();
		
	}
}
