package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated;

/**
 * Marker type used to reach the private constructor of ObjectFactory$GrammarInfoImpl.
 */
class ObjectFactory$1
{
}
