package com.nokia.phone.tool.ncf.core.manager;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationServers;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ContentTypes;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.util.ServiceObjectFactory;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * The ServiceManager creates the instances of a particular product's service.
 * It communicates with the PipelineManager in order to register the created
 * service in the pipeline.
 *  
 */
public class ServiceManager {
	private ServiceInformation mbrServiceInformation;
	private String mbrNCFHomePath;
	private String mbrIntegrationFolderPath;
	private String mbrResourceFolderPath;
	private PipelineManager mbrPipelineManagerInterface;
	private String mbrFileSeparator;
	private JAXBServiceCreator mbrServiceCreator;
	private Vector mbrIntegratedProducts;

	/**
	 * Empty constructor
	 * 
	 */
	public ServiceManager() {
	}

	/**
	 * Initializes the variables required for service creation.
	 * 
	 */
	public void init() {
		mbrFileSeparator = NCFCoreResources.getDirectorySeparator();
		mbrNCFHomePath = NCFCoreResources.getNCFHomeDirectoryName();
		mbrIntegrationFolderPath = NCFCoreResources
				.getNCFIntegrationDirectoryName();
		// init must run before any other method, since every path below is built from these
		// fields. For home "/opt/ncf" and separator "/", the resource folder is
		// /opt/ncf/lib/technologies.
		mbrResourceFolderPath = mbrNCFHomePath;
		mbrResourceFolderPath = mbrResourceFolderPath + mbrFileSeparator + "lib"
				+ mbrFileSeparator + "technologies";
		mbrServiceCreator = new JAXBServiceCreator(mbrIntegrationFolderPath);
	}

	/**
	 * Returns a ProductData object for integrated products under
	 * integration directory.
	 * 
	 * @param  create  if true, new instances of ProductData are created from
	 * 		XML resources. If products have been created already and no new
	 * 		products have been added, set create to false.
	 * @return  an array of ProductData type objects containing data from XML
	 * 		resource files
	 */
	public synchronized ProductData[] getIntegratedProducts(boolean create) {
		ProductData[] productDataArray = new ProductData[0];
		String strIntegrationFolderName = mbrIntegrationFolderPath;
		File integrationFolder = new File(strIntegrationFolderName);
		// A missing integration folder gives null, while a present one gives an array, possibly
		// empty.
		if (!integrationFolder.exists())
			return null;
		File[] entries = integrationFolder.listFiles();
		// With create false, the products cached by the last create are returned. Before any
		// create, the result is an empty array.
		if (create) {
			// The cache is replaced, not extended. The method is synchronized so that readers do
			// not copy the vector while it is rebuilt.
			this.mbrIntegratedProducts = new Vector();
			for (int i = 0; i < entries.length; i++) {
				try {
					File currentEntry = entries[i];
					if (!currentEntry.isFile()) {
						// Every subfolder except "CVS" is treated as a product id.
						if (!currentEntry.getName().equals("CVS")) {
							AbsEnvironmentResources service = createEnvironmentResource(
									currentEntry.getName(), null);
							if (service != null) {
								ProductData pd = service.getProductData();
								// Products whose category is the literal string "null" are left
								// out.
								if (pd != null
										&& !pd
												.getCategory()
												.equals("null")) {
									mbrIntegratedProducts.addElement(pd);
								}
							} else {
								writeErrorLog("Integration Validity Check",
										"Failed open integration files for "
												+ currentEntry.getName());
							}
						}
					}
				} catch (ServiceCreationException scex) {
					scex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Return products
		if (this.mbrIntegratedProducts != null) {
			productDataArray = new ProductData[this.mbrIntegratedProducts
					.size()];
			this.mbrIntegratedProducts.copyInto(productDataArray);
		}
		return productDataArray;
	}

	/**
	 * Sets the pipeline manager interface.
	 * 
	 * @param manager the pipelinemanagerinterface that maintains the object's
	 * 		status
	 */
	public void setPipelineManagerInterface(PipelineManager manager) {
		this.mbrPipelineManagerInterface = manager;
	}

	/**
	 * Creates a product data object using JAXB reading from a XML file.
	 * 
	 * @param strProductId  the product id of the product
	 * @param strIntegrationFolderName  the folder to read from, or null for
	 * 		the integration folder
	 * @return An instance of <code>AbsEnvironmentResources</code>,
	 *         representing the environment variables of the product
	 */
	public AbsEnvironmentResources createEnvironmentResource(String strProductId,
			String strIntegrationFolderName) throws ServiceCreationException {
		AbsEnvironmentResources envResources = null;
		// A null folder means the integration folder set by init.
		if (strIntegrationFolderName == null) {
			strIntegrationFolderName = mbrIntegrationFolderPath;
		}
		ProductData productData = createProductDataByProductId(strProductId,
				strIntegrationFolderName, mbrServiceCreator);
		// A product whose XML cannot be read gives null, because createProductDataByProductId
		// catches the exception.
		if (productData != null) {
			ServiceObjectFactory factory = new ServiceObjectFactory();
			envResources = new AbsEnvironmentResources();
			envResources.setServiceObjectFactory(factory);
			envResources.setProductData(productData);
		}
		return envResources;
	}

	/**
	 * Creates the instances of the services.
	 * 
	 * @param envR  product's environment resources
	 * @param types  the type supported by the products
	 */
	public void createServicesForProduct(AbsEnvironmentResources envR,
			String[] types) throws ServiceCreationException {
		// Only communication handlers are filtered against those already present. Servers and
		// content handlers are created for every requested type.
		envR.setCommunicationHandlers(createCommunicationHandlers(envR,
				getMissingServiceTypeNames(envR.getCommunicationHandlers(),
						types), mbrServiceCreator));
		envR.setCommunicationServers(createCommunicationServers(envR,
				types, mbrServiceCreator));
		envR.setContentHandlers(createContentHandlers(envR, types,
				mbrIntegrationFolderPath));
	}

	/**
	 * Returns array of service type names missing from available service
	 * types.
	 * 
	 * Compares available CommunicationHandler instances to list of possible
	 * service types and returns missing service types as array of type
	 * names. Used for preventing duplicate service instances.
	 * 
	 * @param serviceInfo  array of available (ready) service instances
	 * @param serviceTypes  array of possible service types
	 * @return  array of missing service type names
	 */
	private String[] getMissingServiceTypeNames(
			BaseServiceInformation[] serviceInfo, String[] serviceTypes) {
		String[] missingTypeNames;
		Vector vMissingTypes = new Vector();
		String type;
		boolean match;
		if (serviceInfo != null && serviceTypes != null) {
			for (int i = 0; i < serviceTypes.length; i++) {
				type = serviceTypes[i];
				match = false;
				for (int j = 0; j < serviceInfo.length; j++) {
					if (serviceInfo[j].getSupportedType().equals(type)) {
						match = true;
						break;
					}
				}
				if (!match) {
					vMissingTypes.addElement(type);
				}
			}
			// The result is an empty array, not null, when every type is already present. Callers
			// treat null as "all types" but an empty array as "no types", so nothing new is
			// created. Example: available ["A"] and types ["A","B"] give ["B"].
			missingTypeNames = (String[]) vMissingTypes
					.toArray(new String[vMissingTypes.size()]);
		} else {
			// When either array is null, the types pass through unchanged. A null types array
			// therefore stays null and means every type.
			missingTypeNames = serviceTypes;
		}
		return missingTypeNames;
	}

	/**
	 * Creates the instances of the communication handlers.
	 * 
	 * @param envR  product's environment resources
	 * @param types  the type supported by the products
	 */
	private AbsCommunicationHandler[] createCommunicationHandlers(
			AbsEnvironmentResources envR, String[] types,
			JAXBServiceCreator serviceCreator) throws ServiceCreationException {
		AbsCommunicationHandler[] absCommHandlers = null;
		ProductData pdData = envR.getProductData();
		ServiceObjectFactory factory = envR.getServiceObjectFactory();
		List listOfCommunicationTypes;
		Vector vHandlers = new Vector();
		int productCategory = NCFEnvUtils.getProductCategory(envR);
		listOfCommunicationTypes = pdData.getCommunicationTypes();
		Object obj;
		for (int i = 0; i < listOfCommunicationTypes.size(); i++) {
			CommunicationTypes ct = (CommunicationTypes) listOfCommunicationTypes
					.get(i);
			// A null types array selects every communication type.
			if (types == null || isIncludedInNewTypes(types, ct.getType())) {
				obj = serviceCreator.createServiceFromFile(pdData, ct
						.getClassName(), ct.getJaxbClass(), factory);
				if (obj != null) {
					AbsCommunicationHandler ach = (AbsCommunicationHandler) obj;
					ach.setSupportedType(ct.getType());
					ach.setSupportedVersion(ct.getVersion());
					ach.setContentType(ct.getContentType());
					ach.setContentVersion(ct.getContentVersion());
					ach.setProductCategory(productCategory);
					ach.setAliasRegistryId(ct.getRegistryId());
					ach.setProductHome(pdData.getProductHome());
					try {
						ach.setIntegrationPath(mbrIntegrationFolderPath
								+ mbrFileSeparator + pdData.getProductId());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Only the exact lowercase string "true" enables multi-instance support. Any
					// other value leaves the instance's default.
					if (ct.getSupportMultiInstance().equals("true"))
						ach.setSupportMultiInstance(true);
					vHandlers.addElement(ach);
				} else {
					String strMessage = "Failed to create communication handler "
							+ ct.getClassName() + ". ";
					Monitor.getInstance().writeLog(1,
							"Service Creator",
							envR.getProductData().getProductName(), "System",
							strMessage, strMessage.getBytes());
				}
			}
		}
		// Returns null rather than an empty array when no handler was created.
		if (vHandlers != null && vHandlers.size() > 0) {
			absCommHandlers = new AbsCommunicationHandler[vHandlers.size()];
			vHandlers.copyInto(absCommHandlers);
		}
		return absCommHandlers;
	}

	/**
	 * Creates the instances of the communication servers.
	 * 
	 * @param envR  product's environment resources
	 * @param types  the type supported by the products
	 */
	private AbsCommunicationServer[] createCommunicationServers(
			AbsEnvironmentResources envR, String[] types,
			JAXBServiceCreator serviceCreator) throws ServiceCreationException {
		AbsCommunicationServer[] absCommServers = null;
		ProductData pdData = envR.getProductData();
		ServiceObjectFactory factory = envR.getServiceObjectFactory();
		List listOfCommunicationServers;
		Vector vServers = new Vector();
		listOfCommunicationServers = pdData.getCommunicationServers();
		Object obj;
		int productCategory = NCFEnvUtils.getProductCategory(envR);
		for (int i = 0; i < listOfCommunicationServers.size(); i++) {
			CommunicationServers cs = (CommunicationServers) listOfCommunicationServers
					.get(i);
			if (types == null || isIncludedInNewTypes(types, cs.getType())) {
				obj = serviceCreator.createServiceFromFile(pdData, cs
						.getClassName(), cs.getJaxbClass(), factory);
				if (obj != null) {
					AbsCommunicationServer acs = (AbsCommunicationServer) obj;
					acs.setSupportedType(cs.getType());
					acs.setSupportedVersion(cs.getVersion());
					acs.setContentType(cs.getContentType());
					acs.setContentVersion(cs.getContentVersion());
					acs.setProductCategory(productCategory);
					acs.setAliasRegistryId(cs.getRegistryId());
					acs.setProductHome(pdData.getProductHome());
					try {
						acs.setIntegrationPath(mbrIntegrationFolderPath
								+ mbrFileSeparator + pdData.getProductId());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (cs.getSupportMultiInstance().equals("true"))
						acs.setSupportMultiInstance(true);
					vServers.addElement(acs);
				} else {
					// A server entry with no class name is expected to yield no object. Only a
					// non-blank class name that fails is logged.
					if (cs.getClassName() != null
							&& cs.getClassName().trim().length() > 0) {
						String strMessage = "Failed to create communication server "
								+ cs.getClassName() + ". ";
						Monitor.getInstance().writeLog(1,
								"Service Creator",
								envR.getProductData().getProductName(),
								"System", strMessage, strMessage.getBytes());
					}
				}
			}
		}
		if (vServers != null && vServers.size() > 0) {
			absCommServers = new AbsCommunicationServer[vServers.size()];
			vServers.copyInto(absCommServers);
		}
		return absCommServers;
	}

	/**
	 * Creates the instances of the content handlers.
	 * 
	 * @param envR  product's environment resources
	 * @param types  types supported by the products
	 */
	private BaseService[] createContentHandlers(AbsEnvironmentResources envR,
			String[] types, String integrationPath)
			throws ServiceCreationException {
		BaseService[] contentHandlers = null;
		Vector vHandlers = new Vector();
		ProductData pdData = envR.getProductData();
		ServiceObjectFactory factory = envR.getServiceObjectFactory();
		int productCategory = NCFEnvUtils.getProductCategory(envR);
		List listOfCommunicationTypes;
		listOfCommunicationTypes = pdData.getContentTypes();
		Object obj;
		for (int i = 0; i < listOfCommunicationTypes.size(); i++) {
			ContentTypes ct = (ContentTypes) listOfCommunicationTypes.get(i);
			if (types == null || isIncludedInNewTypes(types, ct.getType())) {
				// Entries with a null or empty class name are skipped silently.
				if (ct.getClassName() != null && ct.getClassName().length() > 0) {
					// Content handler classes are always loaded from
					// <integration>/<id>/<id>_integration.jar under the integration folder.
					String absolutePath = mbrIntegrationFolderPath
							+ mbrFileSeparator + pdData.getProductId()
							+ mbrFileSeparator + pdData.getProductId()
							+ "_integration.jar";
					try {
						obj = factory.getObjectFromJar(ct.getClassName(), null,
								absolutePath);
						BaseService dis = (BaseService) obj;
						dis.setSupportedType(ct.getType());
						dis.setSupportedVersion(ct.getVersion());
						dis.setAliasRegistryId(ct.getRegistryId());
						dis
								.setProductCategory(productCategory);
						try {
							dis.setIntegrationPath(mbrIntegrationFolderPath
									+ mbrFileSeparator + pdData.getProductId());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (ct.getSupportMultiInstance().equals("true"))
							dis.setSupportMultiInstance(true);
						vHandlers.addElement(dis);
					} catch (ServiceCreationException ex) {
						String strMessage = "Failed to create content handler "
								+ ct.getClassName() + ". ";
						Monitor.getInstance().writeLog(1,
								"Service Creator",
								envR.getProductData().getProductName(),
								"System", strMessage,
								(strMessage + ex).getBytes());
					}
				}
			}
		}
		if (vHandlers != null && vHandlers.size() > 0) {
			contentHandlers = new BaseService[vHandlers.size()];
			vHandlers.copyInto(contentHandlers);
		}
		return contentHandlers;
	}

	/**
	 * Checks if a given type is included in a list of strings.
	 * 
	 * @param newTypes array new types to be compared
	 * @param type the old type against which the new types are to be compared
	 * @return boolean <code>true</code> if type exists in the list
	 */
	private boolean isIncludedInNewTypes(String[] newTypes, String type) {
		boolean isIncluded = false;
		for (int i = 0; i < newTypes.length; i++) {
			if (newTypes[i].equals(type)) {
				isIncluded = true;
				break;
			}
		}
		return (isIncluded);
	}

	/**
	 * Creates a product data object using JAXB reading from a XML file.
	 * 
	 * @param  strProductId  Product identifier for the current product
	 * @return Instance of the product data, populated from XML
	 */
	private ProductData createProductDataByProductId(String strProductId,
			String integrationPath, JAXBServiceCreator creator)
			throws ServiceCreationException {
		ProductData envResource = null;
		// For folder "/int" and id "abc", the path is /int/abc/abc.xml.
		String strXmlPath = integrationPath + mbrFileSeparator + strProductId
				+ mbrFileSeparator + strProductId + ".xml";
		File fXml = new File(strXmlPath);
		try {
			envResource = (ProductData) creator.getDataTypeById(strProductId,
					strXmlPath, "com.nokia.phone.tool.ncf.environment.registry.productgenerated");
		} catch (ServiceCreationException ex) {
			System.out
					.println("ServiceCreationException occurred in ServiceManager: "
							+ ex.getMessage());
		}
		return envResource;
	}

	/**
	 * Updates a product data object and its services to XMLs.
	 * 
	 * @param  envResources  product's environment resources
	 */
	public void updateProduct(AbsEnvironmentResources envResources) {
		ProductData productData = envResources.getProductData();
		// The product XML is written before the handler and server files. A failure in one step is
		// handled inside that step and does not stop the next.
		saveProductData(productData);
		updateCommunicationHandler(envResources);
		updateCommunicationServer(envResources);
	}

	/**
	 * Saves a product data object and its services to XMLs.
	 * 
	 * @param  envResources  product's environment resources
	 */
	public void saveProduct(AbsEnvironmentResources envResources) {
		ProductData productData = envResources.getProductData();
		saveProductData(productData);
		// *******************************************
		// Save
		// *******************************************
		List listOfCommunicationTypes = productData.getCommunicationTypes();
		Object oCommType = null;
		String strAbsoluteJarPath = "";
		AbsCommunicationHandler[] handlers = envResources
				.getCommunicationHandlers();
		try {
			if (handlers != null) {
				// Handlers are matched to communication types by array position, not by search. A
				// handler whose type differs from the entry at the same index is skipped. More
				// handlers than types throws, and the catch below abandons both the handler and
				// server saves.
				for (int i = 0; i < handlers.length; i++) {
					CommunicationTypes ct = (CommunicationTypes) listOfCommunicationTypes
							.get(i);
					if (handlers[i].getSupportedType().equals(ct.getType())) {
						Class oClass = envResources.getServiceObjectFactory()
								.getObjectClass(ct.getJaxbClass());
						String strClassFullName = oClass.getName();
						// The JAXB package is the class name without its last segment. For
						// "a.b.UsbType", the package is "a.b".
						String strPackage = strClassFullName.substring(0,
								strClassFullName.lastIndexOf("."));
						strAbsoluteJarPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId()
								+ "_integration.jar";
						String strClassName = handlers[i].getClass().getName();
						// Keeps only the simple class name. For "x.y.UsbHandler", the result is
						// "UsbHandler".
						strClassName = strClassName.substring(strClassName
								.lastIndexOf(".") + 1);
						String strParentFolder = handlers[i].getContentType()
								+ handlers[i].getSupportedType();
						// The template is read from the technology resource folder and then
						// written into the integration folder. For content type "XML", type "USB"
						// and class "UsbHandler", the template path is
						// <resources>/XMLUSB/XMLUSBUsbHandler.xml.
						String strXmlPath = mbrResourceFolderPath
								+ mbrFileSeparator + strParentFolder
								+ mbrFileSeparator + strParentFolder
								+ strClassName + ".xml";
						oCommType = mbrServiceCreator.getDataTypeById(
								productData.getProductId(),
								strAbsoluteJarPath, strXmlPath, strPackage);
						setChangedServiceValues(oClass, oCommType, handlers[i]);
						saveCommunicationHandlerData(oCommType,
								strAbsoluteJarPath, productData.getProductId(),
								ct.getSchemaName(), strClassName);
					}
				}
			} else {
				System.out
						.println("Product does not have any communication handlers to save.");
			}
			List listOfServerTypes = productData.getCommunicationServers();
			oCommType = null;
			strAbsoluteJarPath = "";
			AbsCommunicationServer[] servers = envResources
					.getCommunicationServers();
			if (servers != null) {
				for (int i = 0; i < servers.length; i++) {
					CommunicationServers cs = (CommunicationServers) listOfServerTypes
							.get(i);
					if (servers[i].getSupportedType().equals(cs.getType())) {
						Class oClass = envResources.getServiceObjectFactory()
								.getObjectClass(cs.getJaxbClass());
						String strClassFullName = oClass.getName();
						String strPackage = strClassFullName.substring(0,
								strClassFullName.lastIndexOf("."));
						strAbsoluteJarPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId()
								+ "_integration.jar";
						String strClassName = servers[i].getClass().getName();
						strClassName = strClassName.substring(strClassName
								.lastIndexOf(".") + 1);
						String strParentFolder = servers[i].getContentType()
								+ servers[i].getSupportedType();
						String strXmlPath = mbrResourceFolderPath
								+ mbrFileSeparator + strParentFolder
								+ mbrFileSeparator + strParentFolder
								+ strClassName + ".xml";
						oCommType = mbrServiceCreator.getDataTypeById(
								productData.getProductId(),
								strAbsoluteJarPath, strXmlPath, strPackage);
						setChangedServiceValues(oClass, oCommType, servers[i]);
						saveCommunicationHandlerData(oCommType,
								strAbsoluteJarPath, productData.getProductId(),
								cs.getSchemaName(), strClassName);
					}
				}
			} else {
				System.out
						.println("Product does not have any communication servers to save.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateCommunicationHandler(AbsEnvironmentResources envResources) {
		ProductData productData = envResources.getProductData();
		List listOfCommunicationTypes;
		CommunicationTypes ct;
		Object oCommType = null;
		Class oClass;
		String strClassFullName;
		String strPackage;
		String strAbsoluteJarPath;
		String strClassName;
		String strXmlPath;
		AbsCommunicationHandler[] handlers = envResources
				.getCommunicationHandlers();
		try {
			if (handlers != null) {
				for (int i = 0; i < handlers.length; i++) {
					AbsCommunicationHandler handler = handlers[i];
					listOfCommunicationTypes = productData
							.getCommunicationTypes();
					for (int j = 0; j < listOfCommunicationTypes.size(); j++) {
						ct = (CommunicationTypes) listOfCommunicationTypes
								.get(j);
						// A type entry matches only when both the supported type and the content
						// type are equal. Each matching entry is saved, so several matches rewrite
						// the same file.
						if (!(handler.getSupportedType()
								.equals(ct.getType()) && handler
								.getContentType()
								.equals(ct.getContentType()))) {
							continue;
						}
						oClass = envResources.getServiceObjectFactory()
								.getObjectClass(ct.getJaxbClass());
						strClassFullName = oClass.getName();
						strPackage = strClassFullName.substring(0,
								strClassFullName.lastIndexOf("."));
						strAbsoluteJarPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId()
								+ "_integration.jar";
						strClassName = handler.getClass().getName();
						strClassName = strClassName.substring(strClassName
								.lastIndexOf(".") + 1);
						// Unlike saveProduct, the existing integration XML is re-read, so earlier
						// saved values are the starting point. For id "abc" and class
						// "UsbHandler", the path is <integration>/abc/abcUsbHandler.xml.
						strXmlPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId() + strClassName
								+ ".xml";
						oCommType = mbrServiceCreator.getDataTypeById(
								productData.getProductId(),
								strAbsoluteJarPath, strXmlPath, strPackage);
						setChangedServiceValues(oClass, oCommType, handler);
						saveCommunicationHandlerData(oCommType,
								strAbsoluteJarPath, productData.getProductId(),
								ct.getSchemaName(), strClassName);
					}
				}
			} else {
				System.out
						.println("Product does not have any communication handlers to update.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateCommunicationServer(AbsEnvironmentResources envResources) {
		try {
			ProductData productData = envResources.getProductData();
			AbsCommunicationServer[] servers = envResources
					.getCommunicationServers();
			if (servers != null) {
				for (int i = 0; i < servers.length; i++) {
					AbsCommunicationServer server = servers[i];
					List listOfServerTypes = productData
							.getCommunicationServers();
					for (int j = 0; j < listOfServerTypes.size(); j++) {
						CommunicationServers serverType = (CommunicationServers) listOfServerTypes
								.get(j);
						// Null servers or type entries are skipped, as are type entries whose
						// supported type or content type differ.
						if (!(server != null
								&& serverType != null
								&& server.getSupportedType().equals(
										serverType.getType()) && server
								.getContentType().equals(
										serverType.getContentType())))
							continue;
						Class oClass = envResources.getServiceObjectFactory()
								.getObjectClass(serverType.getJaxbClass());
						String strClassFullName = oClass.getName();
						String strPackage = strClassFullName.substring(0,
								strClassFullName.lastIndexOf("."));
						String strAbsoluteJarPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId()
								+ "_integration.jar";
						String strClassName = server.getClass().getName();
						strClassName = strClassName.substring(strClassName
								.lastIndexOf(".") + 1);
						String strXmlPath = mbrIntegrationFolderPath
								+ mbrFileSeparator
								+ productData.getProductId()
								+ mbrFileSeparator
								+ productData.getProductId() + strClassName
								+ ".xml";
						Object oCommType = mbrServiceCreator.getDataTypeById(
								productData.getProductId(),
								strAbsoluteJarPath, strXmlPath, strPackage);
						setChangedServiceValues(oClass, oCommType, server);
						saveCommunicationHandlerData(oCommType,
								strAbsoluteJarPath, productData.getProductId(),
								serverType.getSchemaName(), strClassName);
					}
				}
			} else {
				System.out
						.println("Product does not have any communication servers to update.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the product data of a product to its XML file.
	 * 
	 * @param productData the product data to be written
	 */
	private void saveProductData(ProductData productData) {
		String strXmlPath = "";
		try {
			// Setup JAXB marshalling
			JAXBContext context = JAXBContext
					.newInstance("com.nokia.phone.tool.ncf.environment.registry.productgenerated");
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty("jaxb.schemaLocation", "productdata.xsd");
			marshaller.setProperty("jaxb.formatted.output", new Boolean(true));
			// write the parsed file to the xml file location
			strXmlPath = mbrIntegrationFolderPath + mbrFileSeparator
					+ productData.getProductId() + mbrFileSeparator
					+ productData.getProductId() + ".xml";
			FileOutputStream out = new FileOutputStream(strXmlPath);
			try {
				marshaller.marshal(productData, out);
			} finally {
				out.close();
			}
		} catch (JAXBException ex) {
			writeErrorLog("Product Integration Save",
					"Failed to save product integration data to " + strXmlPath
							+ ".");
			ex.printStackTrace();
		} catch (FileNotFoundException fe) {
			JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
					"Could not update read only file:\n" + strXmlPath,
					"Nokia Connectivity Framework", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the changes done to a product data by the developer.
	 * 
	 * @param objectToMarshal  objectToMarshal object to be written
	 * @param strJarPath  strJarPath file path for jar file
	 * @param strProductName  strProductName id of the product
	 * @param strSchemaName  strSchemaName qualified schema name
	 * @param strClassName  strClassName name of class
	 */
	private void saveCommunicationHandlerData(Object objectToMarshal,
			String strJarPath, String strProductName, String strSchemaName,
			String strClassName) {
		Marshaller marshaller = null;
		String strXmlPath = "";
		try {
			// The JAXB context package and the schema file both come from the schema name. For
			// "a.b.Config", the package is "a.b" and schemaLocation is "Config.xsd".
			String strPackage = strSchemaName.substring(0, strSchemaName
					.lastIndexOf('.'));
			// set classpath
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			if (strJarPath != null) {
				File itemFile = new File(strJarPath);
				if (itemFile.exists()) {
					// The product's integration jar is placed in front of the system loader when
					// it exists, so JAXB can load classes packaged in it. Otherwise only the
					// system class loader is used.
					classLoader = URLClassLoader.newInstance(
							new URL[] { itemFile.toURL() }, ClassLoader
									.getSystemClassLoader());
				}
			}
			// Setup JAXB marshalling
			JAXBContext context = JAXBContext.newInstance(strPackage,
					classLoader);
			marshaller = context.createMarshaller();
			marshaller.setProperty("jaxb.schemaLocation", strSchemaName
					.substring(strSchemaName.lastIndexOf('.') + 1)
					+ ".xsd");
			marshaller.setProperty("jaxb.formatted.output", new Boolean(true));
			// Initialize marshaller and write the parsed file to the xml file
			// location
			strXmlPath = mbrIntegrationFolderPath + mbrFileSeparator
					+ strProductName + mbrFileSeparator + strProductName
					+ strClassName + ".xml";
			FileOutputStream out = new FileOutputStream(strXmlPath);
			try {
				marshaller.marshal(objectToMarshal, out);
			} finally {
				out.close();
			}
		} catch (JAXBException ex) {
			ex.printStackTrace();
		} catch (FileNotFoundException fe) {
			JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
					"Could not update read only file:\n" + strXmlPath,
					"Nokia Connectivity Framework", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the service values for the instance of the service.
	 * 
	 * @param oClaz the service instance
	 * @param oCommType the communication type related to the service
	 * @param objInstance the instance of the service
	 */
	private void setChangedServiceValues(Class oClaz, Object oCommType,
			BaseServiceInformation objInstance) {
		try {
			if (oClaz == null)
				return;
			Method[] methods = oClaz.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				// Every public getter of the JAXB class must have a public getter of the same name
				// on the service instance. A missing one throws NoSuchMethodException, which ends
				// the loop.
				if (method.getName().startsWith("get")) {
					Class[] arg = null;
					Method methodGetTemp = objInstance.getClass().getMethod(
							method.getName(), arg);
					Object returnValue = methodGetTemp.invoke(objInstance, arg);
					// Setters are expected to take a single String parameter
					String strMethodName = "set"
							+ methodGetTemp.getName().substring(3);
					// Each copy finds the setter by its name with one String parameter, using the
					// String class cached in stringClass. A getter whose value is not a String
					// throws ClassCastException; like any other failure, this stops the remaining
					// copies and is only printed.
					oCommType.getClass().getMethod(strMethodName, 
							new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass })
							.invoke(oCommType,
							new Object[] { (String) returnValue });
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the environment objects for product with available technology
	 * components
	 * 
	 * @param  strProductId  the id of the product
	 * @return AbsEnvironmentResources the resources including the data about
	 *         the devices communication facilities and data
	 */
	public AbsEnvironmentResources getAvailableTechEnvResource(
			String strProductId) {
		AbsEnvironmentResources envR = null;
		// Services are built from the technology resource folder instead of the integration
		// folder, and null types select every type.
		JAXBServiceCreator serviceCreator = new JAXBServiceCreator(
				mbrResourceFolderPath);
		try {
			envR = this.createEnvironmentResource(strProductId,
					mbrResourceFolderPath);
			envR.setCommunicationHandlers(createCommunicationHandlers(envR,
					getMissingServiceTypeNames(envR
							.getCommunicationHandlers(), null),
					serviceCreator));
			envR.setCommunicationServers(createCommunicationServers(envR,
					null, serviceCreator));
			envR.setContentHandlers(createContentHandlers(envR, null,
					mbrResourceFolderPath));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return (envR);
	}

	/**
	 * Writes error message in log file
	 * 
	 * @param strErrorType description of error 
	 * @param strErrorMessage detailed error description
	 *
	 */
	private static void writeErrorLog(String strErrorType, String strErrorMessage) {
		// Uses the same log level 1 as service creation failures, with " - " in place of a product
		// name.
		Monitor.getInstance().writeLog(1, strErrorType, " - ",
				"System", strErrorMessage, strErrorMessage.getBytes());
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an error, so the caching expression in
			// setChangedServiceValues needs no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled lazily on first use by setChangedServiceValues.
	 */
	static Class stringClass;
}
