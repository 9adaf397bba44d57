package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.BaseConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.UDHObject;
import com.nokia.phone.tool.ncf.environment.util.Debug;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * This class is used for combining concatenated messages. Message parts
 * containing the same receiver and the same originator with different
 * references are combined back to one message. This process requires
 * holding a set of messages for the time needed to combine the next packages.
 */
public class MessagePool
{
	/** message converter used to read fields for identification */
	private BaseConverter mbrConverter;
	
	/** this is a pool, that saves the messages and operates with them for combining the messages*/
	private Vector mbrMsgs = new Vector();
	
	/**
	 * Constructor
	 *
	 */
	private MessagePool()
	{
	}
	
	/**
	 * Constructor
	 * @param converterParam The converter to use for decoding values.
	 */
	public MessagePool(BaseConverter converterParam)
	{
		mbrConverter = converterParam;
	}
	
	/**
	 * Sets the provider converter.
	 * @param conv The converter to set.
	 */
	public void setConverter(BaseConverter conv)
	{
		mbrConverter = conv;
	}
	
	/**
	 * Tries to combine new coming messages to valid messages.
	 * If previous matching packages exists those are collected to a pool,
	 * and if all packages are found the full message is returned. Else returned value is null.
	 * @param msgData The message data 
	 * @return The data of package. Could be null,if all packages not yet recieved.
	 */
	public byte[] combine(byte[] msgData)
	{
		// Without a converter no fields can be read, so the data is returned unchanged as if it
		// were a single message.
		if(mbrConverter == null)
		{
			Debug.writeLog(this, "Warning: MessageConverter is not set!");
			return msgData;
		}
		
		// Building a Message loads msgData into the shared mbrConverter, replacing whatever it
		// held.
		Message msg = new Message(msgData);
		byte[] retValue = null;
		
		// Only a header count above 1 marks a part. Without a header the message is returned as
		// is; a part gives null until all parts of its set have arrived.
		if(!msg.isConcatenated())
		{
			retValue = msgData;
		}
		
		else
		{
			// find concatenated messages 
			retValue = findReferences(msg); 
		}
		
		return retValue;
	}
	
	/**
	 * Splits messages to smaller units.
	 * @param msgData The data to concatenate
	 * @return the array of data.
	 */
	public byte[][] concatenate(byte[] msgData)
	{
		// Without a converter the data is returned as one part.
		if(mbrConverter == null)
		{
			Debug.writeLog(this, "Warning: MessageConverter is not set!");
			return new byte[][]{msgData};
		}
		
		// collect the values to vector
		Vector retValue = new Vector();
		
		Message msg = new Message(msgData);
		BaseConverter converter = null;

		try
		{			
			// A new converter of the same class parses the data here, leaving mbrConverter
			// untouched. The class needs an accessible no-argument constructor; if creation fails,
			// the data comes back as one part.
			converter = (BaseConverter)Class.forName(mbrConverter.getClass().getName()).newInstance();
		}
		catch(Exception e)
		{
			System.out.println("Message cannot be concatenated! Converter cannot be created:");
			e.printStackTrace();
			
			return new byte[][]{msgData};
		}
		converter.setFormattedData(msgData);
		
		// 6: data coding scheme
		int[] dataCodingValues = converter.decodeDataCodingScheme(converter.getValue(6));
		
		// Alphabet values 1 and 2 are treated as binary; every other value as text.
		int alphabet = dataCodingValues[0];
		boolean binaryData = false;
		
		if(alphabet == 1 ||
		   alphabet == 2)
			binaryData = true;
		
		byte[] userData = msg.getUsedData();
		// Lengths below are counted in chars of a String decoded with the platform default
		// charset, not in bytes.
		String smsData = new String(userData);

		// Text parts are 153 chars long. Binary parts are cut at twice 134, that is 268 chars.
		// Example: 400 text chars give parts of 153, 153 and 94.
		int partLen = 134;
		if (!binaryData)  // text
			partLen = 153;

		// Data no longer than one part length comes back as a single part.
		if (smsData!=null && smsData.length() > partLen)
		{
			int total = smsData.length();

			int position = 0;
			while(position < total)
			{ 	int end = position + partLen;
				if(binaryData)
				{
					int twicePartLen = partLen*2;
					end = position + twicePartLen;
				}
				
				if(end > total)
				{
					end = total;	
				}
				String partData = smsData.substring(position, end); 
				position = end;
				retValue.addElement(partData.getBytes());
			}
			
		}
		else
		{
			if(smsData != null)
			{
				retValue.addElement(smsData.getBytes());
			}
		}		
		// Each part holds only user data, not a full formatted message.
		byte[][] parts = new byte[retValue.size()][0];
		retValue.copyInto(parts);
		return parts;
	}
	
	/**
	 * Searches previous packages for combining.
	 * @param msg message to find previous
	 * @return data of package, containing previous and current combined
	 */
	private byte[] findReferences(Message msg)
	{
		// The new message is collected first. Pooled messages are added only when isReferences
		// matches them against it.
		int count = mbrMsgs.size();
		Vector receivedParts = new Vector();
		receivedParts.addElement(msg);
		
		for(int i=0; i < count; i++)
		{
			Message current = (Message)mbrMsgs.elementAt(i);
			
			if(isReferences(msg, current) &&
			   !hasReference(receivedParts, current.getMessageReference()))
			{
				receivedParts.addElement(current);
			}
		}
		
		// The set is complete when the number of collected parts equals the count read from the
		// header.
		if(receivedParts.size() == msg.getMessageCount())
		{
			// message is completed.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			int partIndex = 1;
			int vectIndex = 0;
			
			// detect order of references
			while((partIndex) <= msg.getMessageCount())
			{
				Message current = (Message)receivedParts.elementAt(vectIndex);

				if(current.getMessageReference() == partIndex)
				{
					try
					{
						out.write(current.getUsedData());
					}
					catch(Exception e){}
					partIndex++;
				}
				
				if(vectIndex < receivedParts.size() -1)
				{
					vectIndex++;
				}
				else
					vectIndex = 0;
			}
			
			// remove the objects from pool
			for(int j=0; j < receivedParts.size(); j++)
			{
				// All collected parts leave the pool. The new message was never added, so removing
				// it has no effect.
				mbrMsgs.removeElement(receivedParts.elementAt(j));
			}

			// copy values to first message
			byte[] fullData = out.toByteArray();
			// The combined message starts from the fields of the part that completed the set. Its
			// user data is then replaced by all parts joined.
			mbrConverter.setFormattedData(msg.getData());
			
			// set the combined user data
			mbrConverter.setValue(8, new String(fullData));
			
			// generate multi part UDH
			BaseConverter newConverter = null;
			try
			{
				// The new header is set on a fresh converter of the same class, built from
				// mbrConverter's values. The header itself is read from mbrConverter.
				newConverter = 
					(BaseConverter)mbrConverter.getClass().newInstance();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return null;
			}
			newConverter.copyValuesFrom(mbrConverter);
			
			// 7: user data header
			String strUdh = mbrConverter.getValue(
				7);
			
			UDHObject udh = mbrConverter.decodeUDH(
				strUdh);
			
			// Element 8 gets the completing part's id with count 1 and reference 1.
			// readConcentration reads this as a one-part message, so it is not concatenated again.
			udh.addElementData(8, 
				new int[]{msg.messageId, 1, 1});
			
			strUdh = BaseConverter.encodeUDH(udh);
			
			newConverter.setValue(
				7, strUdh);
			
			return newConverter.getFormattedData();
		}
		// message is not completed yet.....
		else
		{
			// An incomplete part is pooled and null is returned. It stays in the pool until the
			// rest of its set arrives.
			mbrMsgs.addElement(msg);
			return null;
		}
	}
	
	/**
	 * Checks, if two messages are part of one full message.
	 * @param msg1 Message to check
	 * @param msg2 Previous message to check.
	 * @return true if messages can be combined forward.
	 */
	private boolean isReferences(Message msg1, Message msg2)
	{
		// A null destination or originator on the new part never matches. Equal references never
		// match either, so a repeated part is not counted twice against the new one.
		if((msg1.getMessageCount() == msg2.getMessageCount()) &&
		   (msg1.getMessageId() == msg2.getMessageId()) &&
		   (msg1.getMessageReference() != msg2.getMessageReference()) &&
		   (msg1.getDestination() != null && msg1.getDestination().equals(msg2.getDestination())) &&
		   (msg1.getOriginator() != null && msg1.getOriginator().equals(msg2.getOriginator())) )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks, if a collected part already has the given reference.
	 * @param parts The collected parts.
	 * @param reference The reference to look for.
	 * @return true if a part with the reference is collected.
	 */
	private boolean hasReference(Vector parts, int reference)
	{
		for(int i=0; i < parts.size(); i++)
		{
			if(((Message)parts.elementAt(i)).getMessageReference() == reference)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This class represents a short message. It is
	 * described together with message reference,
	 * message count and message ID.
	 */
	class Message
	{
		/** message ID*/
		int messageId;
		
		/** reference counter*/
		int messageReference;
		
		/** total parts of message*/
		int messageCount;
		
		/** destination of this message*/
		String destination;
		/** originator of this message*/
		String originator;
		
		/** user Data part, used for combining*/
		byte[] userDataPart;
		
		/** The message object*/
		byte[] msgData;
		
		/**
		 * Constructor
		 * @param data The data of message.
		 */
		public Message(byte[] data)
		{
			msgData = data;
			readConcentration();
			readAddressInfos();
		}
		
		/**
		 * reads the required information about, how this package
		 * belongs to full message 
		 */
		private void readConcentration()
		{
			// With no converter or data, id, count and reference stay 0, so the message is not
			// concatenated.
			if(mbrConverter == null || msgData == null)
			{
				return;
			}
			
			mbrConverter.setFormattedData(msgData);
			
			// 8: user data
			String userData = mbrConverter.getValue(
				8);
			
			// Without user data, userDataPart stays null.
			if(userData != null)
			{
				userDataPart = userData.getBytes();
			}
			
			// 7: user data header
			String strUDH = mbrConverter.getValue(
				7);
			
			if(strUDH != null)
			{
				UDHObject udh = mbrConverter.decodeUDH(
				strUDH);
			
				int[] conInfo = udh.getElements(
					8);
			
				// Element 8 is read first, and element 0 only when element 8 is empty. Either one
				// is read as id, count and reference, so at least three values are expected.
				if(conInfo.length == 0)
				{
					conInfo = udh.getElements(
						0);
				}
			
				if(conInfo.length > 0)
				{
					messageId = conInfo[0];
					messageCount = conInfo[1];
					messageReference = conInfo[2];
				}
			}
		}

		/**
		 * @return user data for combining
		 */
		public byte[] getUsedData()
		{
			return userDataPart;
		}
		
		/**
		 * reads the required information about, who this message is
		 * coming for and who is sender
		 */
		private void readAddressInfos()
		{
			if(mbrConverter == null || msgData == null)
			{
				return;
			}
			
			// msgData is loaded again, so these reads do not depend on what the shared converter
			// held before.
			mbrConverter.setFormattedData(msgData);
			destination = mbrConverter.getDestinationAddress();
			originator = mbrConverter.getOriginatingAddress();
		}
		
		/**
		 * @return Returns the destination.
		 */
		public String getDestination()
		{
			return destination;
		}

		/**
		 * @return Returns the originator.
		 */
		public String getOriginator()
		{
			return originator;
		}
	    /**
	     * @return Returns the messageId.
	     */
	    public int getMessageId()
	    {
	        return messageId;
	    }
	    
	    /**
	     * @return Returns the messageReference.
	     */
	    public int getMessageReference()
	    {
	        return messageReference;
	    }

	    /**
	     * @return Returns the messageCount.
	     */
	    public int getMessageCount()
	    {
	        return messageCount;
	    }
	    
	    /**
	     * @return Returns the msgData.
	     */
	    public byte[] getData()
	    {
	        return msgData;
	    }

        /**
         * Checks if this message is a part of a multi-part message.
         * @return true if the message consists of more than one part.
         */
        public boolean isConcatenated()
        {
            // message is concatenated if messageCount is > 1.
            if(messageCount > 1)
            {
                return true;
            }
            
            return false;
        }
	}
}
