/*
 * Shows the .xml files of a folder given at construction in a list, and when endCheck runs,
 * records the paths of the files the user selected into filenames. The constructor lists and
 * filters the folder once, before building the GUI, and nothing reloads it later. reset leaves
 * both the list and the selection as they are.
 */
package rs.evvinor.creator.gui.panels;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;

public class PnlUveziXml extends javax.swing.JPanel implements PzPanelInterface {
	private static String identifier = "UVEZIXML";
	private static final Byte panelType = Settings.TYPE_NOVA_BAZA ;
	private JPanel pnlXmls;
	private JList lstXml;
	/**
	 * Empty until endCheck runs. getFilenames returns this same vector, so it reflects the latest
	 * endCheck.
	 */
	private Vector<String> filenames = new Vector<String>();
	private JScrollPane jScrollPane1;
	private File[] file;
	
	
	
	
	public Vector<String> getFilenames() {
		return filenames;
	}

	public File[] getFile() {
		return file;
	}

	public PnlUveziXml(String dirName) {
		File dir = new File(dirName);

        file = dir.listFiles();
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
            	
            	// Keeps substring from getting a negative start index for names under four
            	// characters.
            	if (name.length() < 4) {
            		return false;
            	}
            	String suffix = name.substring(name.length()-4);
                return suffix.equalsIgnoreCase(".xml");
            }
        };

        // Only this filtered listing is kept. listFiles gives no particular order, and the list
        // shows the files in the order returned, without sorting.
        file = dir.listFiles(filter);
		
		initGUI();
	}
	
	private void initGUI() {
		try {
			this.setPreferredSize(new Dimension(638, 286));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setBorder(BorderFactory.createTitledBorder(""));
			{
				pnlXmls = new JPanel();
				this.add(pnlXmls, new AnchorConstraint(17, 358, 943, 17, 2, 1, 1, 2));
				{
					jScrollPane1 = new JScrollPane();
					pnlXmls.add(jScrollPane1);
					jScrollPane1.setPreferredSize(new Dimension(185, 131));
					jScrollPane1.getHorizontalScrollBar().setVisible(false);
					
					// The File array becomes the list model directly, so each row shows the File's
					// path text and the selected values are File objects whose toString
					// fillInTheInfo records.
					ListModel lstXmlModel = new DefaultComboBoxModel(file);	                
					lstXml= new JList();
					jScrollPane1.setViewportView(lstXml);
					
					
					lstXml.setModel(lstXmlModel);
					lstXml.setBorder(BorderFactory.createTitledBorder(""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
	  }
	}
	
	/**
	 * Replaces filenames with the selected paths, in list order.
	 */
	private void fillInTheInfo() {
        Object[] selectedValues = lstXml.getSelectedValues();
        filenames.clear();

        for (int i = 0; i < selectedValues.length; i++)
        {
           filenames.add(selectedValues[i].toString());
        }
	}

	@Override
	public boolean beginInit() {
		return true;
	}

	@Override
	public boolean endCheck() {
		// Unlike the SQL panel, only selected files count here; with nothing selected, filenames
		// ends up empty.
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
		return Settings.ID_PNL_UVEZI_XML;
	}

	@Override
	public void reset() {
		 		
	}

}
