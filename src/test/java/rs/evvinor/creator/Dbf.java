package rs.evvinor.creator;

import java.io.File;

import org.xBaseJ.DBF;
import org.xBaseJ.fields.CharField;
import org.xBaseJ.fields.DateField;
import org.xBaseJ.fields.Field;
import org.xBaseJ.fields.NumField;

/**
 * Writes legacy DBF tables for the migration tests with xBaseJ.
 */
public class Dbf {

	/**
	 * Makes dir/name with the fields, e.g. "RJ_OZN C4, RJ_ZATV N1.0, FAK_DAT D", and one record per
	 * row, its values split by "|"; a row that starts with "*" is written as deleted.
	 */
	public static void table(File dir, String name, String fields, String... rows) throws Exception {
		String[] specs = fields.split(",\\s*");
		Field[] f = new Field[specs.length];
		for (int i = 0; i < specs.length; i++) {
			String[] spec = specs[i].split(" ");
			char type = spec[1].charAt(0);
			String[] size = spec[1].substring(1).split("\\.");
			f[i] = type == 'C' ? new CharField(spec[0], Integer.parseInt(size[0]))
					: type == 'N' ? new NumField(spec[0], Integer.parseInt(size[0]), Integer.parseInt(size[1]))
					: new DateField(spec[0]);
		}
		DBF dbf = new DBF(new File(dir, name).getPath(), true);
		dbf.addField(f);
		for (String row : rows) {
			boolean deleted = row.startsWith("*");
			String[] values = (deleted ? row.substring(1) : row).split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i].put(values[i]);
			}
			dbf.write();
			if (deleted) {
				dbf.delete();
			}
		}
		dbf.close();
	}
}
