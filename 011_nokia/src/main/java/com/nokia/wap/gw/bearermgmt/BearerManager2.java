/*
 * Declares the contract for finding, inspecting and controlling bearer adapters, each reached
 * through a BearerAdapterHolder. getAllBearers also covers sub instances, while the other queries
 * cover only manageable bearers. loadBearers takes adapter class names, startBearer, stopBearer
 * and removeBearer act on a WDP bearer id, and BearerAdapterListener instances are registered to
 * learn of changes. Mutators and most per-bearer queries declare BearerManagerException; the plain
 * lookups and list getters do not.
 */
package com.nokia.wap.gw.bearermgmt;

/**
 * Bearers are addressed by four different keys: a name in getBearer, a config position in
 * getBearerAt, isBearerEnabled, getBearerPorts and getBearerArguments, a class name in
 * getBearerStatus and isBearerActive, and a WDP bearer id in startBearer, stopBearer and
 * removeBearer. A caller must pass the key that each method expects.
 */
public interface BearerManager2 {

    /**
     * gets all bearers including sub instances.
     */
    BearerAdapterHolder[] getAllBearers();

    /**
     * gets all manageable bearers.
     */
    String[] getBearerNames();

    /**
     * gets a manageable bearers by name.
     */
    BearerAdapterHolder getBearer(String name) ;

    /**
     * gets a manageable bearer by config position.
     */
    BearerAdapterHolder getBearerAt(int index) ;

    /**
     * gets already active and manageable bearers by name.
     */
    String[] getActiveBearerNames() ;

    /**
     * loads manageable bearers.
     */
    void loadBearers(String adapterClassNames[])
            throws BearerManagerException;

    /**
     * gets the manageable bearers' ids.
     */
    String[] getBearerIds();

    /**
     * gets all already active and manageable bearers.
     */
    BearerAdapterHolder[] getActiveBearers();

    /**
     * gets all already enabled manageable bearers.
     */
    BearerAdapterHolder[] getEnabledBearers();

    /**
     * check a manageable bearer status.
     */
    int getBearerStatus(String bearerClassName)
        throws BearerManagerException;

    /**
     * check whether a manageable bearer is enabled or not.
     */
    boolean isBearerEnabled(int index)
        throws BearerManagerException;

    /**
     * gets all ports in use by a manageable bearer.
     */
    int[] getBearerPorts(int index)
        throws BearerManagerException;

    /**
     * check whether a manageable bearer is active or not.
     */
    boolean isBearerActive(String bearerClassName)
        throws BearerManagerException;

    /**
     * gets a property for a manageable bearers.
     */
    String getBearerProperty(String name)
            throws BearerManagerException;

    /**
     * gets parameter for a manageable bearers by name.
     */
    String[][] getBearerParameters();

    /**
     * gets a manageable bearers's arguments
     */
    String [] getBearerArguments(int index)
            throws BearerManagerException;

    /**
     * adds a bearer change listener to the bearer sensor
     */
    void addListener(BearerAdapterListener listener);

    /**
     * removes a bearer change listener from bearer sensor
     */
    void removeListener(BearerAdapterListener listener);

    /**
     * sets a bearer's initial parameter.
     */
    void setBearerParameter(String param_name,
                            String param_value)
            throws BearerManagerException;

    /**
     * starts (activates) a manageable bearer adapter.
     */
    void startBearer(String WDP_bearer_id)
        throws BearerManagerException;

    /**
     * stops (deactivates) a manageable bearer adapter.
     */
    void stopBearer(String WDP_bearer_id)
        throws BearerManagerException;

    /**
     * removes a manageable bearer adapter/bearer instance.
     */
    void removeBearer(String WDP_bearer_id)
        throws BearerManagerException;
}
