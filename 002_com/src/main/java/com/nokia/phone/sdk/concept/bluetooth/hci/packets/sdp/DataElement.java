/*
 * Builds, parses and edits SDP data elements held as bytes in the buffer fields inherited from
 * PacketCounter (data, offset, size). Constructors write the header byte and any length field into
 * a fresh array first, then add the value with appendBytes. Getters decode that header to find
 * where the value starts and how long it is. Sequences and alternatives are walked with the inner
 * DataElementSequence enumeration, which builds each child from the parent's array at the child's
 * position. appendElement rewrites the header for the larger length before the child bytes are
 * added, so those two steps must stay in that order.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacketFields;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An SDP data element kept in a byte buffer: a header byte holding the type
 * (upper five bits) and the size index (lower three bits), an optional length
 * field for variable-sized values, and then the value itself.
 */
public class DataElement extends PacketCounter {
	/**
	 * Type codes occupy the upper five bits of the header byte, so a code is shifted left by three
	 * before it is written.
	 */
	public static final int TYPE_NULL = 0;
	public static final int TYPE_UINT = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_UUID = 3;
	public static final int TYPE_STRING = 4;
	public static final int TYPE_BOOL = 5;
	public static final int TYPE_SEQUENCE = 6;
	public static final int TYPE_ALTERNATIVE = 7;
	public static final int TYPE_URL = 8;

	/**
	 * Size indices occupy the lower three bits of the header. Indices 0 to 4 mean a fixed value of
	 * 1, 2, 4, 8 or 16 bytes. Indices 5 to 7 mean an 8-, 16- or 32-bit length field follows the
	 * header byte.
	 */
	public static final int SIZE_1_BYTE = 0;
	public static final int SIZE_2_BYTES = 1;
	public static final int SIZE_4_BYTES = 2;
	public static final int SIZE_8_BYTES = 3;
	public static final int SIZE_16_BYTES = 4;
	public static final int SIZE_SEQ_8_BIT = 5;
	public static final int SIZE_SEQ_16_BIT = 6;
	public static final int SIZE_SEQ_32_BIT = 7;

	/**
	 * Kept only in the object; no method here writes it into the element's bytes.
	 */
	private boolean attributeFlag;
	public static boolean bypass;

	/**
	 * Both header fields are zero, giving type TYPE_NULL with SIZE_1_BYTE in a one-byte buffer.
	 */
	public DataElement() {
		data = new byte[1];
		offset = 0;
		size = 1;
		write(0x00, 0x00);
	}

	/**
	 * Writes only the header and length field; the caller must append exactly length value bytes
	 * afterwards. For example, length 300 exceeds 0xFF, so the index is SIZE_SEQ_16_BIT, the
	 * header is 3 bytes, and 0x01 0x2C is stored at index 1.
	 */
	public DataElement(int length, int type) {
		// the length field grows from one to two or four bytes as needed
		int headerLength = 2;
		int sizeIndex = SIZE_SEQ_8_BIT;
		if (length > 0xFF) {
			sizeIndex = SIZE_SEQ_16_BIT;
			headerLength++;
			if (length > 0xFFFF) {
				sizeIndex = SIZE_SEQ_32_BIT;
				headerLength += 2;
				data = new byte[headerLength];
				offset = 0;
				size = data.length;
				write32(0x01, (length & 0xffffffff));
			} else {
				data = new byte[headerLength];
				offset = 0;
				size = data.length;
				write16(0x01, length & 0xFFFF);
			}
		} else {
			data = new byte[headerLength];
			offset = 0;
			size = data.length;
			write(0x01, length & 0xFF);
		}
		write(0x00, (type << 3) | (sizeIndex & 0x7));
	}

	/**
	 * The buffer is one header byte plus 2^sizeIndex value bytes, so SIZE_4_BYTES (2) gives 1 + 4
	 * = 5 bytes. Indices above SIZE_4_BYTES reach the default branch and throw.
	 */
	public DataElement(int value, boolean signed, int sizeIndex) {
		int total = 1 + (int) Math.pow(2.0, sizeIndex);
		data = new byte[total];
		offset = 0;
		size = total;
		write(0x00, ((signed ? TYPE_INT : TYPE_UINT) << 3) | (sizeIndex & 0x7));
		switch (sizeIndex) {
		case SIZE_1_BYTE:
			write(0x01, value & 0xFF);
			return;
		case SIZE_2_BYTES:
			write16(0x01, value & 0xFFFF);
			return;
		case SIZE_4_BYTES:
			write32(0x01, (long) value);
			return;
		default:
			throw new IllegalArgumentException(unscramble(""));
		}
	}

	/**
	 * The delegated constructor sizes the length field from s.length(), and the same count is
	 * passed to toBytes, so the written length matches the appended bytes.
	 */
	public DataElement(String s, int type) {
		this(s.length(), type);
		if (type == TYPE_STRING || type == TYPE_URL) {
			byte[] bytes = HCIPacketFields.toBytes(s, s.length());
			appendBytes(bytes, 0, bytes.length);
		} else {
			throw new IllegalArgumentException(unscramble(""));
		}
	}

	/**
	 * Bit lengths 16, 32 and 128 map to indices 1, 2 and 4. Any other bit length keeps
	 * SIZE_1_BYTE, and the UUID's bytes are still appended as given.
	 */
	public DataElement(UUID uuid) {
		data = new byte[1];
		offset = 0;
		size = 1;
		int sizeIndex = SIZE_1_BYTE;
		switch (uuid.getBitLength()) {
		case 16:
			sizeIndex = SIZE_2_BYTES;
			break;
		case 32:
			sizeIndex = SIZE_4_BYTES;
			break;
		case 128:
			sizeIndex = SIZE_16_BYTES;
			break;
		}
		write(0x00, (DataElement.TYPE_UUID << 3) | (sizeIndex & 0x7));
		appendBytes(uuid.getData(), uuid.getOffset(), uuid.getSize());
	}

	public DataElement(DataElement[] elements, int type) {
		if (type != TYPE_ALTERNATIVE && type != TYPE_SEQUENCE) {
			throw new IllegalArgumentException(unscramble(""));
		}
		int headerLength = 2;
		int sizeIndex = SIZE_SEQ_8_BIT;
		int contentLength = 0;
		// The content length counts every child's header plus value. For example, two 16-bit UUID
		// children take 3 bytes each, giving 6, so a sequence header is 0x35 0x06 (6 << 3 | 5).
		for (int k = 0; k < elements.length; k++) {
			contentLength = (int) (contentLength + (elements[k].getPrefixLength() + elements[k].getDataLength()));
		}
		if (contentLength > 255) {
			sizeIndex = SIZE_SEQ_16_BIT;
			headerLength++;
			if (contentLength > 65535) {
				sizeIndex = SIZE_SEQ_32_BIT;
				headerLength += 2;
				data = new byte[headerLength];
				offset = 0;
				size = data.length;
				write32(0x01, (contentLength & 0xffffffff));
			} else {
				data = new byte[headerLength];
				offset = 0;
				size = data.length;
				write16(0x01, contentLength & 0xFFFF);
			}
		} else {
			data = new byte[headerLength];
			offset = 0;
			size = data.length;
			write(0x01, contentLength & 0xFF);
		}
		write(0x00, (type << 3) | (sizeIndex & 0x7));
		// Each child's whole byte range, header included, is copied in order after the new header.
		for (int k = 0; k < elements.length; k++) {
			appendBytes(elements[k].getData(), elements[k].getOffset(), elements[k].getSize());
		}
	}

	public DataElement(byte[] bytes, int start, int length) {
		super(bytes, start, length);
	}

	public boolean getAttributeFlag() {
		return attributeFlag;
	}

	public void setAttributeFlag(boolean flag) {
		attributeFlag = flag;
	}

	/**
	 * Sets the flag on each element enumerated from this element's value. Elements of other types
	 * return at once and are left unchanged.
	 */
	public void setFlagRecursively(boolean flag) {
		int i = getType();
		if (i != TYPE_ALTERNATIVE && i != TYPE_SEQUENCE) {
			return;
		}
		DataElementSequence sequence = getSequenceValue();
		while (sequence.hasMoreElements()) {
			DataElement element = (DataElement) sequence.nextElement();
			element.setAttributeFlag(flag);
		}
	}

	public int getType() {
		return (read(0x00) >>> 3) & 0x1F;
	}

	public int getSizeIndex() {
		return read(0x00) & 0x7;
	}

	/**
	 * Clears the low three bits and ORs in the new index, leaving the type bits as they were.
	 */
	public void setSizeIndex(int i) {
		int j = read(0x00);
		j &= 0xF8;
		j |= i & 0x7;
		write(0x00, j);
	}

	public int getPrefixLength() {
		return getHeaderLength();
	}

	/**
	 * Fixed sizes come from the index alone; TYPE_NULL with index 0 has no value bytes. Variable
	 * sizes read the length field that starts at index 1.
	 */
	public long getDataLength() {
		switch (getSizeIndex()) {
		case SIZE_1_BYTE:
			if (getType() == TYPE_NULL) {
				return 0L;
			} else {
				return 1L;
			}
		case SIZE_2_BYTES:
			return 2L;

		case SIZE_4_BYTES:
			return 4L;

		case SIZE_8_BYTES:
			return 8L;

		case SIZE_16_BYTES:
			return 16L;

		case SIZE_SEQ_8_BIT:
			return read(1);

		case SIZE_SEQ_16_BIT:
			return read16(1);

		case SIZE_SEQ_32_BIT:
			return read32(1);
		}
		return 0L;
	}

	/**
	 * Returns 0 for a TYPE_NULL element with index 0, although that header byte is present.
	 * DataElementSequence.nextElement forces such an element to take one byte.
	 */
	public int getHeaderLength() {
		switch (getSizeIndex()) {
		case SIZE_1_BYTE:
			if (getType() == TYPE_NULL) {
				return 0;
			} else {
				return 1;
			}
		case SIZE_2_BYTES:
			return 1;
		case SIZE_4_BYTES:
			return 1;
		case SIZE_8_BYTES:
			return 1;
		case SIZE_16_BYTES:
			return 1;
		case SIZE_SEQ_8_BIT:
			return 2;
		case SIZE_SEQ_16_BIT:
			return 3;
		case SIZE_SEQ_32_BIT:
			return 5;
		}
		return 1;
	}

	public Object getValue() {
		switch (getType()) {
		case TYPE_UINT:
		case TYPE_INT:
			return getIntValue();

		case TYPE_UUID:
			return getUuidValue();

		case TYPE_STRING:
			return getStringValue();

		case TYPE_BOOL:
			return getBooleanValue();

		case TYPE_SEQUENCE:
		case TYPE_ALTERNATIVE:
			return getSequenceValue();

		case TYPE_URL:
			return getUrlValue();
		}
		// The exception object is returned, not thrown, so callers receive it as the value.
		return new IllegalArgumentException(unscramble(""));
	}

	public Number getIntValue() {
		int i = getType();
		int j = getHeaderLength();
		if (i == TYPE_INT || i == TYPE_UINT) {
			// The value bytes follow the header. For example, 0xFF 0xFE reads as 65534 when
			// unsigned and as -2 when signed.
			byte[] magnitude = readBytes(j, (int) getDataLength());
			// a signed value is held in two's complement
			if (i == TYPE_INT) {
				return new BigInteger(magnitude);
			}
			return new BigInteger(1, magnitude);
		}
		return null;
	}

	public Boolean getBooleanValue() {
		if (getType() == TYPE_BOOL) {
			int i = getHeaderLength();
			int j = read(i);
			// Only the first value byte is read; any non-zero value is true.
			return new Boolean(j != 0);
		} else {
			return null;
		}
	}

	public String getUrlValue() {
		if (getType() == TYPE_URL) {
			int i = getHeaderLength();
			int j = (int) getDataLength();
			return readString(i, j);
		} else {
			return null;
		}
	}

	public String getStringValue() {
		if (getType() == TYPE_STRING) {
			int i = getHeaderLength();
			int j = (int) getDataLength();
			return readString(i, j);
		} else {
			return null;
		}
	}

	public UUID getUuidValue() {
		if (getType() == TYPE_UUID) {
			int i = getHeaderLength();
			int j = (int) getDataLength();
			// Passes this element's array with the value's absolute position, which is offset plus
			// header length.
			return new UUID(data, offset + i, j);
		} else {
			return null;
		}
	}

	/**
	 * Does not check the type. Start and end are relative to this element's offset, covering the
	 * value bytes only.
	 */
	public DataElementSequence getSequenceValue() {
		int i = getHeaderLength();
		int j = (int) getDataLength();
		return new DataElementSequence(i, i + j);
	}

	/**
	 * Moves the remaining children into a Vector in buffer order.
	 */
	public Vector getSequenceElements() {
		DataElementSequence sequence = getSequenceValue();
		if (sequence == null) {
			return null;
		}
		Vector vector = new Vector(10);
		while (sequence.hasMoreElements()) {
			DataElement element = (DataElement) sequence.nextElement();
			vector.addElement(element);
		}

		return vector;
	}

	/**
	 * Builds a multi-line description. A nested sequence is described through
	 * DataElementSequence.describe with a longer indent, and the text is returned from inside that
	 * branch.
	 */
	public String describe(String indent) {
		String text = (new StringBuffer()).append(indent).append(unscramble("")).toString();
		try {
			int i = getType();
			text = (new StringBuffer()).append(text).append("\n").append(indent).append(unscramble("")).append(describeType(i)).append(unscramble("")).append(PacketCounter.formatHex(i)).append("").toString();
			text = (new StringBuffer()).append(text).append("\n").append(indent).append(unscramble("")).append(getSizeIndex()).append(unscramble("")).append(getDataLength()).append(unscramble("")).toString();
			Object value = getValue();
			if (value instanceof DataElementSequence) {
				text = (new StringBuffer()).append(text).append(unscramble("")).append(indent).append(unscramble("")).toString();
				text = (new StringBuffer()).append(text).append(unscramble("")).append(indent).append(unscramble("")).toString();
				text = (new StringBuffer()).append(text).append(((DataElementSequence) value).describe((new StringBuffer()).append(indent).append(unscramble("")).toString())).toString();
				text = (new StringBuffer()).append(text).append("\n").append(indent).append(unscramble("")).toString();
				return text;
			}
			text = (new StringBuffer()).append(text).append("\n").append(indent).append(unscramble("")).append(value).toString();
		} catch (Exception e) {
			e.printStackTrace();
			text = (new StringBuffer()).append(unscramble("")).append(PacketCounter.formatBytes(getData(), getOffset(), (int) ((long) getPrefixLength() + getDataLength()), 4, unscramble(""))).append(unscramble("")).append(text).toString();
		}
		return text;
	}

	public String toString() {
		return describe("");
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DataElement)) {
			return false;
		}
		DataElement other = (DataElement) obj;
		if (other.getType() != getType())
			return false;
		Object otherValue = other.getValue();
		Object value = getValue();
		// Two elements whose values are both null are equal only when their size indices match.
		if (otherValue == null && value == null) {
			if (getSizeIndex() == other.getSizeIndex()) {
				return true;
			}
			return false;
		}
		if (otherValue == null && value != null)
			return false;
		if (value == null && otherValue != null)
			return false;
		// Sequences are compared by their generated descriptions, so the child bytes and their
		// order decide the result.
		if (value instanceof DataElementSequence) {
			return value.toString().equals(otherValue.toString());
		} else {
			return value.equals(otherValue);
		}
	}

	// Searches this element and any nested sequences for the given UUID.
	public boolean containsUuid(UUID uuid) {
		if (uuid == null) {
			return false;
		}
		if (getType() == TYPE_UUID) {
			return uuid.equals(getUuidValue());
		}
		if (getType() == TYPE_ALTERNATIVE || getType() == TYPE_SEQUENCE) {
			Enumeration enumeration = getSequenceValue();
			while (enumeration.hasMoreElements()) {
				DataElement element = (DataElement) enumeration.nextElement();
				if (element.containsUuid(uuid)) {
					return true;
				}
			}

		}
		return false;
	}

	public void appendElement(DataElement element) {
		if (getType() != TYPE_ALTERNATIVE && getType() != TYPE_SEQUENCE) {
			throw new IllegalArgumentException(unscramble(""));
		}
		// Counts the child's header and value bytes, for example 3 for a 16-bit UUID.
		int i = (int) (element.getPrefixLength() + element.getDataLength());
		// growPayload must run first: it copies only the old value length, so bytes appended
		// before it would be dropped. For example, a sequence holding 250 bytes plus a 10-byte
		// child reaches 260, so its header grows to 3 bytes.
		growPayload(i);
		appendBytes(element.getData(), element.getOffset(), i);
	}

	/**
	 * Copies the current view and then the new bytes into one new array and resets offset to 0. No
	 * length field is updated here, so a caller must have written the final length already.
	 */
	public void appendBytes(byte[] bytes, int start, int count) {
		byte[] combined = new byte[getSize() + count];
		System.arraycopy(getData(), getOffset(), combined, 0, getSize());
		System.arraycopy(bytes, start, combined, getSize(), count);
		data = combined;
		offset = 0;
		size = combined.length;
	}

	// Reads a big-endian unsigned 16-bit value at the given index.
	public int read16(int i) {
		return (read(i) << 8 | read(i + 1)) & 0xFFFF;
	}

	// Writes the value as a big-endian 16-bit integer at the given index.
	public void write16(int index, int value) {
		write(index, value >>> 8 & 0xFF);
		write(index + 1, value & 0xFF);
	}

	// Reads a big-endian 24-bit value at the given index.
	public int read24(int i) {
		return read(i) << 16 | read(i + 1) << 8 | read(i + 2);
	}

	// Writes the value as a big-endian 24-bit integer at the given index.
	public void write24(int index, int value) {
		write(index, value >>> 16 & 0xFF);
		write(index + 1, value >>> 8 & 0xFF);
		write(index + 2, value & 0xFF);
	}

	/**
	 * Assembles four bytes, most significant first, into a long, so a length field can be read as
	 * a long.
	 */
	public long read32(int i) {
		return (long) read(i) << 24 | (long) read(i + 1) << 16 | (long) read(i + 2) << 8 | read(i + 3);
	}

	public void write32(int index, long value) {
		write(index, (int) (value >>> 24 & 0xFFL));
		write(index + 1, (int) (value >>> 16 & 0xFFL));
		write(index + 2, (int) (value >>> 8 & 0xFFL));
		write(index + 3, (int) (value & 0xFFL));
	}

	/**
	 * Copies j bytes starting at index i of this element into target, starting at target index 0.
	 */
	public void copyBytesTo(byte[] target, int i, int j) {
		int k = i + j;
		for (int l = 0; l < j; l++) {
			target[l] = (byte) read(i++);
		}
	}

	/**
	 * Maps a type code to its label; codes without a case use the final return.
	 */
	public static String describeType(int i) {
		switch (i) {
		case TYPE_NULL:
			return unscramble("");

		case TYPE_UINT:
			return unscramble("");

		case TYPE_INT:
			return unscramble("");

		case TYPE_UUID:
			return unscramble("");

		case TYPE_STRING:
			return unscramble("");

		case TYPE_BOOL:
			return unscramble("");

		case TYPE_SEQUENCE:
			return unscramble("");

		case TYPE_ALTERNATIVE:
			return unscramble("");

		case TYPE_URL:
			return unscramble("");
		}
		return unscramble("");
	}

	/**
	 * Rebuilds the header in sequence form for the old value length plus extra, choosing an 8-,
	 * 16- or 32-bit length field by the sum. The new array holds only the new header and the old
	 * value, so the caller appends the extra bytes next.
	 */
	private void growPayload(int extra) {
		byte[] oldData = getData();
		int oldOffset = getOffset();
		int headerLength = getHeaderLength();
		int dataLength = (int) getDataLength();
		int type = getType();
		int newHeaderLength = 2;
		int sizeIndex = SIZE_SEQ_8_BIT;
		int newLength = dataLength + extra;
		if (newLength > 255) {
			sizeIndex = SIZE_SEQ_16_BIT;
			newHeaderLength++;
			if (newLength > 65535) {
				sizeIndex = SIZE_SEQ_32_BIT;
				newHeaderLength += 2;
				data = new byte[newHeaderLength + dataLength];
				offset = 0;
				size = data.length;
				write32(0x01, newLength & 0xFFFFFFFF);
			} else {
				data = new byte[newHeaderLength + dataLength];
				offset = 0;
				size = data.length;
				write16(0x01, newLength & 0xFFFF);
			}
		} else {
			data = new byte[newHeaderLength + dataLength];
			offset = 0;
			size = data.length;
			write(0x01, newLength & 0xFF);
		}
		write(0x00, (type << 3) | (sizeIndex & 0x7));
		// keep the existing value behind the new header; the caller appends the rest
		System.arraycopy(oldData, oldOffset + headerLength, data, newHeaderLength, dataLength);
	}

	/**
	 * Lets the enumeration cut a child's five-byte parsing window down to its real length.
	 */
	static int setPayloadLength(DataElement element, int i) {
		element.size = i;
		return i;
	}

	/**
	 * XORs each character with one of five constants chosen by its index modulo five, so applying
	 * it twice gives back the input.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\035' : '\017' : '=' : '\004' : 't';
		}
		return new String(chars);
	}

	/**
	 * Enumerates the data elements stored in the value of a sequence or
	 * alternative {@link DataElement}.
	 */

	public class DataElementSequence implements Enumeration {

		/**
		 * Position, start and end are indices relative to the outer element's offset. Position is
		 * the start of the next child to parse.
		 */
		private int position;
		private int start;
		private int end;

		DataElementSequence(int start, int end) {
			this.start = start;
			position = start;
			this.end = end;
			// Caps end at the backing array length, so a length field larger than the buffer
			// cannot push the range past the array.
			this.end = Math.min(DataElement.this.getData().length, this.end);
		}

		@Override
		public synchronized Object nextElement() {
			// Counts the bytes left before end and before the end of the array. No child is
			// returned unless its header and value fit within those bytes.
			int available = Math.min(end, DataElement.this.getData().length - DataElement.this.getOffset()) - position;
			if (available <= 0) {
				throw new NoSuchElementException();
			}
			DataElement element;
			// 5 bytes cover the longest header; the real size is set once it is parsed
			element = new DataElement(DataElement.this.getData(), DataElement.this.getOffset() + position, 5);
			int headerLength = element.getHeaderLength();
			if (headerLength > available) {
				throw new NoSuchElementException();
			}
			// For example, a child 0x19 0x00 0x01 has a 1-byte header and 2 value bytes, so length
			// is 3 and position advances by 3.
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
			// Checks only the position, so nextElement can still throw when the remaining bytes
			// are too short for a full child.
			return position < end;
		}

		/**
		 * Rewinds to start so every child is listed, then restores the saved position. If parsing
		 * throws, the text built so far is returned and the position stays where the failure
		 * happened.
		 */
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


		/**
		 * Same character-by-position XOR as the outer method, but with its own five constants.
		 */
		private static String unscramble(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\032' : 'w' : 'a' : '@' : '\025';
			}
			return new String(chars);
		}

	}
}
