/*
 * Empty marker type; ObjectFactory passes a null of it to reach GrammarInfoImpl's package-level
 * constructor.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated;

class ObjectFactory$1 {


}
