/*
 * Provides the JAXB context for the VCOMServerData XML element: it creates content objects, maps
 * content interfaces to their implementation classes and tells the unmarshaller which root element
 * it handles. The map defaultImplementations is filled once in the static block and read by
 * GrammarInfoImpl.getDefaultImplementation. Class references for the version class and the
 * VCOMServerData implementation are loaded once and then kept in static fields. The instance and
 * property methods pass straight through to DefaultJAXBContextImpl.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.VCOMServerDataImpl;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.VCOMServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * jaxbVersionClass has no initializer, so it is still null here and loadClass runs once at
     * class initialization; a missing class ends it with NoClassDefFoundError.
     */
    public final static Class version = null == ObjectFactory.jaxbVersionClass ?
        (ObjectFactory.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.JAXBVersion")) : ObjectFactory.jaxbVersionClass;
    /**
     * Maps fully qualified content interface names to fully qualified implementation class names.
     */
    private static HashMap defaultImplementations = new HashMap();

    /** Creates a new instance of the ObjectFactory */
    public ObjectFactory() {
        // The grammar info decides which elements this context recognizes and how each one is
        // unmarshalled.
        super(new GrammarInfoImpl());
    }


    /**
     * Returns a new instance of the Java representation of the corresponding elements of the XML schema.
     *
     * @return New instance of a Java representation
     */
    public Object newInstance(Class arg0)
    throws JAXBException
    {
        return super.newInstance(arg0);
    }

    /**
     * @exception javax.xml.bind.PropertyException
     */
    public Object getProperty(String arg0)
    throws PropertyException
    {
        return super.getProperty(arg0);
    }

    /**
     * @exception javax.xml.bind.PropertyException
     */
    public void setProperty(String arg0, Object arg1)
    throws PropertyException
    {
        super.setProperty(arg0, arg1);
    }


    /**
     * Java content class factory method for the element {}VCOMServerData
     *
     * @exception JAXBException
     */
    public VCOMServerData createVCOMServerData()
        throws JAXBException
    {
        return new VCOMServerDataImpl();
    }
    /**
     * Java content class factory method for the type {}VCOMServerDataType
     *
     * @exception JAXBException
     */
    public VCOMServerDataType createVCOMServerDataType()
        throws JAXBException
    {
        return new VCOMServerDataTypeImpl();
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
     * message, so field initializers can call this without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
        public Class getDefaultImplementation(Class contentInterface) {
            final Class retval;
            try{
                // For an interface not in the map the lookup gives null, Class.forName throws, and
                // the catch returns null.
                retval = Class.forName((String)defaultImplementations.get(contentInterface.getName()));
            }catch(Exception e){
                return null;
            }
            return retval;
        }

        /**
         * Only VCOMServerData in the empty namespace gets an unmarshaller, taken from a new
         * VCOMServerDataImpl; any other element gives null.
         */
        public UnmarshallingEventHandler createUnmarshaller(String namespaceURI, String localName, UnmarshallingContext context) {
            if( ""==namespaceURI
            && "VCOMServerData" == localName )
                return (new VCOMServerDataImpl()).createUnmarshaller(context);
            return null;
        }

        public Class getRootElement(String namespaceURI, String localName) {
            // On the first match the implementation class is loaded and stored in
            // vcomServerDataImplClass; later matches reuse it.
            if( ""==namespaceURI
            && "VCOMServerData" == localName )
                return vcomServerDataImplClass == null ?
                    vcomServerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.VCOMServerDataImpl") : vcomServerDataImplClass;
            return null;
        }

        public boolean recognize(String namespaceURI, String localName) {
            if(""==namespaceURI
            && "VCOMServerData" == localName ){
                return true;
            }
            return false;
        }

        /**
         * Namespace and local name pairs, here the single pair of the empty namespace and
         * VCOMServerData.
         */
        public String[] getProbePoints() {
            return new String[] {
                "","VCOMServerData",
            };
        }
    }

    static {
        // Runs once when the class loads, so both mappings exist before getDefaultImplementation
        // is called.
        defaultImplementations.put(
            "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerDataType",
            "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.VCOMServerDataTypeImpl");
        defaultImplementations.put(
            "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.VCOMServerData",
            "com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl.VCOMServerDataImpl");
    }
    static Class jaxbVersionClass;
    static Class vcomServerDataImplClass;
}
