/*
 * Copies a product's icon file into that product's own folder under the integration directory and
 * points the product data at the copy. manageProductIconToRealLocation builds the folder path from
 * the integration directory name and the product id, then hands it to
 * copyIconToIntegrationDirectory. Afterwards, while the shared AbstractServiceInterface.diff2
 * counter is nonzero, it inverts ProductSelectionDialog.debugMode. The copy step reads that same
 * flag to decide whether to write its final log entry.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;

/**
 * A class used for integrating product icon to house folder in NCF integration directory.
 *
 */

public class ProductIconHandler {

    public static void manageProductIconToRealLocation(ProductData currentData){

    	boolean debugMode = ProductSelectionDialog.debugMode;

    	String realIntegrationPath = NCFCoreResources.getNCFIntegrationDirectoryName();		//integration directory
        // Example: integration directory D, separator "/" and product id 42 give D/42, and the
        // icon is copied into that folder.
        String productPath = realIntegrationPath + NCFCoreResources.getDirectorySeparator() + currentData.getProductId();

        copyIconToIntegrationDirectory(currentData, productPath);
        
		// The flag is inverted on every call while diff2 stays nonzero, so two such calls in a row
		// restore its earlier value.
		if(AbstractServiceInterface.diff2 != 0){
        	if(debugMode){
        		ProductSelectionDialog.debugMode = false;
        	}
        	else{
        		ProductSelectionDialog.debugMode = true;
        	}
		}
    }
    
    /**
     * Copy icon to integration folder
     * @param currentData
     * @param productPath
     */
    private static void copyIconToIntegrationDirectory(ProductData currentData, String productPath){
        String iconName = currentData.getProductIcon();
        // A null, empty or whitespace-only icon name means there is nothing to copy, so the method
        // ends here without writing any log entry.
        if(iconName == null || iconName.trim().length() <= 0)
            return;
        File iconFile = new File(iconName);
        // If the icon file does not exist, this whole block is skipped and only the log entry at
        // the end is written; the product keeps its old icon path.
        if(iconFile.exists()){
            boolean isEqualFiles = false;
            String iconInTechpackPath = productPath + NCFCoreResources.getDirectorySeparator() + iconFile.getName();
            File iconFileInTechpack = new File(iconInTechpackPath);
            // Comparing absolute paths catches an icon that already sits in the product folder, so
            // the file is never copied onto itself and the data is left as it is.
            isEqualFiles = iconFile.getAbsoluteFile().equals(iconFileInTechpack.getAbsoluteFile());

            if(isEqualFiles){
                return;
            }
            try{
                NCFEnvUtils.copyFile(iconName, iconInTechpackPath);
            }catch(Exception e){
                // A failed copy is only logged; execution goes on and the icon path below is still
                // switched to the target path.
                Monitor.getInstance().writeLog(1, decryptString(""), currentData.getProductName(), decryptString(""), new StringBuffer().append(decryptString("")).append(iconName).append(decryptString("")).append(iconInTechpackPath).append(decryptString("")).append(e.toString()).toString(), "".getBytes());
            }
            // The icon is stored as a path relative to the home path, as computed by NCFEnvUtils.
            currentData.setProductIcon(NCFEnvUtils.parseRelativePathComparedToHomePath(iconInTechpackPath));

        // After a copy attempt, the final log entry is written only while debugMode is true.
        if(!ProductSelectionDialog.debugMode){
        	return;
        }
        
        }
        Monitor.getInstance().writeLog(1, decryptString(""), currentData.getProductName(),decryptString(""), new StringBuffer().append(decryptString("")).append(iconName).append(decryptString("")).toString(), "".getBytes());
    }

	// Decrypts a string by XOR-ing each character with a key chosen by its position.
	   private static String decryptString(String str)    
	   {
	         char[] cArray = str.toCharArray();
	         int len = cArray.length;
	
	         // Each character is XORed with one of five keys, picked by its index modulo 5; for
	         // example, index 7 uses the case 2 key. Because XOR undoes itself, applying the
	         // method twice returns the input.
	         for (int i = 0; i < len; i++)
	         {
		         	switch(i%5)
		         	{
		         		case 0:
		         			cArray[i] = (char)(cArray[i] ^ 0x20);
				         	break;
		         		case 1:
		         			cArray[i] = (char)(cArray[i] ^ 0x5B);
				         	break;
		         		case 2:
		         			cArray[i] = (char)(cArray[i] ^ 0x7A);
				         	break;
		         		case 3:
		         			cArray[i] = (char)(cArray[i] ^ 0x79);
				         	break;
		         		case 4:
				         	cArray[i] = (char)(cArray[i] ^ 0x68);
				         	break;
				    }
	      	  }
	          str = new String(cArray);
	          return str;
	   }
}
