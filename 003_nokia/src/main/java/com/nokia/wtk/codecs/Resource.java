package com.nokia.wtk.codecs;

/** Resource keys for the resource bundle within the codecs package. */
public interface Resource {
    String UNDEFINED_DTD_ERR 	      = "UNDEFINED_DTD_ERR";
    String UNDEFINED_CHAR_SET_ERR     = "UNDEFINED_CHAR_SET_ERR";
    String NO_DTD_ERR 		      = "NO_DTD_ERR";
}
