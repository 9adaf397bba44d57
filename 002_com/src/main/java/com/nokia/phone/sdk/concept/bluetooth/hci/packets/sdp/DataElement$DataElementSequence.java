package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the data elements stored in the value of a sequence or
 * alternative {@link DataElement}.
 */

public class DataElement$DataElementSequence implements Enumeration {

	private final DataElement owner;
	private int position;
	private int start;
	private int end;

	DataElement$DataElementSequence(DataElement owner, int start, int end) {
		this.owner = owner;
		this.start = start;
		position = start;
		this.end = end;
		this.end = Math.min(owner.getData().length, this.end);
	}

	@Override
	public synchronized Object nextElement() {
		int available = Math.min(end, owner.getData().length - owner.getOffset()) - position;
		if (available <= 0) {
			throw new NoSuchElementException();
		}
		DataElement element;
		// 5 bytes cover the longest header; the real size is set once it is parsed
		element = new DataElement(owner.getData(), owner.getOffset() + position, 5);
		int headerLength = element.getHeaderLength();
		if (headerLength > available) {
			throw new NoSuchElementException();
		}
		long length = element.getDataLength() + headerLength;
		// a null element still occupies its one header byte
		if (length < 1) {
			length = 1;
		}
		if (length > available) {
			throw new NoSuchElementException();
		}
		int i = (int) length;
		DataElement.setPayloadLength(element, i);
		position += i;
		return element;
	}

	@Override
	public synchronized boolean hasMoreElements() {
		return position < end;
	}

	public synchronized String describe(String spaces) {
		int savedPosition = position;
		position = start;
		String s = "";
		try {
			int index = 0;
			while (hasMoreElements()) {
				DataElement element = (DataElement) nextElement();
				s = (s + spaces + unscramble(""));
				s = s + index;
				s = (s + unscramble(""));
				s = (s + (element.describe((new StringBuffer().append(spaces).append(unscramble("")).toString()))));
				s = s + "\n";
				index++;
			}
			position = savedPosition;
			return s;
		} catch (Exception exception) {
		}
		return s;
	}

	@Override
	public synchronized String toString() {
		return describe("");
	}


	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\032' : 'w' : 'a' : '@' : '\025';
		}
		return new String(chars);
	}

}
