/*
 * Carries one inter-module message: a channel byte that MessageDispatcher uses as an index into
 * its listener lists, a short id, a text and an optional payload object, read through plain
 * getters and formatted by toString.
 */
package com.nokia.wap.gw.util.messaging;

import com.nokia.wap.gw.common.Console;

/**
 * Inter-Module Messaging
 * A class representing the message composed of a channel number, a message
 * ID, a message text and an optional payload object.
 */
public class Message {
	
	/**
	 * message channel 0
	 * Reserved
	 */  
	public static final byte CHANNEL_0 = 0;

	/**
	 * message channel 1
	 * Reserved
	 */  
	public static final byte CHANNEL_1 = 1;

	/**
	 * message channel 2
	 * PD: Alarm channel
	 */  
	public static final byte CHANNEL_2 = 2;
	
	/**
	 * message channel 3
	 * PD: not specified
	 */  
	public static final byte CHANNEL_3 = 3;

	/**
	 * message channel 4
	 * PD: not specified
	 */  
	public static final byte CHANNEL_4 = 4;

	/**
	 * message channel represents an invalid channel
	 */
	public static final byte CHANNEL_INVALID = Byte.MAX_VALUE;
	
	/**
	 * message channel
	 * Constants are provided for the channel in this class.
	 * Channel 0 is reserved.
	 */  
	private byte channel;

	/**
	 * message id
	 */
	private short id;

	/**
	 * message payload (as Strings)
	 */
	private String text;

	/**
	 * additional Object (e.g. an Alarm). this is optional
	 */
	private Object payload;

	/**
	 * default constructor
	 * @param c the channel number
	 * @param i the message id
	 * @param t the messgae text
	 * @param o the message payload
	 */
	public Message(byte c, short i, String t, Object o) {
		// Negative channels are replaced by CHANNEL_INVALID and logged, so a message never carries
		// a negative channel; for example c = -3 becomes 127, which MessageDispatcher still treats
		// as a valid index and delivers to the listeners registered on that channel.
		if (c < 0) {
			c = Message.CHANNEL_INVALID;
			Console.out.println("Message : illegal (negative) channel");
		}
		// Fields are assigned only here and there are no setters, so a Message keeps these values
		// for its whole life.
		this.channel = c;
		this.id = i;
		this.text = t;
		this.payload = o;
	}

	/**
	 *
	 * @return the channel number of the message
	 */
	public byte getChannel () {

		return this.channel;
	}

	/**
	 *
	 * @return the ID of the message
	 */
	public short getId () {

		return this.id;
	}

	/**
	 *
	 * @return the text of the message
	 */
	public String getText () {

		return this.text;
	}

	/**
	 *
	 * @return the additional data object
	 */
	public Object getPayload () {

		return this.payload;
	}

	
	/**
	 * Formatting of information contained in message object
	 */
	public String toString() {
		// Builds a multi-line description of channel, id, text and the payload's own toString.
		return new StringBuffer("Message \n Channel ").append(
			Byte.toString(channel)).append(" \n ID ").append(
			Short.toString(id)).append(" \n String ").append(
			text).append(" \n Object ").append(payload.toString()).toString();
	}

}
