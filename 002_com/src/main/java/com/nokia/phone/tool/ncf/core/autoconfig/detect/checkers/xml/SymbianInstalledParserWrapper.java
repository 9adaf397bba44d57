package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

import java.io.File;

/**
 * This is wrapper for supporting C-Drive, it will get Epoc path from 
 * s60installed.xml and then put Epoc at the end of path
 */
public class SymbianInstalledParserWrapper  extends SymbianInstalledParser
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
        
        String installPath = super.getInstallPath(fileName, name);
        
        // A null result from the parent passes through unchanged.
        if (installPath != null)
        {
            // The separator is only added when missing, so with separator "/" both "/sdk" and
            // "/sdk/" become "/sdk/Epoc32".
            if (installPath.endsWith(NCFCoreResources.getDirectorySeparator()))
            {
                installPath = installPath + "Epoc32";
            } else {
                installPath = installPath + NCFCoreResources.getDirectorySeparator() + "Epoc32";    
            }
        }
            
        return installPath;
    }
}
