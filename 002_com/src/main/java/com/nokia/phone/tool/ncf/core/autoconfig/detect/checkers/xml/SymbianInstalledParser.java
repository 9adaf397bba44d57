package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.io.File;

/**
 * This is generic parser class for parsing metaCore log..
 */
public class SymbianInstalledParser  extends XmlParserBase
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
        
        try {
            // DOCTYPE lines are stripped before parsing, and any failure while reading the file
            // yields null instead of an exception.
            readXmlDocument(removeDoctypeElement(fileName));
        } catch (Exception ex) {
            return null;
        }                
    
        XmlElement[]  elemSdk = search("sdk"); 

        // The ESDKVersion child text is compared with name ignoring case; the first match that
        // also has an ESDKNonSharedPath child wins.
        for (int i=0; i<elemSdk.length; i++){
            XmlElement  elemVersion = elemSdk[i].getChildElement("ESDKVersion");
             
            if (elemVersion != null && 
                    elemVersion.getValue().equalsIgnoreCase(name)){
            
                XmlElement elemLocation =  
                                   elemSdk[i].getChildElement("ESDKNonSharedPath");
                
                if (elemLocation != null){
                    return elemLocation.getValue();
                } 
            }
        }
        return null;
    }

}
