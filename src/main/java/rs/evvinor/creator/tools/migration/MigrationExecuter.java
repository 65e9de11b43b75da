/*
 * Runs a full migration: each configured map's DBF table is read by its migrator and turned into
 * INSERT statements, which are either appended to an SQL script file or executed over a JDBC
 * connection. start runs the work on a new thread, and run wraps execute, reporting any exception
 * to the monitor together with the last executed statement and then rolling back. execute opens
 * the script writer, loads the maps, turns autocommit off, processes the maps in configuration
 * order and commits once at the end, so in database mode all inserts form one transaction.
 * Migrators call back into insert and outputTableInfo.
 */
package rs.evvinor.creator.tools.migration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.cleanups.CleanUp;
import rs.evvinor.creator.tools.migration.migrators.Migrator;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;
import rs.evvinor.creator.tools.xml.XmlLoader;

public class MigrationExecuter implements Runnable {

	/**
	 * Output mode selectors compared with outputType; any other value makes insert and
	 * outputTableInfo do nothing.
	 */
	public static int OUTPUT_TO_FILE = 0;
	public static int OUTPUT_TO_DATABASE = 1;
	public static String MIGRATIONS_DIR = "Migration";
	public static String CONF_FILE = MIGRATIONS_DIR + "/migration.conf.xml";
	public static String OUTPUT_FILE = MIGRATIONS_DIR + "/output/migration_script.sql";
	/**
	 * Filled with the table name, the comma-separated column list and the value list, e.g. INSERT
	 * INTO kupci (id,naziv) VALUES (1,'A').
	 */
	private static String QUERY = "INSERT INTO %s (%s) VALUES (%s)"; 
	
	private Vector<MigrationMap> maps;
	private MigrationMonitor monitor;
	private String dbfTablesDir;
	private String yy;
	private Connection conn;
	private FileWriter out;
	private int outputType;
	private String outputFilePath;
	
	/**
	 * Text of the most recent statement sent to the database, passed to the monitor when a run
	 * fails so the failing insert can be reported; file mode never sets it.
	 */
	private String lastInsert;
	
	/**
	 * outputFilePath may be null, in which case file output goes to OUTPUT_FILE. conn is needed in
	 * both modes, because execute turns autocommit off and commits on it.
	 */
	public MigrationExecuter(String dbfTablesDir, String yy, MigrationMonitor monitor, Connection conn, int outputType, String outputFilePath){
		this.dbfTablesDir = dbfTablesDir;
		this.yy = yy;
		this.monitor = monitor;
		this.conn = conn;
		this.outputType = outputType;
		this.outputFilePath = outputFilePath;
	}

	/**
	 * Returns at once, so progress and errors reach the caller only through the monitor.
	 */
	public void start(){
		Thread t = new Thread(this);
		t.start();
	}
	
	@Override
	public void run() {			
		try {
			execute();
		} catch (Exception e) {
			monitor.exceptionThrown(e, lastInsert);
			// Discards the inserts not yet committed, which is all of them once execute has
			// switched autocommit off.
			try {
				conn.rollback();
			} catch (SQLException e1) {
				monitor.exceptionThrown(e1, lastInsert);
			} 
		} finally {
			// A failed run closes the script file too, so what was written so far is kept.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void execute() throws Exception { 
		if (outputType == OUTPUT_TO_FILE) {
			// The FileWriter replaces any existing script rather than appending to it.
			out = new FileWriter(new File(outputFilePath != null ? outputFilePath : OUTPUT_FILE));
		}
		maps = MigrationUtil.loadMigrationMaps(yy);
		// Must come before readAndInsert so the inserts wait for the single commit below or for
		// the rollback in run.
		conn.setAutoCommit(false);
		readAndInsert(dbfTablesDir);
		conn.commit();
		
	}
	
	/**
	 * Handles each map in load order: an optional clean-up, then optional dependency inserts from
	 * an XML file, then the table itself through its migrator.
	 */
	private void readAndInsert(String dbfTablesDir) throws Exception {
		MigrationMap m;
		Iterator<MigrationMap> i = maps.iterator();
		while(i.hasNext()){
			m = i.next();
			monitor.migratingFromTable(m.getDbfName());
			monitor.migratingToTable(m.getSqlName());
			if(m.getCleanUp() != null){
				// The clean-up class named in the map runs over the DBF directory before the table
				// is opened.
				monitor.needsCleanUp(m.getDbfName());
				((CleanUp) m.getCleanUp().newInstance()).clean(this.dbfTablesDir, yy, monitor);
			}
			if(m.getDepends() != null){
				monitor.dependsOnInsert(m.getSqlName(), m.getDepends());
				String b;
				// The header name is the dependency path without .xml and without its directory,
				// e.g. data/Kurs.xml gives Kurs.
				outputTableInfo(m.getDepends().replaceAll(".xml", "").replaceAll(".+/", ""));
				XmlLoader xmlloader = new XmlLoader(m.getDepends());
				xmlloader.loadXml(m.getDepends());
				xmlloader.getXmlValues();
				// Every dependency record is inserted as a ready-made statement before any row of
				// this map's table.
				for(int j = 0; j < xmlloader.getNoOfRecords(); j++){
				     b = xmlloader.getSqlInsertFormatedString(j);
					insert(b);
				}
			}
			// The directory and file name are concatenated directly, so dbfTablesDir must end with
			// a path separator.
			DBF dbfTable = new DBF(dbfTablesDir + m.getDbfName());
			// Stored on the map so Functions such as RowNumber can read the current record through
			// Field.getMigrationMap.
			m.setDbfTable(dbfTable);
			String values = null;
			String fnames = null;
			// Progress is counted in DBF records.
			monitor.setProgressLength(dbfTable.getRecordCount());
			outputTableInfo(m.getSqlName());
			try {
				Migrator migrator = (Migrator) m.getMigratorClass().newInstance();
				migrator.migrate(dbfTable, m, values, fnames, monitor, this);
				monitor.tableMigrated(m.getDbfName(), m.getSqlName());
			} finally {
				// Closes the table even when the migrator throws, before the exception reaches
				// run.
				dbfTable.close();
			}
		}
		// Ends the script before processCompleted is reported; run closes the writer again
		// afterwards, and closing an already closed FileWriter has no effect.
		if (out != null) {
			out.close();
		}
		monitor.processCompleted();
	}

	/**
	 * Builds the statement from QUERY. In file mode each statement ends with a semicolon and CRLF;
	 * in database mode the text is first stored in lastInsert so a failure can be reported.
	 */
	public void insert(String sqlTableName, String fnames, String values) throws SQLException, IOException{
		if (outputType == OUTPUT_TO_FILE) {
			out.write(String.format(QUERY, sqlTableName, fnames, values) + ";");			
			out.write("\r\n");
		}
		else if (outputType == OUTPUT_TO_DATABASE) {
			lastInsert = String.format(QUERY, sqlTableName, fnames, values);
			try (Statement st = conn.createStatement()) {
				st.execute(String.format(QUERY, sqlTableName, fnames, values));
			}
		}
	}

	/**
	 * Takes a complete statement, as XmlLoader produces it, and writes or executes it as given,
	 * with no semicolon added.
	 */
	public void insert(String formatedInsert) throws IOException, SQLException{
		if (outputType == OUTPUT_TO_FILE) {
			out.write(formatedInsert);
			out.write("\r\n");
		}
		else if (outputType == OUTPUT_TO_DATABASE) {
			lastInsert = formatedInsert;
			try (Statement st = conn.createStatement()) {
				st.execute(formatedInsert);
			}
		}
	}
	
	/**
	 * Writes a comment banner naming the table into the script; database mode emits nothing.
	 */
	public void outputTableInfo(String sqlTableName) throws IOException {
		if (outputType == OUTPUT_TO_FILE) {
			out.write("\r\n");
			out.write("\r\n");
			out.write("/*--------------------------------------------------------------------------");
			out.write("\r\n");
			out.write("--------------------------------------------------------------------------");
			out.write("\r\n");
			out.write("--                      " + sqlTableName + "                                  ");
			out.write("\r\n");
			out.write("--------------------------------------------------------------------------");
			out.write("\r\n");
			out.write("--------------------------------------------------------------------------*/");
			out.write("\r\n");
			out.write("\r\n");
		}
	}
	
}
