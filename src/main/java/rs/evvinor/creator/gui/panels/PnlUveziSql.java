/*
 * Lists the .sql files of a folder given at construction and shows their full paths, sorted, in a
 * list that the user can prune before the scripts are used. loadFiles fills the file array, and
 * refreshView rebuilds both the filenames vector and the list from that array, keeping only paths
 * that contain the current filter text. The Skloni button removes entries from the list alone, so
 * the Učitaj button, a filter change or reset brings them back. Učitaj also reads the folder
 * again. endCheck and getSortedListOfNames copy whatever the list then shows, in display order,
 * into filenames for callers to read.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlUveziSql extends javax.swing.JPanel implements PzPanelInterface, ActionListener {
	private static String identifier = "UVEZISQL";
	private static final Byte panelType = Settings.TYPE_NOVA_BAZA ;
	private JPanel pnlSqls;
	private JList lstSql;
	/**
	 * refreshView and fillInTheInfo both empty and refill this vector. getFilenames hands out this
	 * same vector, so a caller holding it sees later changes.
	 */
	private Vector<String> filenames = new Vector<String>();
	private JScrollPane jScrollPane1;
	private File[] file;
	private JLabel lblNewLabel;
	private JButton btnSkloni;
	private JPanel panel;
	private JButton btnUitaj;
	private JPanel panel_1;
	private JLabel lblFilter;
	private JComboBox cmbFilter;
	/**
	 * Each full path must contain this text, compared in upper case. An empty value matches every
	 * path; otherwise it holds a combo item wrapped in parentheses.
	 */
	private String filter = "";
	private String dirName;
	
	
	
	
	public Vector<String> getFilenames() {
		return filenames;
	}

	public File[] getFile() {
		return file;
	}

	public PnlUveziSql(String dirName) {
		loadFiles(dirName);
		initGUI();	
	}
	
	private void loadFiles(String dirName) {
		
		// Kept so that the Učitaj button can list the same folder again.
		this.dirName=dirName;
		File dir = new File(dirName);
		file = dir.listFiles();
        
        // This local FilenameFilter hides the filter field, which stays untouched here.
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
            	
            	// A name shorter than four characters cannot end in .sql, and this check also
            	// keeps substring from getting a negative start index.
            	if (name.length() < 4) {
            		return false;
            	}
            	String suffix = name.substring(name.length()-4);
                return suffix.equalsIgnoreCase(".sql");
            }
        };

        // Replaces the unfiltered listing above with only the names ending in .sql in any letter
        // case; for example, a.SQL is kept and a.sql.bak is not.
        file = dir.listFiles(filter);
	}
	
	private void initGUI() {
		try {
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[] {0, 426, 94, 0};
			gridBagLayout.rowHeights = new int[] {0, 0, 210, 31, 0, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
			this.setLayout(gridBagLayout);
			{
				lblNewLabel = new JLabel("Sledeći upiti će biti izvršeni posto se kreira baza (u navedenom redosledu):");
				GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
				gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
				gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
				gbc_lblNewLabel.gridx = 1;
				gbc_lblNewLabel.gridy = 1;
				this.add(lblNewLabel, gbc_lblNewLabel);
			}
			{
				pnlSqls = new JPanel();
				GridBagConstraints gbc_pnlSqls = new GridBagConstraints();
				gbc_pnlSqls.gridheight = 2;
				gbc_pnlSqls.insets = new Insets(0, 0, 5, 5);
				gbc_pnlSqls.fill = GridBagConstraints.BOTH;
				gbc_pnlSqls.gridx = 1;
				gbc_pnlSqls.gridy = 2;
				this.add(pnlSqls, gbc_pnlSqls);
				pnlSqls.setLayout(new BorderLayout(0, 0));
				{
					jScrollPane1 = new JScrollPane();
					pnlSqls.add(jScrollPane1);
					jScrollPane1.getHorizontalScrollBar().setVisible(false);
					
					
					// Created as a DefaultListModel because refreshView, actionPerformed and reset
					// all cast the model to that class to add and remove entries.
					ListModel lstSqlModel = new DefaultListModel();	                
					lstSql= new JList();
					jScrollPane1.setViewportView(lstSql);
					
					
					lstSql.setModel(lstSqlModel);
					lstSql.setBorder(BorderFactory.createTitledBorder(""));
				}
			}
			{
				panel = new JPanel();
				GridBagConstraints gbc_panel = new GridBagConstraints();
				gbc_panel.insets = new Insets(0, 0, 5, 0);
				gbc_panel.fill = GridBagConstraints.BOTH;
				gbc_panel.gridx = 2;
				gbc_panel.gridy = 2;
				add(panel, gbc_panel);
				GridBagLayout gbl_panel = new GridBagLayout();
				gbl_panel.columnWidths = new int[]{59, 0};
				gbl_panel.rowHeights = new int[]{23, 23, 0, 0};
				gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
				gbl_panel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
				panel.setLayout(gbl_panel);
				{
					btnSkloni = new JButton("Skloni");
					GridBagConstraints gbc_btnSkloni = new GridBagConstraints();
					gbc_btnSkloni.fill = GridBagConstraints.HORIZONTAL;
					gbc_btnSkloni.insets = new Insets(0, 0, 5, 0);
					gbc_btnSkloni.gridx = 0;
					gbc_btnSkloni.gridy = 0;
					panel.add(btnSkloni, gbc_btnSkloni);
					btnSkloni.addActionListener(this);
				}
				{
					btnUitaj = new JButton("Učitaj");
					GridBagConstraints gbc_btnUitaj = new GridBagConstraints();
					gbc_btnUitaj.fill = GridBagConstraints.HORIZONTAL;
					gbc_btnUitaj.insets = new Insets(0, 0, 5, 0);
					gbc_btnUitaj.gridx = 0;
					gbc_btnUitaj.gridy = 1;
					btnUitaj.addActionListener(this);
					panel.add(btnUitaj, gbc_btnUitaj);
				}
			}
			{
				panel_1 = new JPanel();
				GridBagConstraints gbc_panel_1 = new GridBagConstraints();
				gbc_panel_1.insets = new Insets(0, 0, 5, 0);
				gbc_panel_1.fill = GridBagConstraints.BOTH;
				gbc_panel_1.gridx = 2;
				gbc_panel_1.gridy = 3;
				add(panel_1, gbc_panel_1);
				panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.Y_AXIS));
				{
					lblFilter = new JLabel("Filter:");
					panel_1.add(lblFilter);
				}
				{
					cmbFilter = new JComboBox();
					cmbFilter.addActionListener(this);
					// actionPerformed turns index 0 into an empty filter and any other item into
					// "(item)", so choosing Pocetno keeps only paths containing (POCETNO) in any
					// case.
					cmbFilter.setModel(new DefaultComboBoxModel(new String[]{"SVE! aaaAAAA", "Pocetno", "SymmetricDS"}));
					
					panel_1.add(cmbFilter);
				}
			}
			
			// Fills the list for the first time from the file array that loadFiles already set.
			this.refreshView();
		} catch (Exception e) {
			e.printStackTrace();
	  }
	}
	
	private void refreshView() {
		((DefaultListModel)lstSql.getModel()).removeAllElements();
		
		// Cleared together with the list, so paths removed earlier with Skloni come back whenever
		// the view is rebuilt.
		filenames.removeAllElements();
		
		for(int j=0; j<file.length; j++) {
			// The whole path is searched, not only the file name, so the filter can also match
			// folder names along the path. An empty filter passes every file because contains("")
			// is true.
			if (file[j].toString().toUpperCase().contains(filter.toUpperCase())) {
				filenames.add(file[j].toString());	
			}			
		}
		
		// Sorts by String order of the full path, which becomes the displayed order. The order is
		// case-sensitive, so B.sql sorts before a.sql.
		Collections.sort(filenames);
		
		
		for(int j=0; j<filenames.size(); j++) {
						
			((DefaultListModel)lstSql.getModel()).addElement(filenames.get(j).toString());	
		}
		
	}
	
	private void fillInTheInfo() {
        
		// Overwrites the vector with the list's current contents, which drops entries removed with
		// Skloni and keeps the sorted display order.
		filenames.removeAllElements();

        for (int i = 0; i < lstSql.getModel().getSize(); i++)
        {
           filenames.add(lstSql.getModel().getElementAt(i).toString());
        }
        
	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		fillInTheInfo();
		return true;
	}

	@Override
	public Byte getPanelType() {
		return panelType;
	}

	@Override
	public boolean setsRoute() {
		return false;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_UVEZI_SQL;
	}
	
	/**
	 * Does the same copy as endCheck and returns the shared vector rather than a new one.
	 */
	public Vector<String> getSortedListOfNames()
	{
		fillInTheInfo();
		return filenames;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource().equals(btnSkloni))
		{
			// Nothing is removed without a selection; the user is told to pick a file instead.
			if(lstSql.getSelectedIndex()== -1)
			{
				JOptionPane.showMessageDialog(this, "Morate izabrati fajl!");
				return;
			}
			// Each selected value is removed from the model by equality. The paths come from one
			// folder listing and are distinct, so each call removes exactly that entry.
			Object[] selection  = lstSql.getSelectedValues();
			for(int i=0; i<selection.length; i++){
				((DefaultListModel)lstSql.getModel()).removeElement(selection[i]);
				}
			return;
			}
		if(e.getSource().equals(btnUitaj)){
			// Re-reads the folder first so that new or deleted .sql files show up, then rebuilds
			// the view with the current filter.
			loadFiles(dirName);
			refreshView();
		}else if(e.getSource().equals(cmbFilter)){
			if(cmbFilter.getSelectedIndex()==0){
				filter="";
				refreshView();
			}else{
				filter = ("("+cmbFilter.getSelectedItem().toString()+")");
				refreshView();
			}
		}		
	}

	@Override
	public void reset() {
		((DefaultListModel)lstSql.getModel()).removeAllElements();
		// The list is rebuilt from the file array as last loaded, which restores removed entries
		// without reading the folder again.
		this.refreshView();
		
	}
	
	

}
