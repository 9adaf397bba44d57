package com.nokia.phone.sdk.util;

import java.util.jar.Manifest;

/** ManifestParser under the name the JAD/JAR checks use. */
public class ManifestReader extends ManifestParser {

    public ManifestReader(Manifest contents) {
        super(contents);
    }

    public String getValue(String id) {
        return getAttribute(id);
    }
}
