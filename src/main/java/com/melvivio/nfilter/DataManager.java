/*
 * Holds string pairs in a Hashtable whose reads consume what they return. `get` returns one value
 * and removes its entry, and `getTable` hands back a copy of everything and empties the store.
 */
package com.melvivio.nfilter;

import java.util.Enumeration;
import java.util.Hashtable;

public class DataManager {
	

	private Hashtable<String, String> table;	 

	public DataManager(){
		table = new Hashtable<String, String>();								
	}

	public void put(String _key, String _value){
		table.put(_key, _value);
	}

	public String get(String _key){
        // The key must be present, because an absent key makes `get` return null and `toString()`
        // then throws NullPointerException.
        String tmp = table.get(_key).toString();
        table.remove(_key); 
        if(table.isEmpty()) 
            table.clear();
        return tmp;
	}
	
	public Hashtable<String, String> getTable() {
		// The shallow copy is taken before `clear()`, so the caller keeps the entries while this
		// instance starts empty.
		Hashtable<String, String> tmp = (Hashtable<String, String>) table.clone();
		table.clear();
		
		return tmp;	

	}

	public Enumeration<String> keys(){
		return table.keys();
	}

	public void clear(){
		table.clear();
	}

	public boolean isEmpty(){
		return table.isEmpty();
	}
}
