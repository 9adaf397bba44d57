/*
 * Content type of the BTComServerData element; it declares no methods of its own.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated;

public interface BTComServerDataType {


}
