/*
 * Holds fixed file chooser filters, one per editable content type, plus an image import filter and
 * a combined edit filter. It also derives filters from a MIME type by asking UrlLibrary for the
 * type's file suffix. getFileFilter makes a new filter for just that suffix.
 * getCompatibleFileFilters instead tests a made-up file name with that suffix against the fixed
 * filters in ALL. When UrlLibrary knows no suffix, the first returns null and the second returns
 * an empty array.
 */
package com.nokia.wtk.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.wtk.util.FileFilter;

/**
 * File chooser filters for the content types the tools open and save, and the filters that
 * fit a MIME type (by the file suffixes UrlLibrary knows for it).
 */
public final class FileFilterMIMEUtils {

    private FileFilterMIMEUtils() {
    }

    public static final FileFilter WML_SOURCE = new FileFilter("wml", "WML Source");
    public static final FileFilter WMLS_SOURCE = new FileFilter("wmls", "WMLScript Source");
    public static final FileFilter WBMP_IMAGE = new FileFilter("wbmp", "WBMP Images");
    public static final FileFilter SERVICE_INDICATION_FILTER =
        new FileFilter(new String[] {"si", "sic"}, "Service Indication");
    public static final FileFilter SERVICE_LOADING_FILTER =
        new FileFilter(new String[] {"sl", "slc"}, "Service Loading");
    public static final FileFilter CACHE_OP_FILTER =
        new FileFilter(new String[] {"co", "coc"}, "Cache Operation");
    public static final FileFilter MULTIPART_FILTER =
        new FileFilter(new String[] {"mp", "mpc"}, "Multipart Messages");
    public static final FileFilter XHTML =
        new FileFilter(new String[] {"xhtml", "html", "htm"}, "XHTML Files");
    public static final FileFilter CSS = new FileFilter("css", "Style Sheets");
    public static final FileFilter MMS_MESSAGE_FILTER = new FileFilter("mms", "MMS Messages");
    public static final FileFilter SMIL_FILTER =
        new FileFilter(new String[] {"smil", "smi"}, "SMIL Presentations");
    public static final FileFilter DRM_FILTER =
        new FileFilter(new String[] {"dm", "dcf"}, "DRM Messages");
    public static final FileFilter DRM_RIGHTS_FILTER = new FileFilter("dr", "DRM Rights");
    public static final FileFilter DRM_RIGHTS_BIN_FILTER = new FileFilter("drc", "Binary DRM Rights");
    public static final FileFilter DD_FILTER = new FileFilter("dd", "Download Descriptors");
    public static final FileFilter WAP_IMPORTIMAGE =
        new FileFilter(new String[] {"wbmp", "gif", "jpg", "jpeg", "png", "bmp"}, "Images");
    public static final FileFilter JAD_FILTER = new FileFilter("jad", "Application Descriptors");
    public static final FileFilter JAR_FILTER = new FileFilter("jar", "Java Archives");
    /**
     * Holds the suffixes of every filter from WML_SOURCE through DD_FILTER. It leaves out JAD, JAR
     * and the extra image suffixes of WAP_IMPORTIMAGE, so a new editable type needs its suffixes
     * added here as well.
     */
    public static final FileFilter ALL_FOR_EDIT = new FileFilter(new String[] {
        "wml", "wmls", "wbmp", "si", "sic", "sl", "slc", "co", "coc", "mp", "mpc", "xhtml", "html",
        "htm", "css", "mms", "smil", "smi", "dm", "dcf", "dr", "drc", "dd"}, "All Editable Files");

    /**
     * These are the filters searched by getCompatibleFileFilters, and matches come back in this
     * order. WAP_IMPORTIMAGE and ALL_FOR_EDIT are not included, so for example a "gif" suffix
     * matches nothing.
     */
    private static final FileFilter[] ALL = {
        WML_SOURCE, WMLS_SOURCE, WBMP_IMAGE, SERVICE_INDICATION_FILTER, SERVICE_LOADING_FILTER,
        CACHE_OP_FILTER, MULTIPART_FILTER, XHTML, CSS, MMS_MESSAGE_FILTER, SMIL_FILTER, DRM_FILTER,
        DRM_RIGHTS_FILTER, DRM_RIGHTS_BIN_FILTER, DD_FILTER, JAD_FILTER, JAR_FILTER,
    };

    /** A filter for the file suffix of a MIME type, or null if none is known. */
    public static FileFilter getFileFilter(String mimeType) {
        String suffix = UrlLibrary.getFileSuffix(mimeType);
        if (suffix == null) {
            return null;
        }
        // The suffix may come with or without a leading dot, so ".css" and "css" give the same
        // filter; the MIME type itself becomes the filter's description.
        suffix = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        return new FileFilter(suffix, mimeType);
    }

    /** The filters above that take files of the MIME type's suffix. */
    public static FileFilter[] getCompatibleFileFilters(String mimeType) {
        List found = new ArrayList();
        String suffix = UrlLibrary.getFileSuffix(mimeType);
        if (suffix != null) {
            // Builds a file name ending in the suffix, adding the dot if it is missing; for
            // example, "wml" gives "x.wml".
            File f = new File("x" + (suffix.startsWith(".") ? suffix : "." + suffix));
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].accept(f)) {
                    found.add(ALL[i]);
                }
            }
        }
        // Returns an empty array, never null, when the suffix is unknown or no filter accepts the
        // name.
        return (FileFilter[]) found.toArray(new FileFilter[found.size()]);
    }
}
