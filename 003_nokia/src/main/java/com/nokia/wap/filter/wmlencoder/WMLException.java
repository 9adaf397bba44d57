/*
 * Turns the integer status codes returned by the native WML encoder into exceptions that carry
 * both the code and a readable message. Each public constant names one code from 1 to 91, and the
 * private descriptions array is indexed by that code, so the text at position n must describe the
 * constant whose value is n. checkConsistency compares the highest constant with the array length,
 * and WMLEncoder's constructor calls it before starting the native encoder. The constructor picks
 * the message from the array and keeps the raw code, which getCode returns.
 */
package com.nokia.wap.filter.wmlencoder;

/**
 * Extends the checked Exception, so every caller of WMLEncoder's constructors, addAliasName and
 * encode must catch or declare it.
 */
public class WMLException extends Exception
{
    /**
     * A constant's value is also the index of its text in descriptions, so adding a code means
     * adding a text at the same position and keeping ERROR_UNKNOWN the highest value.
     */
    public static final int ERROR_CACHE_FULL = 1;
    public static final int ERROR_LARGE_DOC = 2;
    public static final int ERROR_NOT_INITIALIZED = 3;
    public static final int ERROR_EMPTY_ARG = 4;
    public static final int ERROR_INVALID_BUFFER_SIZE = 5;
    public static final int ERROR_IS_STARTED = 6;
    public static final int ERROR_INVALID_MAP = 7;
    public static final int ERROR_ENCODING_EXISTS = 8;
    public static final int ERROR_NO_MIBENUM = 9;
    public static final int ERROR_INVALID_ENCODING = 10;
    public static final int ERROR_INVALID_CONTENT = 11;
    public static final int ERROR_OUTPUT_BUFFER_SMALL = 12;

    /**
     * Codes 13 to 16 are grouped apart; their texts concern meta elements and the buffers that
     * hold them.
     */
    public static final int ERROR_MANY_PROPERTY = 13;
    public static final int ERROR_NO_PROPERTY = 14;
    public static final int ERROR_MANY_META = 15;
    public static final int ERROR_LONG_META = 16;

    /**
     * Codes 17 to 25 cover token-set setup, URL and network loading, character conversion and
     * unspecific parser failures, per their texts.
     */
    public static final int ERROR_SPEC_FAILURE = 17;
    public static final int ERROR_INVALID_URL = 18;
    public static final int ERROR_NO_SUCH_HOST = 19;
    public static final int ERROR_NETWORK_ERROR = 20;
    public static final int ERROR_UNSUPPORTED_PROTOCOL = 21;
    public static final int ERROR_DOCUMENT_NOT_FOUND = 22;
    public static final int ERROR_CONVERSION_FAILED = 23;
    public static final int ERROR_XMLPARSER_FAILED = 24;
    public static final int ERROR_GENERIC = 25;

    /**
     * Codes 26 to 67 report validation failures found while the document is parsed against its
     * DTD, per their texts.
     */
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
     * Codes 68 to 72 are named as warnings, but nothing in this class treats them differently from
     * errors: they get a message and a code the same way.
     */
    public static final int WARNING_ATT_LIST_BUT_ELEMENT = 68;
    public static final int WARNING_MORE_ATTLIST = 69;
    public static final int WARNING_ATTDEF_IGNORED = 70;

    public static final int WARNING_MORE_ENTITY_DECL = 71;
    public static final int WARNING_MORE_NOTA_DECL = 72;

    /**
     * Codes 73 to 84 cover checks on strings, token sets, attribute values and variable
     * references, per their texts.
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

    /**
     * Code 85 has a single entry; its text is about the single child task an anchor may hold.
     */
    public static final int ERROR_ONE_TASK = 85;

    /**
     * Codes 86 to 88 concern event bindings and 'do' elements, per their texts.
     */
    public static final int ERROR_EVENT_BINDING = 86;
    public static final int ERROR_DUP_DO = 87;
    public static final int ERROR_MISSING_DO_NAME = 88;

    /**
     * The only code in this class whose text reports memory exhaustion.
     */
    public static final int ERROR_OUT_OF_MEMORY = 89;

    /**
     * Code 90 is the second highest; ERROR_UNKNOWN must stay one above it, or checkConsistency
     * stops the VM.
     */
    public static final int ERROR_JNI_SETUP = 90;

    // Unknown error (must be highest value)
    public static final int ERROR_UNKNOWN = 91;

    /**
     * Holds 92 texts at indices 0 to 91, one per code plus "No error" at index 0. Index 0 is never
     * chosen by the constructor, because its range check starts at 1.
     */
    private static final String[] descriptions =
    {
        // 0. No error
        "No error",

        // 1: ERROR_CACHE_FULL
        "No more free buffers in cache",

        // 2: ERROR_LARGE_DOC
        "Document size is too large",

        // 3: ERROR_NOT_INITIALIZED
        "Startup has not yet been called",

        // 4: ERROR_EMPTY_ARG
        "Expected real data",

        // 5: ERROR_INVALID_BUFFER_SIZE
        "Invalid buffer size (==0  or >XML_BUFFER_SIZE)",

        // 6: ERROR_IS_STARTED
        "Don't call startup twice",

        // 7: ERROR_INVALID_MAP
        "character code < 128",

        // 8: ERROR_ENCODING_EXISTS
        "Encoding exists at WML_AddCharEnc",

        // 9: ERROR_NO_MIBENUM
        "No MIBENUM at WML_AddCharEnc",

        // 10: ERROR_INVALID_ENCODING
        "encoding does not exists",

        // 11: ERROR_INVALID_CONTENT
        "Invalid content error of WML_CodeLoad",

        // 12: ERROR_OUTPUT_BUFFER_SMALL
        "binary output too long",

        // 13: ERROR_MANY_PROPERTY
        "Only one property (http-equiv | name) allowed for meta element",

        // 14: ERROR_NO_PROPERTY
        "meta element needs exactly one property attribute (http-equiv | name)",

        // 15: ERROR_MANY_META
        "Insufficient number of buffers for meta-s /WML_Encode(...arraySize...)/",

        // 16: ERROR_LONG_META
        "Meta string is too long /WML_Encode(...stringLength...)/",

        // 17: ERROR_SPEC_FAILURE
        "WML_AddCodepage(): token-set specification failure",

        // 18: ERROR_INVALID_URL
        "Invalid URL",

        // 19: ERROR_NO_SUCH_HOST
        "Specified host does not exist",

        // 20: ERROR_NETWORK_ERROR
        "Network error",

        // 21: ERROR_UNSUPPORTED_PROTOCOL
        "Unsupported protocol",

        // 22: ERROR_DOCUMENT_NOT_FOUND
        "Document not found",

        // 23: ERROR_CONVERSION_FAILED
        "Character encoding conversion failed",

        // 24: ERROR_XMLPARSER_FAILED
        "Unknown XML error",

        // 25: ERROR_GENERIC
        "Unknown well-formedness error",

        // 26: ERROR_ONE_ROOT
        "Exactly one root element allowed",

        // 27: ERROR_COMMENT
        "Double-hyphen must not occur within comments",

        // 28: ERROR_VERSION
        "Version number does not conform to \"1.0\"",

        // 29: ERROR_NOT_DECLARED_ROOT
        "Root element not declared (download/alternative DTD failed?)",

        // 30: ERROR_ROOT_ELEMENT_TYPE
        "Type of root element does not match DTD",

        // 31: ERROR_PE_IN_INTERNAL_SUBSET
        "PE in internal subset, in markup declaration",

        // 32: ERROR_SA_YES_OR_NO
        "standalone must be 'yes' or 'no'",

        // 33: ERROR_NOT_DECL_ELEMENT
        "No declaration for element",

        // 34: ERROR_START_END
        "Name of end-tag must match start-tag",

        // 35: ERROR_NOT_CHILD
        "Not child element",

        // 36: ERROR_NO_CHILD
        "There is no child",

        // 37: ERROR_MUST_EMPTY
        "Element must be empty",

        // 38: ERROR_NO_CHARDATA
        "CharData/Space not allowed in content",

        // 39: ERROR_UNIQUE_ATT_SPEC
        "No attribute name may appear more than once",

        // 40: ERROR_ATTR_VALUE_TYPE
        "Attribute is not declared",

        // 41: ERROR_NO_LT_IN_ATTVAL
        "No < in Attribute Values",

        // 42: ERROR_UNIQUE_ELEMENT_TYPE
        "Unique Element Type Declaration",

        // 43: ERROR_PROPER_GROUP
        "Improper Group/PE Nesting",

        // 44: ERROR_ID_NAME
        "Value of attribute type 'ID' must match name production",

        // 45: ERROR_IDREF_NAME
        "Value of attribute type 'IDREF' must match name production",

        // 46: ERROR_ID_EXISTS
        "attribute type 'ID' value must uniquely identify the element",

        // 47: ERROR_ID_ATT_DEFAULT
        "ID attribute must have a declared default of #IMPLIED or #REQUIRED",

        // 48: ERROR_ID_REF
        "'IDREF' attribute value must match the value of an ID attribute",

        // 49: ERROR_ENTITY_NAME
        "Attribute is not a name of unparsed entity",

        // 50: ERROR_NMTOKEN_NAME
        "Attribute has no valid NMTOKEN name",

        // 51: ERROR_ENUMERATION
        "Enumeration does not match any NMTOKEN in the declaration",

        // 52: ERROR_REQUIRED_ATT
        "Required attribute missing",

        // 53: ERROR_FIXED_ATT_DEF
        "#FIXED attribute does not match default value",

        // 54: ERROR_LEGAL_CHAR
        "Illegal character in character reference",

        // 55: ERROR_GE_NOT_DECLARED
        "General entity is not declared",

        // 56: ERROR_NO_RECURSION
        "No recursion allowed (too many nested entites)",

        // 57: ERROR_RECURSION_IN_PE
        "Recursion encountered in PEReference",

        // 58: ERROR_PE_NOT_DECLARED
        "Parameter entity is not declared",

        // 59: ERROR_NOTATION_DECALRED
        "There is no notation for external unparsed entity",

        // 60: ERROR_NESTING
        "Entities are not properly nested",

        // 61: ERROR_ENCODING
        "Unable to process encoding",

        // 62: ERROR_CHAR_REF
        "Character reference forbidden",

        // 63: ERROR_NOT_REFERENCE
        "Found '&', but not reference",

        // 64: ERROR_UNPARSED_IN_CONTENT
        "Reference to unparsed entity in content",

        // 65: ERROR_EXT_IN_ATTVAL
        "Reference to external entity in attribute value",

        // 66: ERROR_UNPARSED_IN_EV
        "Reference to unparsed entity in entity value",

        // 67: ERROR_TEXT_AFTER_ROOT
        "Text after the root element",

        // 68: WARNING_ATT_LIST_BUT_ELEMENT
        "Attributes declared for an element type not itself declared",

        // 69: WARNING_MORE_ATTLIST
        "More than one Attlist for element",

        // 70: WARNING_ATTDEF_IGNORED
        "More than one definition for same attribute",

        // 71: WARNING_MORE_ENTITY_DECL
        "Entity is declared more than once",

        // 72: WARNING_MORE_NOTA_DECL
        "Notation is declared more than once",

        // 73: ERROR_STR_TOO_LONG
        "String is longer than 50000 characters",

        // 74: ERROR_NO_TOKENS
        "No token set was attached to PUBID",

        // 75: ERROR_NUMBER
        "Invalid number as attr. value",

        // 76: ERROR_LENGTH
        "Invalid length as attr. value",

        // 77: ERROR_ONCE
        "Element may occur only once per document (Eg.: access)",

        // 78: ERROR_ZERO
        "Attribute value must not be '0'. (Eg.: columns of table)",

        // 79: ERROR_VAR
        "Syntax error at variable reference",

        // 80: ERROR_VAR_CHAR
        "Bad name as variable reference.",

        // 81: ERROR_VARNAME
        "Illegal variable name",

        // 82: ERROR_VAR_ESC
        "Variable escape error",

        // 83: ERROR_VAR_KET
        "Missing ')' for variable",

        // 84: ERROR_CHAR_CONV
        "Character conversion failure",

        // 85: ERROR_ONE_TASK
        "Only one child task is allowed in specific element ('anchor')",

        // 86: ERROR_EVENT_BINDING
        "Conflicting event bindings",

        // 87: ERROR_DUP_DO
        "Two or more 'do' elements with the same name",

        // 88: ERROR_MISSING_DO_NAME
        "Missing name for 'do' element",

        // 89: ERROR_OUT_OF_MEMORY
        "Out of memory",

        // 90: ERROR_JNI_SETUP
        "JNI interface setup",

        // 91: ERROR_UNKNOWN
        "Unknown error"
    };

    /**
     * The code exactly as passed, even when it is outside the table. For example, 200 or -5 is
     * stored as is while the message reads "Unknown error".
     */
    private int m_code;

    /**
     * Local check for consistent error code definitions.
     * Run at the construction of each WMLEncoder.
     * In case of mismatch, prints an error message and exits the VM.
     */
    static void checkConsistency()
    {
        // ERROR_UNKNOWN is 91, so the array must hold exactly 92 entries; one text too many or too
        // few triggers the exit below.
        if ((ERROR_UNKNOWN + 1) != descriptions.length)
        {
            // Writes to standard output rather than throwing, so a caller cannot catch this case.
            System.out.println("Errorcode mismatch in WMLException");
            // Ends the whole VM with status 1. Because WMLEncoder's constructor runs this check on
            // every construction, a mismatched table stops the process when the first encoder is
            // built.
            System.exit(1);
        }
    }

    /**
     * Create a new WMLException.
     * @param in_code Error code.
     */
    public WMLException(int in_code)
    {
        // The message is chosen inside the super call because the superclass constructor must run
        // first. A code of 0, a negative code or one of 92 or more falls back to "Unknown error".
        // For example, 12 gives "binary output too long", and 0 gives "Unknown error" rather than
        // "No error".
        super(in_code >= 1 && in_code < descriptions.length
                             ? descriptions[in_code] : "Unknown error");
        // Stored after the message is chosen, so getCode still reports an out-of-range value that
        // the message hid behind "Unknown error".
        m_code = in_code;
    }

    /**
     * Returns the raw code, so callers can compare it with the constants above instead of parsing
     * the message text.
     */
    public int getCode()
    {
        return m_code;
    }
}
