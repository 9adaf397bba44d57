package com.nokia.phone.tool.ncf.core.autoconfig.detect;

import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IAutoDetection;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.AutoConfigurationType;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.io.File;
import java.util.List;

/**
 * Decides whether a product is installed on this machine. A product template names in its
 * auto-configuration the detection class (an IAutoDetection, such as the InstallAnywhere or
 * Symbian SDK parsers) and that class's parameters; the class finds the product's home.
 */
public class DetectionRules {

    /** Stays false: only changes the flow of DetectionManagement's loops. */
    public static boolean flag = false;

    /**
     * The home directory of the product, found by its detection class, or null when the product
     * is not installed or names no detection class.
     */
    public String detectProductHome(ProductData product) {
        AutoConfigurationType config = product.getAutoConfiguration();
        if (config == null || config.getDetection() == null) {
            return null;
        }
        AutoConfigurationType.DetectionType detection = config.getDetection();
        if (detection.getClassName() == null || detection.getClassName().trim().length() == 0) {
            return null;
        }
        String[] params = new String[0];
        if (detection.getParameters() != null) {
            List list = detection.getParameters().getParameter();
            params = (String[]) list.toArray(new String[list.size()]);
        }
        try {
            IAutoDetection checker = (IAutoDetection) Class.forName(detection.getClassName().trim()).newInstance();
            String home = checker.getInstallPath(params);
            return (home != null && new File(home).isDirectory()) ? home : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A detected product is still installed: its home directory is still there. */
    public boolean isDetected(ProductData product) {
        return product.getProductHome() != null && new File(product.getProductHome()).isDirectory();
    }

    /** A product that is started by NCF is still installed: its executable is still there. */
    public boolean isDetectedByStartup(ProductData product) {
        return isDetected(product) && product.getExecutableFile() != null
            && new File(product.getProductHome(), product.getExecutableFile()).isFile();
    }
}
