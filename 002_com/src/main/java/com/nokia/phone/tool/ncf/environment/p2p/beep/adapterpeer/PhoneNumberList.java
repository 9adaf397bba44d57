package com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer;

import java.util.LinkedList;

/**
 * Wrapper for handling phone number list.
 */
public class PhoneNumberList {
    
    private LinkedList mbrRequestList;
    /**
     * All list access in addToLast() and removeFirst() happens under this lock, which is also the
     * wait/notify monitor.
     */
    private Object mbrSyncLock = new Object();

    /**
     * Only full() reads this limit.
     */
    private static final int CONST_MAX_LIST_SIZE = 200;
    
    public PhoneNumberList() {
        mbrRequestList = new LinkedList();
    }
       
    /**
     * Adds new phone number to the end of the list.
     *
     * @param requestParam, String, requestParam added to end of the list.
     */
    public void addToLast(String requestParam) {
        synchronized(mbrSyncLock) {
            mbrRequestList.add(requestParam);
            // One notify per added number wakes at most one waiter in removeFirst(), matching the
            // one entry it will take.
            mbrSyncLock.notify();
        }
    }
    
    /**
     * Returns request which is first in list, and also
     * removes from request list
     *
     * @return String, request which is first in list in FIFO pattern.
     */
    public String removeFirst() {
        String retVal;
        synchronized (mbrSyncLock) {
            try {
                // Rechecks after each wake-up, because another remover may have taken the entry
                // first.
                while(empty()) {
                    mbrSyncLock.wait();
                }
            }
            catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            
            // Entries leave in the order they were added (FIFO).
            retVal = (String)mbrRequestList.removeFirst();
        }//synchronized..
        
        return retVal;
    }
    
           
    /**
     * Returns true, if no entries found.
     *
     * @return boolean, true if no entries found
     */
    public boolean empty() {
        return (mbrRequestList.size() == 0);
    }

    /**
     * Returns true, if no more requests can be added
     *
     * @return boolean, true if no more requests can be added, false otherwise.
     */
    public boolean full() {
        return (mbrRequestList.size() == CONST_MAX_LIST_SIZE);
    }
    
    /**
     * Returns number of requests stored
     *
     * @return int, number of requests stored.
     */
    public int size() {
        return (mbrRequestList.size());
    }
    
    /**
     * Clears request list if requests are stored.
     */
    public void clear() {
        synchronized (mbrSyncLock) {
            mbrRequestList.clear();
        }
    }
    
}//class..
