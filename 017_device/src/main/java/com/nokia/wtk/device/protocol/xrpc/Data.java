/*
 * Converts between XRPC data elements and the Java and device-interface objects used by the device
 * protocol: AWT points, sizes, rectangles and colours; HTTP headers and cookies; status codes;
 * content requests and received content; WIM certificates, keys, PINs and token info; and WTLS
 * session info. Each encoder builds an XRpcDataStruct whose type attribute names its kind, such as
 * "Point" or "nokia.toolkit.Status". Each struct decoder first checks that attribute through
 * isDataStruct, returns null on a mismatch, and then reads named fields. Most decoded objects are
 * private implementation classes that copy their fields once in the constructor and afterwards
 * only return them. The only state shared between calls is the property-type map and the cached
 * Class fields, which decodePropertyType fills on first use.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.wtk.util.EmptyIterator;
import com.nokia.wtk.util.HTTPCookie;
import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.HTTPHeaderImpl;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.UnmodifiableIterator;
import com.nokia.xml.rpc.XRpcAttr;
import com.nokia.xml.rpc.XRpcBinaryData;
import com.nokia.xml.rpc.XRpcBoolean;
import com.nokia.xml.rpc.XRpcData;
import com.nokia.xml.rpc.XRpcDataArray;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcDataStruct;
import com.nokia.xml.rpc.XRpcDataType;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMutableDataElement;
import com.nokia.xml.rpc.XRpcString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers. The class is abstract and its only constructor throws, so no instance
 * can be made.
 */
abstract class Data implements Constants {
    
    /**
     * Throws on any call, including a reflective call from inside the class, so an instance can
     * never exist.
     */
    private Data() { throw new Error("This cannot happen"); }
    
    
    /**
     * Maps a property type name to its Class. The map stays null until the first
     * decodePropertyType call with a non-null name, which builds it once.
     */
    private static Map propTypeToJavaClass;
    
    /**
     * Cached Class objects. Each stays null until decodePropertyType loads it through loadClass
     * while building the map, and is reused after that.
     */
    static Class classBoolean;
    static Class classInteger;
    static Class classByte;
    static Class classString;
    static Class integerArrayClass;
    static Class byteArrayClass;
    static Class stringArrayClass;
    static Class classPoint;
    static Class classDimension;
    static Class classColor;

    /**
     * Map an XRPC property type name to its Java class.
     * @param typeString the type name, or null.
     * @return the Java class, or null if the type is null or unknown.
     */
    static Class decodePropertyType(String typeString) {
        // A null type name returns null right away without building the map.
        if (typeString != null) {
            // The map is built only on the first call. Later calls go straight to the lookup.
            if (propTypeToJavaClass == null) {
                // A capacity of 13 holds the ten entries added below.
                Map map = new Hashtable(13);
                // Each entry reuses the cached class if the field is already set. Otherwise it
                // loads the class and stores it in the field, so every class is loaded at most
                // once per field.
                map.put("bool", ((classBoolean != null) ? classBoolean : (classBoolean = loadClass("java.lang.Boolean"))));
                map.put("int", ((classInteger != null) ? classInteger : (classInteger = loadClass("java.lang.Integer"))));
                map.put("byte", ((classByte != null) ? classByte : (classByte = loadClass("java.lang.Byte"))));
                map.put("string", ((classString != null) ? classString : (classString = loadClass("java.lang.String"))));
                // The array names use the JVM descriptor form, so Class.forName returns the
                // object-array classes Integer[], Byte[] and String[], not primitive arrays.
                map.put("int[]", ((integerArrayClass != null) ? integerArrayClass : (integerArrayClass = loadClass("[Ljava.lang.Integer;"))));
                map.put("byte[]", ((byteArrayClass != null) ? byteArrayClass : (byteArrayClass = loadClass("[Ljava.lang.Byte;"))));
                map.put("string[]", ((stringArrayClass != null) ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))));

                // The keys "Point", "Size" and "Color" match the type tags that encodePoint,
                // encodeSize and encodeColor write. "Size" maps to Dimension.
                map.put("Point", ((classPoint != null) ? classPoint : (classPoint = loadClass("java.awt.Point"))));
                map.put("Size", ((classDimension != null) ? classDimension : (classDimension = loadClass("java.awt.Dimension"))));
                map.put("Color", ((classColor != null) ? classColor : (classColor = loadClass("java.awt.Color"))));
                // The field is assigned only after all entries are added, so the null check above
                // stays true until the map is complete.
                propTypeToJavaClass = map;
            }
            // The Hashtable lookup is case-sensitive, so "Point" finds java.awt.Point but "point"
            // returns null.
            Class c = (Class)propTypeToJavaClass.get(typeString);
            // An unknown name is reported only when tracing is verbose. The caller still receives
            // null.
            if (c == null && Trace.isVerbose()) {
                Trace.Debug.println("unknown XRPC property type " + typeString);
            }
            return c;
        }
        return null;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
     * the same message, so the map-building code above needs no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Decode a data type passed as an XRpcData or a typed XRpcDataStruct parameter.
     * @param value the Object value parameter value.
     * @return the value of an XRpcData, a Rectangle, Point, Dimension or Color for a typed struct, otherwise null.
     */
    static Object decodeData(XRpcDataElement value) {
        // A null element returns null.
        if (value != null) {
            // A plain XRpcData element yields its raw value. A struct is dispatched on its type
            // attribute. Any other element, and any struct whose type is not one of the four
            // listed, yields null.
            if (value instanceof XRpcData) {
                return ((XRpcData)value).getValue();
            } else if (value instanceof XRpcDataStruct) {
                XRpcDataStruct dataStruct = (XRpcDataStruct)value;
                // Each branch calls a decoder that checks the type again through isDataStruct. A
                // struct tagged "Point" but lacking field "y" therefore still yields null.
                String dataType = dataStruct.getAttributeValue(XRpcAttr.TYPE);
                if ("Rectangle".equals(dataType)) {
                    return decodeRectangle(dataStruct);
                } else if ("Point".equals(dataType)) {
                    return decodePoint(dataStruct);
                } else if ("Size".equals(dataType)) {
                    return decodeSize(dataStruct);
                } else if ("Color".equals(dataType)) {
                    return decodeColor(dataStruct);
                }
            }
        }
        return null;
    }

    /**
     * instanceof is false for null, so both a null element and a non-string element give null.
     */
    static String decodeString(XRpcDataElement value) {
        return (value instanceof XRpcString) ? ((XRpcString)value).getString() : null;
    }

    /**
     * Returns the element's Boolean, or null when the element is null or not an XRpcBoolean.
     */
    static Boolean decodeBoolean(XRpcDataElement value) {
        return (value instanceof XRpcBoolean) ? ((XRpcBoolean)value).getBoolean() : null;
    }

    /**
     * Falls back to the supplied default both when the element is not boolean and when its Boolean
     * value is null.
     */
    static boolean decodeBoolean(XRpcDataElement value, boolean defalt) {
        Boolean b = decodeBoolean(value);
        return (b != null) ? b.booleanValue() : defalt;
    }
    
    /**
     * The default is used for null and for any non-int element. For example, an XRpcString holding
     * "5" with default -1 returns -1, not 5.
     */
    static int decodeInt(XRpcDataElement value, int defalt) {
        return (value instanceof XRpcInt) ? ((XRpcInt)value).getNumber().intValue() : defalt;
    }
    
    /**
     * Returns the element cast to a struct only when it is non-null, has data type STRUCT and its
     * TYPE attribute equals typeName exactly; otherwise returns null. typeName must not be null,
     * because equals is called on it.
     */
    static XRpcDataStruct isDataStruct(XRpcDataElement value, String typeName) {
        // The data-type test comes before the cast, so a non-struct element that happens to carry
        // a matching type attribute is still rejected.
        if (value != null && value.getDataType() == XRpcDataType.STRUCT && typeName.equals(value.getAttributeValue(XRpcAttr.TYPE))) {
            return (XRpcDataStruct)value;
        }
        return null;
    }
    
    /**
     * A null rectangle encodes to null rather than to an empty struct.
     */
    static XRpcDataElement encodeRectangle(Rectangle rect, String name) {
        return (rect != null) ? encodeRectangle(rect.x, rect.y, rect.width, rect.height, name) : null;
    }
    
    /**
     * Writes four int fields, x, y, width and height, which are the names decodeRectangle reads
     * back. For example, (1,2,30,40) becomes a "Rectangle" struct holding those four values.
     */
    static XRpcDataElement encodeRectangle(int x, int y, int width, int height, String name) {
        XRpcDataElement[] rectParms = new XRpcDataElement[] { new XRpcInt(x, "x"), new XRpcInt(y, "y"), new XRpcInt(width, "width"), new XRpcInt(height, "height"), };
        // The second constructor argument becomes the struct's type tag, which decodeData and
        // isDataStruct match on.
        XRpcDataStruct dataStruct = new XRpcDataStruct(rectParms, "Rectangle");
        // The name is optional. When it is given, it is set through setName, whereas
        // encodeSize(Dimension, String) sets the NAME attribute instead.
        if (name != null) {
            dataStruct.setName(name);
        }
        return dataStruct;
    }
    
    /**
     * Returns null when the element is not a "Rectangle" struct or when any of its four fields is
     * missing.
     */
    static Rectangle decodeRectangle(XRpcDataElement value) {
        Rectangle rect = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "Rectangle");
        if (dataStruct != null) {
            XRpcInt x = dataStruct.getIntField("x"); 
            XRpcInt y = dataStruct.getIntField("y"); 
            XRpcInt w = dataStruct.getIntField("width"); 
            XRpcInt h = dataStruct.getIntField("height");             
            // All four fields are required, so a struct lacking "height" gives null rather than a
            // partly filled Rectangle.
            if (x != null && y != null && w != null && h != null) {
                rect = new Rectangle(
                    x.getNumber().intValue(), 
                    y.getNumber().intValue(), 
                    w.getNumber().intValue(), 
                    h.getNumber().intValue()
                );
            }
        }
        return rect;
    }
    
    /**
     * A null point encodes to null.
     */
    static XRpcMutableDataElement encodePoint(Point point) {
        return (point != null) ? encodePoint(point.x, point.y) : null;
    }
    
    /**
     * Builds an unnamed "Point" struct with int fields x and y.
     */
    static XRpcMutableDataElement encodePoint(int x, int y) {
        XRpcDataElement[] pointParms = new XRpcDataElement[] { new XRpcInt(x, "x"), new XRpcInt(y, "y"), };
        return new XRpcDataStruct(pointParms, "Point");
    }
    
    /**
     * Returns a Point only when the element is a "Point" struct holding both x and y; otherwise
     * returns null.
     */
    static Point decodePoint(XRpcDataElement value) {
        Point point = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "Point");
        if (dataStruct != null) {
            XRpcInt x = dataStruct.getIntField("x"); 
            XRpcInt y = dataStruct.getIntField("y"); 
            if (x != null && y != null) {
                point = new Point(
                    x.getNumber().intValue(), 
                    y.getNumber().intValue()
                );
            }
        }
        return point;
    }
    
    /**
     * A null size encodes to null.
     */
    static XRpcMutableDataElement encodeSize(Dimension size) {
        return (size != null) ? encodeSize(size.width, size.height) : null;
    }

    /**
     * Same as encodeSize(Dimension), but attaches the name as the NAME attribute when one is
     * given. A null size still returns null and the name is ignored.
     */
    static XRpcMutableDataElement encodeSize(Dimension size, String name) {
        XRpcMutableDataElement value = null;
        if (size != null) {
            value = encodeSize(size.width, size.height);
            if (name != null) {
                value.setAttribute(XRpcAttr.NAME, name);
            }
        }
        return value;
    }

    /**
     * The field names width and height and the type tag "Size" are what decodeSize and
     * decodePropertyType expect.
     */
    static XRpcMutableDataElement encodeSize(int width, int height) {
        XRpcDataElement[] sizeParms = new XRpcDataElement[] { new XRpcInt(width, "width"), new XRpcInt(height, "height"), };
        return new XRpcDataStruct(sizeParms, "Size");
    }
    
    /**
     * Both width and height must be present, otherwise the result is null.
     */
    static Dimension decodeSize(XRpcDataElement value) {
        Dimension size = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "Size");
        if (dataStruct != null) {
            XRpcInt w = dataStruct.getIntField("width"); 
            XRpcInt h = dataStruct.getIntField("height"); 
            if (w != null && h != null) {
                size = new Dimension(
                    w.getNumber().intValue(), 
                    h.getNumber().intValue()
                );
            }
        }
        return size;
    }
    
    /**
     * Only the red, green and blue components are written. The Color rebuilt by decodeColor uses
     * the three-argument constructor, so it is opaque.
     */
    static XRpcMutableDataElement encodeColor(Color c) {
        return (c != null) ? encodeColor(c.getRed(), c.getGreen(), c.getBlue()) : null;
    }

    /**
     * Fields are named r, g and b, matching the reads in decodeColor.
     */
    static XRpcMutableDataElement encodeColor(int red, int green, int blue) {
        XRpcDataElement[] colorParms = new XRpcDataElement[] { new XRpcInt(red, "r"), new XRpcInt(green, "g"), new XRpcInt(blue, "b"), };
        return new XRpcDataStruct(colorParms, "Color");
    }
    
    /**
     * Returns null when the element is not a "Color" struct, when any component is missing, or
     * when the components are rejected.
     */
    static Color decodeColor(XRpcDataElement value) {
        Color color = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "Color");
        if (dataStruct != null) {
            XRpcInt r = dataStruct.getIntField("r"); 
            XRpcInt g = dataStruct.getIntField("g"); 
            XRpcInt b = dataStruct.getIntField("b"); 
            if (r != null && g != null && b != null) {
                // java.awt.Color throws IllegalArgumentException for a component outside 0..255.
                // For example, r=300 is logged to the debug trace and leaves the result null
                // instead of propagating the exception.
                try {
                    color = new Color(
                        r.getNumber().intValue(), 
                        g.getNumber().intValue(), 
                        b.getNumber().intValue() 
                    );
                } catch (IllegalArgumentException ex) {
                    Trace.Debug.printStackTrace(ex);
                }
            }
        }
        return color;
    }
    
    
    
    /**
     * Encode an HTTPHeader as an XRpcDataStruct.
     */
    static XRpcDataStruct encodeHeader(HTTPHeader header) {
        // The header must not be null, because its name and value are read directly.
        return encodeHeader(header.getName(), header.getValue());
    }
    
    /**
     * Encode an HTTPHeader from strings as an XRpcDataStruct.
     */
    static XRpcDataStruct encodeHeader(String name, String value) {
        // The name is always written. The value field is written only when it is non-null.
        XRpcDataElement[] elements;
        // When the value is null, the struct carries only "name", and decodeHeader then builds a
        // header whose value is null.
        if (value == null) {
            elements = new XRpcDataElement[] { new XRpcString(name, "name") };
        } else {
            elements = new XRpcDataElement[] {
                new XRpcString(name, "name"),
                new XRpcString(value, "value"),
            };
        }
        // This type tag is the one that decodeHeader checks for.
        return new XRpcDataStruct(elements, "nokia.toolkit.Header");
    }
    
    /**
     * Encode an HTTPHeader[] array as an XRpcDataArray.
     */
    static XRpcDataArray encodeHeaders(HTTPHeader[] array) {
        return encodeHeaders(array, null);
    }
    
    /**
     * Encode an HTTPHeader[] array as an XRpcDataArray with a name.
     */
    static XRpcDataArray encodeHeaders(HTTPHeader[] array, String name) {
        // A null header array encodes as an empty XRpcDataArray, not as null.
        int size = (array == null) ? 0 : array.length;
        XRpcDataElement[] elements = new XRpcDataElement[size];
        for (int ii = 0; ii < size; ++ii) {
            // Each array element must be non-null, because encodeHeader dereferences it.
            elements[ii] = encodeHeader(array[ii]);
        }
        // The named constructor is used only when a name is supplied.
        return (name == null) ? new XRpcDataArray(elements) : new XRpcDataArray(elements, name);
    }
    
    /**
     * Decode an HTTPHeader from an XRpcDataStruct.
     */
    static HTTPHeader decodeHeader(XRpcDataElement value) {
        // Returns null unless the element is a "nokia.toolkit.Header" struct.
        HTTPHeader header = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Header");
        if (dataStruct != null) {
            String name = dataStruct.getStringData("name");
            String headerValue = dataStruct.getStringData("value");
            // The name is required; the value may be null.
            if (name != null) {
                header = new HTTPHeaderImpl(name, headerValue);
            }
        }
        return header;
    }

    /**
     * Decode an array of HTTPHeader objects.  The array must be an XRpcDataArray of XRpcDataStructs.
     */
    static HTTPHeader[] decodeHeaders(XRpcDataArray headerArray) {
        // headerArray must not be null. The method returns null, not an empty array, when no
        // element decodes to a header.
        List list = null;
        XRpcDataElement[] headers = headerArray.getDataElements();
        // Elements that are not header structs, or that lack a name, are skipped rather than
        // failing the whole array.
        if (headers != null && headers.length > 0) {
            int length = headers.length;
            for (int ii = 0; ii < length; ++ii) {
                HTTPHeader header = decodeHeader(headers[ii]);
                if (header != null) {
                    // The list is created only when the first valid header is found.
                    if (list == null) {
                        // The capacity is the number of elements still to scan. For example, with
                        // 5 elements whose first valid header is at index 2, the capacity is 3.
                        list = new ArrayList(length - ii);
                    }
                    list.add(header);
                }
            }
        }
        // The result keeps the input order of the valid headers.
        return (list == null) ? null : (HTTPHeader[])list.toArray(new HTTPHeader[list.size()]);
    }
    
    /**
     * Decode an array of HTTPCookie objects.  The array must be an XRpcDataArray of XRpcDataStructs.
     */
    static HTTPCookie[] decodeCookies(XRpcDataElement value) {
        // Unlike decodeHeaders, this never returns null. Anything that is not an array yields an
        // empty HTTPCookie array.
        if (value != null && value.getDataType() == XRpcDataType.ARRAY) {
            XRpcDataArray cookieArray = (XRpcDataArray)value;
            int length = cookieArray.getElementCount();
            // An empty array skips the loop and falls through to the empty result.
            if (length > 0) {
                List list = new ArrayList();
                for (int ii = 0; ii < length; ++ii) {
                    // Elements that decodeCookie rejects are dropped, so the result can be shorter
                    // than the input.
                    HTTPCookie cookie = decodeCookie(cookieArray.getDataElement(ii));
                    if (cookie != null) {
                        list.add(cookie);
                    }
                }
                // When every element is rejected, execution falls through and still returns an
                // empty array.
                if (list.size() > 0) {
                    return (HTTPCookie[])list.toArray(new HTTPCookie[list.size()]);
                }
            }
        }
        // A new empty array is created on each such call.
        return new HTTPCookie[0];
    }
    
    /**
     * Returns null unless the element is a "nokia.toolkit.Cookie" struct.
     */
    static HTTPCookie decodeCookie(XRpcDataElement value) {
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Cookie");
        if (dataStruct != null) {
            String name = dataStruct.getStringData("name");
            String cookieValue = dataStruct.getStringData("value");
            // Both name and value are required. The URL and the attributes are optional and are
            // read by CookieImpl.
            if (name != null && cookieValue != null) {
                return new CookieImpl(dataStruct, name, cookieValue);
            }
        } 
        return null;
    }

        
    /**
     * Encode a Status object as an XRpcDataStruct.
     */
    static XRpcDataStruct encodeStatus(Status status) {
        // The status must not be null, because its code and message are read directly.
        return encodeStatus(status.getCode(), status.getMessage());
    }
    
    /**
     * Encode a status code and message as an XRpcDataStruct.
     */
    static XRpcDataStruct encodeStatus(int code, String message) {
        // The code is always written. The message field is written only when it is non-null.
        XRpcDataElement[] elements;
        // With a null message, the struct carries only "code", and decodeStatus then passes a null
        // message to Status.
        if (message == null) {
            elements = new XRpcDataElement[] { new XRpcInt(code, "code") };
        } else {
            elements = new XRpcDataElement[] {
                new XRpcInt(code, "code"),
                new XRpcString(message, "message"),
            };
        }
        return new XRpcDataStruct(elements, "nokia.toolkit.Status");
    }
    
    /**
     * Decode a Status object from an XRpcDataStruct.
     */
    static Status decodeStatus(XRpcDataElement value) {
        // Returns null unless the element is a "nokia.toolkit.Status" struct that carries a code.
        Status status = null;
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Status");
        if (dataStruct != null) {
            XRpcInt code = dataStruct.getIntField("code");
            String message = dataStruct.getStringData("message");
            // The code is required and its number must be non-null. The message may be missing.
            if (code != null && code.getNumber() != null) {
                status = new Status(code.getNumber().intValue(), message);
            }
        }
        return status;
    }

    
    /**
     * Decode a Wireless Toolkit ContentRequest object passed as an XRpcDataStruct parameter.
     * @param value the XRPC content request struct object
     * @return the device interface content request object.
     */
    static DeviceContentRequest decodeContentRequest(XRpcDataElement value) {
        // Returns null unless the element is tagged "nokia.toolkit.ContentRequest".
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.ContentRequest");
        return (dataStruct != null) ? new ContentRequestImpl(dataStruct) : null;
    }
    
    /**
     * A request view of a struct. Content reads headers from "headers", the location from "url"
     * and the body from "postData"; this class adds only the method.
     */
    private static final class ContentRequestImpl extends Content implements DeviceContentRequest {
    
        /**
         * Stays null when the struct has no "method" field.
         */
        private String method = null;
    
        public ContentRequestImpl(XRpcDataStruct dataStruct) {
            super(dataStruct, "headers", "url", "postData");
            // The method is read after the superclass constructor has already decoded the headers,
            // location and body.
            method = dataStruct.getStringData("method");
        }
    
        //
        // Public DeviceContentRequest methods
        //
    
        public String getMethod() {
            // Returns the method string exactly as decoded, or null when the struct had none.
            return method;
        }
    }

    
    /**
     * Return a symbolic string name for the given HTTP numeric status code.
     * @param hcode the HTTP status code
     * @return a descriptive string or null if the code is unknown.
     */
    static String getHTTPStatusString(int hcode) {
        // Returns a short name for the status code. Any code not listed, such as 100 or 418,
        // yields null.
        String string = null;
        // getRequestStatus uses this table as the fallback message when a status arrives without
        // text.
        switch (hcode) {
            case 200: string = "OK"; break;
            case 201: string = "Created"; break;
            case 202: string = "Accepted"; break;
            case 203: string = "Partial"; break;
            case 204: string = "No Content"; break;
            case 205: string = "Reset Content"; break;
            case 206: string = "Partial Content"; break;
            case 300: string = "Ambiguous"; break;
            case 301: string = "Moved"; break;
            case 302: string = "Redirect"; break;
            case 303: string = "Redirect Method"; break;
            case 304: string = "Not Modified"; break;
            case 305: string = "Use Proxy"; break;
            case 307: string = "Redirect Keep Verb"; break;
            case 400: string = "Bad Request"; break;
            case 401: string = "Denied"; break;
            case 402: string = "Payment Req"; break;
            case 403: string = "Forbidden"; break;
            case 404: string = "Not Found"; break;
            case 405: string = "Bad Method"; break;
            case 406: string = "None Acceptable"; break;
            case 407: string = "Proxy Auth Req"; break;
            case 408: string = "Request Timeout"; break;
            case 409: string = "Conflict"; break;
            case 410: string = "Gone"; break;
            case 411: string = "Length Required"; break;
            case 412: string = "Failed"; break;
            case 413: string = "Request Too Large"; break;
            case 414: string = "URI Too Long"; break;
            case 415: string = "Unsupported Media"; break;
            case 500: string = "Server Error"; break;
            case 501: string = "Not Supported"; break;
            case 502: string = "Bad Gateway"; break;
            case 503: string = "Service Unavailable"; break;
            case 504: string = "Gateway Timeout"; break;
            case 505: string = "Version Not Supported"; break;
        }
        // Returns null when no case matched.
        return string;
    }
    
    
    //********************************************************************************
    
    /**
     * Encode content as the "nokia.toolkit.ContentReceived" struct that decodeContentReceived
     * reads. Null values are left out.
     */
    static XRpcDataStruct encodeContentReceived(DeviceContentReceived content) {
        // Builds a struct that decodeContentReceived can read back, adding only the fields whose
        // values are present. The content must not be null.
        List<XRpcDataElement> fields = new ArrayList<XRpcDataElement>();
        // Each pair must have at least two entries, name then value. A null value produces a
        // header struct without a value field.
        String[][] pairs = content.getHeaders();
        if (pairs != null) {
            XRpcDataElement[] headers = new XRpcDataElement[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                // The header array is named "headers", which is the tag Content reads.
                headers[i] = encodeHeader(pairs[i][0], pairs[i][1]); }
            fields.add(new XRpcDataArray(headers, "headers")); }
        // Pairs each field name with its value so the loop below can skip null values. The names
        // match the fields that Content and ContentReceivedImpl read.
        String[][] strings = { { "url", content.getLocation() },
                               { "requestUrl", content.getRequestLocation() },
                               { "mimeType", content.getType() },
                               { "encoding", content.getEncoding() } };
        // For example, a null encoding omits the "encoding" field, and the decoded object then
        // returns null for it.
        for (String[] field : strings) {
            if (field[1] != null) {
                fields.add(new XRpcString(field[1], field[0])); }}
        // The body is written as binary under "data", which is what ContentReceivedImpl passes to
        // Content as its data tag.
        if (content.getData() != null) {
            fields.add(new XRpcBinaryData(content.getData(), "data")); }
        StringBuffer message = new StringBuffer();
        // getRequestStatus both returns the code and fills the buffer with the message.
        int code = content.getRequestStatus(message);
        // A code of 0 means no status, so no status struct is written. The decoder then reports 0
        // again through its own getRequestStatus.
        if (code != 0) {
            XRpcDataStruct status = encodeStatus(code, message.toString());
            // The status struct is named "status" so that the decoder's getStructField("status")
            // finds it.
            status.setAttribute(XRpcAttr.NAME, "status");
            fields.add(status); }
        // The cacheHit and pushed flags are available only on ContentReceived. For other content
        // they are omitted, and the decoder then defaults both to false.
        if (content instanceof ContentReceived) {
            fields.add(new XRpcBoolean(((ContentReceived)content).isCacheHit(), "cacheHit"));
            fields.add(new XRpcBoolean(((ContentReceived)content).isPushed(), "pushed")); }
        // Fields appear in the order they were added: headers, strings, data, status, flags.
        return new XRpcDataStruct(fields.toArray(new XRpcDataElement[fields.size()]),
                                  "nokia.toolkit.ContentReceived");
    }

    static ContentReceived decodeContentReceived(XRpcDataElement value) {
        // Returns null unless the element is tagged "nokia.toolkit.ContentReceived".
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.ContentReceived");
        return (dataStruct != null) ? new ContentReceivedImpl(dataStruct) : null;
    }
    
    /**
     * A received-content view of a struct. It shares header, location and body decoding with
     * ContentRequestImpl through Content, but reads the body from "data".
     */
    private static final class ContentReceivedImpl extends Content implements ContentReceived {
    
        /**
         * Stays null when the struct has no usable status, and getRequestStatus then returns 0.
         */
        private Status status = null;
        private String requestURL;
        private String type;
        private String encoding;
        private boolean pushed = false;
        private boolean cacheHit = false;
    
        public ContentReceivedImpl(XRpcDataStruct dataStruct) {
            // The body tag is "data" here, whereas requests use "postData".
            super(dataStruct, "headers", "url", "data");
            
            // Each string stays null when its field is absent.
            requestURL = dataStruct.getStringData("requestUrl");
            type = dataStruct.getStringData("mimeType");
            encoding = dataStruct.getStringData("encoding");
            
            // A missing flag, or a flag whose value is null, leaves the default of false.
            XRpcBoolean boolData = dataStruct.getBooleanField("cacheHit");
            if (boolData != null && boolData.getBoolean() != null) {
                cacheHit = boolData.getBoolean().booleanValue();
            }
            
            // The same rule applies to "pushed": it is false unless the struct holds a non-null
            // true value.
            boolData = dataStruct.getBooleanField("pushed");
            if (boolData != null && boolData.getBoolean() != null) {
                pushed = boolData.getBoolean().booleanValue();
            }
            
            // decodeStatus returns null when the field is absent, is not a status struct, or has
            // no code.
            status = Data.decodeStatus(dataStruct.getStructField("status"));
        }
    
        //
        // Public ContentReceived methods
        //
    
        public String getRequestLocation() {
            return requestURL;
        }
    
        public int getRequestStatus(StringBuffer message) {
            // The buffer is cleared first, so any text left from an earlier call never remains.
            if (message != null) {
                message.setLength(0);
            }
            // Without a status, the method returns 0 and the buffer is left empty.
            if (status == null) {
                return 0;
            }
            // A null buffer is allowed; in that case only the code is returned.
            if (message != null) {
                String msg = status.getMessage();
                // A non-empty message from the status takes priority.
                if (msg != null && msg.length() > 0) {
                    message.append(msg);
                } else {
                    // When the status has no message, the code's short name is used. For example,
                    // code 404 with no message fills the buffer with "Not Found".
                    msg = Data.getHTTPStatusString(status.getCode());
                    if (msg != null) {
                        message.append(msg);
                    } else {
                        // When the code has no short name either, such as 299, the buffer gets a
                        // single space, so it is never empty while a status exists.
                        message.append(" ");
                    }
                }
            }
            // Returns the decoded code, which encodeContentReceived treats as "no status" only
            // when it is 0.
            return status.getCode();
        }
    
        /**
         * The content request was a push data response.
         */
        public boolean isPushed() {
            return pushed;
        }
        
        /**
         * The content is from the cache, and was not re-fetched.
         */
        public boolean isCacheHit() {
            return cacheHit;
        }
        
        public String getType() {
            return type;
        }
        
        public String getEncoding() {
            return encoding;
        }
    }

    
    //********************************************************************************
    
    private abstract static class Content {
    
        /**
         * A shared empty array used whenever no headers decode, so the headers field is never null
         * once construction ends.
         */
        static final HTTPHeader[] NO_HEADERS = new HTTPHeader[0];
    
        private String location;
        /**
         * Holds the decoded headers, either from decodeHeaders or NO_HEADERS.
         */
        private HTTPHeader[] headers;
        /**
         * Built from headers on the first getHeaders call and kept for later calls.
         */
        private String[][] headerPairs;
        private byte[] contentData;
    
        // base class constructor
        public Content(XRpcDataStruct dataStruct, String headersTag, String urlTag, String dataTag) {
    
            // headers
            XRpcDataArray headerArray = dataStruct.getArrayField(headersTag);
            // A missing header array skips decoding. decodeHeaders can also return null when no
            // element is valid, and the next check covers both cases.
            if (headerArray != null) {
                headers = Data.decodeHeaders(headerArray);
            }
            // Replacing null with NO_HEADERS lets getHeaders read headers.length without a null
            // check.
            if (headers == null) {
                headers = NO_HEADERS;
            }
    
            // location
            location = dataStruct.getStringData(urlTag);
    
            // data
            contentData = dataStruct.getBinaryData(dataTag);
        }
    
        //
        // Public Content methods
        //
    
        /**
         * Convert the array of headers (decoded from the XRPC parameter) to a string pair array.
         */
        public final String[][] getHeaders() {
            // The pair array is built only once. Every call returns the same array, so changes a
            // caller makes to it are seen by later callers.
            if (headerPairs == null) {
                // Each row holds a name and a value. With NO_HEADERS, the result is a zero-length
                // array.
                headerPairs = new String[headers.length][2];
                for (int ii = 0; ii < headers.length; ++ii) {
                    headerPairs[ii][0] = headers[ii].getName();
                    headerPairs[ii][1] = headers[ii].getValue();
                }
            }
            // A value may be null for a header that was decoded without one.
            return headerPairs;
        }
        
        public String getLocation() {
            return location;
        }
    
        public byte[] getData() {
            return contentData;
        }
    }

     
     //********************************************************************************
     
     private static class CookieImpl implements HTTPCookie {
         
         /**
          * Stays null when the cookie struct has no "url" field.
          */
         private String url;
         private String name;
         private String value;
         
         /**
          * Stays null until the first valid attribute is found. getAttributeCount and
          * getAttributes treat null as having no attributes.
          */
         private List attrList = null;
         
         //Create the cookie from an XrpcStruct
         CookieImpl(XRpcDataStruct dataStruct, String name, String value) {
             // decodeCookie has already checked that the name and value are non-null.
             this.name  = name;
             this.value = value;
             // The URL is optional and may stay null.
             url = dataStruct.getStringData("url");
             // A missing "attributes" array leaves the cookie with no attributes.
             XRpcDataArray attributes = dataStruct.getArrayField("attributes");
             if (attributes != null) {
                 int end = attributes.getElementCount();
                 for (int i = 0; i < end; i++) {
                     // Only elements tagged "nokia.toolkit.CookieAttribute" are considered. Other
                     // elements are skipped silently.
                     XRpcDataStruct struct = isDataStruct(attributes.getDataElement(i), "nokia.toolkit.CookieAttribute");
                     if (struct != null) {
                         String attrName = struct.getStringData("name");
                         // An attribute needs a name; its value may be null. Order is kept, and
                         // duplicate names are all stored.
                         if (attrName != null) {
                             String attrValue = struct.getStringData("value");    
                             if (attrList == null) {
                                 // The capacity is the total element count, because all elements
                                 // may turn out valid.
                                 attrList = new ArrayList(end);
                             }
                             attrList.add(new Attr(attrName, attrValue));
                         }
                     }
                 }
             }
         }

         //
         // Public HTTPCookie methods
         // 
         public String getURL() {
             return url;
         }
         
        
         public String getName() {
             return name;
         }
        
        
         public String getValue() {
             return value;
         }
        
        
         public int getAttributeCount() {
             // Returns 0 both when no attribute was decoded and when the list was never created.
             return (attrList == null) ? 0 : attrList.size();
         }
        
        
         public HTTPCookie.Attribute[] getAllAttributes() {
             // Returns a new array on each call, or an empty array when there are no attributes,
             // never null.
             int size = getAttributeCount();
             return (size==0) 
                     ? new HTTPCookie.Attribute[0]
                     : (HTTPCookie.Attribute[])attrList.toArray(new HTTPCookie.Attribute[size]);
         }
        
        
        public Iterator getAttributes() {
            // With no attributes, the shared EmptyIterator instance is returned; otherwise the
            // list's iterator is wrapped in UnmodifiableIterator.
            return (attrList == null) 
                    ? EmptyIterator.getInstance()
                    : new UnmodifiableIterator(attrList.iterator());
        }
        
        
         public HTTPCookie.Attribute getAttribute(String name) {
             // A null name, or a cookie with no attributes, returns null without searching.
             if (attrList != null && name != null) {
                 int end = attrList.size();
                 for (int i = 0; i < end; i++) {
                     HTTPCookie.Attribute attr = (HTTPCookie.Attribute)attrList.get(i);
                     // Matching is exact and case-sensitive. With duplicate names, the first
                     // attribute in decoded order wins.
                     if (attr.getName().equals(name)) {
                         return attr;
                     }
                 }
             }
             return null;
         }
        
         
         // ********
         // * Attr *
         // ********
         private static class Attr implements HTTPCookie.Attribute {
             /**
              * The name is never null, because CookieImpl stores only named attributes. The value
              * may be null.
              */
             private String name;
             private String value;
             
             Attr(String name, String value) {
                 this.name = name;
                 this.value = value;
             }
             
             public String getName() {
                 return name;
             }
             
             public String getValue() {
                 return value;
             }
         }
         
         
     }
     
     //********************************************************************************
     
     /*    struct toolkit.Certificate {
           int format;
           int usage;
           String label;
           binary keyID;
           binary caID;
           binary data;
           };
      */
     static DeviceWIM.Certificate decodeCertificate(XRpcDataElement value) {
         // Returns null unless the element is tagged "nokia.toolkit.Certificate". SessionInfoImpl
         // also uses this method for its three certificate fields.
         XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Certificate");
         return (dataStruct != null) ? new CertificateImpl(dataStruct) : null;
     }
    
     static XRpcDataElement encodeCertificate(DeviceWIM.Certificate cert) {
         // Returns null unless the certificate and its label, key hash, issuer key hash and data
         // are all non-null. The key hashes are written under "keyID" and "caID", the names that
         // CertificateImpl reads, and usage and format are always written.
         return (cert != null && cert.getLabel() != null && cert.getKeyHash() != null && cert.getIssuerKeyHash() != null && cert.getData() != null)
                 ? (XRpcDataElement)new XRpcDataStruct(new XRpcDataElement[]{ 
                     new XRpcString(cert.getLabel(), "label"),           new XRpcBinaryData(cert.getKeyHash(), "keyID"),
                     new XRpcBinaryData(cert.getIssuerKeyHash(), "caID"),  new XRpcInt(cert.getUsage(), "usage"), 
                     new XRpcInt(cert.getFormat(), "format"),  new XRpcBinaryData(cert.getData(), "data") 
                 }, 
             "nokia.toolkit.Certificate")
             : null;
     }
    
     /**
      * Copies a certificate struct's fields once. A missing string or binary field stays null, and
      * a missing int stays 0.
      */
     private static final class CertificateImpl implements DeviceWIM.Certificate {
    
         private String label;
         private byte[] keyHash;
         private byte[] issuerKeyHash;
         private int usage;
         private int format;
         private byte[] data;
         private Status status = null;
    
         //Create a new certificate from the XrpcStruct
         public CertificateImpl(XRpcDataStruct dataStruct) {
            // Each getter returns exactly what was read here. Nothing is validated or checked for
            // presence.
            label = dataStruct.getStringData("label");
            keyHash = dataStruct.getBinaryData("keyID");
            issuerKeyHash = dataStruct.getBinaryData("caID");
            // The usage and format values keep their default of 0 when the int field is absent.
            XRpcInt intData = dataStruct.getIntField("usage");
            if (intData != null) {
                usage = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("format");
            if (intData != null) {
                format = intData.getNumber().intValue();
            }
            data = dataStruct.getBinaryData("data");
         }
         
        
         //
         // Public DeviceWIM.Certificate methods
         //
         public String getLabel() {
             return label;
         }
        
         public byte[] getKeyHash() {
             return keyHash;
         }
        
         public byte[] getIssuerKeyHash() {
             return issuerKeyHash;
         }
        
         public int getUsage() {
             return usage;
         }
        
         public int getFormat() {
             return format;
         }
        
         public byte[] getData() {
             return data;
         }
     }

     //********************************************************************************
     
       /*
        struct toolkit.Key {
            int type;
            int flags;
            binary keyID;
            String label;
            int keyLength;
            int pinID;
            binary data;
            };
        */
       static DeviceWIM.Key decodeKey(XRpcDataElement value) {
           // Returns null unless the element is tagged "nokia.toolkit.Key".
           XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Key");
           return (dataStruct != null) ? new KeyImpl(dataStruct) : null;
       }
      
       static XRpcDataElement encodeKey(DeviceWIM.Key k) {
           // Requires a non-null key, label and data, and writes only label, type, flags and data.
           // A KeyImpl decoded from this struct therefore gets a null keyHash, a length of 0 and a
           // pinID of -1.
           return (k != null && k.getLabel() != null && k.getData() != null)
                ? new XRpcDataStruct(new XRpcDataElement[]{ 
                    new XRpcString(k.getLabel(), "label"),  new XRpcInt(k.getType(), "type"),
                    new XRpcInt(k.getFlags(), "flags"), new XRpcBinaryData(k.getData(), "data")
                }, 
            "nokia.toolkit.Key")
            : null; 
       }
       
    
        /**
         * Copies a key struct's fields once. Missing ints stay 0 except pinID, and missing strings
         * and binaries stay null.
         */
        private static final class KeyImpl implements DeviceWIM.Key {
    
         private String label;
         private byte[] keyHash;
         private int type;
         private int flags;
         private int length;
         /**
          * Starts at -1, so getPinId returns -1 when the struct has no "pinID" field, while other
          * missing ints read as 0.
          */
         private int pinID = -1;
         private byte[] data;
    
        //Create a new keyInfo from the XrpcStruct
        public KeyImpl(XRpcDataStruct dataStruct) {
           // The key hash is read from the "keyID" field.
           label = dataStruct.getStringData("label");
           keyHash = dataStruct.getBinaryData("keyID");
           XRpcInt intData = dataStruct.getIntField("type");
           if (intData != null) {
               type = intData.getNumber().intValue();
           }
           intData = dataStruct.getIntField("flags");
           if (intData != null) {
               flags = intData.getNumber().intValue();
           }
           // The "keyLength" field feeds getLength.
           intData = dataStruct.getIntField("keyLength");
           if (intData != null) {
               length = intData.getNumber().intValue();
           }
           // A present pinID, including 0, overwrites the -1 default.
           intData = dataStruct.getIntField("pinID");
           if (intData != null) {
               pinID = intData.getNumber().intValue();
           }
           data = dataStruct.getBinaryData("data");
        }
         
        //
        // Public DeviceWIM.Key methods
        //
        public String getLabel() {
            return label;
        }
       
        public byte[] getKeyHash() {
            return keyHash;
        }
       
        public int  getType() {
            return type;
        }
       
        public int  getFlags() {
            return flags;
        }
       
        public int getLength() {
            return length;
        }

        public int getPinId() {
            return pinID;
        }
       
        public byte[] getData() {
            return data;
        }
       
       
    }

    //********************************************************************************
    
    /*
     Pin {
     int flags;
     String label;
     int minLength;
     };
     */
    static DeviceWIM.PIN decodePin(XRpcDataElement value) {
        // Returns null unless the element is tagged "nokia.toolkit.Pin".
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Pin");
        return (dataStruct != null) ? new PinImpl(dataStruct) : null;
    }
      

    /**
     * Copies a PIN struct's label, flags and minimum length once. A missing label stays null, and
     * missing ints stay 0.
     */
    private static final class PinImpl implements DeviceWIM.PIN {
    
        private String label;
        private int flags;
        private int minimumLength;
    
        //Create a new Pin from the XrpcStruct
        public PinImpl(XRpcDataStruct dataStruct) {
            label = dataStruct.getStringData("label");
            // The minimum length is read from the "minLength" field. Both ints keep 0 when absent.
            XRpcInt intData = dataStruct.getIntField("flags");
            if (intData != null) {
                flags = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("minLength");
            if (intData != null) {
                minimumLength = intData.getNumber().intValue();
            }
            intData = null;
        }
            
        //
        // Public DeviceWIM.PIN methods
        //
        public String getLabel() {
            return label;
        }
          
        public int getFlags() {
            return flags;
        }
          
        public int getMinimumLength() {
            return minimumLength;
        }

    }
    
    //********************************************************************************
    
    static String[] decodeWimInfo(XRpcDataElement value) {
        // Returns null unless the element is tagged "nokia.toolkit.Wim". Otherwise it returns a
        // seven-slot array in this fixed order: version, serialNumber, manufacturerID, label,
        // seInfo, supportedAlgorithms, tokenFlags.
        XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Wim");
        if (dataStruct != null) {
            
            // A slot stays null when its field is absent.
            String[] info = new String[7];
            XRpcInt intData = dataStruct.getIntField("version");
            if (intData != null) {
                // The version is stored as a decimal string; for example, 2 becomes "2".
                info[0] = String.valueOf(intData.getNumber().intValue());
            }
            try {
                // The serial number bytes are converted with the platform default charset. When
                // the binary field is absent, the NullPointerException from the String constructor
                // is caught and slot 1 stays null.
                byte[] binData = dataStruct.getBinaryData("serialNumber");
                info[1] = new String(binData);
            } catch (NullPointerException nullEx) {
                nullEx.printStackTrace();
            }
            // The remaining slots are copied as strings and may be null.
            info[2] = dataStruct.getStringData("manufacturerID");
            info[3] = dataStruct.getStringData("label");
            info[4] = dataStruct.getStringData("seInfo");
            info[5] = dataStruct.getStringData("supportedAlgorithms");
            info[6] = dataStruct.getStringData("tokenFlags");
            
            return info;
        }
        return null;
    }
      
    //********************************************************************************
    
       /*   struct toolkit.Wtls.SessionInfo {
            int sessionID;
            String bulkAlgo;
            String macAlgo;
            String keyExAlgo;
            String compressionAlgo;
            int bulkKeySize;
            int macKeySize;
            int keyExKeySize;
            int compressionKeySize;
            toolkit.Certificate serverCert;
            toolkit.Certificate caCert;
            toolkit.Certificate clientCert;
            int version;
            int class;
            int keyRefresh;
            int sequenceMode;
            int handshake;
       }
       */
       static DeviceWTLSListener.SessionInfo decodeSessionInfo(XRpcDataElement value) {
           // Returns null unless the element is tagged "nokia.toolkit.Wtls.SessionInfo".
           XRpcDataStruct dataStruct = isDataStruct(value, "nokia.toolkit.Wtls.SessionInfo");
           return (dataStruct != null) ? new SessionInfoImpl(dataStruct) : null;
       }
      
    
    /**
     * Copies a WTLS session struct's fields once. The getters taking a type code select among the
     * grouped fields with a switch.
     */
    private static final class SessionInfoImpl implements DeviceWTLSListener.SessionInfo {
    
         /**
          * Every int starts at -1, so -1 is what a getter returns for a field missing from the
          * struct. Strings and certificates start at null.
          */
         private int sessionID = -1;
         private String bulkAlgo = null;
         private String macAlgo = null;
         private String keyExAlgo = null;
         private String compressionAlgo = null;
         private int bulkKeySize = -1;
         private int macKeySize = -1;
         private int keyExKeySize = -1;
         private int compressionKeySize = -1;
         private DeviceWIM.Certificate serverCert = null;
         private DeviceWIM.Certificate caCert = null;
         private DeviceWIM.Certificate clientCert = null;
         private int version = -1;
         private int wtlsClass = -1;
         private int keyRefresh = -1;
         private int sequenceMode = -1;
         private int handshake = -1;
    
    
         //Create a new Session from the XrpcStruct
         public SessionInfoImpl(XRpcDataStruct dataStruct) {
            // Each int field overwrites its -1 default only when it is present.
            XRpcInt intData = dataStruct.getIntField("sessionID");
            if (intData != null) {
                sessionID = intData.getNumber().intValue();
            }
            
            bulkAlgo = dataStruct.getStringData("bulkAlgo");
            macAlgo = dataStruct.getStringData("macAlgo");
            keyExAlgo = dataStruct.getStringData("keyExAlgo");
            compressionAlgo = dataStruct.getStringData("compressionAlgo");
        
            intData = dataStruct.getIntField("bulkKeySize");
            if (intData != null) {
                bulkKeySize = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("macKeySize");
            if (intData != null) {
                macKeySize = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("keyExKeySize");
            if (intData != null) {
                keyExKeySize = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("compressionKeySize");
            if (intData != null) {
                compressionKeySize = intData.getNumber().intValue();
            }
        
            // Each certificate is decoded through decodeCertificate, and stays null when its field
            // is absent or is not tagged as a certificate.
            serverCert = decodeCertificate(dataStruct.getField("serverCert"));
            caCert     = decodeCertificate(dataStruct.getField("caCert"));
            clientCert = decodeCertificate(dataStruct.getField("clientCert"));
    
         
            intData = dataStruct.getIntField("version");
            if (intData != null) {
                version = intData.getNumber().intValue();
            }
            // The struct field "class" is stored as wtlsClass and returned by getClassType.
            intData = dataStruct.getIntField("class");
            if (intData != null) {
                wtlsClass = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("keyRefresh");
            if (intData != null) {
                keyRefresh = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("sequenceMode");
            if (intData != null) {
                sequenceMode = intData.getNumber().intValue();
            }
            intData = dataStruct.getIntField("handshake");
            if (intData != null) {
                handshake = intData.getNumber().intValue();
            }
            intData = null;        
        }
         
        //
        // Public DeviceWTLSListener.SessionInfo methods
        //
      
        public int getSessionID() {
             return sessionID;
        }
      
        public String getAlgorithm(int algorithmType) {
             // Code 1 returns bulkAlgo, 2 macAlgo, 3 keyExAlgo and 4 compressionAlgo. Any other
             // code returns null, which is also what an absent field returns.
             switch (algorithmType) {
             case 1: return bulkAlgo;
             case 3: return keyExAlgo;
             case 2: return macAlgo;
             case 4: return compressionAlgo;
             }
             return null;
        }

        public int getKeySize(int algorithmType) {
             // Uses the same codes as getAlgorithm. An unknown code returns -1, the same value as
             // a size missing from the struct, so the two cases look alike to callers.
             switch (algorithmType) {
             case 1: return bulkKeySize;
             case 3: return keyExKeySize;
             case 2: return macKeySize;
             case 4: return compressionKeySize;
             }
             return -1;
        }
      
        public DeviceWIM.Certificate getCertificate(int certificateType) {
            // Code 1 returns the server certificate, 2 the CA certificate and 3 the client
            // certificate. Any other code returns null.
            switch (certificateType) {
            case 1: return serverCert;
            case 2: return caCert;
            case 3: return clientCert;
            }
            return null;
        }

        public int getVersion() {
            return version;
        }

        public int getClassType() {
            return wtlsClass;
        }
      
        public int getKeyRefresh() {
            return keyRefresh;
        }

        public int getSequenceNumberingMode() {
            return sequenceMode;
        }
      
        public int getHandshakeType() {
            return handshake;
        }
    }

} // class Data
