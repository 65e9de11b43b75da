/*
 * Builds the wizard for a database creation tool and, when its end button is pressed, runs the job
 * chosen on the first panel. There are three jobs: create empty databases and load SQL scripts
 * into them, copy code tables and opening balances from source databases into target databases, or
 * migrate a folder of files into a database through MigrationExecuter. The job runs on a
 * SwingWorker. The job methods read connection data and names from panels looked up in the shared
 * manager, by index or by name, and log each step to a report panel. Each job returns a Boolean,
 * which done() turns into a dialog on the event thread.
 */
package rs.evvinor.creator.gui.frames;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rs.evvinor.creator.cmdParsing.CmdParams;
import rs.evvinor.creator.cmdParsing.CmdParser;
import rs.evvinor.creator.gui.panelManager.PzManagedFrame;
import rs.evvinor.creator.gui.panels.Izvestaj1;
import rs.evvinor.creator.gui.panels.IzvestajMigracija;
import rs.evvinor.creator.gui.panels.MigracijaFolder;
import rs.evvinor.creator.gui.panels.PnlIzbor;
import rs.evvinor.creator.gui.panels.PnlKonekcija;
import rs.evvinor.creator.gui.panels.PnlNazivBaze;
import rs.evvinor.creator.gui.panels.PnlNazivBazePocetno;
import rs.evvinor.creator.gui.panels.PnlPocetnoStanje;
import rs.evvinor.creator.gui.panels.PnlUveziSql;
import rs.evvinor.creator.gui.panels.PnlUveziSqlPocetno;
import rs.evvinor.creator.gui.panels.Settings;
import rs.evvinor.creator.gui.panels.izvestaj.DialogAlocKolicine;
import rs.evvinor.creator.tools.Db.DbTools;
import rs.evvinor.creator.tools.DbConnector;
import rs.evvinor.creator.tools.migration.MigrationExecuter;

public class PzMain{
	
	/**
	 * The managed frame is subclassed anonymously so that pressing the end button starts the
	 * selected job. The job methods below reach every panel through this field, so the panels must
	 * already be added by the constructor before OnKrajPressed can run.
	 */
	private PzManagedFrame manager = new PzManagedFrame("img/worked1.jpg", "PzCreator - kreiranje radne baze podataka") {
		@Override
		public void OnKrajPressed() {
			
			// The job runs in doInBackground off the event thread, so the wizard stays responsive
			// during long database work. done() is then called back on the event thread.
			SwingWorker worker = new SwingWorker(){
				@Override
				protected Object doInBackground() throws Exception {
					// Index 0 is PnlIzbor because the constructor adds it first. Adding a panel
					// ahead of it would break this cast.
					String opcija = ((PnlIzbor)manager.getPanels().get(0)).getSelectedOption();
					
					// The end button stays hidden while a job runs, and done() shows it again
					// whatever the outcome.
					if (opcija.equals(PnlIzbor.optionPraznaBaza)){//kreiranje baze
						//IZVESTAJ1  PANEL
						((Izvestaj1)manager.getPanel("IZVESTAJ1")).printTime();
						manager.hideEndButton(true);
						// The database-creation branch stamps the start time on its report panel
						// before any work begins.
						return kreirajPraznuBazu();
					}else 
					if (opcija.equals(PnlIzbor.optionPocetnoStanje)){//pocetno stanje
						manager.hideEndButton(true);
						boolean kopiraj = true;
						boolean pocetno = true;
						// Code tables are copied only when the script panel for this mode is
						// enabled. When it is disabled, kopiraj stays true and only the opening
						// balances decide the result.
						if (((PnlUveziSqlPocetno)manager.getPanel("UVEZI_SQL_POCETNO")).isEnabled())
							kopiraj = kopirajSifarnike();	
						// The opening balances are copied even if kopirajSifarnike returned false,
						// so both steps always run and the result is false if either one failed.
						pocetno = kopirajPoctnoStanje();
						
						if (kopiraj && pocetno) return true;
						else return false;
						
					}else if (opcija.equals(PnlIzbor.optionMigracijaIzDbf)){//MIGRACIJA
						manager.hideEndButton(true);
						return Migracija();
						
					}
					
					// An option that matches none of the three branches returns null, and done()
					// then shows no dialog.
					return null;
				}
				@Override
				protected void done() {
					// The end button is shown again before the result is checked, so it comes back
					// even when the job threw.
					manager.hideEndButton(false);
					Boolean success = true;
					try {
						// get() rethrows anything doInBackground threw as an ExecutionException,
						// which is caught below and treated as failure.
						success = (Boolean)get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						success = false;
					} catch (ExecutionException e) {
						e.printStackTrace();
						success = false;
					}
					// Only a null result skips the dialogs. A job that threw counts as failed.
					if (success == null) return;
					if (success){//OK JOB DONE
						JOptionPane.showMessageDialog(manager, "Gotovo!");
						int answer = JOptionPane.showConfirmDialog(manager, "Po\u010deti ponovo?", "Restart", JOptionPane.YES_NO_OPTION);
						// Restarting is offered only after success. On failure, the user is
						// pointed to the report panel instead.
						if (answer == JOptionPane.YES_OPTION) manager.restart();
					}else{
						JOptionPane.showMessageDialog(manager, "Postoje gre\u0161ke! Pogledaj izve\u0161taj za info!", "Gre\u0161ka", JOptionPane.ERROR_MESSAGE);
					}
					super.done();
				}
			};
			worker.execute();
		}
	};
	
	/**
	 * Panels are added in a fixed order. kreirajPraznuBazu depends on this, because it takes
	 * PnlKonekcija at index 2: PnlIzbor is 0, PnlNazivBaze is 1 and this connection panel is 2.
	 * Command-line parameters, when present, prefill the panels before the menu is shown.
	 */
	public PzMain(CmdParams cmdParams) {
		//PRVI PANEL
		PnlIzbor izbor = new PnlIzbor();
		manager.addPanel(izbor);
		
		//NAZIV BAZE
		manager.addPanel(new PnlNazivBaze());
		//KONEKCIJA
		manager.addPanel(new PnlKonekcija());
		//POCETNO KONEKCIJA
		PnlKonekcija pnlPocetnoStanjeKonekcija = new PnlKonekcija(Settings.TYPE_POCETNO_STANJE,"KONEKCIJA_POCETNO_STANJE");
		// Only this connection panel is kept in a local variable, because the command-line host is
		// written into it below.
		manager.addPanel(pnlPocetnoStanjeKonekcija);
		//UVEZI SQL
		manager.addPanel(new PnlUveziSql("novaBaza"));
		//IZVESTAJ1  PANEL
		manager.addPanel(new Izvestaj1(Settings.TYPE_NOVA_BAZA,"IZVESTAJ1"));
		
		//MIGRACIJA KONEKCIJA
		manager.addPanel(new PnlKonekcija(Settings.TYPE_MIGRACIJA,"KONEKCIJA_MIGRACIJA"));
		
		//MIGRACIJA FOLDER
		manager.addPanel(new MigracijaFolder());
		
		//IZVESTAJ MIGRACIJA 
		manager.addPanel(new IzvestajMigracija(Settings.TYPE_MIGRACIJA,"IZVESTAJ_MIGRACIJA"));
		
		//NAZIV BAZE PODACI POCETNO STANJE
		PnlNazivBazePocetno nazivBazePocetno = new PnlNazivBazePocetno();
		// This panel is also kept in a local variable, so that source and target database pairs
		// from the command line can be added to it.
		manager.addPanel(nazivBazePocetno);
		//UVEZI SQL POCETNO
		manager.addPanel(new PnlUveziSqlPocetno("pocetnoStanje"));
		//POCETNO PANEL
		manager.addPanel(new PnlPocetnoStanje());
		
		//IZVESTAJ POCETNO STANJE
		manager.addPanel(new Izvestaj1(Settings.TYPE_POCETNO_STANJE,"IZVESTAJ_POCETNO_STANJE"));
		
		// A null cmdParams means the program started without arguments, and every panel keeps its
		// defaults.
		if (cmdParams != null){//ima prametara u komandnoj liniji
			if (cmdParams.getType() != null)
				if (cmdParams.getType().equals(CmdParser.CMD_TYPE_NEW_YEAR)){
					// The new-year command type preselects the opening-balance option, so the
					// wizard starts on that path.
					izbor.setSelectedOption(PnlIzbor.optionPocetnoStanje);
				}
			if (cmdParams.getSourceDb() != null && cmdParams.getSourceDb().size() > 0){
				// Source and target names are paired by position. Entry j of getSourceDb goes with
				// entry j of getTargetDb, so the target list must be at least as long as the
				// source list.
				for (int j = 0; j < cmdParams.getSourceDb().size(); j++) {
					//add to nazivBazePocetno
					nazivBazePocetno.addDataPair(cmdParams.getSourceDb().get(j), cmdParams.getTargetDb().get(j));
					
				}
			}
			// An empty server address is ignored, and the panel keeps its own host.
			if (cmdParams.getServerAddress() != null && cmdParams.getServerAddress().length() > 0){
				pnlPocetnoStanjeKonekcija.setHost(cmdParams.getServerAddress());
			}
		}//if
		
		
		// The menu is shown only after all panels exist and have been prefilled.
		manager.showMenu();
	}
	
	
	
	/////// F U N C T I O N S  ///////////////////////////////////
	private Boolean kreirajPraznuBazu(){
		// For each database name, this method checks that the database does not exist, creates it,
		// then runs the sorted scripts into it. It stops at the first error and returns false.
		// Databases created earlier in the same run remain.
		String driver = ((PnlKonekcija)manager.getPanels().get(2)).getSelectedItem().getDriver();
		String protocol = ((PnlKonekcija)manager.getPanels().get(2)).getSelectedItem().getProtocol();
		String host = ((PnlKonekcija)manager.getPanels().get(2)).getTxtHost().getText();
		String user = ((PnlKonekcija)manager.getPanels().get(2)).getTxtUser().getText();
		String pass = ((PnlKonekcija)manager.getPanels().get(2)).getTxtPass().getText();
		
		// The names come from the PnlNazivBaze panel, looked up here by its name instead of by
		// index.
		Vector<String> dbNames = ((PnlNazivBaze)manager.getPanel("NAZIV_BAZE")).getBaseNames();
		
		for (int i=0;i<dbNames.size();i++){
			String dbName = dbNames.get(i);
		
			//check if database exists
			if (DbTools.databaseExists(driver, protocol, host, user, pass, dbName) ){
				((Izvestaj1)manager.getPanel("IZVESTAJ1")).addInfo("Kreiranje baze ["+dbName+"]", "ERROR: Database already exists!");
				return false;
			}
			
			//CREATE BLANK DATABASE
			try {
				DbTools.createDatabase(driver, protocol, host, user, pass, dbName);
			} catch (Exception e) {
				e.printStackTrace();
				((Izvestaj1)manager.getPanel("IZVESTAJ1")).addInfo("Kreiranje baze ["+dbName+"]", e.getMessage());
				return false;
			}
			((Izvestaj1)manager.getPanel("IZVESTAJ1")).addInfo("Kreiranje baze ["+dbName+"]", "OK!");
			
			//get list of sql's and sort them
			Vector<String> scripts =  ((PnlUveziSql)manager.getPanel("UVEZISQL")).getSortedListOfNames();
			
			//IMPORTING SQLS
			for (String script : scripts) {
				try {
					DbTools.runScript(driver, protocol, host, user, pass, dbName, script);
				} catch (Exception e) {
					e.printStackTrace();
					((Izvestaj1)manager.getPanel("IZVESTAJ1")).addInfo(script +" ["+dbName+"]", e.getMessage());
					// A failed script ends the job. The database has already been created, and the
					// scripts before the failing one have already run.
					return false;
				}
				((Izvestaj1)manager.getPanel("IZVESTAJ1")).addInfo(script +" ["+dbName+"]", "OK!");
			}
			
		}//for dbNames
		return true;
	}
	
	
	private boolean kopirajSifarnike(){
		// All three opening-balance steps read the same connection panel, so source and target
		// databases must be on one server reachable with one user.
		String driver = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getSelectedItem().getDriver();
		String protocol = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getSelectedItem().getProtocol();
		String host = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtHost().getText();
		String user = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtUser().getText();
		String pass = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtPass().getText();
		
		// Each pair is [source, destination]: index 0 is read from and index 1 is written to.
		Vector<String[]> dbNames = ((PnlNazivBazePocetno)manager.getPanel("NAZIV_BAZE_POCETNO")).getNamePairs();
		
		Vector<String> tablenames = ((PnlUveziSqlPocetno)manager.getPanel("UVEZI_SQL_POCETNO")).getTablenames();
		
		for (int i=0;i<dbNames.size();i++){//FOR 1 LEVEL
			String sourcename = dbNames.get(i)[0];
			String destinationname = dbNames.get(i)[1];
			
			//INTERNAL: delete table data in reverse order
			for (int j = tablenames.size()-1;j>=0;j--){
				if (tablenames.get(j).startsWith("sql=")) continue;//ako dobijemo parametar za SQL!
				
				try {
					DbTools.deleteDataFromTable(driver, protocol, host, user, pass, destinationname, tablenames.get(j));
				} catch (Exception e) {
					String message = "";
					// A JDBC batch error often carries its real cause in the next chained
					// exception, so that message is appended to the logged text.
					if (e instanceof SQLException && ((SQLException) e).getNextException() != null){
						message = ((SQLException) e).getNextException().getMessage();
					}
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje [" + destinationname+"."+tablenames.get(j)+"]", e.getMessage()+message);
					e.printStackTrace();
					// A failed delete stops the job for this pair and for every pair after it.
					return false;
				}
				((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje [" + destinationname+"."+tablenames.get(j)+"]", "OK!");
			}//FOR 
			
			
			
			//INTERNAL: copy table_names in CORRECT order.
			for (int j = 0; j<tablenames.size();j++){//FOR TABLE NAMES
				if (tablenames.get(j).startsWith("sql=")){//ako je parametar za SQL!
					// substring(4) drops the four-character "sql=" prefix. For example,
					// "sql=fix.sql" becomes "fix.sql", which is run from the pocetnoStanje folder.
					String sqlName = tablenames.get(j).substring(4, tablenames.get(j).length());
					try{//USVI SQL FROM FOLDER
						DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/"+sqlName);
						((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("SQL : "+ sqlName , "OK!");
					}catch (Exception e) {
						// A failing script is only logged. The copy continues with the next entry
						// and the job can still succeed.
						e.printStackTrace();
						((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("SQL : "+ sqlName + " error ", e.getMessage());
					     
					}
					
					
				}else{//ako nije parametar za SQL
					try {
						// A table is copied under the same name from the source database to the
						// destination database.
						DbTools.copyTable(driver, protocol, host, user, pass, sourcename, tablenames.get(j), destinationname, tablenames.get(j));
					} catch (Exception e) {
						String message = "";
						if (e instanceof SQLException && ((SQLException) e).getNextException() != null){
							message = ((SQLException) e).getNextException().getMessage();
						}
						((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Kopiranje :"+ sourcename +"."+tablenames.get(j) + " -> " 
								+ destinationname +"."+tablenames.get(j), e.getMessage() + message);
						e.printStackTrace();
						// Unlike a failing script, a failed table copy ends the job with false.
						return false;
					}
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Kopiranje :"+ sourcename +"."+tablenames.get(j) + " -> " 
							+ destinationname +"."+tablenames.get(j), "OK!");
				}
			}//for TABLE NAMES
			
			//INTERNAL : check copied tables
			for (int j = 0; j<tablenames.size();j++){
				if (tablenames.get(j).startsWith("sql=")) continue;//ako je parametar za SQL!
				
				Integer row;
				try {
					// checkHashes returns 0 when the source and copy match. Any other value is the
					// row number that differs, which the report shows without failing the job.
					row = DbTools.checkHashes(driver, protocol, host, user, pass, sourcename, tablenames.get(j), destinationname, tablenames.get(j));
				} catch (Exception e) {
					String message = "";
					if (e instanceof SQLException && ((SQLException) e).getNextException() != null){
						message = ((SQLException) e).getNextException().getMessage();
					}
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Test :"+ sourcename +"."+tablenames.get(j), e.getMessage() + message);
					e.printStackTrace();
					return false;
				}
				// A nonzero row is logged as a warning only, because the source table may have
				// changed after it was copied.
				if (row != 0 ) ((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Test :"+ sourcename +"."+tablenames.get(j) + " -> " 
																+ destinationname +"."+tablenames.get(j), 
																"Greska u redu broj :"+String.valueOf(row)+"Ovo je ok ako je tabela menjana posle kopiranja!");
				else ((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Test :"+ sourcename +"."+tablenames.get(j) + " -> " 
						+ destinationname +"."+tablenames.get(j), "OK!");
			}//FOR TABLE NAMES
			
		}//FOR 1 LEVEL
		
		return true;
	}
	
	private boolean kopirajPoctnoStanje(){
		// Each section below is optional and runs only if its checkbox on the POCETNO panel is
		// set. Any exception in any section ends the job with false for this pair and all later
		// pairs. Sections already finished stay written.
		String driver = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getSelectedItem().getDriver();
		String protocol = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getSelectedItem().getProtocol();
		String host = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtHost().getText();
		String user = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtUser().getText();
		String pass = ((PnlKonekcija)manager.getPanel("KONEKCIJA_POCETNO_STANJE")).getTxtPass().getText();
		
		Vector<String[]> dbNames = ((PnlNazivBazePocetno)manager.getPanel("NAZIV_BAZE_POCETNO")).getNamePairs();
		
		Vector<String> tablenames = ((PnlUveziSqlPocetno)manager.getPanel("UVEZI_SQL_POCETNO")).getTablenames();
		
		for (int i=0;i<dbNames.size();i++){//FOR 1 LEVEL
			String sourcename = dbNames.get(i)[0];
			String destinationname = dbNames.get(i)[1];
			// id is the document counter of the destination database, and every section shares one
			// pattern for it. The section reads the counter with getid, starts copying at the next
			// value, and stores the value returned by the copy with updateid. For example, if
			// getid returns 100, copying starts at 101, and if the copy returns 107, then 107 is
			// written back.
			Integer id;
			String query;
			
			try {
						//BRISEMO FAKTURE
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_KUPCI)){//KUPCI
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje", "Kupci");
					// The old opening documents are deleted first, so running the step again
					// replaces them instead of adding duplicates.
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoKupciFaktura.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog "+destinationname+".[faktura]", "OK!");
					
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoKupciDokument.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog "+destinationname+".[dokument]", "OK!");
					
					
					id = DbTools.getid(driver, protocol, host, user, pass, destinationname);
					id = id+1;
					// The per-partner checkbox chooses the grouped query. Otherwise a query that
					// keeps documents one by one is used.
					if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_NA_NIVOU_KOMITENTA)){//grupno
						query = PnlPocetnoStanje.readFile("pocetnoStanje/pocetnoKupciGrupno.sql");
					}else{
						query = PnlPocetnoStanje.readFile("pocetnoStanje/pocetnoKupciPojedinacno.sql");
					}
					
					// The counter is written back only after a successful copy. If the copy
					// throws, updateid is skipped.
					id = DbTools.copyPocetnoStanjeKupci(driver, protocol, host, user, pass, sourcename, destinationname, query, id);
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+sourcename+".[dokument,faktura]->"+destinationname+".[dokument,faktura]", "OK!");
					DbTools.updateid(driver, protocol, host, user, pass, destinationname, id);
					
				}//KUPCI
				
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_DOBAVLJACI)){//DOBAVLJACI 
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje", "Dobavljaci");
					// Supplier balances follow the same delete, read-counter, copy and
					// store-counter sequence as customer balances, with their own scripts and
					// queries.
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoDobavljaciKalkulacija.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog "+destinationname+".[kalkulacija]", "OK!");
					
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoDobavljaciDokument.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog "+destinationname+".[dokument]", "OK!");
					
					
					id = DbTools.getid(driver, protocol, host, user, pass, destinationname);
					id = id+1;
					if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_NA_NIVOU_KOMITENTA)){
						query = PnlPocetnoStanje.readFile("pocetnoStanje/pocetnoDobavljaciGrupno.sql");
					}else{
						query = PnlPocetnoStanje.readFile("pocetnoStanje/pocetnoDobavljaciPojedinacno.sql");
					}
					
					id = DbTools.copyPocetnoStanjeDobavljaci(driver, protocol, host, user, pass, sourcename, destinationname,query, id);
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+sourcename+".[dokument,kalkulacija] ->"+destinationname+".[dokument,kalkulacija]",
																						"OK!");
					DbTools.updateid(driver, protocol, host, user, pass, destinationname, id);
				}
				
				
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_AVANSI_KUPCI)){//AVANSI KUPCA
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje avansa", "Kupci");
					// The four delete scripts run in this fixed order before advances are copied.
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiKupaca1.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiKupaca2.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiKupaca3.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiKupaca4.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog stanja avansa kupaca", "OK!");
					
					id = DbTools.getid(driver, protocol, host, user, pass, destinationname);
					id = id+1;
					
					// The advances chosen on the panel are copied for the year the panel holds,
					// and "kupac" marks them as customer advances.
					id = DbTools.copyAvansiToAnotherTable(driver, protocol, host, user, pass, sourcename, destinationname, 
							((PnlPocetnoStanje)manager.getPanel("POCETNO")).getPocetnoAvansiKupaca(), "kupac",id,((PnlPocetnoStanje)manager.getPanel("POCETNO")).getYear());
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+sourcename+".[dokument]"
							+destinationname+".[dokument]",
																						"OK!");
					DbTools.updateid(driver, protocol, host, user, pass, destinationname, id);
				}
				
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_NEFAKTURISANA)){//nefakturisana roba
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje", "Nefakturisana roba");
					
					// Uninvoiced goods have no delete step and use the supplier copy routine with
					// their own query.
					id = DbTools.getid(driver, protocol, host, user, pass, destinationname);
					id = id+1;
					
						query = PnlPocetnoStanje.readFile("pocetnoStanje/PocetnoNefakturisanaPojedinacno.sql");
					
					id = DbTools.copyPocetnoStanjeDobavljaci(driver, protocol, host, user, pass, sourcename, destinationname,query, id);
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+sourcename+".[dokument,kalkulacija] ->"+destinationname+".[dokument,kalkulacija]",
																						"OK!");
					DbTools.updateid(driver, protocol, host, user, pass, destinationname, id);
				}
				
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_AVANSI_DOBAVLJACI)){//AVANSI dobavljaca
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje avansa", "Dobavljaci");
					// Supplier advances mirror the customer advances above, passing "dobavljac"
					// and the supplier advance selection.
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiDobavljaca1.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiDobavljaca2.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiDobavljaca3.sql");
					DbTools.runScript(driver, protocol, host, user, pass, destinationname, "pocetnoStanje/brisiPocetnoAvansiDobavljaca4.sql");
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Brisanje pocetnog stanja avansa dobavljaca", "OK!");
					
					id = DbTools.getid(driver, protocol, host, user, pass, destinationname);
					id = id+1;
					
					id = DbTools.copyAvansiToAnotherTable(driver, protocol, host, user, pass, sourcename, destinationname, 
							((PnlPocetnoStanje)manager.getPanel("POCETNO")).getPocetnoAvansiDobavljaca(), "dobavljac",id,((PnlPocetnoStanje)manager.getPanel("POCETNO")).getYear());
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+sourcename+".[dokument]"
							+destinationname+".[dokument]",
																						"OK!");
					DbTools.updateid(driver, protocol, host, user, pass, destinationname, id);
				}
				
				
				// Before goods are copied, allocated quantities in the source database are
				// reported. The user then chooses whether to continue.
				if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_ROBA)){//POCETNO STANJE ROBE
					//WARNING ALOCIRANE KOLICINE
					Vector<String> aloc = DbTools.getAlocKolicine(driver, protocol, host, user, pass, sourcename);
					// A null result means there are no allocated quantities, and the copy proceeds
					// without asking.
					if (aloc != null){
						// The dialogs are shown on the event thread; this worker waits for them.
						SwingUtilities.invokeAndWait(() -> DialogAlocKolicine.showAlocirane(manager.getPanel("POCETNO"),aloc));
						((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje robe","GRESKA, postoje alocirane kolicine!");
						Object [] options = {"Da","Ne"};
						// The one-element array lets the lambda run on the event thread hand the
						// chosen option back to this worker thread.
						int[] rez = new int[1];
						SwingUtilities.invokeAndWait(() -> rez[0] = JOptionPane.showOptionDialog(((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")),
																"Nastavljas sa alociranim kolicinama?",
																"Postoje alocirane kolicine",
																JOptionPane.YES_NO_OPTION,
																JOptionPane.QUESTION_MESSAGE,
																null,
																options,
																true));
						// showOptionDialog returns the index of the chosen option, so 1 is "Ne"
						// and stops the job. Closing the dialog returns -1, and the copy goes on.
						if (rez[0] == 1) return false;
					}
					// The checkbox picks a variant that copies stock only for existing items,
					// instead of all items.
					if (((PnlPocetnoStanje)manager.getPanel("POCETNO")).getState(PnlPocetnoStanje.POCETNO_ROBA_SAMO_IZ_NOVE_GODINE)){
						DbTools.copyPocetnoStajneRobeOnlyExisting(driver, protocol, host, user, pass, sourcename, destinationname);
					}else{
						DbTools.copyPocetnoStajneRobe(driver, protocol, host, user, pass, sourcename, destinationname);
					}
					((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje robe iz ["+sourcename+"] u ["+destinationname+"]", "OK!");
				}
			} catch (Exception e) {
				((Izvestaj1)manager.getPanel("IZVESTAJ_POCETNO_STANJE")).addInfo("Pocetno stanje "+ destinationname, e.getMessage());
				e.printStackTrace();
				return false;
			}
			
		}//FOR 1 LEVEL
		
		return true;
	}
	
	private Boolean Migracija(){
		// Migration uses its own connection panel together with the folder, suffix and target
		// database from MigracijaFolder.
		String driver = ((PnlKonekcija)manager.getPanel("KONEKCIJA_MIGRACIJA")).getSelectedItem().getDriver();
		String protocol = ((PnlKonekcija)manager.getPanel("KONEKCIJA_MIGRACIJA")).getSelectedItem().getProtocol();
		String host = ((PnlKonekcija)manager.getPanel("KONEKCIJA_MIGRACIJA")).getTxtHost().getText();
		String user = ((PnlKonekcija)manager.getPanel("KONEKCIJA_MIGRACIJA")).getTxtUser().getText();
		String pass = ((PnlKonekcija)manager.getPanel("KONEKCIJA_MIGRACIJA")).getTxtPass().getText();
		String folder = ((MigracijaFolder)manager.getPanel("MIGRACIJA_FOLDER")).getFolder();
		String sufiks = ((MigracijaFolder)manager.getPanel("MIGRACIJA_FOLDER")).getSufiks();
		String baza = ((MigracijaFolder)manager.getPanel("MIGRACIJA_FOLDER")).getBaza();
		
		// The report panel both collects the executer's output and signals when the migration has
		// ended. This method then reads the final result from it.
		IzvestajMigracija izvestajMigracija = (IzvestajMigracija) manager.getPanel("IZVESTAJ_MIGRACIJA");
		try {
			Connection conn = DbConnector.OpenConnection(driver, "jdbc:"+protocol+"://"+host+"/"+baza, user, pass);
			MigrationExecuter executer = new MigrationExecuter(folder, sufiks, 
					izvestajMigracija, conn , MigrationExecuter.OUTPUT_TO_DATABASE,null);
			// start() returns at once, so the method waits below for the report panel's signal
			// instead of reading a result here.
			executer.start();
		} catch (SQLException e) {
			izvestajMigracija.addInfo("Migracija neuspesna!\nEXCEPTION: "+e.getMessage());
			e.printStackTrace();
			// Only a failure to connect is caught here, and the executer is never started in that
			// case.
			return false;
		}
		/**WAIT FOR RESPONSE**/
		try {
			// This blocks the worker thread until the executer releases the report panel's wait
			// object. If the wait is interrupted, the current success flag is still returned.
			izvestajMigracija.getWait().acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return izvestajMigracija.isSuccess();
		
	}
}
