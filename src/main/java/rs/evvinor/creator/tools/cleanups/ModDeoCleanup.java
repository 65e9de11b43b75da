/*
 * Marks as deleted each live MODDEO row whose MOD_SDELA code is missing from the live DEO_SIF
 * codes of that year's article table. Progress is reported once per record, including records that
 * were already deleted.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class ModDeoCleanup implements CleanUp {

    @Override
    public void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException {
        BTree artikalKeyz = Util.loadKeys(dirPath+"DEO"+yy+".dbf", "DEO_SIF");
        DBF modDeo = new DBF(dirPath+"MODDEO.dbf");
        try {
            Field sifra = modDeo.getField("MOD_SDELA");
        
            for (int i = 0; i < modDeo.getRecordCount(); i++) {
                modDeo.read();
                // Records that are already deleted are skipped so they are neither re-deleted nor
                // logged. The code is trimmed to match the trimmed keys.
                if (!modDeo.deleted() && !artikalKeyz.containsKey(sifra.get().trim())) {
                    System.out.print("Deleting " + sifra.get().trim());
                    // delete() flags the current record in the DBF rather than removing it, so
                    // record positions and the loop count stay valid.
                    modDeo.delete();
                }
                monitor.setProgress(i);
            }
        } finally {
            modDeo.close();
        }
    }

}
