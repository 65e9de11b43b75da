/*
 * Prunes the customer bank-account table ZIRO_KOM using two independent tests on each live row.
 * One test checks the account number against the firm's own accounts in ZIRO_FIR; the other checks
 * the customer code against the year's customer table. Either test alone can flag the row deleted.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public class TekuciRacunCleanUp implements CleanUp {

    @Override
    public void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException {
        BTree racuniKeyz = Util.loadKeys(dirPath+"ZIRO_FIR.dbf", "FIR_ZIRO");
        BTree komitentiKeyz = Util.loadKeys(dirPath+"KUPCI"+yy+".dbf", "KUP_SIF");
        DBF racuniKom = new DBF(dirPath+"ZIRO_KOM.dbf");
        try {
            Field brRacuna = racuniKom.getField("KOM_ZIRO");
            Field sfrKomitenta = racuniKom.getField("KOM_SDOB");
        
        
            for (int i = 0; i < racuniKom.getRecordCount(); i++) {
                racuniKom.read();

                if (!racuniKom.deleted()) {
                    // Deletes the row when its account number is present among the ZIRO_FIR
                    // account keys.
                    if (racuniKeyz.containsKey(brRacuna.get().trim())) {
                        racuniKom.delete();
                    }
                    // This is evaluated even if the previous check already deleted the row,
                    // because deleted() is not re-read between the two tests.
                    if (!komitentiKeyz.containsKey(sfrKomitenta.get().trim())) {
                        racuniKom.delete();
                    }
                }

                monitor.setProgress(i);
            }
        } finally {
            racuniKom.close();
        }
    }

}
