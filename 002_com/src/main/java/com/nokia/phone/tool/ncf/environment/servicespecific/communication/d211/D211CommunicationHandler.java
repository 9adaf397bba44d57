/*
 * Turns formatted message data from the pipeline into SMS sends through the native wrapper, and
 * hands received data back to the pipeline one block at a time. Outgoing bytes go through
 * MessagePool, which parses them into a Message and holds the parts of a concatenated message
 * until all of them arrive. The private send then asks the user for a real recipient number,
 * encodes the header and text, and calls the wrapper. Incoming data is stored by messageReceived
 * as the single pending block, and read() hands it out once. setWrapper must be called first, or
 * every send returns false.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.D211Converter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class D211CommunicationHandler extends AbsCommunicationHandler {
	private String sendingAddress;
	private String receivingAddress;
	/**
	 * Shared by both send(byte[]) and write, so parts of one concatenated message can arrive
	 * through either path.
	 */
	private MessagePool pool = new MessagePool();
	/**
	 * Each non-empty block passed to messageReceived is appended here.
	 */
	private Vector vectReceived = new Vector();
	private D211NativeWrapper wrapper;
	private String lastRecipientNumber;
	/**
	 * Holds a single pending received block; a second messageReceived before read replaces the
	 * first.
	 */
	private byte[] msgToRead;

	public D211CommunicationHandler() {

	}

	/**
	 * Set by the server's init once the native libraries have loaded; until then the private send
	 * returns false.
	 */
	public void setWrapper(D211NativeWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void closeReader() throws Exception {

	}

	public void closeWriter() throws Exception {

	}


	public void initReader() throws Exception {

	}

	public void initWriter() throws Exception {

	}

	/**
	 * Copies the pending block into the buffer and clears it, so each block is read once; the
	 * buffer needs room for all of it or put throws BufferOverflowException. With nothing pending,
	 * the pipeline is stopped and 0 is returned.
	 */
	public int read(ByteBuffer buffer) throws Exception {
		if (msgToRead == null) {
			try {
				super.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
		int len = msgToRead.length;
		byte[] cloneMsg = new byte[len];
		System.arraycopy(msgToRead, 0, cloneMsg, 0, len);
		buffer.put(cloneMsg);
		// Clearing the block sends the next call into the stop branch.
		msgToRead = null;
		return len;
	}

	/**
	 * Returns false while a concatenated message still lacks parts, without sending anything.
	 */
	public boolean send(byte[] msgData) {
		Message msg = pool.concatenate(msgData);
		if (msg != null) {
			return send(msg);
		}
		return false;
	}

	/**
	 * A null or empty block is not collected but still becomes the pending block, so the next read
	 * stops the pipeline.
	 */
	public void messageReceived(byte[] formattedData) {
		if (formattedData != null && formattedData.length > 0) {
			vectReceived.addElement(formattedData);
		}
		msgToRead = formattedData;
	}

	/**
	 * Consumes every remaining byte and returns that count even when parsing throws or the send
	 * fails; the send result is ignored.
	 */
	public int write(ByteBuffer buffer) throws Exception {
		int remaining = buffer.remaining();
		if (remaining > 0) {
			byte[] curBuffer = new byte[remaining];
			try {
				buffer.get(curBuffer);
				Message msg = pool.concatenate(curBuffer);
				if (msg != null) {
					send(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return curBuffer.length;
		} else {
			return 0;
		}
	}

	/**
	 * Returns true only when the user enters a non-empty number and the wrapper reports success.
	 * The entered number replaces the message's own destination address. A cancelled or empty
	 * dialog returns false with nothing sent.
	 */
	private boolean send(Message msg) {
		try {
			if (wrapper == null) {
				return false;
			}
			String type = msg.getType();
			Integer dcs = new Integer(msg.getDataCodingScheme());
			String address = msg.getDestinationAddress();
			// Opens a modal dialog, so the calling thread waits for the user.
			String userDefinedReplicient = askReplicient();
			if (userDefinedReplicient != null
					&& userDefinedReplicient.length() != 0) {
				address = userDefinedReplicient;
				String udh = msg.getUserDataHeader();
				boolean hasHeader = true;
				// A literal "null" string is treated the same as a missing header.
				if (udh == null || udh.equalsIgnoreCase("null")) {
					udh = "";
					hasHeader = false;
				}
				String port = msg.getApplicationPort();
				if (port == null) {
					port = "";
				}
				String smsData = msg.getSmsData();

				PDUConverter base = new PDUConverter();

				byte[] dd = null;
				int udhLen = 0;
				int dataLen = 0;
				// For 7-bit text, the text goes to UCS-2, is packed into septets and is written as
				// hex. If any step yields null, the raw bytes of the text in the platform charset
				// are encoded instead.
				if (type.equals("SMS_7BITASCII")) {
					String str7Bit = null;
					byte[] ucs2 = base.toUCS2ByteArray(smsData);
					if (ucs2 != null) {
						byte[] sevenbitData = base.encode7bit(ucs2);
						if (sevenbitData != null) {
							str7Bit = base.encode7bitToHex(sevenbitData);
						}
					}
					if (str7Bit == null){
						// fall back to encoding the raw bytes of the text
						str7Bit = base.encode7bitToHex(smsData.getBytes());
					}
					String byteData = new StringBuffer().append(udh).append(
							str7Bit).toString();
					byteData = byteData.toUpperCase();
					dd = base.fromHexString(byteData);
					// The header is hex, two characters per byte, so this is its length in bytes.
					udhLen = udh.length() / 2;
					if (hasHeader) {
						// The header bytes are rounded up to whole septets, and one septet is
						// added per text character. A 6-byte header is 48 bits, which is 6 septets
						// with 6 bits left over, so 7; with 10 characters dataLen is 17.
						int udhSeptetLen = (udhLen * 8) % 7 > 0 ? (udhLen * 8)
								/ 7 + 1 : (udhLen * 8) / 7;
						dataLen = udhSeptetLen + smsData.length();
					} else {
						// Without a header, udh is empty and udhLen is 0, so dataLen is just the
						// character count.
						dataLen = udhLen + smsData.length();
					}
				} else {
					// Other types carry the header and the data as hex strings; their bytes are
					// joined and dataLen is counted in bytes.
					byte[] btsUDH = base.fromHexString(udh);
					byte[] btsUD = base.fromHexString(smsData);
					dd = new byte[btsUDH.length + btsUD.length];
					System.arraycopy(btsUDH, 0, dd, 0, btsUDH.length);
					System.arraycopy(btsUD, 0, dd, btsUDH.length, btsUD.length);
					dataLen = dd.length;
				}

				if (dd == null || dd.length == 0) {
					return false;
				}
				boolean result = wrapper.SmsSendW(type, dcs, port, address, dd,
						dataLen, hasHeader);
				return result;
			} else{
				return false;
			}
		} catch (Exception ex) {
			System.out.println("Failed to send message via D211->");
			ex.printStackTrace();
		} catch (Error err) {
			System.out.println("Failed to send message via D211->");
			err.printStackTrace();
		}

		return false;
	}

	/**
	 * Parses formatted data into Message objects. In msgs it keeps the parts of concatenated
	 * messages that are still incomplete.
	 */
	class MessagePool {

		Vector msgs = new Vector();

		public MessagePool() {
		}

		/**
		 * The converter's fields are, in order: type, coding scheme, destination, port, header and
		 * text. A coding scheme that is not an integer throws NumberFormatException to the caller.
		 * Messages with no concatenation info, or with a total of 1, are returned at once.
		 */
		public Message concatenate(byte[] msg) {
			D211Converter converter = new D211Converter();
			converter.setFormattedData(msg);
			
			String[] data = converter.getData();
			String mgsType = data[0];
			String dcs = data[1];
			String destAddress = data[2];
			String destPort = data[3];
			String udh = data[4];
			String smsData = data[5];

			Message mes = new Message();
			mes.setType(mgsType);
			int dataScheme = Integer.parseInt(dcs);
			mes.setDataCodingScheme(dataScheme);
			mes.setDestinationAddress(destAddress);
			mes.setApplicationPort(destPort);
			mes.setUserDataHeader(udh);
			mes.setSmsData(smsData);
			
			int[] conc = converter.getConcatenation();
			if (conc != null && conc.length >= 3 && (conc[1] != 1)) {
				mes.setConcatenationInfo(conc);
				// returns the joined message, or null while parts are missing
				return findReference(mes);
			}
			return mes;
		}

		/**
		 * Collects the stored parts that have the same destination, the same reference ([0]) and
		 * the same total ([1]). Example with total 3: part 2 finds 0 stored parts and is stored,
		 * and part 1 finds 1 and is stored. Part 3 finds 2, so all three are joined in part-number
		 * order ([2]). A repeated part also counts toward the total and overwrites its slot, and
		 * an empty slot is skipped. A part number outside 1..total throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private Message findReference(Message msg) {
			int count = msgs.size();
			int[] concateInfo = msg.getConcatenationInfo();
			Vector references = new Vector();
			for (int i = 0; i < count; i++) {
				Message cur = (Message) msgs.elementAt(i);
				int[] cInfo = cur.getConcatenationInfo();
				if (cInfo.length == concateInfo.length) {
					if (cur.getDestinationAddress().equals(
							msg.getDestinationAddress())) {
						if (concateInfo[0] == cInfo[0]) {
							if (concateInfo[1] == cInfo[1]) {
								references.addElement(cur);
							}
						}
					}
				}

			}

			int total = 1;
			if (concateInfo != null && concateInfo.length != 0) {
				total = concateInfo[1];
			}
			int receivedRefs = references.size();
			if (total > receivedRefs + 1) {
				msgs.addElement(msg);
				return null;
			}
			
			String[] smsDatas = new String[total];
			smsDatas[concateInfo[2] - 1] = msg.getSmsData();
			// Walking backwards keeps the earlier indexes valid while elements are removed.
			for (int i = receivedRefs - 1; i >= 0; i--) {
				Message current = (Message) references.elementAt(i);
				int[] info = current.getConcatenationInfo();
				smsDatas[info[2] - 1] = current.getSmsData();
				references.removeElementAt(i);
				msgs.removeElement(current);
			}
			String fullData = "";
			
			for (int i = 0; i < smsDatas.length; i++) {
				if(smsDatas[i] != null){
					fullData = new StringBuffer().append(fullData).append(
						smsDatas[i]).toString();
				}
			}
			
			// The joined message reuses the last part's other fields.
			msg.setSmsData(fullData);
			return msg;


		}

	}

	public String getSendingDestinationAddress() {
		return sendingAddress;
	}

	public void setSendingDestinationAddress(String value) {
		sendingAddress = value;
	}

	public String getReceivingDestinationAddress() {
		return receivingAddress;
	}

	public void setReceivingDestinationAddress(String value) {
		receivingAddress = value;
	}

	/**
	 * Pre-fills the dialog with the last non-empty number entered. Returns null on cancel; only
	 * non-empty input is remembered.
	 */
	protected String askReplicient() {
		if (lastRecipientNumber == null) {
			lastRecipientNumber = "";
		}
		String address = (String) JOptionPane.showInputDialog(NCFCoreResources
				.getApplicationFrame(),
				"You are sending SMS to real network. Enter the external number:",
				"Confirmation", JOptionPane.INFORMATION_MESSAGE, null, null,
				lastRecipientNumber);

		if (address != null && address.length() > 0) {
			lastRecipientNumber = address;
		}
		return address;

	}

	

}
