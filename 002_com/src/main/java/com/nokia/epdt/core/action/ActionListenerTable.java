package com.nokia.epdt.core.action;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements Singleton for action
 * listener table.
 */
public class ActionListenerTable extends ArrayList {
	
	private static ActionListenerTable actionListenerTable = null;
	
	private ActionListenerTable() {
        super();
    }
	
	public static ActionListenerTable getInstance() {
		if (actionListenerTable == null) {
			actionListenerTable = new ActionListenerTable();
		}
		return actionListenerTable;
	}
	
	/**
	 * Appends without checking for duplicates. Insertion order is the order in which
	 * ActionMediator notifies listeners.
	 */
	public synchronized void put(int type, Integer uid, ActionListener listener) {
		add(new ActionListenerTable.Entry(type, uid, listener));		
		trimToSize();
	}
	
	/**
	 * Iterates over a copy, so a listener put while an event is dispatched (from another thread
	 * or from a listener) waits for the next event.
	 */
	public synchronized Iterator iterator() {
		return new ArrayList(this).iterator();
	}
	
	/**
	 * Non-static inner class, so each entry keeps a reference to the table that created it.
	 */
	public class Entry {
		
		private final int type;
		
		private final Integer uid;
		
		private final ActionListener actionListener;
		
		private Entry(int type, Integer uid, ActionListener actionListener) {
			this.type = type;
			this.uid = uid;
			this.actionListener = actionListener;
		}
		
		public ActionListener getActionListener() {
			return actionListener;
		}
		
		public Integer getUid() {
			return uid;
		}

		public int getType() {
			return type;
		}
	}
}
