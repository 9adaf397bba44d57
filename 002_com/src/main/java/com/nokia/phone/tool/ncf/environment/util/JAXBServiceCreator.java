package com.nokia.phone.tool.ncf.environment.util;

import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

/**
 * Creates service objects and data types from XML files using JAXB.
 */
public class JAXBServiceCreator {
    /**
     * Both fields are fixed at construction and used to build every integration file and jar path.
     */
    private String mbrDirectorySeparator;
    private String mbrIntegrationDirName;

    /**
     * Constructor for JAXBServiceCreator using default integration
     * base directory from NCFCoreResources:getNCFIntegrationDirectoryName().
     *
     */
    public JAXBServiceCreator() {
        this(NCFCoreResources.getNCFIntegrationDirectoryName());
    }

    /**
     * Constructor for JAXBServiceCreator. User needs to define
     * the directory where service's data is located.
     *
     */
    public JAXBServiceCreator(String dirNameParam) {
        mbrIntegrationDirName = dirNameParam;
        mbrDirectorySeparator = NCFCoreResources.getDirectorySeparator();
    }

    /**
     * Returns the service's xml file of the given product. Throws if the file does not exist.
     *
     */
    private File getServiceXMLFile(String serviceTypeParam, String productIdParam)
            throws com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException {
        //Check integration file
        String curExtensionName = serviceTypeParam.substring(serviceTypeParam.lastIndexOf('.') + 1, serviceTypeParam.length());
        // The suffix is the text after the last dot of serviceTypeParam, or the whole string if
        // there is no dot. For example, with type "a.b.Routing" and product "P1" the file is
        // <dir>/P1/P1Routing.xml.
        File curFile = new File(
                mbrIntegrationDirName +
                        mbrDirectorySeparator +
                        productIdParam +
                        mbrDirectorySeparator +
                        productIdParam +
                        curExtensionName +
                        ".xml");

        if (!(curFile.exists())) {
            throw new ServiceCreationException(this, productIdParam, serviceTypeParam, new FileNotFoundException(curFile.getAbsolutePath()));
        }
        return curFile;
    }

    /**
     * Creates the service object defined by serviceTypeParam from the product's
     * integration jar and fills it with the values of the service's XML file.
     *
     */
    public Object createServiceFromFile(ProductData productDataParam, String serviceTypeParam, String jaxbClassNameParam, ServiceObjectFactory integrationFactoryParam)
            throws com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException {
        Object retVal = null;
        File curServiceFile = null;
        // For example, product "P1" gives <dir>/P1/P1_integration.jar.
        String curIntegrationPath = mbrIntegrationDirName + mbrDirectorySeparator + productDataParam.getProductId() + mbrDirectorySeparator + productDataParam.getProductId() + "_integration.jar";

        try {
            //Check serviceTypeParam and create requested service
            if (serviceTypeParam != null && serviceTypeParam.trim().length() > 0) {
                //Create bare bone (integration) service from the integration jar
                retVal = integrationFactoryParam.getObjectFromJar(serviceTypeParam, null, curIntegrationPath);

                //Load NCF integration service file and feed variables from that to bare bone service
                if (retVal != null) {
                    //creating JAXB context
                    String curPath = jaxbClassNameParam;
                    // The JAXB context path is the package of the class name; "a.b.jaxb.Type"
                    // gives "a.b.jaxb". The factory's class loader is used so that classes from
                    // the integration jar can be resolved.
                    curPath = curPath.substring(0, jaxbClassNameParam.lastIndexOf('.'));
                    JAXBContext curJAXBContext = JAXBContext.newInstance(curPath, integrationFactoryParam.getCurrentClassLoader());
                    Unmarshaller curUnmarshaller = curJAXBContext.createUnmarshaller();
                    // The XML file is looked up only after the service object exists, so a missing
                    // jar class is reported before a missing XML file.
                    curServiceFile = getServiceXMLFile(serviceTypeParam, productDataParam.getProductId());

                    //unmarshalling NCF Integration file
                    Object curMarshalledObject = curUnmarshaller.unmarshal(curServiceFile);

                    //Transfer data from unmarshalled service's values to external NCF integration service object
                    setServiceValues(curMarshalledObject, retVal, jaxbClassNameParam, integrationFactoryParam);
                }
            }
            return retVal;
        } catch (javax.xml.bind.UnmarshalException e) {
            System.out.println("[JAXBServiceCreator] Failed to unmarshall file " + curServiceFile.getPath());
            throw new ServiceCreationException(this, productDataParam.getProductId(), serviceTypeParam, e);
        } catch (Exception e) {
            throw new ServiceCreationException(this, productDataParam.getProductId(), serviceTypeParam, e);
        }
    }

    /**
     * Sets all the variables in data type interface to service object. In fact, invokes
     * all the set methods from the unmarshalled service object, which has the values from XML file. 
     *
     */
    public void setServiceValues(Object jaxbInterfaceParam, Object serviceParam, String interfaceNameParam, ServiceObjectFactory integrationFactoryParam)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        //Go through all values using reflection
        Class curJAXBInterface = null;
        jaxbInterfaceParam.getClass().getInterfaces();
        // Getter names come from the interface loaded through the factory, but the values are read
        // through the unmarshalled object's own class.
        curJAXBInterface = integrationFactoryParam.getObjectClass(interfaceNameParam);

        // If the interface class cannot be found, nothing is copied and no error is raised.
        if (curJAXBInterface == null) {
            return;
        }
        Method[] curMethodArray = curJAXBInterface.getMethods();
        Method curMethod = null;
        for (int i = 0; i < curMethodArray.length; i++) {
            curMethod = curMethodArray[i];
            String curMethodName = curMethod.getName();
            // getMethods also lists public getters inherited from superinterfaces, so those are
            // copied too.
            if (curMethodName.startsWith("get")) {
                //Start retrieve value getting
                curMethod = jaxbInterfaceParam.getClass().getMethod(curMethod.getName(), null);
                Object curMethodRetVal = curMethod.invoke(jaxbInterfaceParam, null);

                //Start variable setting to external integration service
                String curSetMethodName = "set" + curMethod.getName().substring(3);

                //Find the matching setter that takes a String argument
                curMethod = serviceParam.getClass().getMethod(curSetMethodName, new Class[]{classForName("java.lang.String")});
                curMethod.invoke(serviceParam, new String[]{(String) curMethodRetVal});
            }
        }
    }

    /**
     * Starts Parsing for a JAXB generated class, extracts the information from XML file and
     * returns the unmarshalled object of the context defined by contextPathParam.
     *
     */
    public Object getDataTypeById(String productIdParam, String filePathParam, String contextPathParam) throws com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException {
        // With no jar path, the system class loader resolves the context classes.
        return getDataTypeById(productIdParam, null, filePathParam, contextPathParam);
    }

    /**
     * Starts Parsing for a JAXB generated class located in the given
     * integrationJarPath, extracts the information from XML file and
     * returns the unmarshalled object of the context defined by contextPathParam.
     * A missing XML file is created.
     *
     */
    public Object getDataTypeById(String productIdParam, String integrationJarPath, String filePathParam, String contextPathParam) throws com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException {
        Object retVal = null;
        File curProductFile = new File(filePathParam);
        try {
            //create a JAXBContext capable of handling classes generated into
            //the contextPathParam package
            ClassLoader clLoader = null;
            // The jar is used only if the file exists. Any error while building its loader is
            // printed, and the system class loader is used instead.
            if (integrationJarPath != null) {
                try {
                    File file = new File(integrationJarPath);
                    if (file.exists()) {
                        URL[] urls = new URL[]{file.toURL()};
                        URLClassLoader urlClassLoader = URLClassLoader.newInstance(urls, ClassLoader.getSystemClassLoader());
                        clLoader = urlClassLoader;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (clLoader == null) {
                clLoader = ClassLoader.getSystemClassLoader();
            }

            JAXBContext jaxbContext = JAXBContext.newInstance(contextPathParam, clLoader);
            //create an Unmarshaller
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            //unmarshal a instance document into a tree of Java content
            //objects composed of classes from the context package.

            try {
                // A missing file is created empty before unmarshalling, so its parent directory
                // must already exist. A creation failure is wrapped in ServiceCreationException.
                if (!curProductFile.exists()) {
                    curProductFile.createNewFile();
                }
            } catch (Exception e) {
                throw new ServiceCreationException(this, productIdParam, e);
            }
            // Unmarshal errors are JAXBExceptions and leave through the catch below as
            // ServiceCreationException.
            retVal = unmarshaller.unmarshal(curProductFile);
        } catch (JAXBException e) {
            throw new ServiceCreationException(this, productIdParam, e);
        }
        return retVal;
    }

    /**
     * Starts Parsing for a JAXB generated class, extracts the information from XML file and create JAXB interface object. 
     * The javaClassNameParam should be full qualified name of the java object which JAXB 
     * unmarshaller will create. ie. my.company.jaxb.MyJAXBGeneratedType for
     * the class my.company.jaxb.MyJAXBGeneratedType
     *
     */
    public Object marshalFromFile(String fileNameWithPathParam, String javaClassNameParam) {
        // The package is the text before the last dot, so "my.company.jaxb.MyJAXBGeneratedType"
        // gives "my.company.jaxb".
        String curPackage = javaClassNameParam.substring(0, javaClassNameParam.lastIndexOf('.'));
        Package curPackageObj = Package.getPackage(curPackage);
        if (curPackageObj == null) {
            try {
                curPackageObj = Class.forName(javaClassNameParam, true, ClassLoader.getSystemClassLoader()).getPackage();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return marshalFromFile(fileNameWithPathParam, curPackageObj);
    }

    /**
     * Starts Parsing for a JAXB generated class, extracts the information from XML file and create JAXB interface object.  
     * The JAXBContext is defined with  javaClassPackageParam that contains information
     * of XML file data structure 
     *
     */
    public Object marshalFromFile(String fileNameWithPathParam, Package javaClassPackageParam) {
        // Failures are printed, not thrown, so callers must treat null as "could not read".
        Object retVal = null;
        File curFile = new File(fileNameWithPathParam);
        try {
            JAXBContext curJAXBContext = JAXBContext.newInstance(javaClassPackageParam.getName(), ClassLoader.getSystemClassLoader());
            Unmarshaller curUnmarshaller = curJAXBContext.createUnmarshaller();
            // Schema validation is switched off, so content is mapped without checking it against
            // a schema.
            curUnmarshaller.setValidating(false);
            retVal = curUnmarshaller.unmarshal(curFile);
        } catch (javax.xml.bind.UnmarshalException e) {
            e.printStackTrace();
            System.out.println("[JAXBServiceCreator] Failed to unmarshall file " + fileNameWithPathParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Saves data to xml file using objectParam and JAXB repository
     * that defines the xml structure. Overwrites the exisiting file (fileName).
     *
     */
    public void marshalToFile(Object objParam, Package javaClassPackageParam, String fileNameParam) throws java.io.IOException {
        // FileOutputStream truncates an existing file, so the old content is replaced even if
        // marshalling then fails part way.
        File curFile = new File(fileNameParam);
        try {
            JAXBContext curJAXBContext = JAXBContext.newInstance(javaClassPackageParam.getName(), ClassLoader.getSystemClassLoader());
            Marshaller curMarshaller = curJAXBContext.createMarshaller();
            // Formatted output writes the XML with line breaks and indentation.
            curMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
            FileOutputStream curOutputStream = new FileOutputStream(curFile);
            try {
                curMarshaller.marshal(objParam, curOutputStream);
                curOutputStream.flush();
            } finally {
                curOutputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new java.io.IOException(ex.toString());
        }
    }

    /**
     * The checked ClassNotFoundException is turned into an Error so callers need no catch for it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
