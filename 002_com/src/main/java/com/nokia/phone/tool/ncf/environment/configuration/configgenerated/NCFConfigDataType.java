/*
 * Defines the content interfaces for the NCF configuration data as plain get/set pairs. The BCSP
 * settings hold a timeout, a retry limit, a CRC-present flag and a window size. The auto
 * configuration groups three nested settings (product configuration, detection and NCF
 * integration), and each of these holds a single enabled flag. The matching implementations are
 * created and mapped by ObjectFactory.
 */
package com.nokia.phone.tool.ncf.environment.configuration.configgenerated;

/**
 * Interface for NCFConfigDataType
 *
 */
public interface NCFConfigDataType {

	public abstract BCSPConfigurationType getBCSPConfiguration();

	public abstract void setBCSPConfiguration(BCSPConfigurationType value);

	public abstract AutoConfigurationType getAutoConfiguration();

	public abstract void setAutoConfiguration(AutoConfigurationType value);

	/**
	 * BCSP link settings. All three numeric values are plain ints, and no range or unit is
	 * enforced at this level.
	 */
	public interface BCSPConfigurationType {

		public abstract int getTimeout();

		public abstract void setTimeout(int value);

		public abstract int getRetryLimit();

		public abstract void setRetryLimit(int value);

		public abstract boolean isCRCPresent();

		public abstract void setCRCPresent(boolean value);

		public abstract int getWinSize();

		public abstract void setWinSize(int value);

	}
	
	/**
	 * Auto configuration settings. Each nested type below has the same shape: one boolean read
	 * with isEnabled and written with setEnabled.
	 */
	public interface AutoConfigurationType {

		public abstract ProductConfigurationType getProductConfiguration();

		public abstract void setProductConfiguration(ProductConfigurationType value);

		public abstract DetectionType getDetection();

		public abstract void setDetection(DetectionType value);

		public abstract NCFIntegrationConfigurationType getNCFIntegrationConfiguration();

		public abstract void setNCFIntegrationConfiguration(NCFIntegrationConfigurationType value);

		public interface ProductConfigurationType {

			public abstract boolean isEnabled();

			public abstract void setEnabled(boolean value);

		}

		public interface NCFIntegrationConfigurationType {

			public abstract boolean isEnabled();

			public abstract void setEnabled(boolean value);

		}

		public abstract interface DetectionType {

			public abstract boolean isEnabled();

			public abstract void setEnabled(boolean value);

		}

	}
	

}
