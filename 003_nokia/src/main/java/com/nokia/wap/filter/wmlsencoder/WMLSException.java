package com.nokia.wap.filter.wmlsencoder;

import java.text.MessageFormat;

/**
 * General WMLSCompiler exception with error texts.
 *
 */
public class WMLSException extends Exception
{
    /**
     * Used when out of memory has happened or native memory allocation has failed.
     */
    public static final int ERROR_OUT_OF_MEMORY = 1;

    // Preprocessor errors

    /**
     * Used when trying to use an invalid buffer.
     */
    public static final int ERROR_INVALID_BUFFER = 2;

    /**
     * Used when pragmas are used inside the code. 
     * For example: 'a()'#pragma access.
     */
    public static final int ERROR_PRAGMA_INSIDE_CODE = 3;

    /**
     * Used when the same identifier have been declared as a variable twice in the same scope.
     */
    public static final int ERROR_VARIABLE_ALREADY_DECLARED = 4;

    /**
     * Used when a variable is used, but it has not been declared. 
     * For example: a = a + b.
     */
    public static final int ERROR_VARIABLE_NOT_DECLARED = 5;

    /**
     * Used when function is called with unmatching number of arguments.
     * For example: function test(a,b,c) and then called by a = test(); or a = test(1,2,3,4);
     */
    public static final int ERROR_WRONG_NUMBER_OF_ARGUMENTS = 6;

    /**
     * Used when the same reserved keyword is declared or defined multiple times.
     * For example: 'function default(){}' or 'use url default (u)'.
     */
    public static final int ERROR_RESERVED_KEYWORD = 7;

    /**
     * Used when break is used outside a loop or switch.
     */
    public static final int ERROR_ILLEGAL_BREAK = 8;

    /**
     * Used when continue is used outside a loop.
     */
    public static final int ERROR_ILLEGAL_CONTINUE = 9;

    /**
     * Used when a literal is illegal. For example: 'teststring \q\ something';
     */
    public static final int ERROR_ILLEGAL_LITERAL = 10;

    /**
     * Used when an identifier is illegal. For example: 'a.3.b';
     */
    public static final int ERROR_ILLEGAL_IDENTIFIER = 11;

    /**
     * Used when a string is illegal.
     */
    public static final int ERROR_ILLEGAL_STRING = 12;

    /**
     * Used when illegal syntax token is found. This is not run-time syntax error.
     */
    public static final int ERROR_ILLEGAL_TOKEN = 13;

    /**
     * Used when an illegal character is found.
     */
    public static final int ERROR_ILLEGAL_CHAR = 14;

    /**
     * Used when the assigment is to left side to something that is not an identifier.
     * For example: 1 = 2;.
     */
    public static final int ERROR_ILLEGAL_ASSIGMENT = 15;

    /**
     * Used when the operation has illegal token where operator was expected.
     */
    public static final int ERROR_ILLEGAL_OPERATION = 16;

    /**
     * Used when an illegal escape has occurred inside of a literal.
     */
    public static final int ERROR_ILLEGAL_ESCAPE = 17;

    /**
     * Used when illegal library function call has occurred.
     */
    public static final int ERROR_ILLEGAL_LIBRARY_CALL = 18;

    /**
     * Used when lookup results show that input buffer is empty during preprocessing phase.
     */
    public static final int ERROR_INPUT_BUFFER_EMPTY = 19;


    // Parser errors

    /**
     * Used when match does not happen when it was expected.
     */
    public static final int ERROR_PARSE = 20;

    /**
     * Used when a syntax error occurred.
     */
    public static final int ERROR_SYNTAX = 21;

    /**
     * Used when arrays inside compiler is too small. Compiler can not handle this type
     * of source code.
     */
    public static final int ERROR_PARSER_STACK_OVERFLOW = 22;

    /**
     * Used when parser's virtual memory is exhausted. Compiler can not handle this type
     * of source code.
     */
    public static final int ERROR_PARSE_VIRTUAL_MEMORY = 23;


    // Post-parser errors

    /**
     * Used when the code tries to use functions that have not been declared before the 
     * use of the function.
     */
    public static final int ERROR_UNDECLARED_FUNCTION = 24;

    /**
     * Used when a function is declared, but the declaration shows that it should have 
     * different amount of arguments than the actual definition.
     */
    public static final int ERROR_FUNCTION_ARGUMENT_NUMBER_MISMATCH = 25;

    /**
     * Used when two functions with the same name are declared or when a function name 
     * clashes with a library function.
     */
    public static final int ERROR_FUNCTION_ALREADY_DECLARED = 26;


    // Libcreate errors
    public static final int ERROR_LIBRARY_EXISTS = 27;
    /**
     * From here on, codes describe library setup and compiler limits rather than source errors.
     * isSyntaxError does not include them.
     */
    public static final int ERROR_FUNCTION_NAME_CONFLICT = 28;
    public static final int ERROR_NOT_STARTED = 29;
    public static final int ERROR_TOO_MUCH_FUNCTION_ARGUMENTS = 30;
    public static final int ERROR_TOO_MUCH_LOCAL_VARIABLES = 31;
    public static final int ERROR_SECOND_ACCESS_PRAGMA_OF_TYPE = 32;
    public static final int ERROR_TOO_MUCH_CONSTANTS = 33;
    public static final int ERROR_NO_EXTERNAL_FUNCTION = 34;
    /**
     * ERROR_UNKNOWN is not the highest code: 36 to 41 follow it. Range checks therefore use
     * descriptions.length, not ERROR_UNKNOWN.
     */
    public static final int ERROR_UNKNOWN = 35;
    public static final int ERROR_BAD_LIBRARY_NAME = 36;
    public static final int ERROR_BAD_FUNCTION_NAME = 37;
    /**
     * Descriptions 38, 40 and 41 place {1}, the line field, in their text. For these codes the
     * line argument carries the index or count. For example, ERROR_BAD_ARGUMENT_COUNT with line 7
     * and argument "f" reads: Bad argument count 7 in function "f".
     */
    public static final int ERROR_BAD_LIBRARY_INDEX = 38;
    public static final int ERROR_TOO_MANY_FUNCTIONS = 39;
    public static final int ERROR_BAD_FUNCTION_INDEX = 40;
    public static final int ERROR_BAD_ARGUMENT_COUNT = 41;


    // Error code descriptions, must be consistent with the constant list above
    private static final String[] descriptions =
    {
        // 0. No error
        "No error",

        // 1: ERROR_OUT_OF_MEMORY
        "Out Of Memory",

        // 2: ERROR_INVALID_BUFFER
        "Invalid Buffer",

        // 3: ERROR_PRAGMA_INSIDE_CODE
        "Pragma Inside Code",

        // 4: ERROR_VARIABLE_ALREADY_DECLARED
        "Variable \"{0}\" Already Declared",

        // 5: ERROR_VARIABLE_NOT_DECLARED
        "Variable \"{0}\" Not Declared",

        // 6: ERROR_WRONG_NUMBER_OF_ARGUMENTS
        "Wrong Number Of Arguments",

        // 7: ERROR_RESERVED_KEYWORD
        "Reserved Keyword \"{0}\"",

        // 8: ERROR_ILLEGAL_BREAK
        "Illegal Break",

        // 9: ERROR_ILLEGAL_CONTINUE
        "Illegal Continue",

        // 10: ERROR_ILLEGAL_LITERAL
        "Illegal Literal \"{0}\"",

        // 11: ERROR_ILLEGAL_IDENTIFIER
        "Illegal Identifier \"{0}\"",

        // 12: ERROR_ILLEGAL_STRING
        "Illegal String \"{0}\"",

        // 13: ERROR_ILLEGAL_TOKEN
        "Illegal Token \"{0}\"",

        // 14: ERROR_ILLEGAL_CHAR
        "Illegal Char \"{0}\"",

        // 15: ERROR_ILLEGAL_ASSIGMENT
        "Illegal Assigment",

        // 16: ERROR_ILLEGAL_OPERATION
        "Illegal Operation",

        // 17: ERROR_ILLEGAL_ESCAPE
        "Illegal Escape \"{0}\"",

        // 18: ERROR_ILLEGAL_LIBRARY_CALL
        "Illegal Library Call \"{0}\"",

        // 19: ERROR_INPUT_BUFFER_EMPTY
        "Input Buffer Empty",

        // 20: ERROR_PARSE
        "Parse Error \"{0}\"",

        // 21: ERROR_SYNTAX
        "Syntax",

        // 22: ERROR_PARSER_STACK_OVERFLOW
        "Parser Stack Overflow",

        // 23: ERROR_PARSE_VIRTUAL_MEMORY
        "Parse Virtual Memory",

        // 24: ERROR_UNDECLARED_FUNCTION
        "Undeclared Function \"{0}\"",

        // 25: ERROR_FUNCTION_ARGUMENT_NUMBER_MISMATCH
        "Function Argument Number Mismatch",

        // 26: ERROR_FUNCTION_ALREADY_DECLARED
        "Function Already Declared \"{0}\"",

        // 27: ERROR_LIBRARY_EXISTS
        "Library already exists",

        // 28: ERROR_FUNCTION_NAME_CONFLICT
        "Function name \"{0}\" is multiply defined",

        // 29: ERROR_NOT_STARTED
        "Encoder is not started",

        // 30: ERROR_TOO_MUCH_FUNCTION_ARGUMENTS
        "Too many function arguments",

        // 31: ERROR_TOO_MUCH_LOCAL_VARIABLES
        "Too many local variables",

        // 32: ERROR_SECOND_ACCESS_PRAGMA_OF_TYPE
        "Second access pragma",

        // 33: ERROR_TOO_MUCH_CONSTANTS
        "Too many constants",

        // 34: ERROR_NO_EXTERNAL_FUNCTION
        "No external functions",

        // 35: ERROR_UNKNOWN
        "Unknown error",

        // 36: ERROR_BAD_LIBRARY_NAME
        "Bad library name \"{0}\"",

        // 37: ERROR_BAD_FUNCTION_NAME
        "Bad function name \"{0}\"",

        // 38: ERROR_BAD_LIBRARY_INDEX
        "Bad library index {1}",

        // 39: ERROR_TOO_MANY_FUNCTIONS
        "Too many function in library",

        // 40: ERROR_BAD_FUNCTION_INDEX
        "Bad function index {1} in function \"{0}\"",

        // 41: ERROR_BAD_ARGUMENT_COUNT
        "Bad argument count {1} in function \"{0}\""
    };

    /**
     * Every field defaults to 0 or null, so constructors that omit line, column or argument leave
     * these defaults.
     */
    private int code = 0;
    private int line = 0;
    private int column = 0;
    /**
     * When the argument is null, a description containing {0} shows the text "null" in its place.
     */
    private String argument = null;
    /**
     * When set, this message replaces the code-based description entirely.
     */
    private String message = null;


    /**
     * This constructor is used when error is result of internal application error.
     *
     * @param in_message Message of the exception.
     */
    public WMLSException(String in_message)
    {
        message = in_message;
        // -1 marks a message-only exception. The message is returned before the code is ever
        // examined, and -1 falls in none of the syntax ranges.
        code = -1;
    }

    /**
     * This constructor is used when error is not syntax error.
     *
     * @param in_code Code of the exception.
     */
    public WMLSException(int in_code)
    {
        // Line and column stay 0, so a description containing {1} shows 0.
        code = in_code;
    }

    /**
     * This constructor is used when error is syntax error containing line.
     *
     * @param in_code Code of the exception.
     * @param in_line Line where the error occurred.
     */
    public WMLSException(int in_code, int in_line)
    {
        code = in_code;
        line = in_line;
    }

    /**
     * This constructor is used when error is syntax error containing line and column.
     *
     * @param in_code Code of the exception.
     * @param in_line Line where the error occurred.
     * @param in_column Examine the cause of this error from the column given.
     */
    public WMLSException(int in_code, int in_line, int in_column)
    {
        code = in_code;
        line = in_line;
        column = in_column;
    }

    /**
     * This constructor is used when error is syntax error containing line and column.
     *
     * @param in_code Code of the exception.
     * @param in_line Line where the error occurred.
     * @param in_column Examine the cause of this error from the column given.
     * @param in_argument String to be added to the error message.
     */
    public WMLSException(int in_code, int in_line, int in_column, String in_argument)
    {
        code = in_code;
        line = in_line;
        column = in_column;
        argument = in_argument;
    }

    /**
     * Is this a syntax error?.
     *
     * @return <CODE>true</CODE> if this exception was a syntax
     * exception, otherwise <CODE>false</CODE>.
     */
    public boolean isSyntaxError()
    {
        // The syntax ranges are 3–18, 20–21 and 24–26. They exclude 1–2, 19 (input buffer empty),
        // 22–23 (parser limits) and 27 onward. A new syntax code outside these ranges needs a
        // matching range here.
        if(   (code >= ERROR_PRAGMA_INSIDE_CODE && code <= ERROR_ILLEGAL_LIBRARY_CALL)
           || (code >= ERROR_PARSE && code <= ERROR_SYNTAX)
           || (code >= ERROR_UNDECLARED_FUNCTION && code <= ERROR_FUNCTION_ALREADY_DECLARED))
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }


    /**
     * Returns the description of this exception.
     *
     * @return The error description.
     */
    public String getDescription()
    {
        // First check if we have some message in use
        if(message != null)
        {
            // Use message as description
            return(message);
        }
        // Limit errorcode to keep it within the array bounds
        else if(code < 0 || code > descriptions.length - 1)
        {
            // This is not supported use general description
            return("Unknown error");
        }
        else
        {
            // Arguments for the description: {0} argument, {1} line, {2} column
            Object[] argumentArray = new Object[3];
            // Every description passes through MessageFormat. A single quote in a new text must
            // therefore be doubled to appear, or it starts a quoted section.
            argumentArray[0] = argument;
            // Line and column are boxed as Integer, so MessageFormat formats them as numbers with
            // locale grouping. For example, 1234 may appear as "1,234".
            argumentArray[1] = new Integer(line);
            argumentArray[2] = new Integer(column);

            String description = descriptions[code];
            if(isSyntaxError())
            {
                description = description + " on line {1} at column {2}";
            }

            return(MessageFormat.format(description, argumentArray));
        }
    }

    /**
     * The same as getDescription.
     *
     * @return The error description.
     * @see getDescription
     */
    public String toString()
    {
        // Unlike Throwable.toString, this returns only the description, without the class name.
        return(getDescription());
    }

    /**
     * This method is needed as part of the Throwable interface.
     * The same as getDescription.
     *
     * @return The error description.
     * @see java.lang.Throwable 
     * @see getDescription
     */
    public String getMessage()
    {
        // The constructors never pass a message to the superclass, so this override is what
        // supplies the text that callers and stack traces show.
        return(getDescription());
    }

    /**
     * Returns the code value of this syntax error.
     *
     * @return The code value for this exception. For checking
     * if the error is a syntax error or not see isSyntaxError().
     * @see isSyntaxError
     */
    public int getCode()
    {
        // Returns -1 for message-only exceptions.
        return(code);
    }

    /**
     * Returns the line from where the error was encountered.
     *
     * @return Line number of the error.
     */
    public int getLine()
    {
        // Returns 0 when the constructor was given no line.
        return(line);
    }

    /**
     * Returns the column from where the error was encountered.
     *
     * @return Column of the error.
     */
    public int getColumn()
    {
        // Returns 0 when the constructor was given no column.
        return(column);
    }

    /**
     * This method can be used to retrieve the argument information of
     * the exception. Argument contains a string repsentation of the
     * "token" that caused problems.
     *
     * @return Argument to this exception.
     */
    public String getArgument()
    {
        // Returns null unless the four-argument constructor was used.
        return(argument);
    }
}
