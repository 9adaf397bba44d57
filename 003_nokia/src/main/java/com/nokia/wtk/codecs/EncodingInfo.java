/*
 * Holds one message produced while encoding: a severity, a numeric code, a zero-based source
 * position and the message text, along with a cached one-line rendering of them.
 */
package com.nokia.wtk.codecs;

import java.io.Serializable;

public final class EncodingInfo implements Serializable
{
    public static final EncodingInfo[] NO_INFO = new EncodingInfo[0];

    /** Severity of an encoding message. */
    public static final class Type extends com.nokia.wtk.util.Enum {
	private Type(String name) { super(name); }
	public static final Type INFO = new Type("Note");
	public static final Type WARNING = new Type("Warning");
	public static final Type ERROR = new Type("Error");
    }

    private Type type;
    private int code;
    private int line;
    private int column;
    private String text;
    private String string = null;

    /**
     * The message-only and type-plus-message forms store -1 for code, line and column; the
     * message-only form uses INFO, and the four-argument form uses ERROR.
     */
    public EncodingInfo(String msg) { this(Type.INFO, -1, -1, -1, msg); }
    public EncodingInfo(Type type, String msg) { this(type, -1, -1, -1, msg); }

    public EncodingInfo(int code, int line, int column, String msg) {
	this(Type.ERROR, code, line, column, msg);
    }
    public EncodingInfo(Type type, int code, int line, int column, String msg){
	this.type = type;
	this.code = code;
	this.line = line;
	this.column = column;
	this.text = msg;
    }

    public Type getType() { return type; }
    public int getErrorCode() { return code; }
    public int getLine() { return line; }
    public int getColumn() { return column; }
    public String getContext() { return text; }
    public String getText() { return text; }

    public String toString() {
	if (string == null) {
	    String s;
	    if (type == Type.INFO || line < 0) {
		s = text;
	    } else {
		StringBuffer sb = new StringBuffer(text == null
			? 16 : 16+text.length());
		s = sb.append(type.toString()).append(':')
		    .append(code).append(",line:")
		    .append(line+1).append(",column:")
		    .append(column+1).append(' ')
		    .append(text == null ? "" : text)
		    .toString();
	    }

	    string = s;
	}

	return string;
    }
}
