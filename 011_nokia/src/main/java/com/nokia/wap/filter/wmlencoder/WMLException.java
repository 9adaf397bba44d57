/*
 * Lists the error and warning codes the WML encoder reports and gives each one a text message.
 * Codes are indexes into errorMessages, so the constructor looks up its message by position.
 * checkConsistency, called from WMLEncoder.init, ends the process if the table length does not
 * equal the highest code plus one. Warnings use the same exception type as errors, so a caller can
 * tell them apart only by code.
 */
package com.nokia.wap.filter.wmlencoder;

public class WMLException extends Exception
{
    /**
     * Codes 1 to 17 cover encoder setup, buffers, character encodings and meta elements; each
     * value must equal the index of its message.
     */
    public static final int ERROR_CACHE_FULL = 1;
    public static final int ERROR_LARGE_DOC = 2;
    public static final int ERROR_NOT_INITIALIZED = 3;
    public static final int ERROR_EMPTY_ARG = 4;
    public static final int ERROR_INVALID_BUFFER_SIZE = 5;
    /**
     * No Java method here throws ERROR_IS_STARTED or ERROR_NOT_INITIALIZED directly; only a native
     * result can carry them. The Java-side state check in WMLEncoder.encode uses ERROR_WRONG_STATE
     * instead.
     */
    public static final int ERROR_IS_STARTED = 6;
    public static final int ERROR_INVALID_MAP = 7;
    public static final int ERROR_ENCODING_EXISTS = 8;
    public static final int ERROR_NO_MIBENUM = 9;
    public static final int ERROR_INVALID_ENCODING = 10;
    public static final int ERROR_INVALID_CONTENT = 11;
    public static final int ERROR_OUTPUT_BUFFER_SMALL = 12;
    public static final int ERROR_MANY_PROPERTY = 13;
    public static final int ERROR_NO_PROPERTY = 14;
    public static final int ERROR_MANY_META = 15;
    public static final int ERROR_LONG_META = 16;
    public static final int ERROR_SPEC_FAILURE = 17;
    /**
     * Codes 18 to 22 describe failures when fetching a document by URL, and 23 a failed character
     * conversion.
     */
    public static final int ERROR_INVALID_URL = 18;
    public static final int ERROR_NO_SUCH_HOST = 19;
    public static final int ERROR_NETWORK_ERROR = 20;
    public static final int ERROR_UNSUPPORTED_PROTOCOL = 21;
    public static final int ERROR_DOCUMENT_NOT_FOUND = 22;
    public static final int ERROR_CONVERSION_FAILED = 23;
    /**
     * Codes 24 to 67 are XML parsing and validity errors, in one contiguous run that matches the
     * message block in the same order.
     */
    public static final int ERROR_XMLPARSER_FAILED = 24;
    public static final int ERROR_GENERIC = 25;
    public static final int ERROR_ONE_ROOT = 26;
    public static final int ERROR_COMMENT = 27;
    public static final int ERROR_VERSION = 28;
    public static final int ERROR_NOT_DECLARED_ROOT = 29;
    public static final int ERROR_ROOT_ELEMENT_TYPE = 30;
    public static final int ERROR_PE_IN_INTERNAL_SUBSET = 31;
    public static final int ERROR_SA_YES_OR_NO = 32;
    public static final int ERROR_NOT_DECL_ELEMENT = 33;
    public static final int ERROR_START_END = 34;
    public static final int ERROR_NOT_CHILD = 35;
    public static final int ERROR_NO_CHILD = 36;
    public static final int ERROR_MUST_EMPTY = 37;
    public static final int ERROR_NO_CHARDATA = 38;
    public static final int ERROR_UNIQUE_ATT_SPEC = 39;
    public static final int ERROR_ATTR_VALUE_TYPE = 40;
    public static final int ERROR_NO_LT_IN_ATTVAL = 41;
    public static final int ERROR_UNIQUE_ELEMENT_TYPE = 42;
    public static final int ERROR_PROPER_GROUP = 43;
    public static final int ERROR_ID_NAME = 44;
    public static final int ERROR_IDREF_NAME = 45;
    public static final int ERROR_ID_EXISTS = 46;
    public static final int ERROR_ID_ATT_DEFAULT = 47;
    public static final int ERROR_ID_REF = 48;
    public static final int ERROR_ENTITY_NAME = 49;
    public static final int ERROR_NMTOKEN_NAME = 50;
    public static final int ERROR_ENUMERATION = 51;
    public static final int ERROR_REQUIRED_ATT = 52;
    public static final int ERROR_FIXED_ATT_DEF = 53;
    public static final int ERROR_LEGAL_CHAR = 54;
    public static final int ERROR_GE_NOT_DECLARED = 55;
    public static final int ERROR_NO_RECURSION = 56;
    public static final int ERROR_RECURSION_IN_PE = 57;
    public static final int ERROR_PE_NOT_DECLARED = 58;
    public static final int ERROR_NOTATION_DECALRED = 59;
    public static final int ERROR_NESTING = 60;
    public static final int ERROR_ENCODING = 61;
    public static final int ERROR_CHAR_REF = 62;
    public static final int ERROR_NOT_REFERENCE = 63;
    public static final int ERROR_UNPARSED_IN_CONTENT = 64;
    public static final int ERROR_EXT_IN_ATTVAL = 65;
    public static final int ERROR_UNPARSED_IN_EV = 66;
    public static final int ERROR_TEXT_AFTER_ROOT = 67;
    /**
     * Codes 68 to 72 are warnings. WMLEncoder throws on every nonzero native result, so a warning
     * code returned by a native call is thrown like an error.
     */
    public static final int WARNING_ATT_LIST_BUT_ELEMENT = 68;
    public static final int WARNING_MORE_ATTLIST = 69;
    public static final int WARNING_ATTDEF_IGNORED = 70;
    public static final int WARNING_MORE_ENTITY_DECL = 71;
    public static final int WARNING_MORE_NOTA_DECL = 72;
    /**
     * Codes 73 to 88 report WML content rules such as attribute values, variable references, and
     * task or do-element constraints.
     */
    public static final int ERROR_STR_TOO_LONG = 73;
    public static final int ERROR_NO_TOKENS = 74;
    public static final int ERROR_NUMBER = 75;
    public static final int ERROR_LENGTH = 76;
    public static final int ERROR_ONCE = 77;
    public static final int ERROR_ZERO = 78;
    public static final int ERROR_VAR = 79;
    public static final int ERROR_VAR_CHAR = 80;
    public static final int ERROR_VARNAME = 81;
    public static final int ERROR_VAR_ESC = 82;
    public static final int ERROR_VAR_KET = 83;
    public static final int ERROR_CHAR_CONV = 84;
    public static final int ERROR_ONE_TASK = 85;
    public static final int ERROR_EVENT_BINDING = 86;
    public static final int ERROR_DUP_DO = 87;
    public static final int ERROR_MISSING_DO_NAME = 88;
    /**
     * Codes 89 to 93 are internal and state failures; 92 is the only code that Java code here
     * raises without a native call.
     */
    public static final int ERROR_OUT_OF_MEMORY = 89;
    public static final int ERROR_JNI_SETUP = 90;
    public static final int ERROR_UNKNOWN = 91;
    public static final int ERROR_WRONG_STATE = 92;
    /**
     * This must remain the highest code, since checkConsistency measures the message table against
     * it.
     */
    public static final int ERROR_INVALID_DATETIME = 93;


    /**
     * Messages are matched to codes by position only; the trailing comments name the code for each
     * entry. Inserting a code means inserting its message at the same place, or checkConsistency
     * will stop the process.
     */
    private static final String[] errorMessages =
    {
        "No error", // 0
        "No more free buffers in cache", // ERROR_CACHE_FULL
        "Document size is too large", // ERROR_LARGE_DOC
        "Startup has not yet been called", // ERROR_NOT_INITIALIZED
        "Expected real data", // ERROR_EMPTY_ARG
        "Invalid buffer size (==0  or >XML_BUFFER_SIZE)", // ERROR_INVALID_BUFFER_SIZE
        "Don't call startup twice", // ERROR_IS_STARTED
        "character code < 128", // ERROR_INVALID_MAP
        "Encoding exists at WML_AddCharEnc", // ERROR_ENCODING_EXISTS
        "No MIBENUM at WML_AddCharEnc", // ERROR_NO_MIBENUM
        "encoding does not exists", // ERROR_INVALID_ENCODING
        "Invalid content error of WML_CodeLoad", // ERROR_INVALID_CONTENT
        "binary output too long", // ERROR_OUTPUT_BUFFER_SMALL
        "Only one property (http-equiv | name) allowed for meta element", // ERROR_MANY_PROPERTY
        "meta element needs exactly one property attribute (http-equiv | name)", // ERROR_NO_PROPERTY
        "Insufficient number of buffers for meta-s /WML_Encode(...arraySize...)/", // ERROR_MANY_META
        "Meta string is too long /WML_Encode(...stringLength...)/", // ERROR_LONG_META
        "WML_AddCodepage(): token-set specification failure", // ERROR_SPEC_FAILURE
        "Invalid URL", // ERROR_INVALID_URL

        "Specified host does not exist", // ERROR_NO_SUCH_HOST
        "Network error", // ERROR_NETWORK_ERROR
        "Unsupported protocol", // ERROR_UNSUPPORTED_PROTOCOL
        "Document not found", // ERROR_DOCUMENT_NOT_FOUND
        "Character encoding conversion failed", // ERROR_CONVERSION_FAILED

        "Unknown XML error", // ERROR_XMLPARSER_FAILED
        "Unknown well-formedness error", // ERROR_GENERIC,
        "Exactly one root element allowed", // ERROR_ONE_ROOT,
        "Double-hyphen must not occur within comments", // ERROR_COMMENT,
        "Version number does not conform to \"1.0\"", // ERROR_VERSION,
        "Root element not declared (download/alternative DTD failed?)", // ERROR_NOT_DECLARED_ROOT,
        "Type of root element does not match DTD", // ERROR_ROOT_ELEMENT_TYPE,
        "PE in internal subset, in markup declaration", // ERROR_PE_IN_INTERNAL_SUBSET,
        "standalone must be 'yes' or 'no'", // ERROR_SA_YES_OR_NO,
        "No declaration for element", // ERROR_NOT_DECL_ELEMENT,
        "Name of end-tag must match start-tag", // ERROR_START_END,
        "Not child element", // ERROR_NOT_CHILD,
        "There is no child", // ERROR_NO_CHILD,
        "Element must be empty", // ERROR_MUST_EMPTY,
        "CharData/Space not allowed in content", // ERROR_NO_CHARDATA,
        "No attribute name may appear more than once", // ERROR_UNIQUE_ATT_SPEC,
        "Attribute is not declared", // ERROR_ATTR_VALUE_TYPE,
        "No < in Attribute Values", // ERROR_NO_LT_IN_ATTVAL,
        "Unique Element Type Declaration", // ERROR_UNIQUE_ELEMENT_TYPE,
        "Improper Group/PE Nesting", // ERROR_PROPER_GROUP,
        "Value of attribute type 'ID' must match name production", // ERROR_ID_NAME,
        "Value of attribute type 'IDREF' must match name production", // ERROR_IDREF_NAME,
        "attribute type 'ID' value must uniquely identify the element", // ERROR_ID_EXISTS,
        "ID attribute must have a declared default of #IMPLIED or #REQUIRED", // ERROR_ID_ATT_DEFAULT,
        "'IDREF' attribute value must match the value of an ID attribute", // ERROR_ID_REF,
        "Attribute is not a name of unparsed entity", // ERROR_ENTITY_NAME,
        "Attribute has no valid NMTOKEN name", // ERROR_NMTOKEN_NAME,
        "Enumeration does not match any NMTOKEN in the declaration", // ERROR_ENUMERATION,
        "Required attribute missing", // ERROR_REQUIRED_ATT,
        "#FIXED attribute does not match default value", // ERROR_FIXED_ATT_DEF,
        "Illegal character in character reference", // ERROR_LEGAL_CHAR,
        "General entity is not declared", // ERROR_GE_NOT_DECLARED,
        "No recursion allowed (too many nested entites)", // ERROR_NO_RECURSION,
        "Recursion encountered in PEReference", // ERROR_RECURSION_IN_PE,
        "Parameter entity is not declared", // ERROR_PE_NOT_DECLARED,
        "There is no notation for external unparsed entity", // ERROR_NOTATION_DECALRED,
        "Entities are not properly nested", // ERROR_NESTING,
        "Unable to process encoding", // ERROR_ENCODING,
        "Character reference forbidden", // ERROR_CHAR_REF,
        "Found '&', but not reference", // ERROR_NOT_REFERENCE,
        "Reference to unparsed entity in content", // ERROR_UNPARSED_IN_CONTENT,
        "Reference to external entity in attribute value", // ERROR_EXT_IN_ATTVAL,
        "Reference to unparsed entity in entity value", // ERROR_UNPARSED_IN_EV,
        "Text after the root element", // ERROR_TEXT_AFTER_ROOT,
        "Attributes declared for an element type not itself declared", // WARNING_ATT_LIST_BUT_ELEMENT,
        "More than one Attlist for element", // WARNING_MORE_ATTLIST,
        "More than one definition for same attribute", // WARNING_ATTDEF_IGNORED,
        "Entity is declared more than once", // WARNING_MORE_ENTITY_DECL,
        "Notation is declared more than once", // WARNING_MORE_NOTA_DECL,
        "String is longer than 50000 characters",  // ERROR_STR_TOO_LONG
        "No token set was attached to PUBID", // ERROR_NO_TOKENS
        "Invalid number as attr. value", // ERROR_NUMBER
        "Invalid length as attr. value", // ERROR_LENGTH
        "Element may occur only once per document (Eg.: access)", // ERROR_ONCE
        "Attribute value must not be '0'. (Eg.: columns of table)", // ERROR_ZERO
        "Syntax error at variable reference", // ERROR_VAR
        "Bad name as variable reference.", // ERROR_VAR_CHAR
        "Illegal variable name",  // ERROR_VARNAME
        "Variable escape error",  // ERROR_VAR_ESC
        "Missing ')' for variable", // ERROR_VAR_KET
        "Character conversion failure", // ERROR_CHAR_CONV
        "Only one child task is allowed in specific element ('anchor')", // ERROR_ONE_TASK
        "Conflicting event bindings", // ERROR_EVENT_BINDING
        "Two or more 'do' elements with the same name", // ERROR_DUP_DO,
        "Missing name for 'do' element", // ERROR_MISSING_DO_NAME,
        "Out of memory", // ERROR_OUT_OF_MEMORY,
        "JNI interface setup", // ERROR_JNI_SETUP,
        "Unknown error", // ERROR_UNKNOWN
        "Encoder is in wrong state", // ERROR_WRONG_STATE
        "Invalid datetime"  // ERROR_INVALID_DATETIME

    };

    /**
     * Internal error code.
     */
    private int code;


    /**
     * ERROR_INVALID_DATETIME is 93, so the table must have 94 entries, counting the "No error"
     * placeholder at index 0.
     */
    static void checkConsistency()
    {
	if((ERROR_INVALID_DATETIME+1) != errorMessages.length)
	{
	    System.out.println("Errorcode mismatch in WMLException");
	    // This exits the JVM instead of throwing, so a mismatched table shows up at the first
	    // WMLEncoder.init.
	    System.exit(1);
	}
    }

    /**
     * Create an exception with the given internal error code.
     */
    public WMLException(int aCode)
    {
	// Codes 1 to 93 get their own message. Anything else, such as 0, a negative value or 120,
	// falls back to the ERROR_UNKNOWN text at index 91.
	super ((aCode >= 1 && aCode < errorMessages.length)?errorMessages[aCode]:errorMessages[ERROR_UNKNOWN]);
	// The original code is kept even when the message fell back, so getCode may return 120 while
	// the message reads "Unknown error".
	code = aCode;
    }

    /**
     * Return the internal exception code of the instance.
     * @return Internal exception code
     */
    public int getCode()
    {
        // Callers compare this value with the constants above to tell which failure occurred,
        // including whether it was one of the warning codes.
        return code;
    }
}
