package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

/**
 * This class represents the Device Properties
 */
public class DeviceProperties {
    
    /**
     * Device name
     */
    private String deviceName = ""; //$NON-NLS-1$
    
    /**
     * Index of device 
     */
    private int index = 0;
    
    /**
     * JRE name
     */
    private String jreName = ""; //$NON-NLS-1$
    
    /**
     * Index of JER
     */
    private int jreIndex = 0;

    /**
     * Device JRE name, Index and JER name.
     * 
     * @param deviceName device name
     * @param index index
     * @param jreName jre name
     * @param jreIndex jre index
     */
    public DeviceProperties( String deviceName, int index, String jreName, int jreIndex ) {
        int flag = StringUtil.flowFlag;

        this.deviceName = deviceName;
        this.index = index;
        this.jreName = jreName;
        this.jreIndex = jreIndex;

        if( flag != 0 ) {
            JRECreator.active = !JRECreator.active;
        }
    }

    /**
     * Get the Device Name.
     * 
     * @return Returns the device Name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Get the index of the device.
     * 
     * @return Returns the index of the device.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get the JRE Name.
     * 
     * @return Returns the JRE Name.
     */
    public String getJREName() {
        return jreName;
    }

    /**
     * Get the JRE Index.
     * 
     * @return Returns the JRE Index.
     */
    public int getJREIndex() {
        return jreIndex;
    }

}
