/*
 * Serves as the JAXB context and factory for the Bluetooth comhandler data element. A static map
 * links each of the two content interface names to the name of its implementation class. The
 * create methods build those implementations directly. The nested grammar info is handed to the
 * base context in the constructor. It resolves default implementations from the same map and tells
 * the unmarshaller which root element it handles and which event handler to create for it.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl {

    /**
     * Keyed by fully qualified interface name and valued by implementation class name; it is
     * filled once in the static block below, before any instance exists.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    
    static {
      defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerData","com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataImpl");
      defaultImplementations.put("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType","com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataTypeImpl");
    }
    
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.JAXBVersion.class);
    
    public ObjectFactory() {
        // The grammar info passed here is what the base context consults for implementation lookup
        // and root element recognition.
        super(new GrammarInfoImpl());
    }
    
    public java.lang.Object newInstance( java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException {
        return super.newInstance(javaContentInterface);
    }
    
    public java.lang.Object getProperty( java.lang.String name)
        throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }
    
    public void setProperty( java.lang.String name, java.lang.Object value)
        throws javax.xml.bind.PropertyException {
        super.setProperty(name, value);
    }
    
    /**
     *  Get a new instance of the bluetooth comhandler data.
     *  @return Bluetooth comhandler data
     *  @throws JAXBException When create fails
     */
    public com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerData createBTComHandlerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataImpl();
    }
    
    /**
     *  Get a new instance of the bluetooth comhandler data type.
     *  @return Bluetooth comhandler data type
     *  @throws JAXBException When create fails
     */
    public com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.BTComHandlerDataType createBTComHandlerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataTypeImpl();
    }
    
    private static class GrammarInfoImpl extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl {

        private GrammarInfoImpl() {

        }

        public java.lang.Class getDefaultImplementation( java.lang.Class javaContentInterface ) {
          Class defaultImplClass = null;
          try {
             // An interface with no entry yields a null name, so Class.forName throws; that and
             // any class loading failure are caught, and null is returned. For example, the
             // BTComHandlerData interface maps to BTComHandlerDataImpl, and that class is
             // returned.
             defaultImplClass = Class.forName( (String)ObjectFactory.defaultImplementations.get( javaContentInterface.getName() ) );
          } catch (Exception e) {
             // no default implementation known for this interface
          }
          return defaultImplClass;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller( java.lang.String nsURI, java.lang.String LocalName, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context ) {
            // Only the BTComHandlerData element is handled here; any other local name or namespace
            // gets null, so this grammar supplies no handler for it. The element's unmarshaller
            // comes from a fresh implementation object.
            if( ("BTComHandlerData" == LocalName ) && ("" == nsURI )) {
                return (new com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataImpl()).createUnmarshaller(context);
            }
            return null;
        }

        public java.lang.Class getRootElement( java.lang.String nsURI, java.lang.String localName ) {
            // Applies the same element test as createUnmarshaller, but here it yields the
            // implementation class used for the root element.
            if( ("BTComHandlerData" == localName ) && ("" == nsURI ))
                return com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl.BTComHandlerDataImpl.class;
            return null;
        }

        public boolean recognize( java.lang.String nsURI, java.lang.String localName ) {
            if( ("BTComHandlerData" == localName ) && ("" == nsURI )) {
                return true;
            }
            return false;
        }

        public java.lang.String[] getProbePoints( ) {
            // Lists the single namespace and local name pair this grammar recognizes, namespace
            // first.
            return new String[] {
                "","BTComHandlerData"
            };
        }

    }
    
}
