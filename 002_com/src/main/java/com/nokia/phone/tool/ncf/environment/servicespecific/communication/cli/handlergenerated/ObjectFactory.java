/*
 * Builds the content objects for the CLIHandlerData XML binding and answers the runtime's grammar
 * lookups for it. The constructor gives the superclass a GrammarInfoImpl. That helper maps content
 * interfaces to implementation classes through the static defaultImplementations table. It
 * recognizes only the CLIHandlerData element with no namespace, creating its unmarshaller or root
 * class on demand. The create methods build their implementation objects directly and do not
 * consult the table.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl;

public class ObjectFactory extends com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl
{
    /**
     * Maps each interface name to an implementation class name, both as strings. It is filled once
     * in the static block and afterwards only read, by getDefaultImplementation.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    public static final java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.JAXBVersion.class);
    /**
     * Class for CLIHandlerDataImpl, loaded by getRootElement on its first match and reused after
     * that.
     */
    static java.lang.Class cliHandlerDataImplClass;

    public ObjectFactory() {
        super(new GrammarInfoImpl());
    }

    public java.lang.Object newInstance(java.lang.Class javaContentInterface)
        throws javax.xml.bind.JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public java.lang.Object getProperty(java.lang.String name)
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(java.lang.String name, java.lang.Object value)
        throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType createCLIHandlerDataType()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl();
    }

    public com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerData createCLIHandlerData()
        throws javax.xml.bind.JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl();
    }

    static {
        // Each content interface maps to its Impl class; the class for CLIHandlerData is a
        // subclass of the one for CLIHandlerDataType.
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataTypeImpl");
        defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl");
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
     * so the lazy lookups that call it need no throws clause.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    private static class GrammarInfoImpl
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl
    {


        /**
         * Looks up the interface's name in defaultImplementations and loads that class; for
         * example, CLIHandlerData.class yields CLIHandlerDataImpl. An unmapped interface gives a
         * null name, which makes Class.forName throw. That case and any load failure both end in
         * null rather than an exception.
         */
        public java.lang.Class getDefaultImplementation(java.lang.Class javaContentInterface) {
            java.lang.Class c = null;
            try {
                c = java.lang.Class.forName(((java.lang.String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (java.lang.Exception ex) {
                c = null;
            }
            return c;
        }

        public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(java.lang.String uri, java.lang.String local, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            // The == tests compare references, so a match needs the caller to pass the same
            // interned String instances as these literals. Equal but distinct strings fall through
            // to null here, and to null or false in the two methods below.
            if (("CLIHandlerData" == local)&&("" == uri)) {
                return new CLIHandlerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public java.lang.Class getRootElement(java.lang.String uri, java.lang.String local) {
            if (("CLIHandlerData" == local)&&("" == uri)) {
                return (cliHandlerDataImplClass == null)?(cliHandlerDataImplClass = classForName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl.CLIHandlerDataImpl")):cliHandlerDataImplClass;
            } else {
                return null;
            }
        }

        public boolean recognize(java.lang.String uri, java.lang.String local) {
            if (("CLIHandlerData" == local)&&("" == uri)) {
                return true;
            } else {
                return false;
            }
        }

        public java.lang.String[] getProbePoints() {
            java.lang.String[] returnedProbePoints = {
                "",
                "CLIHandlerData",
            };
            return returnedProbePoints;
        }

    }

}
