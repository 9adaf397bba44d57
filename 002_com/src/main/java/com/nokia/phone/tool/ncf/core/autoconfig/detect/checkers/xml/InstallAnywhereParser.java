package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.AutoDetectionException;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IllegalParameterException;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

import java.io.File;
import java.io.IOException;

/**
 * This is generic parser class for parsing InstallAnywhere installer log..
 */
public class InstallAnywhereParser  extends XmlParserBase
{
    /**
     * Special parameter identifying user [home] directory
     */
    protected final String CONST_PARAMETER_IDENTIFIER_USER_DIR = 
                                                       "_USER_DIR_";
    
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
            
        // Null arguments are rejected with an unchecked exception; when called through
        // getInstallPath(String[]) it is rewrapped as IllegalParameterException.
        if (fileName == null || name == null){
            throw new IllegalArgumentException(
                    "one or all parameters are illegal");
        }
                
        // A missing file is not an error here: null means "not found", the same as a file with no
        // matching resource.
        if (!fileName.exists()){
            System.out.println("File " + fileName + " does not exist");
            return null;
        }
        
        readXmlDocument(fileName);                
    
        XmlElement[]  elemResource = search("resource"); 

        // The first resource whose name attribute equals name, ignoring case, decides the result;
        // its location attribute is returned as is and may be null.
        for (int i=0; i<elemResource.length; i++){
            String attrName = (elemResource[i].getAttribute("name"));
            
            if (attrName != null && 
                    attrName.equalsIgnoreCase(name)){
            
                String attrLocation = 
                    (elemResource[i].getAttribute("location"));           
                
                return attrLocation;
            }
        }
        return null;
    }

    /**
     * This method has to detect and return the valid installation path of 
     * the specified package.  
     * 
     * @param pArrayParam String[] containing parameters specific to the 
     *          auto-detection class</br>
     *          [0] - installdata.xml file path<br>
     *          [1] - Target installation name in Win environment
     * 
     * @return complete installation path for the specific package
     * 
     * @throws IllegalParameterException is thrown when non-valid parameters 
     *          have been specified
     * @throws IOException is thrown if some IOException occurs during the 
     *          specific auto-detection process
     * @throws AutoDetectionException thrown to signal some non-standard 
     *          erroroneous situation 
     */
    public String getInstallPath(String[] pArrayParam) 
        throws IllegalParameterException,
               IOException,
               AutoDetectionException{
            
        // Validates the two entries and replaces an _OS_DRIVE_LETTER_ token in pArrayParam[0] in
        // place, so the drive is resolved before the user-dir token is examined.
        super.parseParameters(pArrayParam);
        
        String retVal = null;        
        String curFileName = pArrayParam[0];
        // Text before _USER_DIR_ is dropped and the remainder is appended directly to each home
        // directory, so the remainder must supply its own separator: home "/home/u" with
        // "_USER_DIR_/a.xml" gives "/home/u/a.xml".
        int curIndex = curFileName.indexOf(CONST_PARAMETER_IDENTIFIER_USER_DIR);
        
        String[] curFileNameArray = null;
        if (curIndex >= 0){
            curFileName = 
                curFileName.substring(curIndex + 
                                      CONST_PARAMETER_IDENTIFIER_USER_DIR.length()
                                      );
            String[] curUserDirArray = NCFCoreResources.getUserHomeDirectories();
            curFileNameArray = new String[curUserDirArray.length];
            for (int ii = 0; ii < curFileNameArray.length; ii++){
                // String.valueOf turns a null home directory into the text "null" instead of
                // throwing.
                curFileNameArray[ii] = 
                    new StringBuffer(String.valueOf(curUserDirArray[ii])).append(curFileName).toString();
            }
        }else{
            curFileNameArray = new String[]{curFileName};
        }
           
        for (int ii = 0; ii < curFileNameArray.length; ii++){
            File file = new File(curFileNameArray[ii]);
            // Candidates that do not exist are skipped; if none exist the method returns null.
            if (!file.exists()){
                continue;
            }
            try{
                retVal = getInstallPath(file, pArrayParam[1]);
            }catch (IllegalArgumentException e){
                throw new IllegalParameterException("Illegal parameters specified.");
            }catch (IOException e){
                throw e;
            }catch (Exception e){
                IOException ioe = new IOException("Failed to read installer log " + file);
                ioe.initCause(e);
                throw ioe;
            }
            if (retVal != null){
                break;
            }
        }            
        
        return retVal;
    }

    /*
     * Get array of user profile directories. Array index 0 is always the 
     * current user's home directory
     * 
     * @return array of user home directories
     */
    private String[] getUserHomeDirectories()
    {
        String curUserHome = NCFCoreResources.getUserHomeDirectoryName();
        return new String[]{curUserHome};
    }

    /*
     * contains logging
     */
    private static void writeLog(String textParam) 
    {
        System.out.println( "[InstallAnywhereParser] " + textParam );
    }
}
