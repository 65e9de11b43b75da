/*
 * Reports a database migration as it runs. The migration code calls this panel through
 * MigrationMonitor: those calls append lines to a black log area, move a green progress bar, and
 * pass table names and counts to a caption helper, whose product is painted on the bar.
 * migratingFromTable and migratingToTable together form one log line, and setProgressLength sets
 * the bar maximum that setProgress then fills. The semaphore starts with zero permits and gets one
 * permit when processCompleted or exceptionThrown runs. A thread that acquires it therefore waits
 * until the migration ends and can then read isSuccess.
 */
package rs.evvinor.creator.gui.panels;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.concurrent.Semaphore;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rs.evvinor.creator.gui.panelManager.PzPanelInterface;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class IzvestajMigracija extends JPanel implements PzPanelInterface, MigrationMonitor {
	private String identifier = "IZVESTAJ_MIGRACIJA";
	private Byte panelType = Settings.TYPE_NOVA_BAZA;
	private JProgressBar progressBar;
	private JTextArea textArea;
	private JScrollPane scrollPane;
	private JLabel lblTekstualniIzlaz;
	
	/**
	 * Created with zero permits, so acquire blocks until one of the two ending callbacks releases
	 * it. setWait replaces the instance, and only the current one is released.
	 */
	private Semaphore wait;
	/**
	 * Starts true. exceptionThrown sets it false and processCompleted sets it true, so it holds
	 * the outcome of whichever of the two ran last.
	 */
	private boolean success=true;
	
	private MigracijaIzvestajCaptionHelper helper;

	public IzvestajMigracija(Byte type,String id) {
		super();
		wait = new Semaphore(0);
		helper = new MigracijaIzvestajCaptionHelper();
		identifier = id;
		panelType = type;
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
			// Three columns, of which only the middle one (weight 1) grows and holds every
			// component. The first three rows are fixed at 28, 37 and 28 px, and the log row
			// (weight 1) takes the remaining height.
			gridBagLayout.columnWidths = new int[] {0, 0, 0, 0};
			gridBagLayout.rowHeights = new int[] {28, 37, 28, 0, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			this.setLayout(gridBagLayout);
			{
				JLabel lblIzvetaj = new JLabel();
				GridBagConstraints gbc_lblIzvetaj = new GridBagConstraints();
				gbc_lblIzvetaj.anchor = GridBagConstraints.WEST;
				gbc_lblIzvetaj.insets = new Insets(0, 0, 5, 5);
				gbc_lblIzvetaj.gridx = 1;
				gbc_lblIzvetaj.gridy = 0;
				this.add(lblIzvetaj, gbc_lblIzvetaj);
				lblIzvetaj.setText("Izve\u0161taj");
			}
			{
				progressBar = new JProgressBar();
				progressBar.setStringPainted(true);
				progressBar.setForeground(new Color(0,128,0));
				progressBar.setString("");
				GridBagConstraints gbc_progressBar = new GridBagConstraints();
				gbc_progressBar.fill = GridBagConstraints.BOTH;
				gbc_progressBar.insets = new Insets(0, 0, 5, 5);
				gbc_progressBar.gridx = 1;
				gbc_progressBar.gridy = 1;
				add(progressBar, gbc_progressBar);
			}
			{
				lblTekstualniIzlaz = new JLabel("Tekstualni Izlaz:");
				GridBagConstraints gbc_lblTekstualniIzlaz = new GridBagConstraints();
				gbc_lblTekstualniIzlaz.anchor = GridBagConstraints.WEST;
				gbc_lblTekstualniIzlaz.insets = new Insets(0, 0, 5, 5);
				gbc_lblTekstualniIzlaz.gridx = 1;
				gbc_lblTekstualniIzlaz.gridy = 2;
				add(lblTekstualniIzlaz, gbc_lblTekstualniIzlaz);
			}
			{
				scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 1;
				gbc_scrollPane.gridy = 3;
				add(scrollPane, gbc_scrollPane);
				{
					textArea = new JTextArea();
					textArea.setForeground(new Color(0,128,0));
					textArea.setBackground(Color.BLACK);
					scrollPane.setViewportView(textArea);
					textArea.setWrapStyleWord(true);
					textArea.setLineWrap(true);
					textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addInfo(String txt) {
		// Puts the text on a new line by prefixing a newline instead of ending with one, as the
		// migration callbacks do.
		this.textArea.append("\n" + txt);
	}

	@Override
	public Byte getPanelId() {
		return Settings.ID_PNL_IZVESTAJ;
	}

	/**
	 * Same effect as reset: clears the log, moves the bar to its minimum and restores the green
	 * colour that exceptionThrown may have turned red.
	 */
	public void clearInfo() {
		this.textArea.setText("");
		progressBar.setValue(progressBar.getMinimum());
		progressBar.setForeground(new Color(0,128,0));
		
	}

	@Override
	public void reset() {
		this.textArea.setText("");
		progressBar.setValue(progressBar.getMinimum());
		progressBar.setForeground(new Color(0,128,0));
	}

	@Override
	public void migratingFromTable(String dbfTableName) {
		// Each new table turns the bar green again, because an earlier exceptionThrown leaves it
		// red.
		progressBar.setForeground(new Color(0,128,0));
		textArea.append("----------------------------------------------------------------\n");
		// No newline here: migratingToTable appends " to SQL table ..." and ends the line, so the
		// two calls are expected in this order.
		textArea.append("Migrating dBase table " + dbfTableName);
		helper.setFromTable(dbfTableName);
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}

	@Override
	public void migratingToTable(String sqlTableName) {
		progressBar.setForeground(new Color(0,128,0));
		textArea.append(" to SQL table " + sqlTableName + "\n");
		helper.setToTable(sqlTableName);
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}

	@Override
	public void setProgressLength(int length) {
		textArea.append("Number of records to migrate: " + length + "\n");
		// The record count becomes both the helper's final state and the bar maximum. A length of
		// 5 with setProgress(2) paints the bar at 2 of 5.
		helper.setFinalState(String.valueOf(length));
		progressBar.setMaximum(length);
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}

	@Override
	public void setProgress(int insideTableIndex) {
		// The helper gets the index before getProduct is read, so the painted caption reflects
		// this call's index.
		helper.setState(String.valueOf(insideTableIndex));
		progressBar.setString(helper.getProduct());
		progressBar.setValue(insideTableIndex);
	}

	@Override
	public void tableMigrated(String dbfTableName, String sqlTableName) {
		textArea.append(String.format("MigrationExecuter %s ---> %s completed successfully\n",
				dbfTableName, sqlTableName));
		textArea.append("----------------------------------------------------------------\n");
		// Fills the bar to its maximum whatever the last setProgress value was.
		progressBar.setValue(progressBar.getMaximum());
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}

	@Override
	public void exceptionThrown(Exception ex, String lastInsert) {
		// Keeps the helper's last caption on the bar and turns the bar red.
		progressBar.setString(helper.getProduct());
		textArea.append("Exception on insert: " + lastInsert + "\n");
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
		progressBar.setForeground(Color.RED);
		// success is written before release, so a thread that acquires the semaphore reads false.
		success=false;
		// Releases the waiting thread on failure as well, so a waiter does not block forever after
		// an exception.
		wait.release();
		ex.printStackTrace();
	}

	@Override
	public void dependsOnInsert(String sqlTableName, String dataTable) {
		textArea.append("Table " + sqlTableName + " depends on " + dataTable + "\n");
		textArea.append("Inserting data from " + dataTable + " to database. \n");
		// Points the helper's caption at the dependency insert, so progress reported next is
		// labelled with these tables.
		helper.setFromTable(dataTable);
		helper.setToTable(sqlTableName);
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}
	
	@Override
	public void needsCleanUp(String sqlTableName) {
		textArea.append("Table " + sqlTableName + " needs cleaning up. \n");
		textArea.append("Performing clean up operation on table " + sqlTableName + "\n");
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));		
	}

	/**
	 * uradjeno sve je u redu
	 */
	@Override
	public void processCompleted() {
		// Set before release, so the thread that acquires the permit sees true.
		success=true;
		wait.release();
		textArea.append("Migration process completed successfully\n");
		// Clears the caption, so the bar stops showing the helper's product after completion.
		progressBar.setString("");
		textArea.scrollRectToVisible(new Rectangle(1, textArea.getHeight(), 1, 1));
	}

	public Semaphore getWait() {
	  return wait;
  }

	public void setWait(Semaphore wait) {
	  this.wait = wait;
  }

	public boolean isSuccess() {
	  return success;
  }
}
