/*
 * Removes stock rows from the year's DEO_M table that point at a missing article or a missing RJ
 * entry. Live keys of both referenced tables are loaded first, then each live stock row is checked
 * against both and flagged deleted if either lookup fails.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class StanjeCleanUp implements CleanUp {

    @Override
    public void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException {
        BTree artikalKeyz = Util.loadKeys(dirPath+"DEO"+yy+".dbf", "DEO_SIF");
        BTree rjKeyz = Util.loadKeys(dirPath+"RJ"+yy+".dbf", "RJ_OZN");
        DBF stanja = new DBF(dirPath+"DEO_M"+yy+".dbf");
        try {
            Field sifra = stanja.getField("DEO_SIF");
            Field rj = stanja.getField("DEO_RJ");
        
            for (int i = 0; i < stanja.getRecordCount(); i++) {
                stanja.read();
                if (!stanja.deleted()) {
                    // Either reference alone is enough. For example, a row whose article exists
                    // but whose RJ code is absent from RJ_OZN is still deleted.
                    if (!artikalKeyz.containsKey(sifra.get().trim()) || !rjKeyz.containsKey(rj.get().trim())) {
                        // Only the article code is logged, even when the RJ code caused the
                        // deletion; print adds no line break, so consecutive messages run
                        // together.
                        System.out.print("Deleting " + sifra.get().trim());
                        stanja.delete();
                    }
                }
                monitor.setProgress(i);
            }
        } finally {
            stanja.close();
        }
    }

}
