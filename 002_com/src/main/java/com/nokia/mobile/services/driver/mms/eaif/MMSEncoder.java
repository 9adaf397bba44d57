package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MimePart;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.util.MimeContentType;
import com.nokia.mobile.services.api.mms.util.Utility;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * This class is responsible for encoding of multimedia messages into binary form.
 */
public class MMSEncoder implements IMMConstants {
	private static Logger	m_logger=null;			// Used by the logger.
	
	private MMSMessage m_Message = null;
	private boolean m_bMessageAvailable = false;
	private boolean m_bMultipartRelated = true;
	private boolean m_bMessageEcoded = false;
	private ByteArrayOutputStream m_Out = null;
	
	/**
	 * Default constructor.
	 */
	public MMSEncoder() {
		if (DebugFlags.isLogEnabled)
			m_logger = Logger.getLogger("com.nokia.mobile.services.driver.mms.eaif.MMSEncoder");
		reset();
	}
	
	/**
	 * Resets/initializes the internal fields of the encoder.
	 */
	public void reset() {
		m_Message = null;
		m_bMultipartRelated = false;
		m_bMessageAvailable = false;
		m_bMessageEcoded = false;
		m_Out = null;
	}
	
	/**
	 * Sets to the encoder a multimedia message to be encoded.
	 * 
	 * @param message - a reference to the multimedia message to be encoded.
	 */
	public void setMessage(MMSMessage message) {
		m_Message = message;
		m_bMessageAvailable = true;
	}
	
	/**
	 * Returns the binary form of the message set with <code>setMessage</code>
	 * or <code>null</code> it the message has not been encoded.
	 * 
	 * @return an array of bytes/binary form of the message.
	 */
	public byte[] getMessage() {
		// Each call returns a new copy of the encoded bytes. The result is null until
		// encodeMessage has completed.
		if(m_bMessageEcoded)
			return m_Out.toByteArray();
		else
			return null;	
	}
	
	/**
	 * Encodes value of the 'Content-Type' header into binary form.
	 * Encoding depends on whether the value is a <i>media-type</i>
	 * or <i>Extension-Media</i>.
	 * 
	 * @param strContentType - the value of the 'Content-Type'.
	 * @return a byte array containing the binary form of the 'Content-Type'.
	 * @exception DriverException
	 */
	private byte[] encodeContentType(String strContentType) throws DriverException {
		String strType = null;
		byte[] arrRCode = null, arrCode = null, arrName = null, arrFname = null;
		byte byType = 0;
		
		MimeContentType objMct = null;
		try {
			objMct = new MimeContentType(strContentType);
			strType = objMct.getBaseType();
		} catch (DriverException e) {
			// The checked exception is rethrown unchecked. encodeMessage catches it through its
			// catch of Exception and turns it back into a DriverException.
			throw new RuntimeException(e.getMessage());
		}
		
		int code = -1;
		if(strType == null)
			strType = "*/*";
		code = WspMimeTypeTable.getWspByName(strType);
		
		// Check if the type specified corresponds to a Extension-Media that is
		// defined in the table otherwise a non-well-known Extension-Media is assumed.
		if(code < 0)
		{
			byte[] ext = null;
			try {
				 ext = strType.getBytes("ASCII");
			} catch (Exception e) {
				m_logger.error("Panic error :" + e);
			}
			
			// Build a byte array representing the bytes of the 'Content-type' 
			// header and terminate the array with <Octet 0>.    
			byType = (byte) 0;
			// An unknown type is sent as its ASCII text followed by a zero octet.
			arrCode = new byte[1 + ext.length];
			System.arraycopy(ext, 0, arrCode, 0, ext.length);
			arrCode[ext.length] = byType;
		}
		
		// Check whether the type contains one of Short-integer values to be encoded.
		if((code >= 0) && (code < 128)){
			// A Short-integer
			byType = (byte) (code | 0x80);
			arrCode = new byte[1];
			arrCode[0] = byType;
		}
		
		byte[] arrType = arrCode;
		// Check for the 'name' parameter and if exist encode it.
		String strParameter = objMct.getParameter("name");
		if(strParameter != null && strParameter.length() > 0) {
			try {
				// Encode the 'name': value length, the type so far, the parameter code and the value.
				byType = (byte) 0x85;
				arrName = strParameter.getBytes("UTF8");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The value length counts the type so far, the parameter code, the UTF-8 name and
				// its zero. A one-octet type with a 5-byte name gives 1 + 1 + 5 + 1 = 8.
				this.writeValueLength(arrCode.length + 1 + arrName.length + 1, out);
				out.write(arrCode);
				out.write(byType);
				out.write(arrName);
				out.write(0);
				arrCode = out.toByteArray();
			} catch (IOException e) {
				throw new DriverException(e.getMessage() + " Problem during encoding 'name' parameter.");
			}
		}	
		
		// Check for the 'filename' parameter and if exist encode it.
		strParameter = objMct.getParameter("filename");
		if(strParameter != null && strParameter.length() > 0) {
			try {
				byType = (byte) 0x86;
				arrFname = strParameter.getBytes("UTF8");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The value length counts the type, an encoded 'name' parameter if any, and the
				// 'filename' parameter, which all follow a single length prefix.
				int iNameLen = (arrName != null) ? 1 + arrName.length + 1 : 0;
				this.writeValueLength(arrType.length + iNameLen + 1 + arrFname.length + 1, out);
				out.write(arrType);
				if(arrName != null) {
					out.write(0x85);
					out.write(arrName);
					out.write(0);
				}
				out.write(byType);
				out.write(arrFname);
				out.write(0);
				arrCode = out.toByteArray();
			} catch (IOException e) {
				throw new DriverException(e.getMessage() + " Problem during encoding 'filename' parameter.");
			}
		}
		
		arrRCode = arrCode;
		return arrRCode;
	}
	
	/**
	 * Returns the code of a message type (also known as PDU type).
	 * 
	 * @param strMsgType - Content of X-Mms-Message-Type header
	 * @return - the one byte code of the message type.
	 */
	private byte getMessageTypeCode(String strMsgType) {
		if(strMsgType == null) return 0x00;
		if("m-send-req".equals(strMsgType))     return (byte) 0x80;
		if("m-send-conf".equals(strMsgType))    return (byte) 0x81;
		if("m-notification-ind".equals(strMsgType))  return (byte) 0x82;
		if("m-notifyresp-ind".equals(strMsgType))    return (byte) 0x83;
		if("m-retrieve-conf".equals(strMsgType)) return (byte) 0x84;
		if("m-acknowledge-ind".equals(strMsgType))   return (byte) 0x85;
		if("m-delivery-ind".equals(strMsgType))      return (byte) 0x86;
		if("m-read-rec-ind".equals(strMsgType))      return (byte) 0x87;
		if("m-read-orig-ind".equals(strMsgType))     return (byte) 0x88;
		if("m-forward-req".equals(strMsgType))       return (byte) 0x89;
		if("m-forward-conf".equals(strMsgType))      return (byte) 0x8A;
		
		// Unknown or missing names map to 0x00. The other lookup methods behave the same, and
		// their 0x00 is written out as the value.
		return (byte) 0x00;
	}
	
	/**
	 * Returns the code of a message status.
	 * 
	 * @param strStatus - Content of X-Mms-Status header
	 * @return - the one byte code of the  message status.
	 */
	private byte getMessageStatusCode(String strStatus) {
		if(strStatus == null) return 0x00;
		if("Expired".equals(strStatus)) return (byte) 0x80;
        if("Retrieved".equals(strStatus)) return (byte) 0x81;
        if("Rejected".equals(strStatus)) return (byte) 0x82;
        if("Deferred".equals(strStatus)) return (byte) 0x83;
        if("Unrecognised".equals(strStatus)) return (byte) 0x84;
		return (byte) 0x00;
	}
	
    /**
     * Returns the code for message class that is sent with field 'X-MMS-Message-Class'.
     * 
     * @param strMsgClass - Content of X-Mms-Message-Class header
     * @return - the one byte code of the message class.
     */
	byte getMessageClassCode(String strMsgClass) {
		if(strMsgClass == null) return 0x00;
		if("Personal".equals(strMsgClass)) return (byte) 0x80;
        if("Advertisement".equals(strMsgClass)) return (byte) 0x81;
        if("Informational".equals(strMsgClass)) return (byte) 0x82;
        if("Auto".equals(strMsgClass)) return (byte) 0x83;
		return (byte) 0x00;
	}
	
	/**
	 * Returns the code for message priority that is sent with field 'X-MMS-Priority'.
	 * 
	 * @param strPriority - Content of X-Mms-Priority header
	 * @return - the one byte code of the message priority.
	 */
	private byte getPriorityCode(String strPriority) {
		if(strPriority == null) return 0x00;
		if("Low".equals(strPriority)) return (byte) 0x80;
        if("Normal".equals(strPriority)) return (byte) 0x81;
        if("High".equals(strPriority)) return (byte) 0x82;
		return (byte) 0x00;
	}
	
	/**
	 * Returns the code for reply charging field. The field is sent as 'X-MMS-Reply-Charging'.
	 * 
	 * @param strReplyCharging
	 * @return - the one byte code of the reply charging field.
	 */
	private byte getReplyChargingCode(String strReplyCharging) {
		if(strReplyCharging == null) return 0x00;
		if("Requested".equals(strReplyCharging)) return (byte) 0x80;
        if("Requested text only".equals(strReplyCharging)) return (byte) 0x81;
        if("Accepted".equals(strReplyCharging)) return (byte) 0x82;
        if("Accepted text only".equals(strReplyCharging)) return (byte) 0x83;
		return (byte) 0x00;
	}

	/**
	 * Converts the specified <i>byte</i> value into its unsigned
	 * <i>int</i> value. 
	 * 
	 * @param byUnsigneByte - a <i>byte</i> on which the interpretation is done.
	 * @return an <i>int</i> value in the range 0 to 255.
	 */
	private int unsignedByte(byte byUnsigneByte) {
		int iRes;
		if(byUnsigneByte < 0x00)
			iRes = byUnsigneByte + 256;
		else
			iRes = (int) byUnsigneByte;
		return iRes;	
	}
	
	/**
	 * Writes the length field of a value field: a single octet for lengths
	 * up to 30, otherwise <Octet 31> followed by a uintvar.
	 * 
	 * @param iUValLen - the length of the value field.
	 */
	private void writeValueLength(long iUValLen)
	{
		// Lengths 0..30 fit in one octet. Larger lengths are written as 0x1F followed by a
		// uintvar, so 200 becomes 0x1F 0x81 0x48.
		if(iUValLen > 0x1E){
			m_Out.write(0x1F);
			int[] arr = EncodeUintvarNumber(iUValLen);
			for(int i = 1; i <= arr[0]; i++)
				m_Out.write(arr[i]);
		}
		else
			m_Out.write(((int)iUValLen));
	}

	/**
	 * Writes the length field of a value field: a single octet for lengths
	 * up to 30, otherwise <Octet 31> followed by a uintvar.
	 * 
	 * @param iUValLen - the length of the value field.
	 * @param out - the output stream where to write.
	 */
	private void writeValueLength(long iUValLen, ByteArrayOutputStream out)
	{
		if(iUValLen > 0x1E){
			out.write(0x1F);
			int[] arr = EncodeUintvarNumber(iUValLen);
			for(int i = 1; i <= arr[0]; i++)
				out.write(arr[i]);
		}
		else
			out.write(((int)iUValLen));
	}
	
	/**
	 * Writes in encoded form to the specified output stream
	 * the integer value <i>iUValue</i>.
	 * 
	 * @param iUValue - the value to be encoded.
	 * @return the number of bytes written.
	 * @disc This method will sent to the output stream a header value that consists
	 * of one or more of bytes. If it writes more then one byte the sign bit
	 * of all bytes, except the last one, is set.
	 * 
	 */
	private int writeUintvar(long iUValue) {
		int[] arr = EncodeUintvarNumber(iUValue);
		for(int i = 1; i <= arr[0]; i++) {
			int k = arr[i];
			m_Out.write(k);
		}
		return arr[0];
	}
	
	/**
	 * The method implements an algorithm that converts a number into a
	 * base 128 variable-length integer and sets the highest bit of each octet but the last.
	 *  
	 * @param num - the number to be converted.
	 * @return an array with one byte elements:
	 * <b>arr[0]</b> - the number of <i>int</i> array elements that occupies the result.
	 * <b>[1:n]</b> - the actual number of elements, where <b>n</b> is the actual number 
	 * of the elements, specified with <b>arr[0]</b>.
	 */
	private int[] EncodeUintvarNumber(long num)
	{
		// Converts to a uintvar, base 128 with the high bit set on every octet but the last. For
		// 300: 300/128 = 2 gives 0x82, and the remainder 44 gives 0x2C, so the result is {2, 0x82,
		// 0x2C}.
		int[] arr = new int[32];
		long pol = 1;
		int nz = 0;
		long rest = num;
		int digit = 0;
		for(int i = 0; i < arr.length; i++)
			arr[i] = 0;
		
		// Five passes cover digits up to 128^4, so values up to 128^5 - 1 fit.
		for(int k = 4; k >= 0; k--) {
			pol = 1;
			for(int i = 0; i < k; i++) pol *= 128;
			
			digit = (int) (rest/pol);
			// Leading zero digits are skipped. A value of 0 yields no digit here and is given
			// a single zero octet below.
			if((digit == 0) && (nz == 0)) continue;
			
			rest = (int) (rest%pol);
			
			// Pack into array.
			arr[nz + 1] = digit;
			// Only the final digit (k == 0) has the high bit clear; this marks the end of the
			// number.
			if(k != 0)
				arr[nz + 1] += 128;
			nz++;
		}
		// A value of 0 is written as the single octet 0x00.
		if(nz == 0)
			nz = 1;
		arr[0] = nz;
		return arr;
	}
	
	/**
	 * The method implements an algorithm that converts a number into
	 * base 256 variable-length integer. 
	 *  
	 * @param num - the number to be converted.
	 * @return an array with one byte elements:
	 * <b>arr[0]</b> - the number of <i>int</i> array elements that occupies the result.
	 * <b>[1:n]</b> - the actual number of elements, where <b>n</b> is the actual number 
	 * of the elements, specified with <b>arr[0]</b>.
	 */
	private int[] EncodeMultiByteNumber(long num)
	{
		// Produces the big-endian octets of a Long-integer, without the high-bit marking used by
		// uintvars. For 1,000,000,000 the result is {4, 0x3B, 0x9A, 0xCA, 0x00}. Callers write
		// arr[0] as the length octet.
		int[] arr = new int[32];
		long pol = 1;
		int nz = 0;
		long rest = num;
		int digit = 0;
		for(int i = 0; i < arr.length; i++)
			arr[i] = 0;
		
		for(int k = 4; k >= 0; k--) {
			pol = 1;
			for(int i = 0; i < k; i++) pol *= 256;
			
			digit = (int) (rest/pol);
			// Unlike the uintvar form, 0 produces no octets and a length of 0. Five passes cover
			// values up to 256^5 - 1.
			if((digit == 0) && (nz == 0)) continue;
			
			rest = (int) (rest%pol);
			
			// Pack into array.
			arr[nz + 1] = digit;
			nz++;
		}
		arr[0] = nz;
		return arr;
	}
	
	/**
	 * Returns the Content-type value without its leading value length, if it has one.
	 */
	private byte[] stripValueLength(byte[] arr) {
		int pos = 0;
		if(arr.length > 1 && arr[0] >= 0 && arr[0] <= 0x1F) {
			pos = 1;
			if(arr[0] == 0x1F) {
				while(arr[pos] < 0) pos++;
				pos++;
			}
		}
		byte[] res = new byte[arr.length - pos];
		System.arraycopy(arr, pos, res, 0, res.length);
		return res;
	}
	
	/**
	 * Starts the encoding of the message set with the <code>setMessage</code>
	 * method.
	 * 
	 * @exception DriverException
	 */
	public void encodeMessage() throws DriverException {
		int i=0, k=0;
		
		String tmp = null, t = null;
		byte val = 0;
		byte[] arr = null;
		int[] arrBL = null;
		MMSAddress mmsA = null;
		int[] arrBytes = null;
		
		// Cleared first so that any failure leaves getMessage() returning null.
		m_bMessageEcoded = false;
		m_bMultipartRelated = false;
		boolean rec_fields_set = false;
		arrBL = null;
		
		if(!m_bMessageAvailable)
			throw new DriverException("No multimedia message set in the encoder");
		
		try {
			m_Out = new ByteArrayOutputStream();
			byte byMsgTypeCode = getMessageTypeCode(m_Message.getHeader("X-Mms-Message-Type"));
			// Only m-send-req and the three *-ind types are encoded. Any other type, or a missing
			// one (code 0x00), reaches the default branch and is rejected.
			switch(byMsgTypeCode){
			case (byte)0x80: // m-send-req
				// Message type (PDU type).
				m_Out.write(0x8C);
				m_Out.write(byMsgTypeCode);
				
				// Transaction identifier.
				tmp = m_Message.getHeader("X-Mms-Transaction-ID");
				if(tmp != null){
					m_Out.write(0x98);
					m_Out.write(tmp.getBytes("UTF8"));
				}
				else {
					// Closing a ByteArrayOutputStream has no effect. The failure is signalled by
					// the exception, and m_bMessageEcoded stays false.
					m_Out.close();
					throw new DriverException("The field X-Mms-Transaction-ID of the Multimedia Message is null.");
				}
				m_Out.write(0);
				
				// Version of the specification.
				String strVersion = m_Message.getHeader("X-Mms-MMS-Version");
				if(strVersion != null)
					m_Out.write(this.encodeMMSVersion(strVersion));
				else {
					m_Out.close();
					throw new DriverException("The field X-Mms-MMS-Version of the Multimedia Message is null.");
				}
				
				// Sent date.
				if(m_Message.getSentDate() != null){
					arrBytes = null;
					
					long find = m_Message.getSentDate().getTime();
					// Dates are sent as seconds, not milliseconds.
					find = find/1000;
			
					arrBytes = EncodeMultiByteNumber(find);
					if(arrBytes == null){
						m_Out.close();
						throw new DriverException("An error occurred encoding the sent date of the Multimedia Message.");
					}
					
					m_Out.write(0x85); // Date
					// Long-integer: length octet, then the bytes. 1,000,000,000 s becomes 0x04
					// 0x3B 0x9A 0xCA 0x00.
					m_Out.write(arrBytes[0]);
					for(i = 1; i <= arrBytes[0]; i++)
						m_Out.write(arrBytes[i]);
				}
				
				// Sender.
				if(m_Message.getFROM() != null){
					m_Out.write(0x89); // From
					tmp = m_Message.getFROM().toString();
					if(tmp != null){
						// Address-present-token followed by the address.
						val = (byte) 0x80;
						// The +2 covers the Address-present-token and the terminating zero, so a
						// 10-byte address gives 12. The count is in UTF-8 bytes, as written.
						writeValueLength(tmp.getBytes("UTF8").length+2);
						m_Out.write(val);
						m_Out.write(tmp.getBytes("UTF8"));
						m_Out.write(0);
					} else {
						m_Out.close();
						throw new DriverException("No sender (the 'From' field) specified in the Multimedia Message.");					}
				}
				else{
					// --- Set Insert-address-token .
					m_Out.write(0x01);	
					val = (byte) 0x81;
					m_Out.write(val);
				}
				
				// To, Cc or Bcc.
				if(m_Message.getTO().length > 0){
					MMSAddress[] recipients_to = m_Message.getTO();
					for(k = 0; k < recipients_to.length; k++) {
						mmsA = recipients_to[k];					
						tmp = mmsA.toString();
						if(tmp != null){
							m_Out.write(0x97); // To
							m_Out.write(tmp.getBytes("UTF8"));
							m_Out.write(0);
						}
					}
					// A non-empty list counts here even if all of its entries were skipped because
					// toString() returned null.
					rec_fields_set = true;
				}
				
				if(m_Message.getCC().length > 0){
					MMSAddress[] recipients_cc = m_Message.getCC();
					for(k = 0; k < recipients_cc.length; k++) {
						mmsA = recipients_cc[k];					
						tmp = mmsA.toString();
						if(tmp != null){
							m_Out.write(0x82); // Cc
							m_Out.write(tmp.getBytes("UTF8"));
							m_Out.write(0);
						}
					}
					rec_fields_set = true;
				}
				
				if(m_Message.getBCC().length > 0){
					MMSAddress[] recipients_bcc = m_Message.getBCC();
					for(k = 0; k < recipients_bcc.length; k++) {
						mmsA = recipients_bcc[k];					
						tmp = mmsA.toString();
						if(tmp != null){
							m_Out.write(0x81); // Bcc
							m_Out.write(tmp.getBytes("UTF8"));
							m_Out.write(0);
						}
					}
					rec_fields_set = true;
				}
				
				if(!rec_fields_set){
					m_Out.close();
					throw new DriverException("No recipient(s) specified in the fields " +
							"'To','Cc' or 'Bcc' of the Multimedia Message.");
				}
				
				if(m_Message.getSubject() != null && m_Message.getSubject().length() > 0) {
					// The subject charset is only available on MMSMessageImpl, so other message
					// implementations fail with ClassCastException here. It is wrapped into a
					// DriverException like any other error.
					String subjectEncoding = ((MMSMessageImpl)m_Message).getSubjectEncoding();
					if (subjectEncoding == null)
						subjectEncoding = "UTF8";
					m_Out.write(0x96); // Subject
					this.writeEncodedStringValue(m_Message.getSubject(), subjectEncoding);
				}
				
				
				// --- Set Sender visibility. ---
				String strVis = m_Message.getHeader("X-Mms-Sender-Visibility");
				if(strVis != null){
					m_Out.write(0x94);
					// Any value other than "Hide" is encoded as 0x81.
					if(strVis.equals("Hide")) val = (byte) 0x80;
					else val = (byte) 0x81;
					m_Out.write(val);
				}
				
				// --- Set Delivery report.
				strVis = m_Message.getHeader("X-Mms-Delivery-Report");
				if(strVis != null){
					m_Out.write(0x86);
					// Any value other than "Yes" is encoded as 0x81.
					if(strVis.equals("Yes")) val = (byte) 0x80;
					else val = (byte) 0x81;
					m_Out.write(val);
				}
				
				// --- Set message class.
				String strMsgClass = m_Message.getHeader("X-Mms-Message-Class");
				if(strMsgClass != null){
					m_Out.write(0x8A);
					int iMsgClass = getMessageClassCode(strMsgClass);
					m_Out.write(iMsgClass);
				}

				// --- Read Reply option setting
				boolean isReadReportSet = m_Message.getReadReportFlag();
				// For class Auto the read report is always No, whatever the flag says. The header
				// itself is always written.
				if (strMsgClass != null && getMessageClassCode(strMsgClass) == (byte) 0x83) { // Auto
					m_Out.write(0x90); // X-Mms-Read-Report
					m_Out.write(0x81); // No
				}
				else {
					m_Out.write(0x90); // X-Mms-Read-Report
					if (isReadReportSet)
						m_Out.write(0x80); // Yes
					else
						m_Out.write(0x81); // No
				}
				
				// --- Reply charging ---
				String strReplyCharge = m_Message.getHeader("X-Mms-Reply-Charging");
				if(strReplyCharge != null) {
					m_Out.write(0x9C);
					byte strReplyChargeVal = getReplyChargingCode(strReplyCharge);
					m_Out.write(strReplyChargeVal);
				}
				
				// Set reply charging deadline
				String strReplyChargDdln = m_Message.getHeader("X-Mms-Reply-Charging-Deadline");
				if(strReplyChargDdln != null){
					arrBL = null;
					long find = 0;
					try{
						find = Long.valueOf(strReplyChargDdln);
					}catch(NumberFormatException nfe){
						m_Out.close();
						throw new DriverException("Invalid format of X-Mms-Reply-Charging-Deadline field. " + nfe.getMessage());
					}
					arrBL = EncodeMultiByteNumber(find);
					if(arrBL == null) {
						m_Out.close();
						throw new DriverException("An error occurred encoding the X-Mms-Reply-Charging-Deadline field of the Multimedia Message. The field is set to null");
					}

					int val2 = arrBL[0]; // Length Value.
					m_Out.write(0x9D);
					// Value length = Absolute-token + length octet + date bytes; a 4-byte value
					// gives 6. The loop starts at 0 so that the length octet is written too.
					this.writeValueLength(val2 + 2);
					m_Out.write(0x80); // Absolute-token
					for(i = 0; i <= val2; i++) // We need to write the length byte too.
						m_Out.write(arrBL[i]);
				}
				 
				// Reply charging size
				String strReplyChargSize = m_Message.getHeader("X-Mms-Reply-Charging-Size");
				if(strReplyChargSize != null){
					arrBL = null;
					long find = 0;
					try{
						find = Long.valueOf(strReplyChargSize);
					}catch(NumberFormatException nfe){
						m_Out.close();
						throw new DriverException("Invalid format of X-Mms-Reply-Charging-Size field. " + nfe.getMessage());
					}
					arrBL = EncodeMultiByteNumber(find);
					if(arrBL == null) {
						m_Out.close();
						throw new DriverException("An error occurred encoding the X-Mms-Reply-Charging-Size field of the Multimedia Message.");
					}
					
					m_Out.write(0x9F);
					// We need to write the length byte too.
					val = (byte) arrBL[0];
					// Reply-charging size is a bare Long-integer with no value-length prefix.
					m_Out.write(val);
					for(i = 1; i <= arrBL[0]; i++)
						m_Out.write(arrBL[i]);
				}
				
				// Reply charging ID
				String strReplyChargId = m_Message.getHeader("X-Mms-Reply-Charging-ID");
				if(strReplyChargId != null){
					m_Out.write(0x9E);
					t = strReplyChargId;
					m_Out.write(t.getBytes("UTF8"));
					m_Out.write(0);
				}
				
				// Set expiry if specified - not mandatory.
				if(m_Message.getExpiryDate()!= null){
					arrBL = null;
					
					long find = m_Message.getExpiryDate().getTime();
					find = find/1000;
					arrBL = EncodeMultiByteNumber(find);
					if(arrBL == null) {
						m_Out.close();
						throw new DriverException("An error occurred encoding the X-Mms-Expiry field of the Multimedia Message. The field is set to null");
					}
					
					int val2 = arrBL[0]; // Length Value.
					m_Out.write(0x88);
					writeValueLength(val2 + 2);
					m_Out.write(0x80); // Absolute-token
					for(i = 0; i <= val2; i++)
						m_Out.write(arrBL[i]);
				}
				
				// Set delivery date if specified - not mandatory.
				if(m_Message.getDeliveryDate()!= null){
					arrBL = null;
					
					long find = m_Message.getDeliveryDate().getTime();
					find = find/1000;
					arrBL = EncodeMultiByteNumber(find);
					if(arrBL == null) {
						m_Out.close();
						throw new DriverException("An error occurred encoding the X-Mms-Delivery-Time field of the Multimedia Message is set to null.");
					}
					
					int val2 = arrBL[0]; // Length Value.
					m_Out.write(0x87);
					writeValueLength(val2 + 2);
					m_Out.write(0x80); // Absolute-token
					for(i = 0; i <= val2; i++)
						m_Out.write(arrBL[i]);
				}
				
				// Set priority if specified - not mandatory.
				String strPriority = m_Message.getHeader("X-Mms-Priority");
				if(strPriority != null){
					m_Out.write(0x8F);
					int byPriority = getPriorityCode(strPriority);
					m_Out.write(byPriority);
				}
				
				// Set the message content type and the optional parameters.
				if(m_Message.getContentType() != null){
					m_bMultipartRelated = false;
					m_Out.write(0x84); // Content-Type
					arr = encodeContentType(m_Message.getContentType());
					// Only the first octet is tested. It equals the bare type code only when
					// encodeContentType returned no parameters; with 'name' or 'filename' it holds
					// a length octet instead.
					if(arr[0]==(byte)0xB3) // Is it 'multipart/related'
						m_bMultipartRelated = true;

					if(!m_bMultipartRelated)
						m_Out.write(arr);
					else {
						MultipartMimeContent content = (MultipartMimeContent)m_Message.getContent();
						
						// --- Encoding the optional parameters 'start' and 'type'
						// of the primary body part: value length, followed by the
						// media type and the parameters.
						String pid = m_Message.getPresentationId();
						MimePart primaryBodyPart = null;
						String primaryBodyPartType = null;
						
						if(pid != null && pid.length() != 0) {
							// Get the primary body part and its type.
							primaryBodyPart = content.getBodyPart(pid);
						    if(primaryBodyPart != null) {
						    	primaryBodyPartType = primaryBodyPart.getContentType();
							}
						}

						// Without a usable presentation id the first body part is
						// treated as the presentation body part.
						if(pid == null || pid.length() == 0 || primaryBodyPart == null) {
							// This changes the message: a non-empty id that matches no part is
							// assigned to the first body part. Without an id, the first part's own
							// id is used as 'start'.
							if(pid != null && pid.length() != 0)
								content.getBodyPart(0).setContentID(pid);
							else
								pid = content.getBodyPart(0).getContentID();
							primaryBodyPartType = content.getBodyPart(0).getContentType();
						}
						
						boolean bPbId = pid != null && pid.length() > 0;
						boolean bPbType = primaryBodyPartType != null && primaryBodyPartType.length() > 0;
						
						// One octet for the type code 0xB3, plus code, bytes and zero for each
						// present parameter. A 5-byte start and a 16-byte type give 1 + 7 + 18 =
						// 26, written as the single octet 0x1A.
						int size = 1;
						if(bPbId)
							size += 1 + pid.getBytes("UTF8").length + 1;
						if(bPbType)
							size += 1 + primaryBodyPartType.getBytes("UTF8").length + 1;
						else if(DebugFlags.isLogEnabled)
							m_logger.info("The 'type' parameter, specifying the MIME media type of the " +
									"'root' body part, of Content-Type header is missing. ");
						
						writeValueLength(size);
						m_Out.write(0xB3);
						if(bPbId){
							m_Out.write(0x8A); // start
							m_Out.write(pid.getBytes("UTF8"));
							m_Out.write(0);
						}
						if(bPbType){
							m_Out.write(0x89); // type
							m_Out.write(primaryBodyPartType.getBytes("UTF8"));
							m_Out.write(0);
						}

					}
					
					MultipartMimeContent multiPart = m_Message.getMultipart();
					if(multiPart != null) {
						int bpCount = multiPart.getSize();
						
						// Number of entries in the multipart structure.
						m_Out.write(bpCount);
						
						MimePart part = null;
						for(i=0;i<bpCount;i++) {
							part =  multiPart.getBodyPart(i);
				
			    			boolean success = EncodePart(part);
			    			if(!success) {
			    				m_Out.close();
			    				throw new DriverException("The entry having Content-id = " + part.getContentID() + " cannot be encoded.");
			    			}
						}   			      						
					}
			   	}
				else {
					m_Out.close();
					throw new DriverException("The field Content-Type of the Multimedia Message is not specified.");
				}
				break;				
			case (byte)0x86: // m-delivery-ind
			case (byte)0x87: // m-read-rec-ind
			case (byte)0x88: // m-read-orig-ind 
				// Message type (PDU type).
				m_Out.write(0x8C);
				m_Out.write(byMsgTypeCode);

				tmp = m_Message.getHeader("Message-ID");
				if(tmp != null){
					m_Out.write(0x8B);
    				m_Out.write(tmp.getBytes("UTF8"));
    				m_Out.write(0);
				}
				else {
					m_Out.close();
					throw new DriverException("The field Message-ID of the Multimedia Message is null.");
				}
				
				// Version of the specification.
				strVersion = m_Message.getHeader("X-Mms-MMS-Version");
				if(strVersion != null)
					m_Out.write(this.encodeMMSVersion(strVersion));
				else {
					m_Out.close();
					throw new DriverException("The field X-Mms-MMS-Version of the Multimedia Message is null.");
				}
				
				// Sent date.
				Date sentDate = m_Message.getSentDate();
				if(sentDate != null){
					arrBytes = null;
					
					long find = sentDate.getTime();
					find = find/1000;
			
					arrBytes = EncodeMultiByteNumber(find);
					if(arrBytes == null){
						m_Out.close();
						throw new DriverException("An error occurred encoding the sent date of the Multimedia Message.");
					}
					
					m_Out.write(0x85); // Date
					
					m_Out.write(arrBytes[0]);
					for(i = 1; i <= arrBytes[0]; i++)
						m_Out.write(arrBytes[i]);
				}
				
				// Set if any the 'To' field, otherwise throw an exception.
				if(m_Message.getTO().length > 0){
					MMSAddress[] addrS = m_Message.getTO();
					for(k = 0; k < addrS.length; k++) {
						mmsA = addrS[k];					
						tmp = mmsA.toString();

						if(tmp != null){
							m_Out.write(0x97); // To
							m_Out.write(tmp.getBytes("UTF8"));
							m_Out.write(0);
						}
					}
				}
				else {
					m_Out.close();
					throw new DriverException("No recipient(s) specified in the Multimedia Message.");
				}
				
				// Only read reports carry a From field; m-delivery-ind does not.
				switch(byMsgTypeCode){
				case (byte)0x87: // m-read-rec-ind 
				case (byte)0x88: // m-read-orig-ind 
					if(m_Message.getFROM() != null){
						m_Out.write(0x89); // From
						tmp = m_Message.getFROM().toString();
						if(tmp != null){
							// Address-present-token followed by the address.
							val = (byte) 0x80;
							writeValueLength(tmp.getBytes("UTF8").length+2);
							m_Out.write(val);
							m_Out.write(tmp.getBytes("UTF8"));
							m_Out.write(0);
						} else {
							m_Out.close();
							throw new DriverException("No sender (the 'From' field) specified in the Multimedia Message.");					}
					}
					else{
						// --- Set Insert-address-token .
						m_Out.write(0x01);	
						val = (byte) 0x81;
						m_Out.write(val);
					}
					break;
				default:
					break;
				}
					
				switch(byMsgTypeCode){
				case (byte)0x86: // m-delivery-ind
					strVis = m_Message.getStatus();
					if(strVis != null){
						m_Out.write(0x95); // X-Mms-Status
						byte ms = getMessageStatusCode(strVis);
						m_Out.write(ms);
					}
					else{
						m_Out.close();
						throw new DriverException("The mandatory header X-Mms-Status not set.");
					}
					break;
				case (byte)0x87: // m-read-rec-ind 
				case (byte)0x88: // m-read-orig-ind
					strVis = m_Message.getHeader("X-Mms-Read-Status");
					if(strVis != null){
						m_Out.write(0x9B);
						// Only "Read", compared ignoring case, gives 0x80. Every other value gives
						// 0x81.
						if(strVis.equalsIgnoreCase("Read"))
							m_Out.write(0x80);
						else
							m_Out.write(0x81);
					}
					else{
						m_Out.close();
						throw new DriverException("The mandatory header X-Mms-Read-Status not set.");
					}
					break;
				default:
					break;
				}
				break;
			default: 
				m_Out.close();
				throw new DriverException("Unknow multimedia message format.");		
			}
			m_Out.close();
			m_bMessageEcoded = true;

			// Dump the message if requested for debugging.
			String isDumpEnabled = System.getProperty("nmslib.isDumpEnabled", "false");
			String sDbg = System.getProperty("nmslib.logdir", ".");

			// When nmslib.isDumpEnabled is "true", each encoded message is written to a
			// timestamped .mms file under nmslib.logdir.
			if(isDumpEnabled.equalsIgnoreCase("true") ) {
				byte[] mms = this.getMessage();
				String fName = sDbg+ "/OUT" + System.currentTimeMillis()+".mms";
				FileOutputStream out = new FileOutputStream(fName);
				out.write(mms);
				out.close();
			}

		}
		catch(Exception e){
			// Every failure, including the unchecked ones, is reported as a DriverException that
			// carries only the message text.
			throw new DriverException(e.getMessage());
		}
	}
	
	/**
	 * Encodes the specified body part of a multipart MIME message.
	 * 
	 * @param part - the body part to be encoded.
	 * @return <code>false</code> if the part is <code>null</code>, otherwise <code>true</code>.
	 */
	private boolean EncodePart(MimePart part) throws IOException, DriverException {
		
		if(part == null)
			return false;
		
		byte[] arr = null;
		int[] arrBL = null;
		int fields_len = 0;
		int[] arrBytesDate = null;
		
		boolean cid = true, cloc = true, date = true, con_uri = true;
		
		// Get the Content-ID field for each of the parts.
		String id = part.getContentID();
		if(id == null || id.length() == 0) cid = false;
		
		// Content-Location header.
		String loc = part.getContentLocation();
		if(loc == null || loc.length() == 0) cloc = false;
				
		// Get the date fields for each of the parts.
		String strDate = part.getHeader("Date");
		if(strDate == null || strDate.length() == 0) date = false;

		// Get the Content-URI field for each of the parts.
		String strContUri = part.getHeader("X-Wap-Content-URI");
		if(strContUri == null || strContUri.length() == 0) con_uri = false;
		
		// The length of all extra part headers must be known before anything is written. The
		// headers-length uintvar precedes the content type and headers, so each field's size is
		// summed here and written later in the same order.
		if(m_bMultipartRelated && cid) {
			arr = id.getBytes("UTF8");
			
			// For HeaderField 'Content-Id'.
			fields_len += 2; // Field type (1B) + Start quote (1B).
			// For Field Content.
			fields_len += arr.length + 1; // Field content + end quote (00).
		}
		else if(m_bMultipartRelated && (id == null || id.length() == 0)){
			// Every part of a multipart/related message needs a Content-ID, since the 'start'
			// parameter refers to it.
			throw new DriverException("Missing Content-ID value of a content part of a message of type multipart/related.");
		}
		
		if(cloc) {
			arr = loc.getBytes("UTF8");
			// A first byte of 0x80 or above would read as an encoded value, so a 0x7F quote octet
			// is added, and its size is counted here.
			if(arr[0] < 0)
				fields_len += 2;
			else
				fields_len ++;
			fields_len += arr.length + 1;
		}
		
		if(date) {
			long find = 0;
			try{
				find = Long.parseLong(strDate);
			}catch(NumberFormatException nfe){
				throw new DriverException("An error occurred encoding the Date header in a content type");
			}
			
			arrBL = EncodeMultiByteNumber(find);
			
			if(arrBL == null) {
				m_Out.close();
				throw new DriverException("An error occurred encoding the Date header in a content type");
			}
			// Date field: code octet, length octet and the Long-integer bytes. A 4-byte date adds
			// 6.
			fields_len += 2 + arrBL[0];
		}
		
		if(con_uri) {
			// Field code + value + terminating zero.
			fields_len +=  1 + strContUri.getBytes("UTF8").length + 1;
		}
			
			// Get the content body.
			long val_len = part.getSize();
			arr = null;
			
			// Encode the Content type's WellKnownMimeType
			String strCt = part.getContentType();
			arr = encodeContentType(strCt);
			
			// If the file is a text or smil file add the charset encoding.
			if(strCt != null && (strCt.indexOf("text") != -1 || strCt.indexOf("smil") != -1)) {
				String charEnc = part.getCharEncoding();
				if(charEnc == null) {
					charEnc = "UTF8";
				}

				int ch = WspCharsetTable.getWspCodeByAnyName(charEnc);
				if(ch < 0) // Just in case - double check
					throw new DriverException("Unsupported charset encoding [" + charEnc + "] or not JVM charset encoding name.");
				
				// A value length already in front of the type and its parameters is dropped,
				// since one covering them and the charset is written below.
				arr = stripValueLength(arr);
				// Length of the Content-type value: the type, the Char-set field code
				// and the charset value (one byte, or three for a long integer).
				int startPos = 1 + arr.length + 1;
				if(ch > 0xFF)
					startPos += 2;
				// Adds the length prefix: one octet up to 30, otherwise 0x1F and a uintvar.
				// A one-octet type with a short charset gives startPos 3 and len 4.
				int len =  startPos + (startPos > 0x1E ? 1 + EncodeUintvarNumber(startPos)[0] : 1);
				
				writeUintvar(fields_len + len);
				
				writeUintvar(val_len);
				
				// Write the length of the Content-type value.
				writeValueLength(startPos);

				// Write the Content-type.
				m_Out.write(arr);
				
				// Write the Char-set field.
				m_Out.write((byte)(0x80 + 0x01)); // Char-set field code.
				if(ch > 0xFF) {
					m_Out.write(0x02); // Length of the long integer.
					m_Out.write(ch>>8);
					m_Out.write(ch & 0xFF);					
				}
				else{
					// Charset codes up to 0xFF are written as one octet with the high bit added.
					m_Out.write(ch+0x80);
				}
			}
			else {
				// Without a charset the content type is written bare, so only its own octets are
				// added.
				fields_len = fields_len + arr.length;
				writeUintvar(fields_len);
				writeUintvar(val_len);		
				m_Out.write(arr);
			}
			
			// Write the fields encoded by WspField field name.
			if(m_bMultipartRelated && cid) {
				arr = id.getBytes("UTF8");
				m_Out.write(0xC0); // Content-ID
				m_Out.write(0x22); // Quoted-string (0x22) - indicate field encoding.
				m_Out.write(arr);
				m_Out.write(0);
			}
			
			if(cloc) {
				arr = loc.getBytes("UTF8");
				m_Out.write(0x8E); // Content-Location
				// The same test as in the length sum above, so the quote octet is counted and
				// written together.
				if(arr[0] < 0) // Check just in case it is encoded value.
					m_Out.write(0x7F); // Quote indication.
				m_Out.write(arr);
				m_Out.write(0);
			}
			
			if(date) {
				arrBytesDate = null;
				
				long find = 0;
				try{
					find = Long.parseLong(strDate);
				}catch(NumberFormatException nfe){
					throw new DriverException("An error occurred encoding the Date header in a content type");
				}
				
				arrBytesDate = EncodeMultiByteNumber(find);
				
				if(arrBytesDate == null) {
					m_Out.close();
					throw new DriverException("An error occurred encoding the Date header in a content type");
				}
				
				m_Out.write(0x92); // Date
				// Starts at index 0 so the length octet is written before the date bytes.
				for(int k2 = 0; k2 <= arrBytesDate[0]; k2++)
					m_Out.write(arrBytesDate[k2]);		
			}
			
			if(con_uri) {
				arr = strContUri.getBytes("UTF8");
				m_Out.write(0xB0); // X-Wap-Content-URI
				m_Out.write(arr);
				m_Out.write(0);
			}
			
			// Write the body.
			arr = null;
			// The body is whatever the handler for this content type returns as raw bytes. Handler
			// failures are logged when DebugFlags allows it and rethrown as DriverException.
			ContentHandler handler = Utility.getContentHandler(part.getContentType());

			try{
				arr = (byte[]) handler.getRawContent(part.getContent(), part.getContentType());
			}catch(Exception e){
				if (DebugFlags.isLogEnabled)
					m_logger.error(e.getMessage(), e);
				throw new DriverException(e.getMessage());
			}
			
			m_Out.write(arr);
			arr = null;
		return true;
	}
	
	/**
	 * This method reads the major and minor version numbers of the MMS protocol.
	 * The version is used to encode the 'X-Mms-MMS-Version' header.
	 *  
	 * @param strVersion - major.minor version.
	 * @return the byte containing the encoded version numbers.
	 */
	private byte encodeMMSVersion(String strVersion) throws DriverException {
		int posP = -1, majVerNum = 0x01, minVerNum = 0x00;
		byte valVersion = 0;
			
		// Read the major and minor version numbers.
		posP = strVersion.indexOf('.');
		
		try{
			if (posP > -1) {
				majVerNum = Byte.parseByte(strVersion.substring(0, posP));
				minVerNum = Byte.parseByte(strVersion.substring(posP+1, strVersion.length()));	
			} else {
				// Without a dot only the major number is given, and the minor number is set to
				// 0x0F.
				majVerNum = Byte.parseByte(strVersion);
				minVerNum = 0x0F;
			}
		}catch(Exception e){
			throw new DriverException("Exception parsing MMS-Version value. " +  e.getMessage());
		}

		
		// Writes the header code 0x8D to m_Out itself and only returns the value octet. The caller
		// must write the returned byte right after this call, or the header and its value get
		// separated.
		if(majVerNum >= 1 && majVerNum <= 7 && minVerNum >= 0x00 && minVerNum <= 0x0F){
			m_Out.write(0x8D); // X-Mms-MMS-Version
			byte varMajor = (byte) majVerNum;
			byte varMinor = (byte) minVerNum;
			valVersion = (byte)(valVersion | varMajor);
	
			// The version is also a 'Short-integer'.
			valVersion = (byte)(valVersion<<4);
			valVersion = (byte)(valVersion | varMinor);
			valVersion = (byte)(valVersion | 0x80);
		}
		else
			throw new DriverException("Invalid version numbers. Major ver. num = [" + majVerNum + "] (1-7 expected). " +
					"Minor ver. num = [" + minVerNum + "] (0-14 expected).");
		
		return valVersion;
	}
	
	/**
	 * Writes the string as an Encoded-string-value: value length, charset
	 * code, the encoded text and a terminating zero.
	 * 
	 * @param strStr - the text to be written.
	 * @param strEncoding - the charset encoding name.
	 */
	private void writeEncodedStringValue(String strStr, String strEncoding) throws IOException{	
		// strStr must not be empty, because bytesStr[0] is read below. The subject caller checks
		// the length first.
		byte[] bytesStr = strStr.getBytes(strEncoding);
		int bytesStrLen = bytesStr.length;
		int charcode = WspCharsetTable.getWspCodeByAnyName(strEncoding);
		int const_field_len = 1;
		if (charcode >= 0x80)
			const_field_len = 3;
		// The charset field is 1 octet, or 3 for a two-byte code, plus the text and its zero. "Hi"
		// with a one-octet charset gives 1 + 2 + 1 = 4.
		int len  = const_field_len + bytesStrLen + 1;
		// A text whose first byte is 0x80 or above gets a 0x7F quote octet, and the length grows
		// by one for it.
		if (bytesStr[0] < 0)
			len++;
		this.writeValueLength(len);
		
		if(charcode < 0x80) {
			m_Out.write(charcode | 0x80);
		} else {
			// Codes of 0x80 and above go out as a Long-integer: a length octet of 2, then the high
			// and low bytes.
			m_Out.write(0x02); // Field type code.
			m_Out.write((charcode>>8) & 0xFF);
			m_Out.write(charcode & 0xFF);
		}
		
		if(bytesStr[0] < 0)
			m_Out.write(0x7F);
		
		m_Out.write(bytesStr);
		m_Out.write(0);

	}
}
