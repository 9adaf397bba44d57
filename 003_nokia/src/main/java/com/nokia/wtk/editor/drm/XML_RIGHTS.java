/*
 * Holds the fixed strings for OMA DRM rights XML: the qualified element names that RightsParser
 * compares against each qName, and the text fragments that Group.toXML appends in order to build a
 * document. The fragments carry their own indentation and line breaks, and the uid and key values
 * go between the matching START and END pieces.
 */
package com.nokia.wtk.editor.drm;

interface XML_RIGHTS{

    /**
     * Names include their prefix because matching is done on qName, so input must use these exact
     * prefixes.
     */
    static final String PLAY_ELEM    = "o-dd:play";
    static final String DISPLAY_ELEM = "o-dd:display";
    static final String EXEC_ELEM    = "o-dd:execute";
    static final String PRINT_ELEM   = "o-dd:print";
    static final String COUNT_ELEM   = "o-dd:count";
    static final String START_ELEM   = "o-dd:start";
    static final String END_ELEM     = "o-dd:end";
    static final String KEY_INFO_ELEM= "ds:KeyInfo";
    static final String KEY_VALUE_ELEM= "ds:KeyValue";
    static final String UID_ELEM = "o-dd:uid";
    static final String VERSION_ELEM = "o-dd:version";
    static final String INTERVAL_ELEM = "o-dd:interval";

    // Prologue consists of declaration, doctype and intro
    static final String PROLOGUE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
    		"<!DOCTYPE o-ex:rights PUBLIC \"-//OMA//DTD DRMREL 1.0//EN\"\n" +
        	"\t\"http://www.oma.org/dtd/dr\">\n" +
    		"<o-ex:rights\n" +
    		"   xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\"\n" +
    		"   xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\"\n" +
    		"   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#/\"\n>\n";

    /**
     * Opens o-ex:agreement and o-ex:asset; ASSET_END closes the asset, and EPILOGUE closes the
     * agreement and the root.
     */
    static final String ASSET_START =
        "  <o-ex:context>\n" +
    	"    <o-dd:version>1.0</o-dd:version>\n" +
    	"  </o-ex:context>\n" +
        "  <o-ex:agreement>\n" +
    	"    <o-ex:asset>\n";

    static final String CONTEXT_START =
        "      <o-ex:context>\n";

    static final String UID_START =
        "        <o-dd:uid>";
    static final String UID_END =
        "        </o-dd:uid>\n";

    static final String CONTEXT_END =
        "      </o-ex:context>\n";

    static final String KEYINFO_START =
        "      <ds:KeyInfo><ds:KeyValue>";
    static final String KEYINFO_END =
        "      </ds:KeyValue></ds:KeyInfo>\n";

    static final String ASSET_END =
        "    </o-ex:asset> \n";

    static final String EPILOGUE =
    	"  </o-ex:agreement>\n</o-ex:rights>";

}
