package rs.evvinor.creator.tools.migration.migrators;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Vector;

import org.xBaseJ.DBF;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.MigrationMap;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class DokumentMigrator implements Migrator {

	@Override
	public void migerate(DBF dbfTable, MigrationMap map, String values, String fnames, MigrationMonitor monitor, MigrationExecuter executer)
			throws SQLException, ArrayIndexOutOfBoundsException, xBaseJException, IOException, SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {

		for (int rc = 1; rc <= dbfTable.getRecordCount(); rc++) {

			boolean ok = true;
			dbfTable.read();

			if (dbfTable.deleted()) {
				continue;
			}

			values = "";
			fnames = "";

			Vector<Field> fields = map.getFields();
			for (Field field : fields) {

			}

		}
	}
}
