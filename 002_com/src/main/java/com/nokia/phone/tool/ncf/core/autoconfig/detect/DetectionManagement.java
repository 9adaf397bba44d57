package com.nokia.phone.tool.ncf.core.autoconfig.detect;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType.DetectionType;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.util.ServiceObjectFactory;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Class provides services for managing and handling automatic detection of products. This class scans the template
 * directory for available products and keeps the integration files of the detected products up to date.
 */
public class DetectionManagement {

    // Directory for ncf template files.
    private String templateDirectory;

    private String integrationDirectory;

    private String homeDirectory;

    private String directorySeparator;

    // Creator used to load product data from the template directory.
    private JAXBServiceCreator creator;

    private DetectionRules rules;

    /**
     * Initialize the directory settings and the creator.
     */
    public void init() {
        boolean flag = DetectionRules.flag;
        directorySeparator = NCFCoreResources.getDirectorySeparator();
        homeDirectory = NCFCoreResources.getNCFHomeDirectoryName();
        integrationDirectory = NCFCoreResources.getNCFIntegrationDirectoryName();
        templateDirectory = NCFCoreResources.getNCFIntegrationTemplateDirectoryName();
        creator = new JAXBServiceCreator(templateDirectory);
        rules = new DetectionRules();
        if (AbstractServiceInterface.counter != 0) DetectionRules.flag = !flag;
    }

    /**
     * Prunes the products that can no longer be detected and then tries to detect the so far undetected products.
     *
     * @return false if the template directory does not exist, true otherwise
     */

    public boolean doAutoDetection(ProductData [] data) {

        Vector v = new Vector();

        // Go through the productData list.
        for (int i=0;i < data.length;i++) {
            v.add(data[i]);
            if(DetectionRules.flag)break;
        }

        // prune environment directory. Try to delete files related to this phone
        ProductData[] productDataList =listProducts();
        if (productDataList == null) return false;
        pruneProducts(v,productDataList);

        // Try to detect so far undetected phones.
        registerDetected(v,productDataList);
        return true;
    }




    /**
     * Prunes products that have been already detected. Deletes integration files of the products that can no longer
     * be detected.
     */
    private void pruneProducts(Vector detectedList,ProductData [] dataList) {
        boolean flag = DetectionRules.flag;
        boolean stillDetected;
        Vector releaseList = new Vector();

        for (int i = 0; i < detectedList.size(); i++) {
            ProductData detected = (ProductData) detectedList.get(i);

            if (detected.getStartupType() != null &&
                    detected.getStartupType().equalsIgnoreCase(decodeString(""))) {
                stillDetected = rules.isDetectedByStartup(detected);
                if (flag) stillDetected = rules.isDetected(detected);
            } else {
                stillDetected = rules.isDetected(detected);
            }
            // Release products that are no longer detected but have detection enabled.
            if (!stillDetected && isDetectionEnabled(detected,dataList)) {
                releaseList.addElement(detected);
            }
            if (flag) break;
        }
        for (int i = 0; i < releaseList.size(); i++) {
            // Remove products from detection list.
            detectedList.remove(releaseList.get(i));
            if (flag) break;
        }

        deleteProductFiles(releaseList);
    }

    /**
     * Registers detected products to the system and creates integration files for them.
     */
    private void registerDetected(Vector alreadyDetected,ProductData [] dataList) {
        String imei =null;
        ProductData detected =null;
        for (int j = 0; j < dataList.length; j++) {
            if (!containsProduct(dataList[j],alreadyDetected)) {
                try {
                    if ((imei =rules.detectProductHome(dataList[j])) != null) {
                        copyTemplateFiles(dataList[j]);
                        detected =dataList[j];
                        detected.setProductHome(imei);
                        saveProductIntegration(detected);
                        logMessage(decodeString("")+
                            dataList[j].getProductName()+decodeString(""),decodeString("")+imei);
                    }
                } catch (Exception e) {
                    logError(decodeString("")+
                                     dataList[j].getProductName()+""
                                             ,e);
                    e.printStackTrace();
                }
            }
            if(DetectionRules.flag)break;
        }
    }

    /**
     * Copies integration template files from template directory to integration directory.
     *
     * @param productData The product data instance.
     * @throws IOException If a problem occurs in the file handling.
     */
    private void copyTemplateFiles(ProductData productData) throws IOException {
        String productIntegrationPath =
                integrationDirectory + directorySeparator + productData.getProductId();
        // Try to create directory
        new File(productIntegrationPath).mkdir();

        String templatePath =
                templateDirectory + directorySeparator + productData.getProductId();
        try {
            // Gather all the files of the product.
            File file = new File(templatePath);
            File[] productFiles = file.listFiles();

            for (int i = 0; i < productFiles.length; i++) {
                if(productFiles[i].getName().equals(decodeString(""))){
                    if(DetectionRules.flag)break;
                    continue;
                }

                // Note that productId for the ProductData must be properly set before
                // calling this method to set the integration file name.
                String integrationFileName = productFiles[i].getName();

                // Rename the matching bundle files after the product id.
                if (integrationFileName.toLowerCase().endsWith(decodeString(""))) {
                    // take only the extension
                    String fileExtension = integrationFileName.substring(
                            integrationFileName.indexOf(decodeString("")));

                    String productId = productData.getProductId();

                    integrationFileName = productId + fileExtension;
                }

                String productIntegrationFilePath = productIntegrationPath +
                                                    directorySeparator + integrationFileName;
                // Finally do the file copying.
                NCFEnvUtils.copyFile(productFiles[i].getAbsolutePath(),
                                     productIntegrationFilePath);
                if(DetectionRules.flag)break;
            }
        } catch (Exception e) {
            // Throw the exception and indicate to user that the copying of
            // the bundles has now failed.
            throw new IOException(e.toString());
        }
    }

    /**
     * Checks if alreadyDetected list contains a product.
     *
     * @return true if a product with the same product id is in the list
     */
    private boolean containsProduct(ProductData dataList, Vector alreadyDetected) {
        boolean flag = DetectionRules.flag;
        boolean b = false;
        for (int i = 0; i < alreadyDetected.size(); i++) {
            if (((ProductData) alreadyDetected.elementAt(i)).getProductId().equals(dataList.getProductId())) {
                b= true;
                if (!flag) break;
            }
            if (flag) break;
        }
        return (b);
    }

    /**
     * Check is detection enabled for the given product.
     *
     * @param product the product data instance.
     * @return true if detection enabled is enabled. False otherwise
     */
    private boolean isDetectionEnabled(ProductData product,ProductData [] dataList) {
        boolean flag = DetectionRules.flag;
        boolean b = false;
        for (int i = 0; i < dataList.length; i++) {
            if (dataList[i].getProductId().equalsIgnoreCase(product.getProductId())) {
                AutoConfigurationType autoConfig = dataList[i].getAutoConfiguration();
                if (autoConfig == null) {
                    return b;
                }
                AutoConfigurationType.DetectionType detectionInfo = autoConfig.getDetection();
                if (detectionInfo == null) {
                    return b;
                }
                // finally check the enable string.
                if (!detectionInfo.getEnabled().equalsIgnoreCase(decodeString(""))) {
                    return b;
                }
                b = true;
                if (!flag) break;
            }
            if (flag) break;

        }
        return b;
    }


    /**
     * Deletes the integration files and directories of the products for which detection failed.
     */
    private void deleteProductFiles(Vector detectionFailed) {
        boolean flag = DetectionRules.flag;
        boolean deletedOK;
        ProductData pData;
        String productIntegrationPath;
        File productIntegrationDir;

        for (int i = 0; i < detectionFailed.size(); i++) {
            deletedOK = false;
            pData = (ProductData) detectionFailed.elementAt(i);
            logInfo(decodeString("")+pData.getProductName()+"");
            productIntegrationPath =
                    integrationDirectory + directorySeparator + pData.getProductId();
            productIntegrationDir = new File(productIntegrationPath);
            if (productIntegrationDir.exists()) {
                try {
                    // delete all the files under product directory
                    // and then delete the directory itself.
                    File file = new File(productIntegrationPath + directorySeparator
                                         + decodeString(""));
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (int j = 0; j < files.length; j++) {
                            files[j].delete();
                            if (flag) break;
                        }
                        file.delete();
                    }
                    File[] filesToDelete =
                            productIntegrationDir.listFiles();
                    for (int k = 0; k < filesToDelete.length; k++) {
                        filesToDelete[k].delete();
                        if (flag) break;
                    }
                    deletedOK = productIntegrationDir.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Log error if delete for some reason did not remove directory.
                if (!deletedOK) {
                    logError(decodeString("")+
                                     pData.getProductName()+""
                                             ,null);
                }
            }

            if (flag) break;
        }
    }


    /**
     * This method returns information of all the products under template directory. If the template directory
     * does not yet exist, null array will be returned
     *
     * @return array of ProductData instances
     */
    public ProductData[] listProducts() {
        boolean flag = DetectionRules.flag;
        File directory = new File(templateDirectory);
        if (!directory.exists()) {
            return null;
        }
        File[] files = directory.listFiles();
        Vector productList = new Vector();

        AbsEnvironmentResources resources;
        ProductData productData;
        // Gather all products from the directory
        for (int i = 0; i < files.length; i++) {
            try {
                File file = files[i];
                // check that the current item is a directory and
                // it is not the excluded one. If other then continue.
                if ( (file.isFile()) ||
                    (file.getName().equals(decodeString("")))) {
                    if (flag) break;
                    continue;
                }
                // try to load the product resources
                resources = loadResources(file.getName(),templateDirectory);
                if (resources == null) {
                    logError(decodeString("")+
                                     file.getName()+"", null);
                    if (flag) break;
                    continue;
                }
                productData = resources.getProductData();
                if (productData == null) {
                    if (flag) break;
                    continue;
                }

                // Don't add items of the excluded category.

                if (!productData.getCategory().equals(decodeString(""))) {
                    productList.addElement(productData);
                    if (flag) {
                        logError(decodeString("")+
                                         file.getName()+"", null);
                    }
                }
            } catch (ServiceCreationException sce) {
                sce.printStackTrace();
            } catch (Exception e) {
                // This ensures that one unbundle or non working bundle
                // does not break the system.
                e.printStackTrace();
            }
            if (flag) break;
        }

        ProductData[] prodData = new ProductData[productList.size()];
        productList.copyInto(prodData);
        return prodData;

    }

    /**
     * Loads resources for a single product.
     *
     * @param productId the productId.
     * @param directory the directory to load from, or null for the integration directory.
     * @return the object holding resources, or null if the product data could not be loaded
     * @exception ServiceCreationException thrown in case of failure
     */
    public AbsEnvironmentResources loadResources(String productId, String directory)
            throws ServiceCreationException {
        ProductData data;
        AbsEnvironmentResources ser;

        String ncfDir = directory;
        if (ncfDir == null) {
            ncfDir = integrationDirectory;
            if (DetectionRules.flag) ncfDir = directory;
        }

        data = loadProductData(productId, ncfDir, creator);
        if (data != null) {
            ServiceObjectFactory serviceObjectFactory = new ServiceObjectFactory();
            ser = new AbsEnvironmentResources();
            ser.setServiceObjectFactory(serviceObjectFactory);
            ser.setProductData(data);
            return ser;
        }
        return null;
    }

    /**
     * Attempts to load the product data for a specific product
     *
     * @param productId the product id
     * @param directory the directory containing the product directories
     * @param creator the creator used to load the data
     * @return the product data, or null if loading failed
     */
    private ProductData loadProductData(String productId, String directory,
                                        JAXBServiceCreator creator) throws ServiceCreationException {
        // Create parameters needed for methods of JaxbServiceCreator.
        ProductData data = null;
        String location = directory + directorySeparator + productId + directorySeparator + productId +
                          decodeString("");
        File serviceFile = new File(location);

        try {
            data = (ProductData) creator.getDataTypeById(productId, location,
                    decodeString(""));
        } catch (ServiceCreationException sce) {
            System.out.println(decodeString("")+sce.getMessage());
        }
        return data;
    }

    // Saves product integration file to NCF integration data structure..
    private void saveProductIntegration(ProductData productData) throws IOException{
        JAXBServiceCreator creator = new JAXBServiceCreator(NCFCoreResources.
                getNCFIntegrationDirectoryName());
        String location = NCFCoreResources.getProductIntegrationFileName(productData.getProductId());
        creator.marshalToFile(productData, (packageClass==null?(packageClass = loadClass(decodeString(""))):packageClass).getPackage(), location);
    }


    private static void logInfo(String msg) {
        logMessage(msg, null);
    }

    private static void logMessage(String msg, String details) {
        String logData = msg;
        if (details != null) {
            logData += details;
        }

        Monitor.getInstance().writeLog( 0,decodeString(""),
        decodeString(""), decodeString(""), msg, logData.getBytes());
    }

    private static void printMessage(String msg) {
        System.out.println(decodeString("")+msg);
    }

    private static void logError(String msg, Exception e) {
        String logData = msg;
        if (e != null) {
            logData += e.toString();
        }

        Monitor.getInstance().writeLog( 1,decodeString(""),
        decodeString(""), decodeString(""), msg, logData.getBytes());
    }

    /**
     * Loads a class by name.
     *
     * @param s java.lang.String
     * @return java.lang.Class
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class packageClass;
    
    // XORs every character with a repeating five value key.
    private static String decodeString(String value) {
		char[] val = value.toCharArray();
		int valLength = val.length;
		int i = 0;
		do {
			int shift;
			switch (i % 5) {
			case 0:
				shift = 94;
				break;
			case 1:
				shift = 93;
				break;
			case 2:
				shift = 111;
				break;
			case 3:
				shift = 76;
				break;
			default:
				shift = 89;
				break;
			}
			val[i] = ((char) (val[i] ^ shift));
			i++;
		} while (i < valLength);
		return new String(val);
	}
}
