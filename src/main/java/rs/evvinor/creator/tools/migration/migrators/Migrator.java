/*
 * Strategy interface for moving one dBase table into one SQL table, reporting progress to a
 * monitor and inserts to an executer.
 */
package rs.evvinor.creator.tools.migration.migrators;

import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.MigrationMap;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public interface Migrator {
	public void migrate(DBF dbfTable, MigrationMap map, String values, String fnames, MigrationMonitor monitor, MigrationExecuter executer) throws Exception;
}
