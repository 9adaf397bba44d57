/*
 * Holds one product's registry record and converts it to and from XML. The record has 29 text
 * fields, four lists of child objects and an optional auto-configuration child. Reading goes
 * through the nested Unmarshaller, a state machine fed enter, leave and text events. It walks the
 * elements in one fixed order and fills the fields of the ProductDataTypeImpl it wraps. Writing
 * goes through serializeElementBody, which emits the same elements in that same order, so its
 * output follows the states the Unmarshaller steps through. Class objects for the child types and
 * the validator grammar are looked up lazily and cached in static fields shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductDataType;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Instances are plain mutable holders. Setters store what they are given, and list getters hand
 * out the live lists. Nothing is checked until serialization, which casts every child object it
 * writes to JAXBObject.
 */
public class ProductDataTypeImpl
    implements ProductDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * ContentTypesImpl children in document order, appended by the Unmarshaller in states 91 to
     * 93. They are written after all Process entries and before CommunicationTypes.
     */
    protected ListImpl _ContentTypes = new ListImpl(new ArrayList());
    /**
     * ProcessImpl children, appended in states 87 to 90. The parser accepts nothing but a Process
     * element at state 87, so a document read here has at least one entry before ContentTypes may
     * start.
     */
    protected ListImpl _Process = new ListImpl(new ArrayList());
    /**
     * Text of IntegrationMainClass, the eleventh text element. It is read in states 30 to 32 and
     * written in the same position.
     */
    protected String _IntegrationMainClass;
    /**
     * Text of ActiveInEnvironment, read in states 78 to 80, third from the end of the text
     * elements.
     */
    protected String _ActiveInEnvironment;
    /**
     * Text of Message, read in states 75 to 77.
     */
    protected String _Message;
    /**
     * Text of Application, read in states 72 to 74.
     */
    protected String _Application;
    /**
     * Text of SoftwareType, read in states 27 to 29.
     */
    protected String _SoftwareType;
    /**
     * Text of ProductIcon, read in states 42 to 44.
     */
    protected String _ProductIcon;
    /**
     * Text of ShutdownType, read in states 36 to 38.
     */
    protected String _ShutdownType;
    /**
     * Text of Installed, the second text element, read in states 3 to 5. It is stored as a String
     * with no conversion.
     */
    protected String _Installed;
    /**
     * Optional child. It stays null unless an AutoConfiguration element is parsed or the setter is
     * called, and serializeElementBody skips it while null.
     */
    protected AutoConfigurationType _AutoConfiguration;
    /**
     * Text of JavaVMPath, read in states 24 to 26.
     */
    protected String _JavaVMPath;
    /**
     * Text of MultiInstanceSupport, read in states 39 to 41. It is kept as raw text, not parsed
     * into a flag.
     */
    protected String _MultiInstanceSupport;
    /**
     * Text of StartupParameters, read in states 9 to 11.
     */
    protected String _StartupParameters;
    /**
     * Text of ProductId, read in states 54 to 56.
     */
    protected String _ProductId;
    /**
     * Text of StartupType, read in states 33 to 35.
     */
    protected String _StartupType;
    /**
     * Text of ProductName, read in states 48 to 50.
     */
    protected String _ProductName;
    /**
     * Text of ProductDescription, read in states 57 to 59.
     */
    protected String _ProductDescription;
    /**
     * Text of JavaMainClass, read in states 18 to 20.
     */
    protected String _JavaMainClass;
    /**
     * Text of CommunicationOptions, read in states 45 to 47.
     */
    protected String _CommunicationOptions;
    /**
     * Text of JavaClasspath, read in states 12 to 14.
     */
    protected String _JavaClasspath;
    /**
     * Text of ProductAliasName, read in states 63 to 65.
     */
    protected String _ProductAliasName;
    /**
     * Text of ProductVersion, read in states 60 to 62. It is kept as text with no numeric parsing.
     */
    protected String _ProductVersion;
    /**
     * CommunicationServersImpl children, appended in states 97 to 99. They are written after
     * CommunicationTypes and before AutoConfiguration.
     */
    protected ListImpl _CommunicationServers = new ListImpl(new ArrayList());
    /**
     * Text of ShutdownOnEnvironment, the last text element, read in states 84 to 86. Its closing
     * tag moves the parser to the Process list.
     */
    protected String _ShutdownOnEnvironment;
    /**
     * Text of BTFriendlyName, read in states 69 to 71.
     */
    protected String _BTFriendlyName;
    /**
     * Text of JavaVMParam, read in states 21 to 23.
     */
    protected String _JavaVMParam;
    /**
     * Text of ProductType, read in states 51 to 53.
     */
    protected String _ProductType;
    /**
     * Text of ExecutableFile, the third text element, read in states 6 to 8.
     */
    protected String _ExecutableFile;
    /**
     * Text of StartupOnEnvironment, read in states 81 to 83.
     */
    protected String _StartupOnEnvironment;
    /**
     * CommunicationTypesImpl children, appended in states 94 to 96.
     */
    protected ListImpl _CommunicationTypes = new ListImpl(new ArrayList());
    /**
     * Text of Category, the first element the parser accepts, in states 0 to 2. It is written
     * first for the same reason.
     */
    protected String _Category;
    /**
     * Text of ProductHome, read in states 15 to 17.
     */
    protected String _ProductHome;
    /**
     * Text of ProductPhoneNumber, read in states 66 to 68.
     */
    protected String _ProductPhoneNumber;
    /**
     * Assigned once in the static block to the Class for JAXBVersion in the impl package. Loading
     * this class therefore needs that class too; if it is absent, initialization fails with
     * NoClassDefFoundError.
     */
    public static final Class version;
    /**
     * Built on the first createRawValidator call and then shared by every instance and every later
     * validator.
     */
    private static Grammar schemaFragment;
    // Lazily resolved Class objects, looked up by name on first use
    static Class jaxbVersionClass;
    /**
     * Filled by whichever of PRIMARY_INTERFACE_CLASS or getPrimaryInterface runs first; later
     * calls reuse the cached value.
     */
    static Class productDataTypeClass;
    /**
     * Used by every AutoConfiguration path of the Unmarshaller: start tag, end tag, attribute and
     * text in state 100.
     */
    static Class autoConfigurationTypeImplClass;
    /**
     * Used when a Type start tag arrives in state 91, inside ContentTypes.
     */
    static Class contentTypesImplClass;
    /**
     * Used when a Type start tag arrives in state 97, inside CommunicationServers.
     */
    static Class communicationServersImplClass;
    /**
     * Used when the child start tag arrives in state 88, inside Process.
     */
    static Class processImplClass;
    /**
     * Used when a Type start tag arrives in state 94, inside CommunicationTypes.
     */
    static Class communicationTypesImplClass;

    /**
     * Returns the ProductDataType interface class, looking it up by name through class$ only while
     * the cache field is still null.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
        return productDataTypeClass != null ? productDataTypeClass : (productDataTypeClass = class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductDataType"));
    }

    /**
     * Returns the live list, not a copy, so items a caller adds are the ones serializeElementBody
     * writes. Each item must implement JAXBObject, because it is cast to that type when written.
     */
    public List getContentTypes()
    {
        return _ContentTypes;
    }

    /**
     * Live list as well. Parsing appends to it without clearing, so reading a second document into
     * the same object adds its entries after the earlier ones.
     */
    public List getProcess()
    {
        return _Process;
    }

    public String getIntegrationMainClass()
    {
        return _IntegrationMainClass;
    }

    public void setIntegrationMainClass(String value)
    {
        _IntegrationMainClass = value;
    }

    public String getActiveInEnvironment()
    {
        return _ActiveInEnvironment;
    }

    public void setActiveInEnvironment(String value)
    {
        _ActiveInEnvironment = value;
    }

    public String getMessage()
    {
        return _Message;
    }

    public void setMessage(String value)
    {
        _Message = value;
    }

    public String getApplication()
    {
        return _Application;
    }

    public void setApplication(String value)
    {
        _Application = value;
    }

    public String getSoftwareType()
    {
        return _SoftwareType;
    }

    public void setSoftwareType(String value)
    {
        _SoftwareType = value;
    }

    public String getProductIcon()
    {
        return _ProductIcon;
    }

    public void setProductIcon(String value)
    {
        _ProductIcon = value;
    }

    public String getShutdownType()
    {
        return _ShutdownType;
    }

    public void setShutdownType(String value)
    {
        _ShutdownType = value;
    }

    public String getInstalled()
    {
        return _Installed;
    }

    public void setInstalled(String value)
    {
        _Installed = value;
    }

    /**
     * Returns null when no AutoConfiguration element was parsed and no value was set.
     */
    public AutoConfigurationType getAutoConfiguration()
    {
        return _AutoConfiguration;
    }

    /**
     * Serialization casts the stored value to JAXBObject, so a value set here must implement that
     * interface as well as AutoConfigurationType. Null suppresses the element entirely.
     */
    public void setAutoConfiguration(AutoConfigurationType value)
    {
        _AutoConfiguration = value;
    }

    public String getJavaVMPath()
    {
        return _JavaVMPath;
    }

    public void setJavaVMPath(String value)
    {
        _JavaVMPath = value;
    }

    public String getMultiInstanceSupport()
    {
        return _MultiInstanceSupport;
    }

    public void setMultiInstanceSupport(String value)
    {
        _MultiInstanceSupport = value;
    }

    public String getStartupParameters()
    {
        return _StartupParameters;
    }

    public void setStartupParameters(String value)
    {
        _StartupParameters = value;
    }

    public String getProductId()
    {
        return _ProductId;
    }

    public void setProductId(String value)
    {
        _ProductId = value;
    }

    public String getStartupType()
    {
        return _StartupType;
    }

    public void setStartupType(String value)
    {
        _StartupType = value;
    }

    public String getProductName()
    {
        return _ProductName;
    }

    public void setProductName(String value)
    {
        _ProductName = value;
    }

    public String getProductDescription()
    {
        return _ProductDescription;
    }

    public void setProductDescription(String value)
    {
        _ProductDescription = value;
    }

    public String getJavaMainClass()
    {
        return _JavaMainClass;
    }

    public void setJavaMainClass(String value)
    {
        _JavaMainClass = value;
    }

    public String getCommunicationOptions()
    {
        return _CommunicationOptions;
    }

    public void setCommunicationOptions(String value)
    {
        _CommunicationOptions = value;
    }

    public String getJavaClasspath()
    {
        return _JavaClasspath;
    }

    public void setJavaClasspath(String value)
    {
        _JavaClasspath = value;
    }

    public String getProductAliasName()
    {
        return _ProductAliasName;
    }

    public void setProductAliasName(String value)
    {
        _ProductAliasName = value;
    }

    public String getProductVersion()
    {
        return _ProductVersion;
    }

    public void setProductVersion(String value)
    {
        _ProductVersion = value;
    }

    /**
     * Live list; serialization writes each item inside its own CommunicationServers element.
     */
    public List getCommunicationServers()
    {
        return _CommunicationServers;
    }

    public String getShutdownOnEnvironment()
    {
        return _ShutdownOnEnvironment;
    }

    public void setShutdownOnEnvironment(String value)
    {
        _ShutdownOnEnvironment = value;
    }

    public String getBTFriendlyName()
    {
        return _BTFriendlyName;
    }

    public void setBTFriendlyName(String value)
    {
        _BTFriendlyName = value;
    }

    public String getJavaVMParam()
    {
        return _JavaVMParam;
    }

    public void setJavaVMParam(String value)
    {
        _JavaVMParam = value;
    }

    public String getProductType()
    {
        return _ProductType;
    }

    public void setProductType(String value)
    {
        _ProductType = value;
    }

    public String getExecutableFile()
    {
        return _ExecutableFile;
    }

    public void setExecutableFile(String value)
    {
        _ExecutableFile = value;
    }

    public String getStartupOnEnvironment()
    {
        return _StartupOnEnvironment;
    }

    public void setStartupOnEnvironment(String value)
    {
        _StartupOnEnvironment = value;
    }

    /**
     * Live list; serialization writes each item inside its own CommunicationTypes element.
     */
    public List getCommunicationTypes()
    {
        return _CommunicationTypes;
    }

    public String getCategory()
    {
        return _Category;
    }

    public void setCategory(String value)
    {
        _Category = value;
    }

    public String getProductHome()
    {
        return _ProductHome;
    }

    public void setProductHome(String value)
    {
        _ProductHome = value;
    }

    public String getProductPhoneNumber()
    {
        return _ProductPhoneNumber;
    }

    public void setProductPhoneNumber(String value)
    {
        _ProductPhoneNumber = value;
    }

    /**
     * Each call makes a fresh handler that starts in state 0 and writes into this object. Reusing
     * an instance overwrites the text fields that appear again but appends to the four lists.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(this, context);
    }

    /**
     * Writes the 29 text elements in a fixed order, then the Process, ContentTypes,
     * CommunicationTypes and CommunicationServers entries, and then AutoConfiguration if set. That
     * order matches the Unmarshaller's state sequence, so moving any block would produce output
     * the parser steps through differently.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // Each list gets an index and a size read once here, so each loop below runs exactly
        // size-at-entry times. For example, a Process list of size 2 runs its loop twice.
        int contentTypesIdx = 0;
        int contentTypesLen = _ContentTypes.size();
        int processIdx = 0;
        int processLen = _Process.size();
        int serversIdx = 0;
        int serversLen = _CommunicationServers.size();
        int typesIdx = 0;
        int typesLen = _CommunicationTypes.size();
        // All elements are started with an empty namespace URI, the same value the Unmarshaller
        // compares against.
        context.startElement("", "Category");
        // Text elements carry no namespace declarations or attributes, so both end calls follow
        // startElement directly, keeping the order the serializer expects.
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            // The text fields are written even when null; only AutoConfiguration is guarded by a
            // null check. What text does with null is decided by the serializer.
            context.text(_Category);
        }
        catch(Exception e)
        {
            // The catch is for Exception, so a SAXException thrown by text also lands here. The
            // handler receives this object and the context, and endElement runs only if the
            // handler returns normally.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Installed comes second, matching states 3 to 5, which the parser reaches only after the
        // Category end tag.
        context.startElement("", "Installed");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Installed);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ExecutableFile, matching states 6 to 8.
        context.startElement("", "ExecutableFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ExecutableFile);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // StartupParameters, matching states 9 to 11.
        context.startElement("", "StartupParameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupParameters);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // JavaClasspath, matching states 12 to 14.
        context.startElement("", "JavaClasspath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaClasspath);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductHome, matching states 15 to 17.
        context.startElement("", "ProductHome");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductHome);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // JavaMainClass, matching states 18 to 20.
        context.startElement("", "JavaMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaMainClass);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // JavaVMParam, matching states 21 to 23.
        context.startElement("", "JavaVMParam");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMParam);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // JavaVMPath, matching states 24 to 26.
        context.startElement("", "JavaVMPath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMPath);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // SoftwareType, matching states 27 to 29.
        context.startElement("", "SoftwareType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SoftwareType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // IntegrationMainClass, matching states 30 to 32.
        context.startElement("", "IntegrationMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_IntegrationMainClass);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // StartupType, matching states 33 to 35.
        context.startElement("", "StartupType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ShutdownType, matching states 36 to 38.
        context.startElement("", "ShutdownType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // MultiInstanceSupport, matching states 39 to 41.
        context.startElement("", "MultiInstanceSupport");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_MultiInstanceSupport);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductIcon, matching states 42 to 44.
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductIcon);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // CommunicationOptions, matching states 45 to 47.
        context.startElement("", "CommunicationOptions");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_CommunicationOptions);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductName, matching states 48 to 50.
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductType, matching states 51 to 53.
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductId, matching states 54 to 56.
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductId);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductDescription, matching states 57 to 59.
        context.startElement("", "ProductDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductDescription);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductVersion, matching states 60 to 62.
        context.startElement("", "ProductVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductVersion);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductAliasName, matching states 63 to 65.
        context.startElement("", "ProductAliasName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductAliasName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ProductPhoneNumber, matching states 66 to 68.
        context.startElement("", "ProductPhoneNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductPhoneNumber);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // BTFriendlyName, matching states 69 to 71.
        context.startElement("", "BTFriendlyName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_BTFriendlyName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Application, matching states 72 to 74.
        context.startElement("", "Application");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Application);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Message, matching states 75 to 77.
        context.startElement("", "Message");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Message);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ActiveInEnvironment, matching states 78 to 80.
        context.startElement("", "ActiveInEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ActiveInEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // StartupOnEnvironment, matching states 81 to 83.
        context.startElement("", "StartupOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupOnEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // ShutdownOnEnvironment is the last text element, matching states 84 to 86. Its end tag
        // leads the parser to state 87, where only Process is accepted.
        context.startElement("", "ShutdownOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownOnEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // One Process wrapper element is written per list item. The wrapper is written here, and
        // the item fills in its namespace declarations, attributes and body. An empty list writes
        // nothing, although the Unmarshaller in state 87 accepts no element other than Process.
        while(processIdx != processLen)
        {
            context.startElement("", "Process");
            // uriIdx and attrIdx copy the index so the namespace and attribute passes read the
            // same item as the body pass. Their increments change only those copies, and only
            // processIdx++ in the body call advances the loop. For example, with index 0, all
            // three calls read item 0 and the index then becomes 1.
            int uriIdx = processIdx;
            // This cast throws ClassCastException if a caller put an object into the list that
            // does not implement JAXBObject.
            context.childAsURIs((JAXBObject)_Process.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = processIdx;
            context.childAsAttributes((JAXBObject)_Process.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_Process.get(processIdx++));
            context.endElement();
        }

        // ContentTypes entries follow all Process entries. In the parser, state 90 switches from
        // repeated Process to ContentTypes.
        while(contentTypesIdx != contentTypesLen)
        {
            context.startElement("", "ContentTypes");
            int uriIdx = contentTypesIdx;
            context.childAsURIs((JAXBObject)_ContentTypes.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = contentTypesIdx;
            context.childAsAttributes((JAXBObject)_ContentTypes.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_ContentTypes.get(contentTypesIdx++));
            context.endElement();
        }

        // CommunicationTypes entries follow all ContentTypes entries, matching the switch in state
        // 93.
        while(typesIdx != typesLen)
        {
            context.startElement("", "CommunicationTypes");
            int uriIdx = typesIdx;
            context.childAsURIs((JAXBObject)_CommunicationTypes.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = typesIdx;
            context.childAsAttributes((JAXBObject)_CommunicationTypes.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationTypes.get(typesIdx++));
            context.endElement();
        }

        // CommunicationServers entries come last among the lists, matching the switch in state 96.
        while(serversIdx != serversLen)
        {
            context.startElement("", "CommunicationServers");
            int uriIdx = serversIdx;
            context.childAsURIs((JAXBObject)_CommunicationServers.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = serversIdx;
            context.childAsAttributes((JAXBObject)_CommunicationServers.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationServers.get(serversIdx++));
            context.endElement();
        }

        // Written only when set. In state 99 the parser treats a missing AutoConfiguration as the
        // end of this record.
        if(_AutoConfiguration != null)
        {
            context.startElement("", "AutoConfiguration");
            context.childAsURIs((JAXBObject)_AutoConfiguration);
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_AutoConfiguration);
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_AutoConfiguration);
            context.endElement();
        }
    }

    /**
     * Makes no calls on the context, so this object adds no attributes to the element that
     * encloses it.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int contentTypesIdx = 0;
        _ContentTypes.size();
        int processIdx = 0;
        _Process.size();
        int serversIdx = 0;
        _CommunicationServers.size();
        int typesIdx = 0;
        _CommunicationTypes.size();
    }

    /**
     * Emits the same element sequence as serializeElementBody, from the same fields in the same
     * order. A change to the element list or order in one of the two methods has to be repeated in
     * the other for their output to stay the same.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        // Sizes are read once here, as in serializeElementBody, and bound the four loops below.
        int contentTypesIdx = 0;
        int contentTypesLen = _ContentTypes.size();
        int processIdx = 0;
        int processLen = _Process.size();
        int serversIdx = 0;
        int serversLen = _CommunicationServers.size();
        int typesIdx = 0;
        int typesLen = _CommunicationTypes.size();
        // Category first again, then the same 28 text elements in the same order.
        context.startElement("", "Category");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Category);
        }
        catch(Exception e)
        {
            // The same handling as above: any exception from text goes to
            // Util.handlePrintConversionException before the element is closed.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Installed");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Installed);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ExecutableFile");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ExecutableFile);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupParameters");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupParameters);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaClasspath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaClasspath);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductHome");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductHome);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaMainClass);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMParam");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMParam);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "JavaVMPath");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_JavaVMPath);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "SoftwareType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_SoftwareType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "IntegrationMainClass");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_IntegrationMainClass);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "MultiInstanceSupport");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_MultiInstanceSupport);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductIcon");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductIcon);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "CommunicationOptions");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_CommunicationOptions);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductType");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductType);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductId");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductId);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductDescription");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductDescription);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductVersion");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductVersion);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductAliasName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductAliasName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ProductPhoneNumber");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ProductPhoneNumber);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "BTFriendlyName");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_BTFriendlyName);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Application");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Application);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Message");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_Message);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ActiveInEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ActiveInEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "StartupOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_StartupOnEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "ShutdownOnEnvironment");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(_ShutdownOnEnvironment);
        }
        catch(Exception e)
        {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Process entries, each wrapped and filled by the item, with the same index-copy pattern
        // as the first method.
        while(processIdx != processLen)
        {
            context.startElement("", "Process");
            int uriIdx = processIdx;
            context.childAsURIs((JAXBObject)_Process.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = processIdx;
            context.childAsAttributes((JAXBObject)_Process.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_Process.get(processIdx++));
            context.endElement();
        }

        // ContentTypes entries after all Process entries.
        while(contentTypesIdx != contentTypesLen)
        {
            context.startElement("", "ContentTypes");
            int uriIdx = contentTypesIdx;
            context.childAsURIs((JAXBObject)_ContentTypes.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = contentTypesIdx;
            context.childAsAttributes((JAXBObject)_ContentTypes.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_ContentTypes.get(contentTypesIdx++));
            context.endElement();
        }

        // CommunicationTypes entries.
        while(typesIdx != typesLen)
        {
            context.startElement("", "CommunicationTypes");
            int uriIdx = typesIdx;
            context.childAsURIs((JAXBObject)_CommunicationTypes.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = typesIdx;
            context.childAsAttributes((JAXBObject)_CommunicationTypes.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationTypes.get(typesIdx++));
            context.endElement();
        }

        // CommunicationServers entries.
        while(serversIdx != serversLen)
        {
            context.startElement("", "CommunicationServers");
            int uriIdx = serversIdx;
            context.childAsURIs((JAXBObject)_CommunicationServers.get(uriIdx++));
            context.endNamespaceDecls();
            int attrIdx = serversIdx;
            context.childAsAttributes((JAXBObject)_CommunicationServers.get(attrIdx++));
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_CommunicationServers.get(serversIdx++));
            context.endElement();
        }

        // AutoConfiguration is written only when non-null.
        if(_AutoConfiguration != null)
        {
            context.startElement("", "AutoConfiguration");
            context.childAsURIs((JAXBObject)_AutoConfiguration);
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_AutoConfiguration);
            context.endAttributes();
            context.childAsElementBody((JAXBObject)_AutoConfiguration);
            context.endElement();
        }
    }

    /**
     * Makes no calls on the context, so this object declares no namespaces of its own. Every
     * element it writes uses an empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int contentTypesIdx = 0;
        _ContentTypes.size();
        int processIdx = 0;
        _Process.size();
        int serversIdx = 0;
        _CommunicationServers.size();
        int typesIdx = 0;
        _CommunicationTypes.size();
    }

    /**
     * Uses the same lazily filled cache as PRIMARY_INTERFACE_CLASS. The lookup by name happens at
     * most once per cache fill.
     */
    public Class getPrimaryInterface()
    {
        return productDataTypeClass != null ? productDataTypeClass : (productDataTypeClass = class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductDataType"));
    }

    /**
     * Builds the schema grammar on first use and caches it in the shared static field. Each call
     * then returns a new REDocumentDeclaration over that one grammar.
     */
    public DocumentDeclaration createRawValidator()
    {
        // The null check makes deserialization happen only until the field is first set; later
        // calls skip straight to wrapping.
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Looks a class up by fully qualified name with Class.forName. Every lazy Class field in this
     * file is filled through it.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is turned into NoClassDefFoundError, an Error rather than a checked
            // exception, so callers need no throws clause. The original exception's message is
            // kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Runs when the class is initialized. It forces the JAXBVersion class to be found at that
     * point rather than on first use.
     */
    static 
    {
        version = jaxbVersionClass != null ? jaxbVersionClass : (jaxbVersionClass = class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.JAXBVersion"));
    }


    /**
     * Event-driven reader for one product record. The int state is advanced by each event. Each
     * text element uses three consecutive states: start tag at 3k, text at 3k+1 and end tag at
     * 3k+2. For example, Category uses 0, 1 and 2 and Installed uses 3, 4 and 5. Lists use states
     * 87 to 99, AutoConfiguration uses 100 and 101, and 102 hands control back to the parent.
     */
    public static class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object being filled is the ProductDataTypeImpl passed to the constructor.
         */
        public Object owner()
        {
            return product;
        }

        /**
         * Advances the state on a start tag. A recognised tag pushes its attributes, sets the next
         * state and returns. An unrecognised one leaves the switch and goes to super.enterElement.
         * Only state 99 re-dispatches through the loop, after moving to 102.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop exists so a case can change state and continue, letting the same event be
            // handled again under the new state.
            while(true)
            {
                switch(state)
                {
                case 0:
                    // Names are compared with ==, which is reference equality. A match happens
                    // only when the caller passes the very String instances of these literals,
                    // such as interned names. Equal but distinct strings fall to the superclass.
                    if("Category" == ___local && "" == ___uri)
                    {
                        // Every text-element start tag pushes its attributes with true and moves
                        // to the text state 3k+1. Here that is state 1, where handleText stores
                        // Category.
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    break;

                case 3:
                    // Reached only after the Category end tag set state 3. A missing or misplaced
                    // Installed goes to super.enterElement.
                    if("Installed" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 4;
                        return;
                    }
                    break;

                case 6:
                    // Same pattern at k equals 2: state 6 becomes 7 on the ExecutableFile start
                    // tag.
                    if("ExecutableFile" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 7;
                        return;
                    }
                    break;

                case 9:
                    // StartupParameters: state 9 becomes 10.
                    if("StartupParameters" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 10;
                        return;
                    }
                    break;

                case 12:
                    // JavaClasspath: state 12 becomes 13.
                    if("JavaClasspath" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 13;
                        return;
                    }
                    break;

                case 15:
                    // ProductHome: state 15 becomes 16.
                    if("ProductHome" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 16;
                        return;
                    }
                    break;

                case 18:
                    // JavaMainClass: state 18 becomes 19.
                    if("JavaMainClass" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 19;
                        return;
                    }
                    break;

                case 21:
                    // JavaVMParam: state 21 becomes 22.
                    if("JavaVMParam" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 22;
                        return;
                    }
                    break;

                case 24:
                    // JavaVMPath: state 24 becomes 25.
                    if("JavaVMPath" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 25;
                        return;
                    }
                    break;

                case 27:
                    // SoftwareType: state 27 becomes 28.
                    if("SoftwareType" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 28;
                        return;
                    }
                    break;

                case 30:
                    // IntegrationMainClass: state 30 becomes 31.
                    if("IntegrationMainClass" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 31;
                        return;
                    }
                    break;

                case 33:
                    // StartupType: state 33 becomes 34.
                    if("StartupType" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 34;
                        return;
                    }
                    break;

                case 36:
                    // ShutdownType: state 36 becomes 37.
                    if("ShutdownType" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 37;
                        return;
                    }
                    break;

                case 39:
                    // MultiInstanceSupport: state 39 becomes 40.
                    if("MultiInstanceSupport" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 40;
                        return;
                    }
                    break;

                case 42:
                    // ProductIcon: state 42 becomes 43.
                    if("ProductIcon" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 43;
                        return;
                    }
                    break;

                case 45:
                    // CommunicationOptions: state 45 becomes 46.
                    if("CommunicationOptions" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 46;
                        return;
                    }
                    break;

                case 48:
                    // ProductName: state 48 becomes 49.
                    if("ProductName" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 49;
                        return;
                    }
                    break;

                case 51:
                    // ProductType: state 51 becomes 52.
                    if("ProductType" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 52;
                        return;
                    }
                    break;

                case 54:
                    // ProductId: state 54 becomes 55.
                    if("ProductId" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 55;
                        return;
                    }
                    break;

                case 57:
                    // ProductDescription: state 57 becomes 58.
                    if("ProductDescription" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 58;
                        return;
                    }
                    break;

                case 60:
                    // ProductVersion: state 60 becomes 61.
                    if("ProductVersion" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 61;
                        return;
                    }
                    break;

                case 63:
                    // ProductAliasName: state 63 becomes 64.
                    if("ProductAliasName" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 64;
                        return;
                    }
                    break;

                case 66:
                    // ProductPhoneNumber: state 66 becomes 67.
                    if("ProductPhoneNumber" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 67;
                        return;
                    }
                    break;

                case 69:
                    // BTFriendlyName: state 69 becomes 70.
                    if("BTFriendlyName" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 70;
                        return;
                    }
                    break;

                case 72:
                    // Application: state 72 becomes 73.
                    if("Application" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 73;
                        return;
                    }
                    break;

                case 75:
                    // Message: state 75 becomes 76.
                    if("Message" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 76;
                        return;
                    }
                    break;

                case 78:
                    // ActiveInEnvironment: state 78 becomes 79.
                    if("ActiveInEnvironment" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 79;
                        return;
                    }
                    break;

                case 81:
                    // StartupOnEnvironment: state 81 becomes 82.
                    if("StartupOnEnvironment" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 82;
                        return;
                    }
                    break;

                case 84:
                    // ShutdownOnEnvironment: state 84 becomes 85, the last text element.
                    if("ShutdownOnEnvironment" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, true);
                        state = 85;
                        return;
                    }
                    break;

                case 87:
                    // The first Process wrapper is mandatory at state 87, since no other name is
                    // tested here. Wrapper elements push their attributes with false instead of
                    // true.
                    if("Process" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 88;
                        return;
                    }
                    break;

                case 88:
                    // Inside a Process wrapper, a start tag passing this test spawns a ProcessImpl
                    // child, which is appended to _Process. State 89 is passed along; that is
                    // where leaveElement expects the closing Process tag.
                    if("" == ___local && "" == ___uri)
                    {
                        product._Process.add((ProcessImpl)spawnChildFromEnterElement(ProductDataTypeImpl.processImplClass != null ? ProductDataTypeImpl.processImplClass : (ProductDataTypeImpl.processImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ProcessImpl")), 89, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                case 90:
                    // After one Process closes, the next start tag either begins another Process,
                    // going back to 88, or begins the ContentTypes list at 91. Anything else goes
                    // to the superclass.
                    if("Process" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 88;
                        return;
                    }
                    if("ContentTypes" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 91;
                        return;
                    }
                    break;

                case 91:
                    // Inside ContentTypes, a Type start tag creates a ContentTypesImpl from that
                    // tag and appends it. State 92 is where the closing ContentTypes tag is
                    // matched.
                    if("Type" == ___local && "" == ___uri)
                    {
                        product._ContentTypes.add((ContentTypesImpl)spawnChildFromEnterElement(ProductDataTypeImpl.contentTypesImplClass != null ? ProductDataTypeImpl.contentTypesImplClass : (ProductDataTypeImpl.contentTypesImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.ContentTypesImpl")), 92, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                case 93:
                    // Either repeats ContentTypes or starts the CommunicationTypes list. The order
                    // Process, ContentTypes, CommunicationTypes, CommunicationServers is fixed.
                    if("ContentTypes" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 91;
                        return;
                    }
                    if("CommunicationTypes" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 94;
                        return;
                    }
                    break;

                case 94:
                    // A Type start tag inside CommunicationTypes creates a CommunicationTypesImpl
                    // and appends it, with 95 passed as the state for the closing tag.
                    if("Type" == ___local && "" == ___uri)
                    {
                        product._CommunicationTypes.add((CommunicationTypesImpl)spawnChildFromEnterElement(ProductDataTypeImpl.communicationTypesImplClass != null ? ProductDataTypeImpl.communicationTypesImplClass : (ProductDataTypeImpl.communicationTypesImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationTypesImpl")), 95, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                case 96:
                    // Either repeats CommunicationTypes or starts the CommunicationServers list at
                    // 97.
                    if("CommunicationTypes" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 94;
                        return;
                    }
                    if("CommunicationServers" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 97;
                        return;
                    }
                    break;

                case 97:
                    // A Type start tag inside CommunicationServers creates a
                    // CommunicationServersImpl and appends it, with 98 passed for the closing tag.
                    if("Type" == ___local && "" == ___uri)
                    {
                        product._CommunicationServers.add((CommunicationServersImpl)spawnChildFromEnterElement(ProductDataTypeImpl.communicationServersImplClass != null ? ProductDataTypeImpl.communicationServersImplClass : (ProductDataTypeImpl.communicationServersImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.CommunicationServersImpl")), 98, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    break;

                case 99:
                    // After the last CommunicationServers entry, AutoConfiguration is optional.
                    if("CommunicationServers" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 97;
                        return;
                    }
                    if("AutoConfiguration" == ___local && "" == ___uri)
                    {
                        context.pushAttributes(__atts, false);
                        state = 100;
                        return;
                    }
                    // Any other start tag ends this record. The state becomes 102 and the loop
                    // re-dispatches, so the same event goes to revertToParentFromEnterElement.
                    state = 102;
                    continue;

                case 100:
                    // The three named child tags and the fallback below all do the same thing:
                    // create an AutoConfigurationTypeImpl from the tag and store it, with 101 as
                    // the state for the closing AutoConfiguration tag. A second AutoConfiguration
                    // element would replace the first.
                    if("Detection" == ___local && "" == ___uri)
                    {
                        product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromEnterElement(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    if("NCFIntegrationConfiguration" == ___local && "" == ___uri)
                    {
                        product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromEnterElement(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    if("ProductConfiguration" == ___local && "" == ___uri)
                    {
                        product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromEnterElement(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                    // Any other start tag inside AutoConfiguration still creates the child, so the
                    // child object, not this handler, decides what it accepts.
                    product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromEnterElement(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname, __atts);
                    return;

                case 102:
                    // The record is complete. The start tag belongs to the enclosing content and
                    // is passed to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;

                default:
                    break;
                }
                // Reached by every break, meaning a tag that does not fit the current state.
                // Handling it is left to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Matches end tags. In each text-element state 3k+2 the matching end tag pops the
         * attributes pushed at the start tag and moves to 3k+3, the next element's start state.
         * States 99 and 100 have special handling, and 102 returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                // Category closed, so state 3 now waits for Installed. An end tag arriving in
                // state 1, before any text, has no case here and goes to the superclass.
                case 2:
                    if("Category" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;

                case 5:
                    // Installed closed; state 6 waits for ExecutableFile.
                    if("Installed" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;

                case 8:
                    // ExecutableFile closed; next is state 9.
                    if("ExecutableFile" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 9;
                        return;
                    }
                    break;

                case 11:
                    // StartupParameters closed; next is state 12.
                    if("StartupParameters" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 12;
                        return;
                    }
                    break;

                case 14:
                    // JavaClasspath closed; next is state 15.
                    if("JavaClasspath" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 15;
                        return;
                    }
                    break;

                case 17:
                    // ProductHome closed; next is state 18.
                    if("ProductHome" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 18;
                        return;
                    }
                    break;

                case 20:
                    // JavaMainClass closed; next is state 21.
                    if("JavaMainClass" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 21;
                        return;
                    }
                    break;

                case 23:
                    // JavaVMParam closed; next is state 24.
                    if("JavaVMParam" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 24;
                        return;
                    }
                    break;

                case 26:
                    // JavaVMPath closed; next is state 27.
                    if("JavaVMPath" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 27;
                        return;
                    }
                    break;

                case 29:
                    // SoftwareType closed; next is state 30.
                    if("SoftwareType" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 30;
                        return;
                    }
                    break;

                case 32:
                    // IntegrationMainClass closed; next is state 33.
                    if("IntegrationMainClass" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 33;
                        return;
                    }
                    break;

                case 35:
                    // StartupType closed; next is state 36.
                    if("StartupType" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 36;
                        return;
                    }
                    break;

                case 38:
                    // ShutdownType closed; next is state 39.
                    if("ShutdownType" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 39;
                        return;
                    }
                    break;

                case 41:
                    // MultiInstanceSupport closed; next is state 42.
                    if("MultiInstanceSupport" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 42;
                        return;
                    }
                    break;

                case 44:
                    // ProductIcon closed; next is state 45.
                    if("ProductIcon" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 45;
                        return;
                    }
                    break;

                case 47:
                    // CommunicationOptions closed; next is state 48.
                    if("CommunicationOptions" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 48;
                        return;
                    }
                    break;

                case 50:
                    // ProductName closed; next is state 51.
                    if("ProductName" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 51;
                        return;
                    }
                    break;

                case 53:
                    // ProductType closed; next is state 54.
                    if("ProductType" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 54;
                        return;
                    }
                    break;

                case 56:
                    // ProductId closed; next is state 57.
                    if("ProductId" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 57;
                        return;
                    }
                    break;

                case 59:
                    // ProductDescription closed; next is state 60.
                    if("ProductDescription" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 60;
                        return;
                    }
                    break;

                case 62:
                    // ProductVersion closed; next is state 63.
                    if("ProductVersion" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 63;
                        return;
                    }
                    break;

                case 65:
                    // ProductAliasName closed; next is state 66.
                    if("ProductAliasName" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 66;
                        return;
                    }
                    break;

                case 68:
                    // ProductPhoneNumber closed; next is state 69.
                    if("ProductPhoneNumber" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 69;
                        return;
                    }
                    break;

                case 71:
                    // BTFriendlyName closed; next is state 72.
                    if("BTFriendlyName" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 72;
                        return;
                    }
                    break;

                case 74:
                    // Application closed; next is state 75.
                    if("Application" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 75;
                        return;
                    }
                    break;

                case 77:
                    // Message closed; next is state 78.
                    if("Message" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 78;
                        return;
                    }
                    break;

                case 80:
                    // ActiveInEnvironment closed; next is state 81.
                    if("ActiveInEnvironment" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 81;
                        return;
                    }
                    break;

                case 83:
                    // StartupOnEnvironment closed; next is state 84.
                    if("StartupOnEnvironment" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 84;
                        return;
                    }
                    break;

                case 86:
                    // The last text element closed. State 87 now requires a Process start tag.
                    if("ShutdownOnEnvironment" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 87;
                        return;
                    }
                    break;

                case 89:
                    // The closing Process tag pops the wrapper's attributes. State 90 allows
                    // another Process or the start of ContentTypes.
                    if("Process" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 90;
                        return;
                    }
                    break;

                case 92:
                    // The closing ContentTypes tag leads to state 93, which allows another
                    // ContentTypes or CommunicationTypes.
                    if("ContentTypes" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 93;
                        return;
                    }
                    break;

                case 95:
                    // The closing CommunicationTypes tag leads to state 96.
                    if("CommunicationTypes" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 96;
                        return;
                    }
                    break;

                case 98:
                    // The closing CommunicationServers tag leads to state 99, where
                    // AutoConfiguration is optional.
                    if("CommunicationServers" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 99;
                        return;
                    }
                    break;

                case 99:
                    // An end tag right after the lists closes the enclosing element. The state
                    // moves to 102 and the loop hands the tag to the parent.
                    state = 102;
                    continue;

                case 100:
                    // AutoConfiguration closed without a child start tag. The child is still
                    // created from this end tag, so _AutoConfiguration is set even for an empty
                    // AutoConfiguration element.
                    product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromLeaveElement(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname);
                    return;

                case 101:
                    // The AutoConfiguration wrapper closes, its attributes are popped, and the
                    // record is complete in state 102.
                    if("AutoConfiguration" == ___local && "" == ___uri)
                    {
                        context.popAttributes();
                        state = 102;
                        return;
                    }
                    break;

                case 102:
                    // Any end tag in state 102 belongs to the parent and is passed on.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;

                default:
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * This record's elements define no attributes of their own, so only the end-of-record and
         * AutoConfiguration states react here. Every other state defers to the superclass.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                // An attribute after the lists means the record is over. The state moves to 102
                // and the same event is re-dispatched to the parent.
                case 99:
                    state = 102;
                    continue;

                case 100:
                    // An attribute inside AutoConfiguration creates the child from it, with 101 as
                    // the state for the closing tag.
                    product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromEnterAttribute(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname);
                    return;

                case 102:
                    // In state 102 the attribute event belongs to the parent.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * Mirrors enterAttribute state for state: 99 moves to 102, 100 creates the
         * AutoConfiguration child, 102 hands off to the parent, and anything else goes to the
         * superclass.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while(true)
            {
                switch(state)
                {
                case 99:
                    state = 102;
                    continue;

                case 100:
                    product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromLeaveAttribute(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, ___uri, ___local, ___qname);
                    return;

                case 102:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;

                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return;
                }
            }
        }

        /**
         * Stores text for the element whose start tag was just seen. In each state 3k+1 the
         * matching eat method copies the value into the product and the state moves to 3k+2, where
         * leaveElement expects the end tag. Text in states without a case is dropped silently.
         */
        public void handleText(String value)
            throws SAXException
        {
            // A RuntimeException from any branch, including from a child being created, is routed
            // to handleUnexpectedTextException with the offending text.
            try
            {
                while(true)
                {
                    switch(state)
                    {
                    // Category text: state 1 becomes 2. A further text call while in state 2 hits
                    // the default branch and is discarded, so only the first value handled in
                    // state 1 is kept.
                    case 1:
                        eatCategory(value);
                        state = 2;
                        return;

                    case 4:
                        // Installed text, in states 4 to 5.
                        eatInstalled(value);
                        state = 5;
                        return;

                    case 7:
                        // ExecutableFile text, in states 7 to 8.
                        eatExecutableFile(value);
                        state = 8;
                        return;

                    case 10:
                        // StartupParameters text, in states 10 to 11.
                        eatStartupParameters(value);
                        state = 11;
                        return;

                    case 13:
                        // JavaClasspath text, in states 13 to 14.
                        eatJavaClasspath(value);
                        state = 14;
                        return;

                    case 16:
                        // ProductHome text, in states 16 to 17.
                        eatProductHome(value);
                        state = 17;
                        return;

                    case 19:
                        // JavaMainClass text, in states 19 to 20.
                        eatJavaMainClass(value);
                        state = 20;
                        return;

                    case 22:
                        // JavaVMParam text, in states 22 to 23.
                        eatJavaVMParam(value);
                        state = 23;
                        return;

                    case 25:
                        // JavaVMPath text, in states 25 to 26.
                        eatJavaVMPath(value);
                        state = 26;
                        return;

                    case 28:
                        // SoftwareType text, in states 28 to 29.
                        eatSoftwareType(value);
                        state = 29;
                        return;

                    case 31:
                        // IntegrationMainClass text, in states 31 to 32.
                        eatIntegrationMainClass(value);
                        state = 32;
                        return;

                    case 34:
                        // StartupType text, in states 34 to 35.
                        eatStartupType(value);
                        state = 35;
                        return;

                    case 37:
                        // ShutdownType text, in states 37 to 38.
                        eatShutdownType(value);
                        state = 38;
                        return;

                    case 40:
                        // MultiInstanceSupport text, in states 40 to 41.
                        eatMultiInstanceSupport(value);
                        state = 41;
                        return;

                    case 43:
                        // ProductIcon text, in states 43 to 44.
                        eatProductIcon(value);
                        state = 44;
                        return;

                    case 46:
                        // CommunicationOptions text, in states 46 to 47.
                        eatCommunicationOptions(value);
                        state = 47;
                        return;

                    case 49:
                        // ProductName text, in states 49 to 50.
                        eatProductName(value);
                        state = 50;
                        return;

                    case 52:
                        // ProductType text, in states 52 to 53.
                        eatProductType(value);
                        state = 53;
                        return;

                    case 55:
                        // ProductId text, in states 55 to 56.
                        eatProductId(value);
                        state = 56;
                        return;

                    case 58:
                        // ProductDescription text, in states 58 to 59.
                        eatProductDescription(value);
                        state = 59;
                        return;

                    case 61:
                        // ProductVersion text, in states 61 to 62.
                        eatProductVersion(value);
                        state = 62;
                        return;

                    case 64:
                        // ProductAliasName text, in states 64 to 65.
                        eatProductAliasName(value);
                        state = 65;
                        return;

                    case 67:
                        // ProductPhoneNumber text, in states 67 to 68.
                        eatProductPhoneNumber(value);
                        state = 68;
                        return;

                    case 70:
                        // BTFriendlyName text, in states 70 to 71.
                        eatBTFriendlyName(value);
                        state = 71;
                        return;

                    case 73:
                        // Application text, in states 73 to 74.
                        eatApplication(value);
                        state = 74;
                        return;

                    case 76:
                        // Message text, in states 76 to 77.
                        eatMessage(value);
                        state = 77;
                        return;

                    case 79:
                        // ActiveInEnvironment text, in states 79 to 80.
                        eatActiveInEnvironment(value);
                        state = 80;
                        return;

                    case 82:
                        // StartupOnEnvironment text, in states 82 to 83.
                        eatStartupOnEnvironment(value);
                        state = 83;
                        return;

                    case 85:
                        // ShutdownOnEnvironment text, in states 85 to 86, the last text value.
                        eatShutdownOnEnvironment(value);
                        state = 86;
                        return;

                    case 99:
                        // Text after the lists ends the record. After the switch to 102 the loop
                        // passes the text to the parent.
                        state = 102;
                        continue;

                    case 100:
                        // Text directly inside AutoConfiguration creates the child from that text,
                        // the same as a start tag would.
                        product._AutoConfiguration = (AutoConfigurationTypeImpl)spawnChildFromText(ProductDataTypeImpl.autoConfigurationTypeImplClass != null ? ProductDataTypeImpl.autoConfigurationTypeImplClass : (ProductDataTypeImpl.autoConfigurationTypeImplClass = ProductDataTypeImpl.class$("com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl.AutoConfigurationTypeImpl")), 101, value);
                        return;

                    case 102:
                        // Text in state 102 belongs to the enclosing element.
                        revertToParentFromText(value);
                        return;

                    default:
                        // Covers the start-tag, end-tag and list states where text has no meaning
                        // here. The text is ignored, not reported.
                        return;
                    }
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the ShutdownType text exactly as received, without trimming or conversion; called
         * from state 37.
         */
        private void eatShutdownType(String value)
            throws SAXException
        {
            try
            {
                product._ShutdownType = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductId text verbatim; called from state 55.
         */
        private void eatProductId(String value)
            throws SAXException
        {
            try
            {
                product._ProductId = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductName text verbatim; called from state 49.
         */
        private void eatProductName(String value)
            throws SAXException
        {
            try
            {
                product._ProductName = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores CommunicationOptions text verbatim; called from state 46.
         */
        private void eatCommunicationOptions(String value)
            throws SAXException
        {
            try
            {
                product._CommunicationOptions = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Category text verbatim; called from state 1, the first text the record accepts.
         */
        private void eatCategory(String value)
            throws SAXException
        {
            try
            {
                product._Category = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductAliasName text verbatim; called from state 64.
         */
        private void eatProductAliasName(String value)
            throws SAXException
        {
            try
            {
                product._ProductAliasName = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ShutdownOnEnvironment text verbatim; called from state 85.
         */
        private void eatShutdownOnEnvironment(String value)
            throws SAXException
        {
            try
            {
                product._ShutdownOnEnvironment = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Message text verbatim; called from state 76.
         */
        private void eatMessage(String value)
            throws SAXException
        {
            try
            {
                product._Message = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores JavaClasspath text verbatim; called from state 13. No splitting into path entries
         * is done.
         */
        private void eatJavaClasspath(String value)
            throws SAXException
        {
            try
            {
                product._JavaClasspath = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductIcon text verbatim; called from state 43.
         */
        private void eatProductIcon(String value)
            throws SAXException
        {
            try
            {
                product._ProductIcon = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores BTFriendlyName text verbatim; called from state 70.
         */
        private void eatBTFriendlyName(String value)
            throws SAXException
        {
            try
            {
                product._BTFriendlyName = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores StartupParameters text verbatim as one string; called from state 10.
         */
        private void eatStartupParameters(String value)
            throws SAXException
        {
            try
            {
                product._StartupParameters = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ActiveInEnvironment text verbatim; called from state 79.
         */
        private void eatActiveInEnvironment(String value)
            throws SAXException
        {
            try
            {
                product._ActiveInEnvironment = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ExecutableFile text verbatim; called from state 7.
         */
        private void eatExecutableFile(String value)
            throws SAXException
        {
            try
            {
                product._ExecutableFile = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores IntegrationMainClass text verbatim; called from state 31.
         */
        private void eatIntegrationMainClass(String value)
            throws SAXException
        {
            try
            {
                product._IntegrationMainClass = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductVersion text verbatim; called from state 61.
         */
        private void eatProductVersion(String value)
            throws SAXException
        {
            try
            {
                product._ProductVersion = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductPhoneNumber text verbatim; called from state 67.
         */
        private void eatProductPhoneNumber(String value)
            throws SAXException
        {
            try
            {
                product._ProductPhoneNumber = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Application text verbatim; called from state 73.
         */
        private void eatApplication(String value)
            throws SAXException
        {
            try
            {
                product._Application = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores Installed text verbatim; called from state 4.
         */
        private void eatInstalled(String value)
            throws SAXException
        {
            try
            {
                product._Installed = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores MultiInstanceSupport text verbatim; called from state 40.
         */
        private void eatMultiInstanceSupport(String value)
            throws SAXException
        {
            try
            {
                product._MultiInstanceSupport = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductType text verbatim; called from state 52.
         */
        private void eatProductType(String value)
            throws SAXException
        {
            try
            {
                product._ProductType = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores JavaVMPath text verbatim; called from state 25.
         */
        private void eatJavaVMPath(String value)
            throws SAXException
        {
            try
            {
                product._JavaVMPath = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores JavaVMParam text verbatim; called from state 22.
         */
        private void eatJavaVMParam(String value)
            throws SAXException
        {
            try
            {
                product._JavaVMParam = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores StartupType text verbatim; called from state 34.
         */
        private void eatStartupType(String value)
            throws SAXException
        {
            try
            {
                product._StartupType = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores JavaMainClass text verbatim; called from state 19.
         */
        private void eatJavaMainClass(String value)
            throws SAXException
        {
            try
            {
                product._JavaMainClass = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores SoftwareType text verbatim; called from state 28.
         */
        private void eatSoftwareType(String value)
            throws SAXException
        {
            try
            {
                product._SoftwareType = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductHome text verbatim; called from state 16.
         */
        private void eatProductHome(String value)
            throws SAXException
        {
            try
            {
                product._ProductHome = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores StartupOnEnvironment text verbatim; called from state 82.
         */
        private void eatStartupOnEnvironment(String value)
            throws SAXException
        {
            try
            {
                product._StartupOnEnvironment = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores ProductDescription text verbatim; called from state 58.
         */
        private void eatProductDescription(String value)
            throws SAXException
        {
            try
            {
                product._ProductDescription = value;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }

        /**
         * The record every event writes into. It is fixed for the handler's life and returned by
         * owner.
         */
        private final ProductDataTypeImpl product;

        /**
         * Starts at the base handler's initial state, which enterElement treats as state 0,
         * waiting for Category.
         */
        public Unmarshaller(ProductDataTypeImpl product, UnmarshallingContext context)
        {
            // Hands the context and a fixed string constant to the base handler. That string is
            // not read anywhere in this class.
            super(context, "-------------------------------------------------------------------------------------------------------");
            this.product = product;
        }

        /**
         * Lets a caller resume parsing partway through the record by giving the starting state
         * directly. For example, startState 87 skips the text elements and expects Process first.
         */
        protected Unmarshaller(ProductDataTypeImpl product, UnmarshallingContext context, int startState)
        {
            this(product, context);
            // Set after the delegating call, so it replaces whatever initial state that
            // constructor left.
            state = startState;
        }
    }


}
