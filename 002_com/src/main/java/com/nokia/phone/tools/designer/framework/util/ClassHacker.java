/*
 * Rewrites a class file's bytes so that a package path found in its constant pool's Utf8 entries
 * is replaced by another path. The header passes through unchanged. Each constant-pool entry's tag
 * and fixed-size operands are copied, and matching Utf8 strings are written back with new length
 * prefixes. All bytes after the pool are then copied verbatim. Because the number and order of
 * pool entries stay the same, every index used later in the class still points at the same entry.
 */
package com.nokia.phone.tools.designer.framework.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * This is a simple byte code hacker that rewrites package
 * references in the constant pool of a class file.
 */
public class ClassHacker
{
	// tags in .class files
	private static final int CONSTANT_Class               = 7;
	private static final int CONSTANT_Fieldref            = 9;
	private static final int CONSTANT_Methodref           = 10;
	private static final int CONSTANT_InterfaceMethodref  = 11;
	private static final int CONSTANT_String              = 8;
	private static final int CONSTANT_Integer             = 3;
	private static final int CONSTANT_Float               = 4;
	private static final int CONSTANT_Long                = 5;
	private static final int CONSTANT_Double              = 6;
	private static final int CONSTANT_NameAndType         = 12;
	private static final int CONSTANT_Utf8                = 1;
	private static final int CONSTANT_MethodHandle        = 15;
	private static final int CONSTANT_MethodType          = 16;
	private static final int CONSTANT_Dynamic             = 17;
	private static final int CONSTANT_InvokeDynamic       = 18;
	private static final int CONSTANT_Module              = 19;
	private static final int CONSTANT_Package             = 20;

	/**
	 * Replace references to the icon package with
	 * the target resource package.
	 * @return the modified class bytes, or null if nothing was replaced
	 * or the class could not be parsed
	 */
	public static byte[] replacePackage(byte [] classBytes, String iconPackage, String resourcePackage)
	{
		boolean replaced = false;
		// Class files store package names with slashes, so both names are converted from dotted
		// form; "com.x.icons" becomes "com/x/icons".
		iconPackage = iconPackage.replace('.', '/');
		resourcePackage = resourcePackage.replace('.', '/');
		try {
			ByteArrayOutputStream bbos   = new ByteArrayOutputStream();
			DataOutputStream      dos    = new DataOutputStream(bbos);
			ByteArrayInputStream  bais   = new ByteArrayInputStream(classBytes);
			DataInputStream       din    = new DataInputStream(bais);
			// copy the first lines
			dos.writeInt(din.readInt());
			// The magic number was copied above; these two shorts are the minor and major version,
			// copied unchanged.
			dos.writeShort(din.readShort());
			dos.writeShort(din.readShort());
			// number of constants
			int c = din.readShort();
			dos.writeShort(c);
			// go thru all constants
			int i = 0;
			// The pool count is one more than the number of slots because indexes start at 1; a
			// count of 10 means slots 1 to 9, so the loop runs while i < 9.
			while (i < (c-1)) {
				// Each entry is a one-byte tag followed by operands whose size depends on the tag;
				// the tag is written back as read.
				int type = din.readByte();
				dos.writeByte(type);
				switch (type) {
					case CONSTANT_NameAndType :
					{
						dos.writeShort(din.readShort());
						dos.writeShort(din.readShort());
						break;
					}
					case CONSTANT_Class :
					case CONSTANT_MethodType :
					case CONSTANT_Module :
					case CONSTANT_Package :
					{
						dos.writeShort(din.readShort());
						break;
					}
					case CONSTANT_Methodref :
					case CONSTANT_InterfaceMethodref :
					case CONSTANT_Fieldref :
					case CONSTANT_Dynamic :
					case CONSTANT_InvokeDynamic :
					{
						dos.writeShort(din.readShort());
						dos.writeShort(din.readShort());
						break;
					}
					case CONSTANT_MethodHandle :
					{
						dos.writeByte(din.readByte());
						dos.writeShort(din.readShort());
						break;
					}
					case CONSTANT_String :
					{
						dos.writeShort(din.readShort());
						break;
					}
					case CONSTANT_Integer :
					{
						dos.writeInt(din.readInt());
						break;
					}
					case CONSTANT_Float :
					{
						dos.writeInt(din.readInt());
						break;
					}
					case CONSTANT_Long :
					{
						// long constants take two constant pool slots
						dos.writeInt(din.readInt());
						dos.writeInt(din.readInt());
						// Counting the second slot here keeps i in step with pool indexes, so the
						// loop stops after the right number of entries.
						i++;
						break;
					}
					case CONSTANT_Double :
					{
						// double constants take two constant pool slots
						dos.writeInt(din.readInt());
						dos.writeInt(din.readInt());
						i++;
						break;
					}
					case CONSTANT_Utf8 :
					{
						// The two-byte length counts bytes, not characters.
						int l = din.readShort();
						byte [] buff = new byte[l];
						din.read(buff, 0, l);
						String s = new String(buff, "UTF-8");
						// Strings that already contain the target path are left alone, so a target
						// that includes the source path, such as "a/b" to "a/b/res", is not
						// rewritten a second time.
						if (s.indexOf(resourcePackage) == -1) {
							int pos = s.indexOf(iconPackage);
							if (pos != -1) {
								replaced = true;
								// Only the first occurrence is replaced: with source "com/x/icons"
								// and target "com/y/res", "Lcom/x/icons/Foo;" becomes
								// "Lcom/y/res/Foo;".
								s = s.substring(0, pos)+
									resourcePackage+
									s.substring(pos + iconPackage.length());
								byte [] nb = s.getBytes("UTF-8");
								// The length prefix is recomputed from the new bytes because the
								// target path may be longer or shorter than the source.
								dos.writeShort(nb.length);
								dos.write(nb);
							}
							else {
								dos.writeShort(l);
								dos.write(buff);
							}
						}
						else {
							dos.writeShort(l);
							dos.write(buff);
						}
						break;
					}
				}
				i++;
			}
			// copy rest of the stream
			while (din.available() > 0) {
				// Later parts of the class refer to pool entries by index, not byte offset, so the
				// remaining bytes can be copied through unchanged.
				int type = din.readUnsignedByte();
				dos.writeByte(type);
			}
			// A null result means no Utf8 entry matched, so the output would equal the input.
			if (replaced) {
				return(bbos.toByteArray());
			}
			else {
				return(null);
			}
		}
		catch (Exception e) {
			// Any read failure, such as running out of bytes in a truncated class, also yields
			// null.
			return(null);
		}
	}
}
