/*
 * Checks KeyStore: each field name has its own set of keys and matches whatever its case, asking
 * about a field that has no store throws IllegalArgumentException, and createStore on an existing
 * name leaves that store empty.
 */
package rs.evvinor.creator.tools.migration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class KeyStoreTest {

	@Test
	void keepsOneStorePerFieldNameWhateverItsCase() {
		KeyStore keys = new KeyStore();
		assertThrows(IllegalArgumentException.class, () -> keys.keyExists("sfrkomitent", "'1'"));
		keys.putKey("sfrKomitent", "'1'");
		keys.putKey("oznrj", "'2'");
		assertTrue(keys.keyExists("SFRKOMITENT", "'1'"));
		assertFalse(keys.keyExists("sfrkomitent", "'2'"));
		assertFalse(keys.keyExists("oznrj", "'1'"));
		keys.createStore("sfrkomitent");
		assertFalse(keys.keyExists("sfrkomitent", "'1'"));
	}
}
