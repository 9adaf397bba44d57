package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

import java.io.IOException;

/**
 * Common interface for all auto-detection classes. For each package which has
 * to be auto detected during NCF auto configuration, there has to be a 
 * auto-detection class. 
 */
public interface IAutoDetection
{
    /**
     * This method has to detect and return the valid installation path of 
     * the specified package.  
     * 
     * @param pArrayParam String[] containing parameters specific to the 
     *          auto-detection class. 
     *          See documentation of the specific auto-detection
     *          class for what elements has to be provided.
     * @return complete installation path for the specific package
     * @throws IllegalParameterException is thrown when non-valid parameters 
     *          have been specified
     * @throws IOException is thrown if some IOException occurs during the 
     *          specific auto-detection process
     * @throws AutoDetectionException thrown to signal some non-standard 
     *          erroroneous situation 
     */
    String getInstallPath(String[] pArrayParam) 
        throws IllegalParameterException,
               IOException,
               AutoDetectionException;
}
