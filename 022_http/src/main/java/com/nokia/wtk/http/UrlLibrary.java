package com.nokia.wtk.http;

import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.MimeType;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class provides library functions for URL operations.
 *
 * This class provides basic library functions for URL operations. These
 * functions include relative URL expansion (and collapsing to empty URLs);
 * decoding - encoding special chars (non ASCII and anything higher than 0x7F).
 * Also provided is validation of the URL, getting the domain address and
 * the base path.
 */
public class UrlLibrary implements  MimeType {
    /**
     * Canonical mapping from file name suffix to mime type.
     */
    private static Map mimeTable = null;

    /**
     * Canonical mapping from mime type to file name suffix.
     */
    private static Map reverseMimeTable = null;

     /**
     * Converts a URL to a fully exapanded URL.
     *@param url address
     *@param base URL for the expansion
     *@return the absolute URL, or null if it could not be built
     */
    public static URL getAbsoluteUrl(String url, URL base)
    {
        // Only when the string does not parse as an absolute URL is it resolved against base.
        // Every failure is reported through the error writer and returns null instead of throwing.
        URL go = null;

        if (url != null) {
            try {
                go = new URL(url);
            } catch (MalformedURLException m) {
                if (base != null) {
                    try {
                        String urlStr = expandRelativeURL(url, base);
                        go = new URL(urlStr);
                    } catch (MalformedURLException e) {
                        go = null;
                        MessageWriters.ErrorMsg.println(
                                                      "MalformedURLException: "
                                                      + url);
                    }
                } else {
                    go = null;
                    MessageWriters.ErrorMsg.println(
                                                       "MalformedURLException: "
                                                      + url);
                }
            }
        } else {
            MessageWriters.ErrorMsg.println(
                                          "WMLBrowserImpl.go does not "
                                          + "contain url");
        }
        return go;
    }

    /**
     * Compresses the given url into a relative url if given the
     * base url to which it should be relative.  For example if the url is
     * http://host/path1/path2/file and the base is http://host/path1 the
     * result is /path2/file.
     * @param url    the url to compress
     * @param base   the base url to use for compression
     * @return the compressed url path
     */
    public static String compressRelativeURL(String url, URL base) {
        if (base != null) {
            String baseStr = base.toExternalForm();
            // With a base but no url, the base itself is returned. With no base, url passes
            // through unchanged, even if it is null.
            if (url == null) {
                return baseStr;
            } else {
                int index = url.indexOf(baseStr);
                if (index == 0) {
                    url = url.substring(baseStr.length());
                }
            }
        }
        return url;
    }

    /**
     * Expand a URL.
     * It takes a URL and a base URL and returns an expanded version of
     * the URL.
     *
     * @param url      the url to expand
     * @param base     the base url to use for expansion
     *
     * @return the expanded URL.
     */
    public static String expandRelativeURL(String url, URL base) {
         // Without a base the url comes back exactly as given, which may be relative or null.
         if (base != null) {
            String referenceToFile = getDirectory(base);
            String fileNameRef = getFileName(base);
            String baseStr = base.toExternalForm();
            if (url == null) {
                return baseStr;
            } else {
                // A leading "./" is dropped before classification, so ./#x and ./?q are handled
                // like #x and ?q.
                if (url.startsWith("./")) {
                    url = url.substring(2);
                }
                if (url.startsWith("#")){
                    int index = baseStr.indexOf("#");
                    if (index > 0) {
                        baseStr = baseStr.substring(0,index);
                    }
                    url = baseStr + url;
                } else if(url.startsWith("?") || url.startsWith(";")) {
                    referenceToFile = getDirectory(base);
                    url = referenceToFile + url;
                } else {
                    if (url.startsWith("//")) {
                        String protocol = base.getProtocol();
                        url = protocol + ":" + url;
                    } else if (url.startsWith("/")) {
                        String protocol = base.getProtocol();
                        if (protocol.equalsIgnoreCase("file")) {
                            url = "file://"+url;
                        } else if (protocol.equalsIgnoreCase("http")
                                   || protocol.equalsIgnoreCase("https")
                                   || protocol.equalsIgnoreCase("ftp")) {
                            String host = base.getHost();
                            int port = base.getPort();
                            if (port == -1) {
                                url = protocol + "://" + host + url;
                            } else {
                                url = protocol + "://" + host + ":"+port+url;
                            }
                        }
                    } else {
                        // Each later check overrides the earlier one, so endOfRef is the first ';'
                        // if any, else the first '?', else the first '#'.
                        int endOfRef = -1;
                        if (url.indexOf('#') != -1) {
                            endOfRef = url.indexOf('#');
                        }
                        if (url.indexOf('?') != -1) {
                            endOfRef = url.indexOf('?');
                        }
                        if (url.indexOf(';') != -1) {
                            endOfRef = url.indexOf(';');
                        }
                        int index02 = url.indexOf(":/");
                        if ((index02 == -1) ||
                            ((endOfRef != -1) && (index02 > endOfRef))) {
                            url = referenceToFile + url;
                        }
                    }
                    // Dot segments are collapsed only on this branch; fragment-, query- and
                    // parameter-only references skip it. ".." is removed before single dots.
                    int index1;
                    if ((index1 = url.indexOf("..")) != -1) {
                        url = removeDotDots(url);
                    }
                    int index2;
                    if ((index2 = url.indexOf("/.")) != -1) {
                        url = removeSingleDots(url);
                    }
                }
            }
        }
        return url;
    }


    /**
     *
     * Encode and escape relevant characters strings in the POST data string.
     *
     * @param data the data to escape
     *
     * @return the escaped string
     */
      public static String encodePostData(String data) {
        String element;
        StringBuffer result = new StringBuffer();

        // A null input gives an empty string, not null.
        if(data ==null){
            return result.toString();
        }
        // Names and values are escaped separately, so the & and = separators stay literal.
        // StringTokenizer drops empty segments, so a&&b becomes a&b.
        StringTokenizer st = new StringTokenizer(data,"&");

        // Go through the CGI parameters
        while (st.hasMoreTokens()) {
            element = st.nextToken();

            int equalIndex = element.indexOf('=');

            if (equalIndex < 0) {
                result.append(encodeString(element));
            } else {
                result.append(
                    encodeString(element.substring(0,equalIndex)));
                result.append("=");
                result.append(
                    encodeString(element.substring(equalIndex+1)));
            }

            if (st.hasMoreTokens()) {
                result.append("&");
            }
        }

        return result.toString();
    }

     /**
     * This function takes the WML string, encoding all valid symbols
     * into something that can properly be passed back in the HTTP request
     * as part of the URL.  Characters that need to be escaped are converted
     * into the HEX value of the character with a leading "'%'".
     *@param   s the string to encode.
     *@return an encoded string.
     */
    public static String encodeString( String s ) {
        // Null gives null and an empty string is returned as is. Any exception from the escaping
        // also gives null, so callers must expect null for non-null input.
        if (s == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        int sLen;

        if ((sLen = s.length()) == 0) {
            return s;
        }
        try {
            return URI.escapeString(s);
        } catch (Exception ex ) {
            return null;
        }
    }

    /**
     * Unescape a string.
     *@param encodedString string to unescape
     *@throws Exception if the string is not properly formed
     */
    public static String decodeString(String encodedString)
    throws Exception {
        // Any character above the checked range throws before decoding. A null argument throws
        // NullPointerException, and URLDecoder turns '+' into a space.
        int i;
        char c;
        /* check encodedString for unsupported characters */
        for (i = 0; i < encodedString.length(); i++) {
            c = encodedString.charAt(i);
            if (c >= '\0' && c <= '\u0080') {
                // supported character
            } else {
                throw (new Exception("Unsupported characted"));
            }
        }
        return URLDecoder.decode(encodedString);
    }

    /**
     * Check to see if a string is a valid URL.
     *@param url URL to validate
     *@return true if URL is valid false other wise
     */
    public static boolean isValid(String url) {

        if (url == null) {
            return false;
        }

        url = url.trim();

        // check if we have two colon characters in a row
        if (url.indexOf("::")!= -1) {
            return false;
        }

        // First pass on the string as given. The URL object is built only so that its constructor
        // can reject the string; checkUrl must then accept it as well.
        try {
            URL drawnUrl = new URL(url);
            if (!checkUrl(url)) {
                return false;
            }
            return true;
        } catch ( MalformedURLException m ) {

            // A malformed URL that still contains '://' is not valid.
            if (url.indexOf("://") > 0) {
                return false;
            }

            // if we have url like '//hostname/file.ext' we need to insert
            // 'http:' and a try to create url again
            if (url.startsWith("//")) {
                // The placeholder scheme, host and path added in this branch and the next ones
                // only make the string parseable for the second pass; they are never returned.
                url = "http:" + url;

                // if we have just path to file we need to
                // insert 'http://hostname' and a try to create url again
            } else if (url.startsWith("/")) {
                String hostName = "hostname";
                url = "http://" + hostName + url;

                // if we have ';xxx' or '#xxx' url the file's name is missing
            } else if (url.startsWith(";") || url.startsWith("#")) {
                url = "http://hostname/path" + url;

            // check for 'file:/'
            // strings ending with ':/'
            } else if (url.indexOf(":/") != -1) {

                int hashIndex = url.indexOf("#");
                int colonSlashIndex = url.indexOf(":/");

                // ':/' before a '#' is not valid
                if (hashIndex != -1 && colonSlashIndex < hashIndex) {
                    return false;
                }

                // add protocol section
                url = "http://hostname/path/" + url;

                // add hostname section
                url = "http://hostname/path" + url;
            } else {
                // Plain relative paths are checked as if they sat under a placeholder http
                // directory. Because the prefix starts with "http", checkUrl applies its
                // forbidden-character rules to them too.
                url = "http://hostname/path/" + url;
            }
        }

        try {
            URL smartUrl = new URL(url);
            if (!checkUrl(url)) {
                return false;
            }
            return true;
        } catch (MalformedURLException e) {
            return false;
        }

    }

    /**
     * Helper method to validate the URL.
     *
     *@param url the url to validate
     *
     *@return true if the url is valid, false otherwise.
     */
    private static boolean checkUrl(String url) {

        // Percent escapes are checked for every scheme. The character rules below apply only to
        // strings starting with "http", which includes https.
        if(!checkEncodingUrl(url)) {
            return false;
        }

        // check for forbidden characters in all HTTP URLs.
        if (url.startsWith("http")) {
            // check if we have back slash
            if (url.indexOf("\\") != -1) {
                return false;
            }

            // check if we have space
            if (url.indexOf(" ") != -1) {
                return false;
            }

            // check if we have tabulator
            if (url.indexOf("\t") != -1 ) {
                return false;
            }

            // check if we have double quotes
            if (url.indexOf("\"") != -1 ) {
                return false;
            }

            // check if we have back apostrophe
            if (url.indexOf("`") != -1 ) {
                return false;
            }

            // check if we have circumflex accent
            if (url.indexOf("^") != -1 ) {
                return false;
            }

            // check if we have left curly bracket
            if (url.indexOf("{") != -1 ) {
                return false;
            }

            // check if we have right curly bracket
            if (url.indexOf("}") != -1 ) {
                return false;
            }

            // check if we have left square bracket
            if (url.indexOf("[") != -1 ) {
                return false;
            }

            // check if we have right square bracket
            if (url.indexOf("]") != -1 ) {
                return false;
            }

            // check if we have less-than symbole
            if ( url.indexOf("<") != -1 ) {
                return false;
            }

            // check if we have greater-than symbole
            if (url.indexOf(">") != -1 ) {
                return false;
            }

            // check if we have pipe symbole
            if (url.indexOf("|") != -1 ) {
                return false;
            }

        }

        return true;
    }

    /**
     * Helper method to validate the URL encoding. For example
     * %FF is valid ${XX} is not.
     *
     *@param url the url to validate
     *
     *@return true if the url is valid, false otherwise.
     */
    private static boolean checkEncodingUrl(String url) {

        int fromIndex = 0;
        int index = 0;
        char[] hexChar = new char[2];

        // Each % must be followed by two hex digits: a%2Fb passes, while a%2 and a%G1 fail. A %
        // too close to the end makes substring throw, and that also counts as invalid.
        while ((index = url.indexOf("%", fromIndex)) != -1) {
            try {
                String temp = url.substring(index+1, index+3);
                hexChar[0] = temp.charAt(0);
                hexChar[1] = temp.charAt(1);
            } catch (IndexOutOfBoundsException ex) {
                return false;
            }
            if( isHexCharacter(hexChar[0]) && isHexCharacter(hexChar[1]) ){
                // The search resumes just after this %, so the next escape is still found.
                fromIndex = index + 1;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper method to check if the given hexadecimal character is valid
     * or not.
     *
     *@return true if the character is valid, false otherwise.
     */
    private static boolean isHexCharacter(char c) {
        // if the character is within the given range.
        if (Character.isDigit(c)) {
            return true;
        } else {
            char temp = Character.toLowerCase(c);
            if ( temp >= 'a' && temp <= 'f') {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
    * Get the query from a URL. Returns null if not present.  Anything
    * after the ? and before # are what is returned.
    *@param url URL to extract the query from
    *@return string of the query
    */
    public static String getQuery(URL url) {
        if (url == null) {
            return null;
        }
        String urlString = url.toExternalForm();
        int queryIndex = urlString.indexOf('?');

        String query = (queryIndex < 0)
                    ? null
                    : urlString.substring(queryIndex+1);
        if (query != null)
        {
            int index = query.indexOf('#');
            if (index >= 0)
            {
                query = query.substring(0,index);
            }
        }
        return query;
    }

    /**
     * Insert the query into the URL.
     * This is generally when the query contains information from the CGI of a
     * URL.
     *
     *@param url URL string to insert the query into
     *@param query query to insert into url
     *@return the URL string with the query inserted in it.
     */
    public static String insertQuery(String url, String query) {
        // Either argument null gives null.
        if ((url == null) || (query == null)) {
            return null;
        }

        boolean question = false;
        String reference = "";

        // The fragment is set aside and re-appended so the query lands before it. page?a=1#x with
        // b=2 gives page?a=1&b=2#x.
        if (getBase(url).indexOf('?') != -1) {
            question = true;
        }

        int index = url.indexOf('#');
        if (index >= 0) {
            reference = url.substring(index);
            url = url.substring(0,index);
        }

        if (question) {
            url = url + "&";
        } else {
            url = url + "?";
        }

        url = url + query + reference;
        return url;
    }

    /**
     * Get the reference within a URL.
     *@param url URL string
     */
    public static String getRef(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        if (index >= 0) {
            // The result keeps its leading '#'.
            return url.substring(index);
        } else {
            return null;
        }
    }

    /**
     * Get the domain out of a given URL.
     *
     * @return the domain of the URL
     * @param  url the url
     */
    public static String getDomainName(URL url) {
        if (url == null) {
            return null;
        }

        String host = url.getHost();

        int firstDot = host.indexOf('.');

        if ((firstDot < 0) || (host.length() <= firstDot)) {
            return null;
        }

        return host.substring(firstDot+1);
    }

    /**
     * Get the parameters of URL. Parameters are returned as single
     * string, without prefix (;).
     *@param url URL string
     *@return parameters from URL or null if none exists.
     */
    public static String getParams(URL url) {
        if (url == null) {
            return null;
        }

        String urlString = url.toExternalForm();

        // Parameters run from the first ';' up to the next '?', or failing that the next '#':
        // /p;x=1?q#f gives x=1.
        int startIndex = urlString.indexOf(';');

        if(startIndex == -1) {
            return null;
        }

        int endIndex  = urlString.indexOf('?',startIndex);
        if(endIndex > 0 && endIndex > startIndex) {
            return urlString.substring(startIndex+1, endIndex);
        }

        endIndex  = urlString.indexOf('#',startIndex);
        if(endIndex > 0 && endIndex > startIndex) {
            return urlString.substring(startIndex+1, endIndex);
        }

        return urlString.substring(startIndex+1);
    }

    /**
     * This function returns the base of the URL path.
     *
     * The base of the URL path will contain everything up to but not includeing
     * the pound (#) sign.
     *
     * @param  url input url
     *
     * @return the base of the url
     */
    public static String getBase(URL url) {
        if (url == null) {
         return null;
        }
        return getBase(url.toExternalForm());
    }

    /**
     * Get the base of a URL.
     *
     * @param  urlString the URL
     * @return base of the URL
     */

    public static String getBase(String urlString) {
        if (urlString == null) {
            return null;
        }

        // Only the fragment is removed; query and parameters stay part of the base.
        int index = urlString.indexOf('#');

        if (index < 0) {
            return urlString;
        } else { // (index >= 0)
            return urlString.substring(0,index);
        }
    }

    /**
     * Get the directory of a URL.
     *
     * @return the directory of the URL
     * @param  url the url
     */
    public static String getDirectory(URL url) {

        if (url == null) {
            return null;
        }

        String urlString = getPathUrl(url);
        try {
            URL temp = new URL(urlString);
            String tempFile = temp.getPath();
            if(tempFile.equals("")) {
                urlString += "/";
            }
        } catch (Exception e) {
            // A parse failure gives null, as does a string without any slash.
            return null;
        }

        int slash = urlString.lastIndexOf('/');

        if (slash < 0) {
            return null;
        }

        return urlString.substring(0,slash+1);
    }

    /**
     * Return the path of the URL without anhy semicolon (;), question
     * mark (?) or pound (#) sign.
     */
    public static String getPathUrl(URL url) {
        if (url == null) {
            return null;
        }
        String pathUrl = url.toExternalForm();

        // The checks run in the order ';', '?', '#', and the first kind present decides where the
        // string is cut.
        int semiColon = pathUrl.indexOf(';');

        if (semiColon >= 0) {
            return pathUrl.substring(0,semiColon);
        }

        int questionMark = pathUrl.indexOf('?');

        if (questionMark >= 0) {
            return pathUrl.substring(0,questionMark);
        }

        int poundMark = pathUrl.indexOf('#');

        if (poundMark >= 0) {
            return pathUrl.substring(0, poundMark);
        }

        return pathUrl;
    }

    /**
     * Get the path of the URL.
     *@param urlString URL to find the path of
     *@return path of the URL
    **/
    public static String getPath(String urlString) {
        if (urlString == null) {
            return null;
        }

        // For a parseable URL only the file part, path plus query, is kept. Otherwise the string
        // itself is treated as the path.
        try {
            URL url = new URL(urlString);
            urlString = url.getFile();
        } catch (Exception e) {
            // ok, probably because it didn't have a protocol
        }

        int semiColon = urlString.indexOf(';');

        if (semiColon >= 0) {
            return urlString.substring(0,semiColon);
        }

        int questionMark = urlString.indexOf('?');

        if (questionMark >= 0) {
            return urlString.substring(0, questionMark);
        }

        int poundMark = urlString.indexOf('#');

        if (poundMark >= 0) {
            return urlString.substring(0, poundMark);
        }

        return urlString;
    }

    /**
     * Fetch the domain name.
     *@return domain name string
    **/
    public static String getDomainName() {
        String host = null;
        try {
            // The local address is resolved back to a name. The result keeps its leading dot, so
            // host.example.org gives .example.org, unlike getDomainName(URL). Any lookup failure
            // or a name without a dot gives null.
            InetAddress addr = InetAddress.getLocalHost();
            String realhost = addr.getHostAddress();
            addr = InetAddress.getByName(realhost);
            host = addr.getHostName();
            if(host==null){
                return null;
            }
            int dotIndex =  host.indexOf('.');
            if( dotIndex  == -1 ) {
                return null;
            }
            host = host.substring(dotIndex);
        } catch (Exception e){
            return null;
        }

        return host;
    }

    /**
     * Remove anything relative.
     * As it says it removes the entries in relative path forms such as
     * /../ and /.. and shortens the URL.
     *
     *@return the path with all relative entries removed
     *@param url the URL to operate on
     */
    public static String removeDotDots(String url) {
        if(url == null){
            return null;
        }

        int startOfFile = url.indexOf(getPath(url));

        int index;
        int endOfBase = -1;

        // endOfBase is the position of '?' if present, otherwise of '#'. A ".." found after it,
        // inside a query or fragment, ends the loops.
        if((index = url.indexOf('#'))!=-1){
            endOfBase = url.indexOf('#');
        }

        if((index = url.indexOf('?'))!=-1){
             endOfBase = url.indexOf('?');
        }

        StringBuffer sb = new StringBuffer(url);

        while ((index = url.indexOf("/..")) != -1 &&
               (endOfBase == -1 || endOfBase >= index )) {
            int protocolIndex = url.lastIndexOf("/", index-1);
            if(startOfFile != -1 && protocolIndex < startOfFile) {
                break;
            }

            // sb and url are kept identical after every delete, so an index found in url is valid
            // in sb.
            sb.delete(protocolIndex, index+3);
            url = sb.toString();
        }

        // Backslash separators get the same treatment, but only after all forward-slash cases.
        while ((index = url.indexOf("\\..")) != -1 &&
               (endOfBase == -1 || endOfBase >= index )) {
            int protocolIndex = url.lastIndexOf("\\", index-1);
            if(startOfFile != -1 && protocolIndex < startOfFile) {
                break;
            }
            sb.delete(protocolIndex, index+3);
            url = sb.toString();
        }

        return url;
    }

    /**
     * Remove anything single relative
     * Method removes entries in URL like /./ and /. and shortens the URL.
     *
     *@return the path with all relative entries removed
     *@param url the URL to operate on
     */
    public static String removeSingleDots(String url) {
        if(url == null){
            return null;
        }

        url.indexOf(getPath(url));

        int index;
        int endOfBase = -1;

        if((index = url.indexOf('#'))!=-1){
            endOfBase = url.indexOf('#');
        }

        if((index = url.indexOf('?'))!=-1){
             endOfBase = url.indexOf('?');
        }

        StringBuffer sb = new StringBuffer(url);

        while ((index = url.indexOf("/./")) != -1 &&
               (endOfBase == -1 || endOfBase >= index)) {
            sb.delete(index , index+2);
            url = sb.toString();
        }

        if ( url.endsWith("/.")) {
             url = url.substring(0, url.length()-1);

        }

        return url;

    }

    /**
     * Get the filename of URL.
     *
     * Strip off all parameters, references and queries from URL and return
     * the last part of path.
     * Note, there maybe multiple filenames in the url.
     *@param url URL to find filename of
     *@return string representing the filename
    **/
    public static String getFileName(URL url) {
        if (url == null) {
            return null;
        }
        String urlString = url.toExternalForm();

        // Here the cut order is ';', then '#', then '?'. The text after the last '/' is returned,
        // which is empty for a URL ending in '/'.
        int semiColon = urlString.indexOf(';');

        if (semiColon >= 0) {
            urlString =  urlString.substring(0,semiColon);
        } else {
            int poundMark = urlString.indexOf('#');

            if (poundMark >= 0) {
                urlString =  urlString.substring(0, poundMark);
            } else {
                int questionMark = urlString.indexOf('?');

                if (questionMark >= 0) {
                    urlString =  urlString.substring(0, questionMark);
                }
            }
        }

        int slash = urlString.lastIndexOf('/');

        if (slash < 0) {
            return null;
        }

        return urlString.substring(slash+1);
    }

    /**
     * Match the access Doman.
     * The host must equal the given domain or end with it after a dot;
     * a port in the domain is ignored. For example, suppose that the host
     * being accessed is www.acme.com. Then the following Domain
     * attributes would match:

     * www.acme.com
     * acme.com
     * com
     * @param  url the host name, may be null
     * @param  prefix the domain, may be null
     *
     * @return true if the host matches the domain, false otherwise
     */
    public static boolean matchAccessDomain(String url, String prefix){
        if(url == null || prefix == null){
            return false;
        }

        // A port is cut at the last colon, so acme.com:8080 is compared as acme.com.
        if((prefix.indexOf(":"))!=-1){
            prefix = prefix.substring(0,prefix.lastIndexOf(":"));
        }

        // match
        if(url.equalsIgnoreCase(prefix)) return true;

        int index=url.indexOf('.');
        while(index > 0){
            // match
            if(url.substring(index+1).equalsIgnoreCase(prefix)) return true;
            index=url.indexOf('.',index+1);
        }
        return false;
    }

    /**
     * Checks if accessed path matches the accessPath property.
     *
     * For example, suppose that the URL being accessed is
     * http://www.acme.com/some/devices/cpu.html
     *
     * then the following paths would match:
     *
     * /some/devices
     * /some/devices/
     * /some/
     * / (since the path is implied to end with a slash)
     *
     * A null url or property matches as well.
     *
     * @param  url the url to match
     * @param  property the accessPath property to check
     */

    public static boolean matchAccessPath(String url, String property){
        // Missing data counts as a match, so an absent path property allows every path.
        if((property==null) || (url == null)){
            return true;
        }
        if((url.equals(property)) || property.equals("/")){
            return true;
        }
        else if(!property.endsWith("/")){
            property+="/";
        }

        if(url.startsWith(property) ) {
            return true;
        } else if(url.startsWith("//") &&
                  url.startsWith(property, 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check the given URL for Domain and Access Path property.
     *
     * A relative path is resolved against the directory of the URL.
     * File URLs never match.
     *@param url URL to check
     *@param domain the Domain property
     *@param path the AccessPath property
     *@return true if both the Domain and AccessPath properties match
     */
    public static boolean matchAccess(URL url, String domain,String path){

        // check for material
        if(url==null){
            return false;
        }

        // check for matching of protocol
        if(url.getProtocol().equals("file")) {
            return false;
        }

        String urlHost = url.getHost();
        // getPath leaves out any query, so the path property is compared against the path alone.
        String urlPath = url.getPath();

        // path must not be null here, even though matchAccessPath treats a null property as a
        // match.
        if(!path.startsWith("/")) { // is the path relative?
            String currentPath = urlPath != null ? urlPath : "";
            int currentPathIndex = currentPath.lastIndexOf('/');
            // A relative property is resolved against the directory of the accessed file. File
            // /a/b/c.wml with property ../d gives /a/b/../d, which dot removal turns into /a/d.
            String currentDir = currentPathIndex < 0
                                  ? ""
                                  : currentPath.substring(0,
                                           currentPathIndex+1);
            if (!currentDir.endsWith("/")) {
                currentDir = currentDir + "/";
            }
            path = currentDir + path;
        }
        path = removeDotDots(path);
        path = removeSingleDots(path);

        boolean match=matchAccessPath(urlPath, path);
        // Unlike the path, a null domain makes matchAccessDomain return false, so the whole check
        // fails.
        boolean match_domain=matchAccessDomain(urlHost, domain);
        if(match && match_domain){
            return true;
        } else {
            return false;
        }

    }

    /**
     * Get the MIME type from a filename given over.
     * Mapping is based on the filename suffix.
     *@param filename filename to infer the MIME type from
     *@return MIME type of file, or an empty string if unknown
     */
    public static String getMimeType( String filename ) {
        if (filename == null) {
            return null;
        }
        String mimeType = null;

        int index = filename.lastIndexOf('.');

        if( index >= 0 ) {
            // The table is built lazily on first use.
            if (mimeTable == null) {
                createMimeTable();
            }
            // The suffix keeps its dot and is lower-cased, so page.WML maps like page.wml. For
            // a.tar.gz only .gz is looked up.
            String suffix = filename.substring(index).toLowerCase();

            synchronized (UrlLibrary.class) {
                mimeType = (String) mimeTable.get(suffix);
            }

        }
        // Unknown or missing suffixes give an empty string, while a null filename gives null.
        return mimeType==null ? "" : mimeType;
    }

    /**
     * Create a table of all the filename suffixes that map to mime types.
     */
    private static synchronized void createMimeTable() {
        // The null check is repeated under the lock because another thread may have built the
        // table while this one waited.
        if (mimeTable == null) {
            mimeTable = new HashMap(37);
            mimeTable.put(".wml" , "text/vnd.wap.wml");
            mimeTable.put(".wmlc" , "application/vnd.wap.wmlc");
            mimeTable.put(".wbxml" , "application/vnd.wap.wbxml");
            mimeTable.put(".wmls" , "text/vnd.wap.wmlscript");
            mimeTable.put(".wmlsc" , "application/vnd.wap.wmlscriptc");
            mimeTable.put(".xhtml" , "application/xhtml+xml");
            mimeTable. put(".wml2", "application/vnd.wap.wml+xml");
            mimeTable.put(".xml" , "text/xml");
            mimeTable.put(".html" , "text/html");
            mimeTable.put(".htm" , "text/html");
            mimeTable.put(".txt" , "text/plain");
            mimeTable.put(".css" , "text/css");

            mimeTable.put(".si" , "text/vnd.wap.si");
            mimeTable.put(".sic" , "application/vnd.wap.sic");
            mimeTable.put(".sl" , "text/vnd.wap.sl");
            mimeTable.put(".slc" , "application/vnd.wap.slc");
            mimeTable.put(".co" , "text/vnd.wap.co");
            mimeTable.put(".coc" , "application/vnd.wap.coc");

            mimeTable.put(".mpc" , "application/vnd.wap.multipart.mixed");
            mimeTable.put(".mp" , "multipart/mixed");
            mimeTable.put(".mms" , "application/vnd.wap.mms-message");

            mimeTable.put(".smil" , "application/smil");
            mimeTable.put(".smi" , "application/smil");

            mimeTable.put(".gif" , "image/gif");
            mimeTable.put(".jpg" , "image/jpeg");
            mimeTable.put(".jpeg" , "image/jpeg");
            mimeTable.put(".png" , "image/png");
            mimeTable.put(".wbmp" , "image/vnd.wap.wbmp");
            mimeTable.put(".bmp" , "image/bmp");

            mimeTable.put(".midi" , "audio/sp-midi");
            mimeTable.put(".mid" , "audio/sp-midi");
            mimeTable.put(".amr" , "audio/amr");
            mimeTable.put(".awb" , "audio/amr-wb");
            mimeTable.put(".wav" , "audio/wav");
            mimeTable.put(".rng" , "application/vnd.nokia.ringing-tone");
            mimeTable.put(".nrt" , "application/vnd.nokia.ringing-tone");
            mimeTable.put(".mp3" , "audio/mpeg");
            mimeTable.put(".3gp" , "video/3gpp");

            mimeTable.put(".dm" , "application/vnd.oma.drm.message");
            mimeTable.put(".dcf" , "application/vnd.oma.drm.content");
            mimeTable.put(".dr" , "application/vnd.oma.drm.rights+xml");
            mimeTable.put(".drc" , "application/vnd.oma.drm.rights+wbxml");
            mimeTable.put(".dd" , "application/vnd.oma.dd+xml");

            mimeTable.put(".url" , "application/vnd.wap.url-response");
            mimeTable.put(".http" , "application/vnd.nokia.http-response");
            mimeTable.put(".vcf" , "text/x-vCard");
            mimeTable.put(".vcs" , "text/x-vCalendar");
            mimeTable.put(".sis" , "application/vnd.symbian.install");
            mimeTable.put(".jar" , "application/java-archive");
            mimeTable.put(".jad" , "text/vnd.sun.j2me.app-descriptor");
            mimeTable.put(".nth" , "application/vnd.nok-s40theme");
        }
    }

    /**
     * Get the filename suffix from a mime type
     *@param mimeType                MIME type of the file
     */
    public static String getFileSuffix(String mimeType) {
        if (mimeType == null) {
            return null;
        }

        // The type is lower-cased before lookup. Unknown types give null, unlike getMimeType,
        // which returns an empty string.
        mimeType = mimeType.toLowerCase();
        String suffix = null;

        if (reverseMimeTable == null) {
            createReverseMimeTable();
        }
        synchronized (UrlLibrary.class) {
            suffix = (String) reverseMimeTable.get(mimeType);
        }

        return suffix;
    }


    /**
     * Create a hash table of mime types mapped to filename suffix.
     */
    private static synchronized void createReverseMimeTable() {
        // The null check is repeated under the lock because another thread may have built the
        // table while this one waited.
        if (reverseMimeTable == null) {
            reverseMimeTable = new HashMap(37);
            // When a type is put twice, the later put replaces the earlier one, so line order
            // decides the suffix. Several types share one suffix, so this is not the exact inverse
            // of mimeTable.
            reverseMimeTable.put("text/vnd.wap.wml", ".wml");
            reverseMimeTable.put("application/vnd.wap.wmlc", ".wmlc");
            reverseMimeTable.put("application/vnd.wap.wbxml", ".wbxml");
            reverseMimeTable.put("text/vnd.wap.wmlscript", ".wmls");
            reverseMimeTable.put("application/vnd.wap.wmlscriptc", ".wmlsc");
            reverseMimeTable.put("application/xhtml+xml", ".xhtml");
            reverseMimeTable.put("application/vnd.wap.wml+xml", ".wml");
            reverseMimeTable.put("text/xml", ".xml");
            reverseMimeTable.put("text/html", ".html");
            reverseMimeTable.put("text/html", ".htm");
            reverseMimeTable.put("text/plain", ".txt");
            reverseMimeTable.put("text/css", ".css");

            reverseMimeTable.put("text/vnd.wap.si", ".si");
            reverseMimeTable.put("application/vnd.wap.sic", ".sic");
            reverseMimeTable.put("text/vnd.wap.sl", ".sl");
            reverseMimeTable.put("application/vnd.wap.slc", ".slc");
            reverseMimeTable.put("text/vnd.wap.co", ".co");
            reverseMimeTable.put("application/vnd.wap.coc", ".coc");

            reverseMimeTable.put("application/vnd.wap.multipart.mixed", ".mpc");
            reverseMimeTable.put("application/vnd.wap.multipart.related", ".mpc");
            reverseMimeTable.put("application/vnd.wap.multipart.alternative", ".mpc");
            reverseMimeTable.put("multipart/mixed", ".mp");
            reverseMimeTable.put("multipart/related", ".mp");
            reverseMimeTable.put("multipart/alternative", ".mp");
            reverseMimeTable.put("application/vnd.wap.mms-message", ".mms");

            reverseMimeTable.put("application/smil", ".smil");

            reverseMimeTable.put("image/gif", ".gif");
            reverseMimeTable.put("image/jpeg", ".jpg");
            reverseMimeTable.put("image/png", ".png");
            reverseMimeTable.put("image/vnd.wap.wbmp", ".wbmp");
            reverseMimeTable.put("image/bmp", ".bmp");

            reverseMimeTable.put("audio/sp-midi", ".midi");
            reverseMimeTable.put("audio/sp-midi", ".mid");
            reverseMimeTable.put("audio/amr", ".amr");
            reverseMimeTable.put("audio/amr-wb", ".awb");
            reverseMimeTable.put("audio/wav", ".wav");
            reverseMimeTable.put("application/vnd.nokia.ringing-tone", ".nrt");
            reverseMimeTable.put("audio/mpeg", ".mp3");
            reverseMimeTable.put("audio/3gpp",".3gp");
            reverseMimeTable.put("video/3gpp",".3gp");

            reverseMimeTable.put("application/vnd.oma.drm.message",".dm");
            reverseMimeTable.put("application/vnd.oma.drm.content",".dcf");
            reverseMimeTable.put("application/vnd.oma.drm.rights+xml",".dr");
            reverseMimeTable.put("application/vnd.oma.drm.rights+wbxml",".drc");
            reverseMimeTable.put("application/vnd.oma.dd+xml",".dd");

            reverseMimeTable.put("application/vnd.wap.url-response",".url");
            reverseMimeTable.put("application/vnd.nokia.http-response",".http");
            reverseMimeTable.put("text/x-vcard",".vcf");
            reverseMimeTable.put("text/x-vcalendar",".vcs");
            reverseMimeTable.put("application/vnd.symbian.install",".sis");
            reverseMimeTable.put("application/java-archive",".jar");
            reverseMimeTable.put("text/vnd.sun.j2me.app-descriptor",".jad");
            reverseMimeTable.put("application/vnd.nok-s40theme",".nth");
        }
    }

    /**
     * Compare if two URLs are ion the same deck.
     *@param url1 first URL to check
     *@param url2 second URL to check
     *@return true if both URLs reference the same deck false otherwise
     */
    public static boolean isSameDeck(URL url1, URL url2) {
        if (url1 == null || url2 == null) {
            return false;
        }

        // Two URLs are in the same deck when they differ at most in the fragment: a.wml#c1 and
        // a.wml#c2 match, while a.wml?x and a.wml do not.
        if ( getBase(url1).equals( getBase(url2) ) ) {
            return true;
        }
        return false;
    }

    public static void main( String s[] ) {
    }
}
