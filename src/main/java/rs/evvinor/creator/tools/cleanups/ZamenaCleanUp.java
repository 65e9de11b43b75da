/*
 * Deletes substitution rows in ZAMENA whose original part code or substitute part code is missing
 * from the year's live article codes. The table is scanned twice, once for each code column, and
 * in each pass a row is flagged when its code has no match.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class ZamenaCleanUp implements CleanUp {

    @Override
    public void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException {
        DBF zamene = new DBF(dirPath + "ZAMENA.DBF");
        try {
            // Keys are loaded inside the try block, so ZAMENA is closed even if loading the
            // article table fails.
            BTree artikliStore = Util.loadKeys(dirPath + String.format("DEO%s.dbf", yy), "DEO_SIF");
            Field sfrProizvodZ = null;
        
            for (int k = 0; k < 2; k++) {
                // The cursor is rewound before each pass; without this the second pass would start
                // reading past the last record.
                zamene.startTop();
                if (k == 0) {
                    sfrProizvodZ = zamene.getField("ZAM_SDELA");
                } else {
                    sfrProizvodZ = zamene.getField("ZAM_ZSDELA");
                } 
        
                for (int i = 0; i < zamene.getRecordCount(); i++) {
                    zamene.read();
                    // In the second pass, rows deleted in the first pass are skipped because they
                    // are already flagged.
                    if (!zamene.deleted() && !artikliStore.containsKey(sfrProizvodZ.get().trim())) {
                        zamene.delete();
                    }
                    // Progress restarts from 0 in the second pass, so the monitor sees the record
                    // range twice.
                    monitor.setProgress(i);
                }
            }
        } finally {
            zamene.close();
        }
        System.out.println("End!");
    }

}
