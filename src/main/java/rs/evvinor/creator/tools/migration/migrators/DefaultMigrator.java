/*
 * Copies the rows of one dBase table into an SQL table, one insert per record, and drops records
 * whose primary key is empty or already seen. Map fields are bound to their dBase columns before
 * the loop. Fields typed with a "pk" prefix together form a composite key, and its seen values are
 * kept in a KeyStore. Each record's column list and value list are built as comma-joined strings
 * and passed to the executer.
 */
package rs.evvinor.creator.tools.migration.migrators;

import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.KeyStore;
import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.MigrationMap;
import rs.evvinor.creator.tools.migration.MigrationUtil;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class DefaultMigrator implements Migrator {

	/**
	 * Recreated at the start of every migrate call, so duplicate detection only spans one table
	 * run.
	 */
	private KeyStore keyStore;

	@Override
	public void migrate(DBF dbfTable, MigrationMap map, String values, String fnames, MigrationMonitor monitor, MigrationExecuter executer)
			throws Exception {

		keyStore = new KeyStore();

		// Composite key name: the sql names of pk-typed fields joined by "+", e.g. id and code
		// give "id+code"; it stays empty when no field is pk-typed.
		String pkName = "";
		for (int fc = 0; fc < map.getFields().size(); fc++) {
			if (map.getFields().elementAt(fc).getDbfName() != null) {
				org.xBaseJ.fields.Field dbfField = dbfTable.getField(map.getFields().elementAt(fc).getDbfName());
				map.getFields().elementAt(fc).setDbfField(dbfField);
			}
			if (map.getFields().elementAt(fc).getType() != null && map.getFields().elementAt(fc).getType().startsWith("pk"))
				pkName += (pkName.equals("") ? "" : "+") + map.getFields().elementAt(fc).getSqlName();
		}
		keyStore.createStore(pkName);
		System.out.println("Key store created for field " + pkName);

		// Record numbers run from 1, so the monitor receives 1..recordCount; read() advances the
		// cursor on each pass.
		for (int rc = 1; rc <= dbfTable.getRecordCount(); rc++) {

			boolean ok = true;
			dbfTable.read();

			if (!dbfTable.deleted() && MigrationUtil.checkCondition(map)) {

				// The values and fnames parameters are overwritten here, so whatever the caller
				// passed is not used.
				values = "";
				fnames = "";
				String pkValue = "";

				for (int fc = 0; fc < map.getFields().size(); fc++) {

					// Key parts are concatenated with no separator between them.
					if (map.getFields().elementAt(fc).getType() != null && map.getFields().elementAt(fc).getType().startsWith("pk"))
						pkValue += MigrationUtil.formatValue(map.getFields().elementAt(fc));

					if (map.getFields().elementAt(fc).getType() != null && map.getFields().elementAt(fc).getType().equals("pk_noempty")
							&& pkEmpty(map.getFields().elementAt(fc)))
						ok = false;

					Field depf;
					// A field with depends is emitted only when the named field exists in the map
					// and formats to non-null; otherwise its column is left out of this insert.
					if (map.getFields().elementAt(fc).getDepends() != null) {
						if (map.getFieldSqlNamed(map.getFields().elementAt(fc).getDepends()) != null) {
							depf = map.getFieldSqlNamed(map.getFields().elementAt(fc).getDepends());
							if (MigrationUtil.formatValue(depf) != null) {
								fnames += (fc > 0 ? "," : "") + map.getFields().elementAt(fc).getSqlName();
								values += (fc > 0 ? "," : "") + MigrationUtil.formatValue(map.getFields().elementAt(fc));
							}
						}
					} else {
						fnames += (fc > 0 ? "," : "") + map.getFields().elementAt(fc).getSqlName();
						values += (fc > 0 ? "," : "") + MigrationUtil.formatValue(map.getFields().elementAt(fc));
					}

				}

				if (pkValue.trim().equals("") && !pkName.equals(""))
					ok = false;

				// The key is recorded even when ok is already false, so a later record with the
				// same key is also skipped as a duplicate.
				if (pkExists(pkName, pkValue.trim()))
					ok = false;
				else
					keyStore.putKey(pkName, pkValue.trim());

				if (ok)
					executer.insert(map.getSqlName(), fnames, values);
			}

			monitor.setProgress(rc);

		}

	}

	private boolean getFieldSqlNamed(String depends) {
		return false;
	}

	private boolean pkExists(String fieldName, String fieldValue) {
		if (fieldName.equals(""))
			return false;
		if (keyStore.keyExists(fieldName, fieldValue))
			System.out.print("Duplicate key: " + fieldValue);
		return keyStore.keyExists(fieldName, fieldValue);
	}

	private boolean pkEmpty(Field f) {
		if (f.getType() != null && f.getType().startsWith("pk")) {
			if (f.getDbfField().get().trim().equals("")) {
				return true;
			}
		}
		return false;
	}

}
