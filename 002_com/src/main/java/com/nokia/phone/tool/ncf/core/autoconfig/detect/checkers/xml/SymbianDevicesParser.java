package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

/**
 * This is generic parser class for parsing metaCore log..
 */
public class SymbianDevicesParser  extends XmlParserBase
{
    
    /**
     * DQA custom implementation
     * 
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
    
        XmlElement[]  elemProducts = search("device"); 

        // Devices are matched on their id attribute, ignoring case; a matching device without an
        // epocroot child does not end the search.
        for (int i=0; i<elemProducts.length; i++){
            String  elemName = elemProducts[i].getAttribute("id");
             
            if (elemName != null && 
                    elemName.equalsIgnoreCase(name)){
            
                XmlElement elemLocation =  
                                   elemProducts[i].getChildElement("epocroot");
                
                if (elemLocation != null){
                    return elemLocation.getValue();
                } 
            }
        }
        return null;
    }

}
