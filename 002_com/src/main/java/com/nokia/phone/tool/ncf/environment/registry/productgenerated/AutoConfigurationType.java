/*
 * Declares the accessors for an auto-configuration record held by ProductDataType: three nested
 * parts, each with a string enabled flag, where the detection part also names a class and carries
 * a list of parameters. Callers reach the nested parts through the outer getters and replace them
 * through the setters.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

import java.util.List;

public interface AutoConfigurationType {

    public ProductConfigurationType getProductConfiguration();

    public void setProductConfiguration(ProductConfigurationType param);

    public DetectionType getDetection();

    public void setDetection(DetectionType param);

    public NCFIntegrationConfigurationType getNCFIntegrationConfiguration();

    public void setNCFIntegrationConfiguration(NCFIntegrationConfigurationType param);

    public interface ProductConfigurationType {

        /**
         * Enabled is typed as a String, not a boolean, and the interface sets no allowed values.
         */
        public String getEnabled();

        public void setEnabled(String param);
    }

    public interface NCFIntegrationConfigurationType {

        public String getEnabled();

        public void setEnabled(String param);
    }

    public interface DetectionType {

        public AutoConfigurationType.DetectionType.ParametersType getParameters();

        public void setParameters(AutoConfigurationType.DetectionType.ParametersType param);

        public String getEnabled();

        public void setEnabled(String param);

        public String getClassName();

        public void setClassName(String param);


        public interface ParametersType {

            /**
             * No setter is declared, so the returned raw List is the only way to reach the
             * parameters; its element type is not declared.
             */
            public List getParameter();
        }
    }
}
