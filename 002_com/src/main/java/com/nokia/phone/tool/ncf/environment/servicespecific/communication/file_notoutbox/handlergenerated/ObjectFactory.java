package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * JAXB context for this package. The only root element it recognizes is
 * FileCommunicationHandlerData in the empty namespace.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {
  /**
   * Maps content interface names to implementation class names. Both are fully qualified strings
   * loaded by name, so renaming a class means updating this map.
   */
  private final static HashMap defaultImplementations;

  static {
    // compute implementation classes
    defaultImplementations = new HashMap();

    defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.FileCommunicationHandlerData",
        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataImpl");
    defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.FileCommunicationHandlerDataType",
        "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl");
  }

  public static final Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.JAXBVersion.class);

  public ObjectFactory() {
    // GrammarInfoImpl supplies the element and implementation lookups for this package.
    super(new GrammarInfoImpl());
  }

  /**
   * Create an instance of the specified Java content interface.
   */

  public Object newInstance(Class javaContentInterface)
      throws JAXBException {
    return super.newInstance(javaContentInterface);
  }

  /**
   * Get the specified property. This method can only be
   * used to get provider specific properties.
   * Attempting to get an undefined property will result
   * in a PropertyException being thrown.
   *
   * @param name the name of the property to retrieve
   * @return the value of the requested property
   * @throws PropertyException when there is an error
   *                           retrieving the given property or value.
   */

  public Object getProperty(String name) throws PropertyException {
    return super.getProperty(name);
  }

  /**
   * Set the specified property. This method can only be
   * used to set provider specific properties.
   * Attempting to set an undefined property will result
   * in a PropertyException being thrown.
   *
   * @param name  the name of the property to set
   * @param value the value of the property to be set
   * @throws PropertyException when there is an error
   *                           processing the given property or value.
   */

  public void setProperty(String name, Object value)
      throws PropertyException {
    super.setProperty(name, value);
  }

  /**
   * Create an instance that implements <code>FileCommunicationHandlerData</code>
   */

  public FileCommunicationHandlerData createFileCommunicationHandlerData() throws JAXBException {
    // Instantiates the implementation directly rather than through the name map.
    return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataImpl();
  }

  /**
   * Create an instance that implements <code>FileCommunicationHandlerDataType</code>
   */

  public FileCommunicationHandlerDataType createFileCommunicationHandlerDataType() throws JAXBException {
    return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl();
  }

  /**
   * Encapsulate various information about the domain-specific grammar.
   */

  private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {

    public Class getDefaultImplementation(Class javaContentInterface) {
      Class c = null;
      try {
        // An unmapped interface gives a null name. The exception from forName is caught, so the
        // result is null instead of an error.
        c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
      } catch (Exception e) {
        c = null;
      }
      return c;
    }

    /**
     * Create an unmarshalling event handler for the given root element,
     * or null if the element is not recognized.
     */

    public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
      // The == comparison matches only when uri and local are the same string instances as these
      // literals, such as interned strings. An equal but separately built string is not
      // recognized.
      if ("FileCommunicationHandlerData" == local && "" == uri)
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataImpl().createUnmarshaller(context);
      return null;
    }

    /**
     * <p>
     * Get the root element that can be created from the given tag name.
     * <p/>
     * No schema derivation should be allowed through this method.
     */

    public Class getRootElement(String uri, String local) {
      // Same string identity rule as createUnmarshaller.
      if ("FileCommunicationHandlerData" == local && "" == uri)
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.FileCommunicationHandlerDataImpl.class);
      return null;
    }

    /**
     * <p>
     * Determine if the given tag name corresponds to an element that can be created.
     * <p/>
     * No schema derivation should be allowed through this method.
     */

    public boolean recognize(String uri, String local) {
      // Same string identity rule as createUnmarshaller.
      if ("FileCommunicationHandlerData" == local && "" == uri)
        return true;
      return false;
    }

    /**
     * <p>
     * Get the list of probe points required by the AbstractGrammarInfo.createUnmarshaller method.
     */

    public String[] getProbePoints() {
      // One namespace URI and local name pair: the root element in the empty namespace.
      return new String[]{
          "",
          "FileCommunicationHandlerData"
      };
    }
  }
}
