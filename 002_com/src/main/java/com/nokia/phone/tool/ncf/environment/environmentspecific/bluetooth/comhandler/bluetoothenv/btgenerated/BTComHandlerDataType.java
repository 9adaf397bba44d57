package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated;

/**
 * Define the possible declarations that can exist within the bluetooth comhandler data type.
 */
public interface BTComHandlerDataType {

}
