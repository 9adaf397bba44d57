/*
 * Holds MM7 protocol constants (namespace, the TransactionID qualified name, numeric status codes
 * and a date pattern) and turns status codes into text and dates into strings. Status texts live
 * in an array of code and text pairs. getStatusText binary-searches that array and falls back to
 * the code's thousand-class when the exact code is missing. Dates go through one shared formatter
 * fixed to GMT, which formatDate locks on each call.
 */
package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.namespace.QName;

public class MM7Constants {
	public static final String MM7_NAMESPACE_URI = "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/REL-5-MM7-1-2";

	public static final String TRANSACTION_ID = "TransactionID";

	public static final QName TRANSACTION_ID_QN = new QName(
			MM7_NAMESPACE_URI, TRANSACTION_ID);

	public static final int STATUS_CODE_SUCCESS = 1000;

	public static final int STATUS_CODE_PARTIAL_SUCCESS = 1100;

	public static final int STATUS_CODE_CLIENT_ERROR = 2000;

	public static final int STATUS_CODE_OPERATION_RESTRICTED = 2001;

	public static final int STATUS_CODE_ADDRESS_ERROR = 2002;

	public static final int STATUS_CODE_ADDRESS_NOT_FOUND = 2003;

	public static final int STATUS_CODE_MULTIMEDIA_CONTENT_REFUSED = 2004;

	public static final int STATUS_CODE_MESSAGE_ID_NOT_FOUND = 2005;

	public static final int STATUS_CODE_LINKED_ID_NOT_FOUND = 2006;

	public static final int STATUS_CODE_MESSAGE_FORMAT_CORRUPT = 2007;

	public static final int STATUS_CODE_SERVER_ERROR = 3000;

	public static final int STATUS_CODE_NOT_POSSIBLE = 3001;

	public static final int STATUS_CODE_MESSAGE_REJECTED = 3002;

	public static final int STATUS_CODE_MULTIPLE_ADDRESSES_NOT_SUPPORTED = 3003;

	public static final int STATUS_CODE_GENERAL_SERVICE_ERROR = 4000;

	public static final int STATUS_CODE_IMPROPER_IDENTIFICATION = 4001;

	public static final int STATUS_CODE_UNSUPPORTED_VERSION = 4002;

	public static final int STATUS_CODE_UNSUPPORTED_OPERATION = 4003;

	public static final int STATUS_CODE_VALIDATION_ERROR = 4004;

	public static final int STATUS_CODE_SERVICE_ERROR = 4005;

	public static final int STATUS_CODE_SERVICE_UNAVAILABLE = 4006;

	public static final int STATUS_CODE_SERVICE_DENIED = 4007;

	/**
	 * Pattern of the shared formatter below; milliseconds always print as three digits and Z is a
	 * literal, not a zone field.
	 */
	public static final String MM7_DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	private static Logger m_Logger = null;

	/**
	 * Must stay sorted by ascending code, because findStatusDescriptionIndex binary-searches it.
	 * Each class base (1000, 2000, 3000, 4000) must be present so the fallback in getStatusText
	 * finds an entry.
	 */
	private static StatusCodeAndText[] m_statusCodeAndTexts = (new StatusCodeAndText[] {
			new StatusCodeAndText(STATUS_CODE_SUCCESS, "Success"),
			new StatusCodeAndText(STATUS_CODE_PARTIAL_SUCCESS,
					"Partial success"),
			new StatusCodeAndText(STATUS_CODE_CLIENT_ERROR, "Client error"),
			new StatusCodeAndText(STATUS_CODE_OPERATION_RESTRICTED,
					"Operation restricted"),
			new StatusCodeAndText(STATUS_CODE_ADDRESS_ERROR, "Address error"),
			new StatusCodeAndText(STATUS_CODE_ADDRESS_NOT_FOUND,
					"Address not found"),
			new StatusCodeAndText(STATUS_CODE_MULTIMEDIA_CONTENT_REFUSED,
					"Multimedia content refused"),
			new StatusCodeAndText(STATUS_CODE_MESSAGE_ID_NOT_FOUND,
					"Message ID not found"),
			new StatusCodeAndText(STATUS_CODE_LINKED_ID_NOT_FOUND,
					"Linked ID not found"),
			new StatusCodeAndText(STATUS_CODE_MESSAGE_FORMAT_CORRUPT,
					"Message format corrupt"),
			new StatusCodeAndText(STATUS_CODE_SERVER_ERROR, "Server error"),
			new StatusCodeAndText(STATUS_CODE_NOT_POSSIBLE, "Not possible"),
			new StatusCodeAndText(STATUS_CODE_MESSAGE_REJECTED,
					"Message rejected"),
			new StatusCodeAndText(STATUS_CODE_MULTIPLE_ADDRESSES_NOT_SUPPORTED,
					"Multiple addresses not supported"),
			new StatusCodeAndText(STATUS_CODE_GENERAL_SERVICE_ERROR,
					"General service error"),
			new StatusCodeAndText(STATUS_CODE_IMPROPER_IDENTIFICATION,
					"Improper identification"),
			new StatusCodeAndText(STATUS_CODE_UNSUPPORTED_VERSION,
					"Unsupported version"),
			new StatusCodeAndText(STATUS_CODE_UNSUPPORTED_OPERATION,
					"Unsupported operation"),
			new StatusCodeAndText(STATUS_CODE_VALIDATION_ERROR,
					"Validation error"),
			new StatusCodeAndText(STATUS_CODE_SERVICE_ERROR, "Service error"),
			new StatusCodeAndText(STATUS_CODE_SERVICE_UNAVAILABLE,
					"Service unavailable"),
			new StatusCodeAndText(STATUS_CODE_SERVICE_DENIED, "Service denied")          
	   });

	//NOTE: SimpleDateFormat instance is not thread safe
	private static final SimpleDateFormat m_mm7DateFormater = new SimpleDateFormat(
			MM7_DATE_FORMAT_PATTERN);
	static {
		// The pattern prints a literal Z, so the text is only correct as UTC when the formatter
		// runs in GMT. This runs during class initialisation, before any formatDate call can use
		// the formatter.
		m_mm7DateFormater.setTimeZone(TimeZone.getTimeZone("GMT"));
	} // static

	/**
	 * Returns null for a null date; otherwise formats under a lock on the shared formatter, giving
	 * yyyy-MM-dd'T'HH:mm:ss.SSS followed by Z, in GMT.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		String dateString = null;

		//synchronize to avoid formatting interleaving in multiple threads
		synchronized (m_mm7DateFormater) {
			dateString = m_mm7DateFormater.format(date);
		}
		return dateString;
	}

	public static String getStatusText(int statusCode) {
		// Codes below 1000 or from 5000 up are treated as 3000, so 999 and 5000 both yield "Server
		// error".
		if (statusCode < STATUS_CODE_SUCCESS || statusCode >= 5000) {
			// TODO: may be we should throw exception here?
			statusCode = STATUS_CODE_SERVER_ERROR;
		}

		int descriptionIndex = findStatusDescriptionIndex(statusCode);
		// unknown codes fall back to the text of their status class
		if (descriptionIndex < 0
				|| descriptionIndex == m_statusCodeAndTexts.length
				|| m_statusCodeAndTexts[descriptionIndex].m_statusCode != statusCode) {
			// Integer division drops the last three digits: 2010 becomes 2000, giving "Client
			// error", and 4999 becomes 4000, giving "General service error".
			descriptionIndex = findStatusDescriptionIndex(statusCode / 1000
					* 1000);
		}

		return m_statusCodeAndTexts[descriptionIndex].m_statusText;
	}

	/**
	 * True for 1000 through 1999, so 1100 (partial success) counts as success while 2000 does not.
	 */
	public static boolean isSuccess(int statusCode) {
		return statusCode >= STATUS_CODE_SUCCESS
				&& statusCode < STATUS_CODE_CLIENT_ERROR;
	}

	/**
	 * Returns the matching index, or a negative value (minus the insertion point, minus one) when
	 * the code is absent, as Arrays.binarySearch does.
	 */
	private static int findStatusDescriptionIndex(int statusCode) {
		return Arrays.binarySearch(m_statusCodeAndTexts, new Integer(
				statusCode), new Comparator() {
			// binarySearch passes the array element first and the Integer key second, which is
			// what these casts rely on.
			public int compare(Object s1, Object s2) {
				int r1 = ((StatusCodeAndText) s1).m_statusCode;
				int r2 = ((Integer) s2).intValue();

				if (r1 == r2) {
					return 0;
				} else if (r1 < r2) {
					return -1;
				} else {
					return 1;
				}
			}
		});
	}

	/**
	 * Looks the logger up only when logging is enabled; otherwise it returns the field's current
	 * value, which starts as null.
	 */
	private static Logger getLogger() {
		if (DebugFlags.isLogEnabled) {
			m_Logger = Logger.getLogger(classForName(
					"com.nokia.mobile.services.driver.mms.mm7.MM7Constants")
					.getName());
		}
		return m_Logger;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * One row of the status table: a numeric MM7 status code and its readable text.
	 */
	private static class StatusCodeAndText {
		public StatusCodeAndText(int statusCode, String statusText) {
			m_statusCode = statusCode;
			m_statusText = statusText;
		}

		public int m_statusCode;

		public String m_statusText;
	} // end class

}
