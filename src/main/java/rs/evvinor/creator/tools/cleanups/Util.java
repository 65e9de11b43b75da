/*
 * Collects the trimmed values of one field from every live record of a DBF table into a BTree and
 * closes the table afterwards. Each value is stored as both key and value, so callers can test
 * membership with containsKey or read codes back through values().
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.prirerex.btree.BTree;
import org.xBaseJ.DBF;
import org.xBaseJ.fields.Field;
import org.xBaseJ.xBaseJException;

public class Util {

    public static BTree loadKeys(String tblName, String fieldName) throws xBaseJException, IOException {
        DBF table = new DBF(tblName);
        // The tree is created before the try block, so on success it is returned even though the
        // table has already been closed.
        BTree tree = new BTree(10);
        try {
            Field pkField = table.getField(fieldName);
            for (int i = 0; i < table.getRecordCount(); i++) {
                table.read();
                if (!table.deleted()) {
                    // Trimming here defines the matching rule that every caller must follow by
                    // trimming its own lookups.
                    tree.put(pkField.get().trim(), pkField.get().trim());
                }
            }
        } finally {
            table.close();
        }
        return tree;
    }

}
