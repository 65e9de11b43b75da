/*
 * Keeps one BTree per field name and records values in it, so callers can check whether a value
 * was already seen for that field. Field names match without regard to case. putKey creates a
 * store on first use, while keyExists needs an existing store and otherwise throws
 * IllegalArgumentException.
 */
package rs.evvinor.creator.tools.migration;

import java.util.Vector;

import org.prirerex.btree.BTree;

public class KeyStore {

	private Vector<BTree> keyStores;
	
	public KeyStore(){
		keyStores = new Vector<BTree>();
	}
	
	public void putKey(String fieldName, String value){
		BTree store = null;
		for(BTree store1 : keyStores){
			// There is no break, so when several stores share a name the last one wins.
			if(store1.getFieldName().equalsIgnoreCase(fieldName)){
				store = store1;
			}
		}
		if(store == null){
			store = new BTree(10);
			store.setFieldName(fieldName);
			keyStores.addElement(store);
		}
		// The value is stored as both key and value; only its presence is checked.
		store.put(value, value);
	}
	
	public boolean keyExists(String fieldName, String value){
		BTree store = null;
		for(BTree store1 : keyStores){
			if(store1.getFieldName().equalsIgnoreCase(fieldName)){
				store = store1;
			}
		}
		if(store == null){
			throw new IllegalArgumentException("Key store for field " + fieldName + " does not exists!");
		}
		return store.containsKey(value);
	}
	
	public void createStore(String fieldName){
		BTree store = new BTree(10);
		store.setFieldName(fieldName);
		keyStores.addElement(store);
	}
}
