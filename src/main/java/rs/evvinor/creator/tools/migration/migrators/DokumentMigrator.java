/*
 * Copies every non-deleted record of a dBase table into an SQL table using all mapped fields, with
 * no key checks, conditions or dependencies.
 */
package rs.evvinor.creator.tools.migration.migrators;

import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.MigrationMap;
import rs.evvinor.creator.tools.migration.MigrationUtil;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class DokumentMigrator implements Migrator {

	@Override
	public void migrate(DBF dbfTable, MigrationMap map, String values, String fnames, MigrationMonitor monitor, MigrationExecuter executer)
			throws Exception {

		for (Field field : map.getFields()) {
			if (field.getDbfName() != null) {
				field.setDbfField(dbfTable.getField(field.getDbfName()));
			}
		}

		for (int rc = 1; rc <= dbfTable.getRecordCount(); rc++) {

			dbfTable.read();

			// Deleted records also skip setProgress, so the monitor sees gaps in the record
			// numbers.
			if (dbfTable.deleted()) {
				continue;
			}

			values = "";
			fnames = "";

			for (Field field : map.getFields()) {
				// The separator depends on whether any column has been written yet, so the first
				// column never gets a leading comma.
				String separator = fnames.equals("") ? "" : ",";
				fnames += separator + field.getSqlName();
				values += separator + MigrationUtil.formatValue(field);
			}
			executer.insert(map.getSqlName(), fnames, values);
			monitor.setProgress(rc);

		}
	}
}
