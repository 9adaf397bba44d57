/*
 * Holds one action with a uid, a routing type (CORE, PLUGIN or ALL) and destination plugin uids;
 * ActionMediator routes on the type and, for PLUGIN, on the destination.
 */
package com.nokia.epdt.core.action;

/**
 * Represents Action Events like
 * button pressed.
 */
public class ActionEvent {
	
	public static final int CORE = 0;
	
	public static final int PLUGIN = 1;
	
	public static final int ALL = 2;
	
	private final Action action;
	
	private final Integer uid;
	
	private final int type;
	
	private final int[] destination;
	
	private ActionEvent(Action action, Integer uid, int type, int[] destination) {
		// Null inputs are replaced so readers never see null here: a fresh DefaultAction, and an
		// empty destination, which makes a PLUGIN event reach no listener.
		this.action = action==null ? DefaultAction.create() : action;
		this.uid = uid;
		this.type = type;
		this.destination = destination==null ? new int[0] : destination;
	}
	
	public static ActionEvent create(Action action, Integer uid, int type, int[] destination) {
		return new ActionEvent(action, uid, type, destination);
	}
	
	public Action getAction() {
		return action;
	}

	public Integer getUid() {
		return uid;
	}

	public int getType() {
		return type;
	}
	
	public int[] getDestination() {
		return destination;
	}

}
