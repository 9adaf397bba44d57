/*
 * Static table of localized log texts: category names, column names, seven severity names and an
 * unknown label, all read once from the shared localizer when the class loads. Callers use the
 * getters to map numeric log types, column indexes and severities to display text.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

public class LogStrings {

	/**
	 * 0-based type constants; getCategoryName takes 1-based log types instead.
	 */
	public static final int ACCESS_TYPE     = 0;
	public static final int ADMIN_TYPE      = 1;
	public static final int ERROR_TYPE      = 2;
	public static final int BEARER_TYPE     = 3;
	public static final int SERVLET_TYPE	= 4;
	private static final int MAX_TYPE       = SERVLET_TYPE;

	private static LocalizedResources texts;
	private static final String[] categoryNames;
	private static final String[] columnNames;

	static {
		texts = ResourceManager.getInstance().
	                                      getLocalizer();

		categoryNames = new String[] { texts.getString("log.text.access"),
                                   texts.getString("log.text.admin"),
                                   texts.getString("log.text.error"),
                                   texts.getString("log.text.bearer"),
								   texts.getString("log.text.servlet") };

		columnNames = new String[] { texts.getString("log.text.logName"),
                                 texts.getString("log.text.date"),
                                 texts.getString("log.text.severity"),
                                 texts.getString("log.text.name"),
                                 texts.getString("log.text.code") };

		// severityNames and unknownText are declared further down. Assigning them here is legal
		// because those declarations carry no initializer; adding one would overwrite these values
		// after this block runs.
		severityNames = new String[] { texts.getString("log.text.severity.system"),
									   texts.getString("log.text.severity.security"),
									   texts.getString("log.text.severity.error"),
									   texts.getString("log.text.severity.warning"),
									   texts.getString("log.text.severity.information"),
									   texts.getString("log.text.severity.trace"),
									   texts.getString("log.text.severity.debug") };

		unknownText = texts.getString("log.text.unknown");
	}

	/**
	 * Maps a 1-based log type to a name: 1 access, 2 admin, 3 error, 4 the servlet entry at index
	 * 4, 5 the bearer entry at index 3. Any other value gives unknownText.
	 */
	public static String getCategoryName(int level1LogType) {
		switch (level1LogType) {
			case 1:
				return categoryNames[0];
			case 2:
				return categoryNames[1];
			case 3:
				return categoryNames[2];
			case 4:
				return categoryNames[4];
			case 5:
				return categoryNames[3];
		}
		return unknownText;
	}

	// Note: MUST strictly match these columns
	public static final int COLUMN_LOG_NAME = 0;
	public static final int COLUMN_DATE = 1;
	public static final int COLUMN_SEVERITY = 2;
	public static final int COLUMN_NAME = 3;
	public static final int COLUMN_CODE = 4;
	/**
	 * COLUMN_EXTRA has no name: getColumnName returns null for it and for any index outside 0..4.
	 */
	public static final int COLUMN_EXTRA = 5;

	public static String getColumnName(int column) {

	  if ((column < 0) || (column >= COLUMN_EXTRA)) {
		  return null;
	  }

	  return columnNames[column];
	}

	public static final int SEVERITY_COUNT = 7;
	private static String[] severityNames;

	/**
	 * Returns the shared array itself, so a caller writing into it changes the names for every
	 * later lookup.
	 */
	public static String[] getSeverityNames() {
		return severityNames;
	}

	/**
	 * Severity is 1-based, from 1 to SEVERITY_COUNT, and 1 gives the first name; a value outside
	 * that range throws ArrayIndexOutOfBoundsException.
	 */
	public static String getSeverityName(int severity) {
		return severityNames[severity - 1];
	}

	// ---- General Purpose messages ----
	public static final String unknownText;
}
