/*
 * Shows name and value pairs in a two-column table under a heading. addInfo and printTime append
 * rows, UpdateInfo overwrites the value of an existing name or falls back to addInfo, and
 * clearInfo and reset empty the table. The type and identifier come from the constructor.
 * beginInit and endCheck return false, setsRoute returns false, and getPanelId returns the report
 * panel id.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class Izvestaj1 extends JPanel implements PzPanelInterface {
	private String identifier="IZVESTAJ1";
	private Byte panelType=Settings.TYPE_NOVA_BAZA;
	private JTable table;
	private JScrollPane scrollPane;

	public Izvestaj1(Byte type,String id) {
		super();
		identifier=id;
		panelType=type;
		initGUI();
	}

	
	@Override
	public boolean beginInit() {
		return false;
	}

	@Override
	public boolean endCheck() {
		return false;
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

	
	
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(671, 491));
			GridBagLayout gridBagLayout = new GridBagLayout();
			// One column and two rows: the label row is 18 px high with weight 0, and the table
			// row has weight 1, so it takes all extra height.
			gridBagLayout.columnWidths = new int[] {0, 0};
			gridBagLayout.rowHeights = new int[] {18, 0, 0};
			gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			this.setLayout(gridBagLayout);
			{
				JLabel lblIzvetaj = new JLabel();
				GridBagConstraints gbc_lblIzvetaj = new GridBagConstraints();
				gbc_lblIzvetaj.anchor = GridBagConstraints.WEST;
				gbc_lblIzvetaj.insets = new Insets(0, 0, 5, 0);
				gbc_lblIzvetaj.gridx = 0;
				gbc_lblIzvetaj.gridy = 0;
				this.add(lblIzvetaj, gbc_lblIzvetaj);
				lblIzvetaj.setText("Izve\u0161taj");
			}
			{
				scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 1;
				add(scrollPane, gbc_scrollPane);
				{
					table = new JTable();
					table.setModel(new DefaultTableModel(
							new Object[][] {
							},
							new String[] {
								"Naziv","Vrednost"
							}
							));
					// Only the first column ("Naziv") gets a preferred width of 151 px; the value
					// column takes what the table lays out for it.
					table.getColumnModel().getColumn(0).setPreferredWidth(151);
					scrollPane.setViewportView(table);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_IZVESTAJ;
	}

  public void addInfo(String naziv, String vrednost){
  	((DefaultTableModel)table.getModel()).addRow(new String[]{naziv,vrednost});
  	// Scrolls the table's enclosing viewport towards its bottom edge, so a newly appended row is
  	// brought into view.
  	table.scrollRectToVisible(new Rectangle(1,table.getHeight(),1,1));
  }
  
  /**
   * Trazi po nazivu ovu vrednost i ako postoji je azurira,
   * a ako ne postoji dodaje novu
   * @param naziv
   * @param vrednost
   */
  public void UpdateInfo(String naziv, String vrednost){
  	// Scans the rows top to bottom and updates only the first row whose name equals naziv. Rows
  	// with a null name are skipped. A null naziv never matches, so it is appended. Example: with
  	// rows (A,1) and (B,2), UpdateInfo("B","3") turns row 1 into (B,3), and UpdateInfo("C","4")
  	// appends (C,4).
  	for(int i=0;i<table.getRowCount();i++){
  		if(table.getValueAt(i, 0)!=null && table.getValueAt(i, 0).equals(naziv)){
  			table.setValueAt(vrednost, i, 1);
  			return;
  		}
  	}
  	addInfo(naziv, vrednost);
  }
  
  public void printTime(){
  	// Day/month/year with a 24-hour clock. The row is labelled "Vreme". Unlike addInfo, this does
  	// not scroll the table to the new row.
  	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  	Date date = new Date();
  	((DefaultTableModel)table.getModel()).addRow(new String[]{"Vreme",dateFormat.format(date)});
  }


  public void clearInfo(){
  	// Removes rows from the last index down, so each removal leaves the lower indices unchanged.
  	// Counting upward would shift rows under the loop and skip every second one.
  	for(int j=((DefaultTableModel)table.getModel()).getRowCount()-1;j>=0;j--)
  	((DefaultTableModel)table.getModel()).removeRow(j);
  }


	/**
	 * Empties the model's data vector in one step and then fires a data-changed event, so the view
	 * redraws once instead of once per removed row.
	 */
	@Override
	public void reset() {
		
	  ((DefaultTableModel)table.getModel()).getDataVector().removeAllElements();
	  ((DefaultTableModel)table.getModel()).fireTableDataChanged();

	}
}
