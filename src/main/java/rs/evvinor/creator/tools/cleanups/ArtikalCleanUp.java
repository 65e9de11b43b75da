/*
 * Repairs dangling references in the year's article table (DEO plus year suffix) so that each one
 * points at an existing live row or is cleared. Key sets from the model, group and customer tables
 * are loaded first. Then each live article row is checked: unknown model, supplier and producer
 * codes are blanked, and an unknown group code is replaced by the result of fixRgr. A record is
 * written back only when at least one of its fields changed.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class ArtikalCleanUp implements CleanUp {

    @Override
    public void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException {
        // All lookup tables are read fully into memory before the article table is opened, so each
        // later check is an in-memory lookup rather than a file scan.
        BTree modelKeyz = Util.loadKeys(dirPath+"MODELI.dbf", "TIP_VOZILA");
        BTree rgrKeyz = Util.loadKeys(dirPath+"RGRUPA.dbf", "RGR_RGRUP");
        BTree komKeyz = Util.loadKeys(dirPath + String.format("KUPCI%s.dbf", yy), "KUP_SIF");
        DBF artikli = new DBF(dirPath + String.format("DEO%s.dbf", yy));
        try {
            Field oznModelA = artikli.getField("DEO_OMOD");
            Field oznRgr = artikli.getField("DEO_RGRUP");
            Field oznPr = artikli.getField("DEO_PROIZV");
            Field oznDob = artikli.getField("DEO_DOBAV");
        
            // read() advances one record per call, so the loop visits records in file order.
            // Deleted records are skipped but still counted for progress.
            for (int ac = 0; ac < artikli.getRecordCount(); ac++) {
                artikli.read();
                boolean updated = false;
                if (!artikli.deleted()) {
                    // loadKeys stores trimmed values, so the field is trimmed before the lookup;
                    // otherwise padded codes would never match.
                    if (!modelKeyz.containsKey(oznModelA.get().trim())) {
                        oznModelA.put("");
                        updated = true;
                    }
                    if (!rgrKeyz.containsKey(oznRgr.get().trim())) {
                        // The replacement does not depend on the old code; whatever fixRgr derives
                        // from rgrKeyz is written.
                        oznRgr.put(fixRgr(oznRgr.get().trim(), rgrKeyz));
                        updated = true;
                    }
                    // Supplier and producer codes are both checked against the customer table,
                    // because both refer to customers.
                    if (!komKeyz.containsKey(oznDob.get().trim())) {
                        oznDob.put("");
                        updated = true;
                    }
                    if (!komKeyz.containsKey(oznPr.get().trim())) {
                        oznPr.put("");
                        updated = true;
                    }
                    // Unchanged rows are not rewritten, so only rows that had a bad reference are
                    // touched.
                    if (updated) {
                        artikli.update();
                    }
                }
                monitor.setProgress(ac);
            }
        } finally {
            // The table is closed in finally so that a failure on any record still releases the
            // file.
            artikli.close();
        }
    }

    /**
     * Returns the first value stored in the group keys, or an empty string, as for the other
     * references, when that table has no live rows.
     */
    private String fixRgr(String arg, BTree rgrKeyz) {
        String firstKey = "";
        // Because loadKeys stores each code as both key and value, the first value is itself a
        // valid group code. The check on keys guards against an empty table.
        if (rgrKeyz.keys() != null && rgrKeyz.keys().hasMoreElements()) {
            firstKey = (String)rgrKeyz.values().nextElement();
        }
        return firstKey;
    }

}
