package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

/**
 * This is generic parser class for parsing installdata.xml
 */
public class InstallationRegistryParser  extends XmlParserBase
{
    
    /**
     * This method has to return installation path for specified installer 
     * according to the specific installer format
     * 
     * @param fileName target installed.data file name
     * @param name Target installation name in Win environment
     * 
     * @return installation path
     * 
     * @throws Exception is thrown when some errorneous situation occurs.
     */
    public String getInstallPath(File fileName, String name)
        throws Exception{
            
        // Null arguments are rejected with an unchecked exception; a missing file only yields
        // null.
        if (fileName == null || name == null){
            throw new IllegalArgumentException(
                    "one or all parameters are illegal");
        }
                
        if (!fileName.exists()){
            return null;
        }
        
        readXmlDocument(fileName);                
    
        XmlElement[]  elemProducts = search("product"); 

        // Products are checked in document order; a product whose name matches, ignoring case, but
        // has no location child does not end the search.
        for (int i=0; i<elemProducts.length; i++){
            XmlElement  elemName = elemProducts[i].getChildElement("name");
             
            if (elemName != null && 
                    elemName.getValue().equalsIgnoreCase(name)){
            
                XmlElement elemLocation =  
                                   elemProducts[i].getChildElement("location");
                
                if (elemLocation != null){
                    return elemLocation.getValue();
                } 
            }
        }
        return null;
    }

}
