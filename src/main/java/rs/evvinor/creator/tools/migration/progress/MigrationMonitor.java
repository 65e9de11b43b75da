/*
 * Callbacks a migration run fires to report which tables it moves, record progress, insert
 * failures, dependency inserts, clean-ups and completion.
 */
package rs.evvinor.creator.tools.migration.progress;

public interface MigrationMonitor {

	void migratingFromTable(String dbfTableName);
	
	void migratingToTable(String sqlTableName);
	
	void setProgressLength(int length);
	
	void setProgress(int progress);
	
	void tableMigrated(String dbfTableName, String sqlTableName);
	
	void exceptionThrown(Exception e, String sqlToInsert);
	
	void dependsOnInsert(String sqlTableToInsert, String sqlTableForFieldValue);
	
	void needsCleanUp(String sqlTableName);
	
	void processCompleted();
	
}
