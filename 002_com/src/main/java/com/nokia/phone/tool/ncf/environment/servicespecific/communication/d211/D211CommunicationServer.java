/*
 * Receives SMS through the native wrapper and feeds each one into the pipeline as formatted data.
 * init loads the wrapper from the handler's integration path and gives it to the handler. start
 * creates a Receiver thread that opens a named pipe and polls every 3 seconds for a new message
 * id. For each new message, messageReceived reads the fields from the wrapper and splits long text
 * into parts with concatenation headers. It builds formatted data per part, stores it in the
 * handler and creates a pipeline. init must run before start, or the receiver thread ends at once.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.BaseConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.D211Converter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.UDHObject;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.util.Vector;

/**
 * This class implements a D211 communication server. The communication server
 * is responsible for listening on named pipe. When a message arrives, it will be
 * converted to the internal representation.
 * 
 */
public class D211CommunicationServer extends AbsCommunicationServer {
	/**
	 * Stays null when loading fails, and then the receiver never creates the pipe.
	 */
	private D211NativeWrapper wrapper;
	private Receiver receiver;

	public D211CommunicationServer() {
	}

	public void init() {
		D211CommunicationHandler handler = (D211CommunicationHandler) getCommunicationHandler();
		String path = handler.getIntegrationPath();
		try {
			wrapper = D211NativeWrapper.getWrapper(path);
		} catch (Exception ex) {
			System.out.println("Failed to load dll! Path="
							+ path);
			ex.printStackTrace();
		} catch (Error err) {
			System.out.println("ERROR:Failed to load dll! Path="
					+ path);
			err.printStackTrace();
		}

		if (wrapper != null) {
			handler.setWrapper(wrapper);
		}

	}

	/**
	 * The old receiver is flagged and interrupted so it can leave its sleep. connect runs before
	 * start so pipeCreated is set before the loop checks it.
	 */
	public void start() {

		if (receiver != null) {
			receiver.setStopped();
			receiver.interrupt();
		}
		receiver = new Receiver(this);
		receiver.connect();
		receiver.start();
	}

	/**
	 * Only sets the flag; the thread leaves at its next loop check.
	 */
	public void close() {
		if (receiver != null) {
			receiver.setStopped();
		}
	}

	public void run() {
	}

	/**
	 * Reads the message that the last successful SmsReadW loaded. Status reports are dropped. Any
	 * exception, such as a null type or a bad port, ends the whole message in the outer catch.
	 */
	private void messageReceived() {
		int dcs = wrapper.getDcsW();

		String deliveryStatus = wrapper.getDeliveryStatusW();
		String type = wrapper.getTypeW();
		String smsData = (String) wrapper.getSmsW();

		String smsc = wrapper.getSMScenterW();
		String status = wrapper.getStatusW();
		String origAddress = wrapper.getSenderW();

		String strDcs = String.valueOf(dcs);
		UDHObject udhObj = null;
		
		try {
			if (type != null && type.equals("SMS_STATUSREPORT")) {
				return;
			}
			
			try{
				byte[] rawData = wrapper.getRawSmsW();
				PDUConverter pduConverter = new PDUConverter();
				String hexUDH = "";
				// Each byte is masked to 0..255 before hex conversion, so negative bytes do not
				// sign-extend; a byte of -1 gives "FF".
				for (int i = 0; i < rawData.length; i++) {
					hexUDH += BaseConverter.intToHexString(
							((int) rawData[i]) & 0xFF, 8);
				}
				udhObj = pduConverter.decodeUDH(hexUDH);
			}catch(Exception e){
				// the message is handled without a user data header
			}
			
			if(type.equals("<Unknown>")){
				// strip the leading status part and keep only the text
				String[] inData = parseUnknownData(smsData);
				smsData = inData[1];
			}
			Vector dataParts = new Vector();
			// Text over 160 characters is cut into 153-character parts, so 400 characters give
			// 153, 153 and 94. Binary data is hex, so its parts are 134 bytes, or 268 characters.
			if(smsData != null && smsData.length() > 160){
				// split long data into parts; binary data is a hex string
				int total = smsData.length();
				int position = 0;
				boolean binaryData = (type!=null&&type.equals("SMS_8BITDATA"));
				int partLen = binaryData ? 134:153;
				while(position<total){
					int end = binaryData? (position+2*partLen) : position+partLen;
					if(end>total){end = total;}
					String partData = smsData.substring(position, end);
					position = end;
					dataParts.addElement(partData);
				}
			}else if(smsData != null){
				dataParts.addElement(smsData);
			}
			for(int i = 0; i<dataParts.size();i++){
				UDHObject udh = new UDHObject();
				String[] values = {
						type,
						status,
						deliveryStatus,
						smsc,
						strDcs,
						origAddress,
						(String)dataParts.elementAt(i)
				};
				D211Converter converter = new D211Converter();
				converter.setData(values);
				boolean setHeader = false;
				// The concatenation element gets reference 0, the part count and this part's
				// 1-based number. It is added only when there are several parts.
				if(dataParts.size()>1){
					int[] conInfo = new int[3];
					conInfo[0] = 0;//id
					conInfo[1] = dataParts.size();//total
					conInfo[2] = i+1;//part number
					udh.addElementData(8, conInfo);
					setHeader = true;
				}
				int appPort = -1;
				String receiverAddress = ((D211CommunicationHandler)getCommunicationHandler()).getReceivingDestinationAddress();
				// An address with a leading "+" gets type 145 and loses the plus; any other gets
				// 129. Text after a colon, when the colon is not the first character, becomes the
				// port element with a second value of 0. A non-numeric port throws.
				if(receiverAddress!=null && receiverAddress.length()>0){
					int intType = 129;
					if(receiverAddress.startsWith("+")){
						intType = 145;
						receiverAddress = receiverAddress.substring(1);
					}
					
					int portIndex = receiverAddress.indexOf(":");
					if(portIndex>0){
						String srtAppPort = receiverAddress.substring(portIndex+1);
						receiverAddress = receiverAddress.substring(0, portIndex);
						appPort = Integer.parseInt(srtAppPort);
						int[] portInfo = new int[2];
						
						portInfo[0] = appPort;
						portInfo[1] = 0;
						
						udh.addElementData(5, portInfo);
						setHeader = true;
					}
					converter.setValue(2, String.valueOf(intType));
					converter.setValue(3, receiverAddress);
				}

				// A header built for this part is set; otherwise the header decoded from the raw data is set.
				if(setHeader){
					converter.setValue(7, D211Converter.encodeUDH(udh));
				}else if(udhObj!=null){
					converter.setValue(7, D211Converter.encodeUDH(udhObj));
				}

				// The sender follows the same plus rule as the receiving address.
				if(origAddress != null && origAddress.length() > 0){
					int intType = 129;
					String senderAddress = origAddress;
					if(senderAddress.startsWith("+")){
						intType = 145;
						senderAddress = senderAddress.substring(1);
					}

					converter.setValue(4, String.valueOf(intType));
					converter.setValue(5, senderAddress);
				}
				
				byte[] msgData = converter.getFormattedData();
				// An empty result stops the loop, so the remaining parts are not delivered.
				if (msgData == null || msgData.length ==0) {
					System.out
							.println("D211: Failed to parse received message!!!");
					return;
				}
				D211CommunicationHandler handler = (D211CommunicationHandler) getCommunicationHandler();
				// The part becomes the handler's pending block before a pipeline is created with
				// that handler.
				handler.messageReceived(msgData);
				createPipeline(getAliasId(), getAliasRegistryId(),
						getContentType(), getContentVersion(), handler);
			}
			
		} catch (Exception ex) {
			System.out
					.println("D211: Failed to handle received message!!!");
			ex.printStackTrace();
			
		}

	}
	
	/**
	 * Splits off a leading prefix and returns {prefix, rest}. With a first character of 0xf8, the
	 * prefix is that one character. With 0xfa, the prefix runs up to and including the first '%',
	 * and with no '%' charAt throws. With any other first character the prefix is empty. Empty
	 * data throws at charAt(0).
	 */
	private String[] parseUnknownData(String data){
		String[] array = {"",""};
		int index = 0;
		if(data.charAt(index) == 0xf8){
			int previous = -1;
			while(data.charAt(index)=='@' && previous!='F'){
				array[0] = new StringBuffer().append(array[0]).append(data.charAt(index)).toString();
				index++;
				previous = data.charAt(index);
			}
			array[0] = new StringBuffer().append(array[0]).append(data.charAt(index)).toString();
			index++;
		}else if (data.charAt(index) == 0xfa){
			while(data.charAt(index)!='%'){
				array[0] = new StringBuffer().append(array[0]).append(data.charAt(index)).toString();
				index++;
			}
			array[0] = new StringBuffer().append(array[0]).append(data.charAt(index)).toString();
			index++;
		}
		array[1] = data.substring(index);
		return array;
	}
	/**
	 * Polls the wrapper on its own thread until it is stopped or any exception or Error occurs.
	 */
	public static class Receiver extends Thread {

		/**
		 * Starts at -1 so that any id accepted by the poll differs from it.
		 */
		private int lastMesId;
		/**
		 * Volatile so a stop flag set from another thread is seen by the loop.
		 */
		private volatile boolean stopped;
		private boolean pipeCreated;

		private final D211CommunicationServer server;

		public Receiver(D211CommunicationServer server) {
			this.server = server;
			lastMesId = -1;
			pipeCreated = false;
			stopped = false;
		}

		public void setStopped() {
			stopped = true;
		}

		/**
		 * Without a wrapper, pipeCreated stays false and run returns immediately.
		 */
		public void connect() {
			if (server.wrapper != null) {
				pipeCreated = server.wrapper.IPCCreateNamedPipeW("NokiaD211",
						16384, server.getAliasId());
			}
		}

		public void run() {
			boolean error = false;

			while (pipeCreated && !stopped && !error) {
				try {
					int id = server.wrapper.checkNewSMSW();
					// The same id seen twice in a row is read once. If SmsReadW fails, lastMesId
					// is not updated, so the next poll retries it.
					if (id > -1 && lastMesId != id) {
						if (server.wrapper.SmsReadW(id)) {
							lastMesId = id;
							server.messageReceived();
						}
					}
					try {
						// An interrupt during the sleep is swallowed, and the loop then rechecks
						// the stop flag.
						sleep(3000);
					} catch (Exception e) {
					}

				} catch (Exception ex) {
					System.out.println("Could not start D211 receiver! Reason:\n"
							+ ex.getMessage());
					error = true;
				} catch (Error err) {
					System.out.println("Could not start D211 receiver! Reason:\n"
							+ err.getMessage());
					error = true;
				}
			}

		}
	}

}
