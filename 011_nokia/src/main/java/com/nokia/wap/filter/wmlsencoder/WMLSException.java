/*
 * Reports compiler and library errors either as free text or as a numeric code with an optional
 * line, column and argument, and builds its message on demand. Text-only errors carry code -1 and
 * return their text unchanged. Coded errors are formatted by MessageFormat from a table indexed by
 * code, with a position suffix added when isSyntaxError holds. getMessage and toString both return
 * that description.
 */
package com.nokia.wap.filter.wmlsencoder;

import java.text.MessageFormat;

public class WMLSException extends Exception {
    public static final int ERROR_OUT_OF_MEMORY = 1;
    public static final int ERROR_INVALID_BUFFER = 2;
    public static final int ERROR_PRAGMA_INSIDE_CODE = 3;
    public static final int ERROR_VARIABLE_ALREADY_DECLARED = 4;
    public static final int ERROR_VARIABLE_NOT_DECLARED = 5;
    public static final int ERROR_WRONG_NUMBER_OF_ARGUMENTS = 6;
    public static final int ERROR_RESERVED_KEYWORD = 7;
    public static final int ERROR_ILLEGAL_BREAK = 8;
    public static final int ERROR_ILLEGAL_CONTINUE = 9;
    public static final int ERROR_ILLEGAL_LITERAL = 10;
    public static final int ERROR_ILLEGAL_IDENTIFIER = 11;
    public static final int ERROR_ILLEGAL_STRING = 12;
    public static final int ERROR_ILLEGAL_TOKEN = 13;
    public static final int ERROR_ILLEGAL_CHAR = 14;
    public static final int ERROR_ILLEGAL_ASSIGMENT = 15;
    public static final int ERROR_ILLEGAL_OPERATION = 16;
    public static final int ERROR_ILLEGAL_ESCAPE = 17;
    public static final int ERROR_ILLEGAL_LIBRARY_CALL = 18;
    public static final int ERROR_INPUT_BUFFER_EMPTY = 19;
    public static final int ERROR_PARSE = 20;
    public static final int ERROR_SYNTAX = 21;
    public static final int ERROR_PARSER_STACK_OVERFLOW = 22;
    public static final int ERROR_PARSE_VIRTUAL_MEMORY = 23;
    public static final int ERROR_UNDECLARED_FUNCTION = 24;
    public static final int ERROR_FUNCTION_ARGUMENT_NUMBER_MISMATCH = 25;
    public static final int ERROR_FUNCTION_ALREADY_DECLARED = 26;
    public static final int ERROR_LIBRARY_EXISTS = 27;
    public static final int ERROR_FUNCTION_NAME_CONFLICT = 28;
    public static final int ERROR_NOT_STARTED = 29;
    public static final int ERROR_TOO_MANY_FUNCTION_ARGUMENTS = 30; 
    public static final int ERROR_TOO_MANY_LOCAL_VARIABLES = 31;
    public static final int ERROR_SECOND_ACCESS_PRAGMA_OF_TYPE = 32;
    public static final int ERROR_TOO_MANY_CONSTANTS = 33;
    public static final int ERROR_NO_EXTERNAL_FUNCTION = 34;
    public static final int ERROR_FUNCTION_NAME_TOO_LONG = 35;
    public static final int ERROR_UNKNOWN = 36;
    public static final int ERROR_BAD_LIBRARY_NAME = 37;
    public static final int ERROR_BAD_FUNCTION_NAME = 38;
    public static final int ERROR_BAD_LIBRARY_INDEX = 39;
    public static final int ERROR_TOO_MANY_FUNCTIONS = 40;
    public static final int ERROR_BAD_FUNCTION_INDEX = 41;
    public static final int ERROR_BAD_ARGUMENT_COUNT = 42;
    private static final String[] ERROR_MESSAGES = {
	"No error",
	"Out Of Memory",
	"Invalid Buffer",
	"Pragma Inside Code",
	"Variable \"{0}\" Already Declared",
	"Variable \"{0}\" Not Declared",
	"Wrong Number Of Arguments",
	"Reserved Keyword \"{0}\"",
	"Illegal Break",
	"Illegal Continue",
	"Illegal Literal \"{0}\"",
	"Illegal Identifier \"{0}\"",
	"Illegal String \"{0}\"",
	"Illegal Token \"{0}\"",
	"Illegal Char \"{0}\"",
	"Illegal Assigment",
	"Illegal Operation",
	"Illegal Escape \"{0}\"",
	"Illegal Library Call \"{0}\"",
	"Input Buffer Empty",
	"Parse Error",
	"Syntax",
	"Parser Stack Overflow",
	"Parse Virtual Memory",
	"Undeclared Function \"{0}\"",
	"Function Argument Number Mismatch",
	"Function \"{0}\" Already Declared",
	"Library already exists",
	"Function name \"{0}\" is multiply defined",
	"Encoder is not started",
	"Too many function arguments",	
	"Too many local variables",
	"Second access pragma",
	"Too many constants",
	"No external functions",
	"Function name too long",
	"Unknown error",
	"Bad library name \"{0}\"",
	"Bad function name \"{0}\"",
	"Bad library index {1}",
	"Too many function in library",
	"Bad function index {1} in function \"{0}\"",
	"Bad argument count {1} in function \"{0}\""
    };

    /**
     * The stored description takes priority over any code in getDescription; a null description
     * falls through to Unknown error because -1 is outside the table range.
     */
    public WMLSException(String description) {
	super(description);
	this.code = -1;
	this.description = description;
    }

    public WMLSException(int code) {
        // Only codes 1 to 42 pick a table entry for the superclass message; anything else,
        // including 0, gets Unknown error.
        super((code >= 1 && code <= ERROR_MESSAGES.length - 1) ? ERROR_MESSAGES[code] : "Unknown error");
	this.code = code;
    }

    /**
     * No superclass message is set; the text is built entirely from these fields by
     * getDescription.
     */
    public WMLSException(int code, int line, int column, String argument) { 
	this.code = code;
	this.line = line;
	this.column = column;
	this.argument = argument; 
    }

    public boolean isSyntaxError() { return (code < ERROR_BAD_LIBRARY_NAME && line > 0); }

    public String getDescription() {
	if (description != null)
	    return description;
	else if (code >= 0 && code <= ERROR_MESSAGES.length - 1) {
	    Object[] arguments = {argument, new Integer(line), new Integer(column)};
	    String pattern = ERROR_MESSAGES[code];
	    if (isSyntaxError()) pattern += " on line {1} at column {2}";
	    return MessageFormat.format(pattern, arguments);
	}
	else return "Unknown error";
    }

    /**
     * Returns only the description, without the class-name prefix that Throwable.toString would
     * add.
     */
    public String toString() { return getDescription(); }

    public String getMessage() { return getDescription(); }
    public int getCode() { return code; }
    public int getLine() { return line; }
    public int getColumn() { return column; }
    public String getArgument() { return argument; }    

    /**
     * The error code.
     */
    private int code = 0;

    /**
     * The line number.
     */
    private int line = 0;

    /**
     * The column.
     */
    private int column = 0;

    /**
     * The error argument.
     */
    private String argument = null;

    /**
     * The error description.
     */
    private String description = null;
}
