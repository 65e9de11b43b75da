/*
 * Reports migration events as plain text on standard output, drawing progress as one dot per
 * record.
 */
package rs.evvinor.creator.tools.migration.progress;

public class TextualMonitor implements MigrationMonitor {

	@Override
	public void migratingFromTable(String dbfTableName) {
		System.out.println("----------------------------------------------------------------");
		// Uses print without a newline so that migratingToTable finishes the same line.
		System.out.print("Migrating dBase table " + dbfTableName);
	}

	@Override
	public void migratingToTable(String sqlTableName) {
		System.out.println(" to SQL table " + sqlTableName);
	}

	@Override
	public void setProgressLength(int length) {
		System.out.println("Number of records to migrate: " + length);
		// Leaves the cursor after this label so the dots from setProgress follow on the same line.
		System.out.print("Progress: ");
	}

	@Override
	public void setProgress(int progress) {
		// Breaks the dot line whenever progress is a multiple of 300, e.g. at 300 and 600, and
		// also at 0.
		if (progress % 300 == 0)
			System.out.println();
		System.out.print(".");
	}

	@Override
	public void tableMigrated(String dbfTableName, String sqlTableName) {
		// Ends the last line of progress dots before the summary.
		System.out.println();
		System.out.println(String.format("MigrationExecuter %s ---> %s completed successfully", dbfTableName, sqlTableName));
		System.out.println("----------------------------------------------------------------");
	}

	@Override
	public void exceptionThrown(Exception e, String sqlToInsert) {
			System.out.println("Exception on insert: " + sqlToInsert);
			e.printStackTrace();
	}

	@Override
	public void dependsOnInsert(String sqlTableToInsert, String sqlTableForFieldValue) {
		System.out.println("Table " + sqlTableToInsert + " depends on " + sqlTableForFieldValue);
		System.out.println("Inserting data from " + sqlTableForFieldValue + " to database.");
	}

	@Override
	public void needsCleanUp(String sqlTableName) {
		System.out.println("Table " + sqlTableName + " needs cleaning up.");
		System.out.println("Performing clean up operation on table " + sqlTableName);
	}

	@Override
	public void processCompleted() {
		System.out.println("Migration process completed successfully");
	}

}
