/*
 * Maps integer request ids to PendingRequest objects in a Hashtable, boxing each id as an Integer.
 * put replaces any request already stored under the same id, and remove returns null for an
 * unknown id.
 */
package com.nokia.wap.gw.proha;

import java.util.Hashtable;

class RequestTable {
    private Hashtable entries = new Hashtable();
    
    void put(int id, PendingRequest r){
        entries.put(new Integer(id), r);
    }
    
    PendingRequest remove(int id){
        return (PendingRequest)entries.remove(new Integer(id));
    }
    
    int size(){
        return entries.size();
    }
    
    void clear(){
        entries.clear();
    }
}
