/*
 * Holds callbacks of any type in a string-keyed map, one per key; adding under a key already in
 * use replaces the old callback.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {
	private Map<String,Object> mCallbacks = new HashMap();
	public CallBackManager(){
	
	}
	public void addCallback(String key,Object callBack){
		if(mCallbacks.containsKey(key)){
			mCallbacks.remove(key);
		}
		mCallbacks.put(key, callBack);
	}
	
	public boolean removeCallback(String key){
		return mCallbacks.remove(key)!=null?true:false;
	}

	/**
	 * Drops every key whose value equals cb; returns true if any were removed.
	 */
	public boolean removeCallback(Object cb){
		return mCallbacks.values().removeAll(Collections.singleton(cb));
	}
	
	public Object getCallback(String key){
		return mCallbacks.get(key);
	}
}
