package com.nokia.wtk.diagnostics.security;

import javax.swing.Icon;

/**
 * Class WimComponent describes WIM Component.
 */
abstract class WimComponent implements SecureActions {
    
    public static final int TYPE_WIM = 1;
    public static final int TYPE_PIN = 2;
    public static final int TYPE_KEY = 3;
    public static final int TYPE_CERTIFICATE = 4;
    
    public static final String ACTION_COPY = "Copy";

    
	//Variables
	
	/**
	 * WIM ID of this component
	 */
    protected int wimID;
    
    /**
     * This component's ID
     */
    protected int ID;
    
    /**
     * Type of component this is
     * @see #TYPE_WIM
     * @see #TYPE_PIN
     * @see #TYPE_KEY
     * @see #TYPE_CERTIFICATE
     */
    protected int componentType;
    
    /**
     * The location of the WIM mapped to by this component
     */
    protected String location;
    
    
	//Constructor
	 /**
     * Construct a new WimComponent for WIM component with the given <code>WimID</code>,
     * the given component ID and the given component type
     * <code>componentType</code>.
     * @see #TYPE_WIM
     * @see #TYPE_PIN
     * @see #TYPE_KEY
     * @see #TYPE_CERTIFICATE
     */
	protected WimComponent(int WimID, int ID, int componentType){
		this.wimID = WimID;
		this.ID = ID;
		this.componentType = componentType;
	}
	
	 /**
     * Construct a new WimComponent for WIM component with the given <code>WimID</code>,
     * the given component ID and the given component type
     * <code>componentType</code>.
     * @see #TYPE_WIM
     * @see #TYPE_PIN
     * @see #TYPE_KEY
     * @see #TYPE_CERTIFICATE
     */
	public static WimComponent createComponent(int WimID, int ID, int componentType) {
		// WimComponent is abstract, so an empty anonymous subclass is created. The result links
		// nothing, unlinks nothing and offers only Copy.
		return new WimComponent(WimID, ID, componentType){}; //anonymous inner class
	}
	
	
	//Accessor Methods
	
	/**
	 * Get this component's WIM ID
	 */
	public int getWimID(){
		return wimID;
	}
	
	/**
	 * Get this component's own ID
	 */
	public int getID(){
		return ID;
	}
	
	/**
	 * Returns the component type of this WimComponent
	 * @see #TYPE_WIM
     * @see #TYPE_PIN
     * @see #TYPE_KEY
     * @see #TYPE_CERTIFICATE
	 */
	public int getComponentType(){
		return componentType;
	}
	
	/**
	 * Returns whether this WimComponent is the same as the given WimComponent.
	 * This is true if the WimID, ID and Component type match
	 */
	public boolean equals(WimComponent comp){
		if(comp == null) return false;
		if(wimID == comp.getWimID() && ID == comp.getID() && componentType == comp.getComponentType())
			return true;
		return false;
	}
	
	/**
	 * By default nothing links or unlinks, and false reports that the relation was not changed.
	 */
	public boolean link(WimComponent comp){ return false; }
	public boolean unlink(WimComponent comp){ return false; }

	public String getLocation(){ return location; }
	public void setLocation(String loc){ location = loc; }
	
	//Implementing SecureActions
	
	/**
	 * Returns a list of actions available on this object.
	 *
	 * @see SecureActions#getActions()
	 */
	public String[] getActions(){
		return new String[] { ACTION_COPY };
	}
	/**
	 * Performs the specified action. Does nothing by default.
	 *
	 * @param action	one of the strings returned by #getActions()
	 */
	public void performAction(String action){};	
	
	public Icon getIcon(){ return null; }
	
}
