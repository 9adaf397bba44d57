package com.nokia.phone.sdk.concept.bluetooth;

public interface BluetoothEventDispatcher {

    /**
	* Notifies the dispatcher that device has started to search
	*/
    public void notifyStart();

    /**
	* Notifies the dispatcher that device has found devices
	*/	
    public void notifyHostsFound(HCIHostInfo[] infos);
    
    /**
	* Notifies the dispatcher that device has stopped to search
	*/
    public void notifyEnd();
    
    /**
	* Notifies the dispatcher that an error has occurred
	*/
    public void notifyError();    

    /**
	* Notifies the dispatcher that the search was cancelled
	*/
    public void notifyCancelled();
}
