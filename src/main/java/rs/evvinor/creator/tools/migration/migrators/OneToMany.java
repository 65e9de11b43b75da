/*
 * Splits each dBase record into several SQL rows, one per child node of the map's
 * migrator-specific element. For each child it makes one full pass over the table and temporarily
 * appends two fields to the map. The first reads the child's dbfField column into the column named
 * by the sql attribute. The second writes the child's default value into the column named by the
 * diff attribute. Both are removed after the pass, so the map is restored for the next child.
 */
package rs.evvinor.creator.tools.migration.migrators;

import org.w3c.dom.NodeList;
import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.conversions.Conversion;
import rs.evvinor.creator.tools.migration.Field;
import rs.evvinor.creator.tools.migration.MigrationExecuter;
import rs.evvinor.creator.tools.migration.MigrationMap;
import rs.evvinor.creator.tools.migration.MigrationUtil;
import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class OneToMany implements Migrator {
	@Override
	public void migrate(DBF dbfTable, MigrationMap map, String values, String fnames, MigrationMonitor monitor, MigrationExecuter executer)
			throws Exception {

		NodeList nodes = map.getMigratorSpecific().getChildNodes();

		String sql = map.getMigratorSpecific().getAttributes().getNamedItem("sql").getNodeValue();
		String diff = map.getMigratorSpecific().getAttributes().getNamedItem("diff").getNodeValue();

		for (int i = 0; i < nodes.getLength(); i++) {

			// Rewinds to the first record so each child node gets its own full pass.
			dbfTable.startTop();

			Field field = new Field();
			field.setDbfName(nodes.item(i).getAttributes().getNamedItem("dbfField").getNodeValue());
			field.setSqlName(sql);
			// The conversion attribute is a class simple name, resolved in the conversions package
			// and instantiated through its no-arg constructor.
			field.setConversion(nodes.item(i).getAttributes().getNamedItem("conversion") != null ? (Conversion) Class
					.forName("rs.evvinor.creator.tools.conversions." + nodes.item(i).getAttributes().getNamedItem("conversion").getNodeValue()).newInstance() : null);

			Field diffField = new Field();
			diffField.setSqlName(diff);
			diffField.setDefaultValue(nodes.item(i).getAttributes().getNamedItem("default").getNodeValue());

			map.getFields().add(field);
			map.getFields().add(diffField);

			for (int rc = 0; rc < dbfTable.getRecordCount(); rc++) {

				// Rebinding runs for every record, so the newly added field is bound before the
				// first read.
				for (int fc = 0; fc < map.getFields().size(); fc++) {
					if (map.getFields().elementAt(fc).getDbfName() != null) {
						org.xBaseJ.fields.Field dbfField = dbfTable.getField(map.getFields().elementAt(fc).getDbfName());
						map.getFields().elementAt(fc).setDbfField(dbfField);
					}
				}

				dbfTable.read();

				fnames = "";
				values = "";

				if (!dbfTable.deleted()) {
					for (int fc = 0; fc < map.getFields().size(); fc++) {
						fnames += (fc > 0 ? "," : "") + map.getFields().elementAt(fc).getSqlName();
						values += (fc > 0 ? "," : "") + MigrationUtil.formatValue(map.getFields().elementAt(fc));
					}
					executer.insert(map.getSqlName(), fnames, values);
				}

				// rc starts at 0 here, and progress restarts for every child node.
				monitor.setProgress(rc);

			}

			map.getFields().remove(field);
			map.getFields().remove(diffField);
		}

	}
}
