/*
 * Tells the JAXB runtime which element this binding knows and how to build it. It recognizes only
 * the BTComServerData element and hands back that element's implementation class or a fresh
 * unmarshaller for it. It also maps content interfaces to implementation classes through
 * ObjectFactory's table. ObjectFactory constructs it and passes it to its superclass constructor.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

class ObjectFactory$GrammarInfoImpl
    extends AbstractGrammarInfoImpl
{

    private ObjectFactory$GrammarInfoImpl() {
    }

    public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
        java.lang.Class cls = null;
        try {
            // Looks up the interface's fully qualified name in ObjectFactory's table and loads the
            // named class; an interface missing from the table, or a class that fails to load,
            // yields null through the catch rather than an exception.
            cls = java.lang.Class.forName(((java.lang.String)ObjectFactory.getDefaultImplementations().get(javaContentInterface.getName())));
        } catch (java.lang.Exception lException) {
            cls = null;
        }
        return cls;
    }

    public UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, UnmarshallingContext context) {
        // The match uses reference equality, so it holds only when the names passed are the very
        // String instances of these literals, such as interned ones.
        if (( "BTComServerData" == local)&&( "" == uri)) {
            return new BTComServerDataImpl().createUnmarshaller(context);
        }
        return null;
    }

    public java.lang.Class getRootElement(java.lang.String uri, java.lang.String local) {
        if (( "BTComServerData" == local)&&( "" == uri)) {
            // Loads the implementation class on the first match and caches it in ObjectFactory's
            // shared field for later calls.
            return (ObjectFactory.btComServerDataImplClass == null)?(ObjectFactory.btComServerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl.BTComServerDataImpl")):ObjectFactory.btComServerDataImplClass;
        }
        return null;
    }

    public boolean recognize(java.lang.String uri, java.lang.String local) {
        if (( "BTComServerData" == local)&&( "" == uri)) {
            return true;
        }
        return false;
    }

    public java.lang.String[] getProbePoints() {
        return new String[] {
            "",
            "BTComServerData",
        };
    }

    ObjectFactory$GrammarInfoImpl(ObjectFactory$1 marker) {
        this();
    }

}
