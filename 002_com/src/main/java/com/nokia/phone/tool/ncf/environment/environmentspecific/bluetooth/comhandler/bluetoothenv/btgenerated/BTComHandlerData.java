package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated;

/**
 * Define the possible declarations that can exist within the bluetooth comhandler data element.
 */
public interface BTComHandlerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType {


}
