/*
 * Runs one migration by hand: opens a PostgreSQL connection through DbConnector, then starts a
 * MigrationExecuter that reads from a local directory, reports progress through a TextualMonitor
 * and writes its output to the database.
 */
package rs.evvinor.creator.test;

import java.sql.Connection;

import rs.evvinor.creator.tools.DbConnector;
import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.progress.TextualMonitor;

public class Test {

	public static void main(String[] args) throws Exception {
		Connection conn = DbConnector.OpenConnection("org.postgresql.Driver",
				"jdbc:postgresql://localhost/test_kafana", "<db_user>", "<db_password>");
		MigrationExecuter m = new MigrationExecuter("e:\\legacy-stari\\pzrofi\\KAFIC2_POC\\", "14", new TextualMonitor(), conn,
				MigrationExecuter.OUTPUT_TO_DATABASE, null);
		
		m.start();
	}

}
