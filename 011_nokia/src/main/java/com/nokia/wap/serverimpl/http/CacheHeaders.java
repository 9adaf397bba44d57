package com.nokia.wap.serverimpl.http;

/**
 * Utility class for setting values to the HTTP headers of cached responses,
 * and for checking whether the set will be in fresh enough
 *
 */
public class CacheHeaders {
    
    /**
     * Constructor defined private so that it is not possible to create instances.
     */
    private CacheHeaders() {
    }
    
    /**
     * Checks if the passed in HTTP header String block includes a Cache-Control
     * header with a no-cache directive.
     * @param headers the HTTP header String block
     * @return true if the provided headers do not include a Cache-control
     * header with the no-cache directive, false otherwise
     */
    public static boolean isNoCacheHeaderAbsent(final StringBuffer headers) {
        final String cacheControlNoCacheValue =
            HttpHeaders.findHeader(headers, "Cache-Control", "No-Cache");
        if (cacheControlNoCacheValue == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks HTTP 1.1 headers to see if a cached HTTP response is fresh enough.
     * When it is not, an 'If-None-Match' and/or an 'If-Modified-Since' header
     * is added to the request header block if the cached response has an
     * ETag or a Last-Modified header, and false is returned.
     * @param requestHeaders The headers in the request.
     * @param responseHeaders The headers in the cached response.
     * @param requestStatusCode The configured maximum age in hours, 0 if none.
     * @return true, if cached response is fresh enough; false if remote fetch has to be made.
     */
    public static boolean isFreshEnough(final StringBuffer requestHeaders,
                                        final StringBuffer responseHeaders,
                                        final int requestStatusCode) {
        boolean mustRevalidate = false;
        boolean fresh = false;
        long headerValue;
        
        final String date =
            HttpHeaders.findHeader(responseHeaders, "Date", null);
        final String cacheControlMaxAgeValue =
            HttpHeaders.findHeader(responseHeaders,
                                   "Cache-Control",
                                   "Max-Age");
        final String expiresDateString =
            HttpHeaders.findHeader(responseHeaders, "Expires", null);
        
        headerValue = HttpHeaders.parseEqualsValue(cacheControlMaxAgeValue);
        if (headerValue > -1) {
            if (headerValue > 0
                && isWithinAge(date, headerValue * 1000)) {
                
                fresh = true;
            }
        } else {
            if (expiresDateString != null
                && !HttpHeaders.isExpired(expiresDateString)) {
                fresh = true;
            }
        }

        if (!fresh && requestStatusCode == 0) {
            mustRevalidate = true;
        }
        
        if (!mustRevalidate) {
            if (HttpHeaders.findHeader(responseHeaders,
                                       "Cache-Control",
                                       null) != null) {
                
                if (HttpHeaders.findHeader(responseHeaders,
                                           "Cache-Control",
                                           "Must-Revalidate") != null) {
                    
                    mustRevalidate = true;
                } else if (HttpHeaders.findHeader(responseHeaders,
                                                  "Cache-Control",
                                                  "Proxy-Revalidate") != null) {
                    
                    mustRevalidate = true;
                }
            }
            
            if (HttpHeaders.findHeader(responseHeaders, "Age", null) != null) {
                mustRevalidate = true;
            }
            
            if (!mustRevalidate
                && (HttpHeaders.findHeader(requestHeaders,
                                           "Cache-Control",
                                           null) != null)) {
                
                if (HttpHeaders.findHeader(requestHeaders,
                                           "Cache-Control",
                                           "Max-Age") != null) {
                    
                    mustRevalidate = true;
                } else if (HttpHeaders.findHeader(requestHeaders,
                                                  "Cache-Control",
                                                  "Max-Stale") != null) {
                    
                    mustRevalidate = true;
                } else if (HttpHeaders.findHeader(requestHeaders,
                                                  "Cache-Control",
                                                  "Min-Fresh") != null) {
                    
                    mustRevalidate = true;
                }
            }
        }
        
        final int maxAge = requestStatusCode;
        
        if (!mustRevalidate
            && (maxAge != 0)
            && isWithinAge(date, maxAge * 3600000L)) {
            return true;
        }
        
        if (!mustRevalidate && fresh) {
            return true;
        }
        
        // Stale or untrusted response
        final String eTag = HttpHeaders.findHeader(responseHeaders,
                                                   "ETag",
                                                   null);
        if (eTag != null) {
            HttpHeaders.addHeader(requestHeaders, "If-None-Match", eTag);
        }
        
        final String lastModified =
            HttpHeaders.findHeader(responseHeaders, "Last-Modified", null);
        if (lastModified != null) {
            HttpHeaders.addHeader(requestHeaders,
                                  "If-Modified-Since",
                                  lastModified);
        }
        return false;
    }

    /**
     * Decides whether a response may be cached. Only successful (200)
     * responses to GET or POST are cacheable. A POST response needs explicit
     * freshness information or a Must-Revalidate / Proxy-Revalidate directive,
     * and a response to a URL with a query needs explicit freshness
     * information. Authorization, No-Store, No-Cache, Private, Set-Cookie and
     * Vary make a response not cacheable.
     *
     * @param request the request
     * @param headers the headers
     * @param responseCode the response code
     *
     * @return TRUE if the response is cacheable, FALSE if not.
     */
    public static boolean isCacheable(final HttpRequest request,
                                      final StringBuffer headers,
                                      final int responseCode) {
        boolean isCacheable = false;
        final StringBuffer requestHeaders = request.getHeaders();
        final String url = request.getUrlString();
        final String method = request.getMethod();
        
        if (responseCode == 200) {
            isCacheable = true;
            if (method.equalsIgnoreCase("POST")) {
                isCacheable = allowsCaching(headers);
                if (!isCacheable) {
                    return false;
                }
            } else if (!method.equalsIgnoreCase("GET")) {
                return false;
            }
            
            // A URL with a query is cacheable only with explicit freshness.
            if (url.indexOf('?') != -1) {
                isCacheable = hasExplicitFreshness(headers);
                if (!isCacheable) {
                    return false;
                }
            }
            
            if (HttpHeaders.findHeader(requestHeaders,
                                       "Authorization", null) != null
                || HttpHeaders.hasHeaderValue(requestHeaders,
                                              "Cache-Control",
                                              "No-Store")
                || HttpHeaders.hasHeaderValue(headers,
                                              "Cache-Control",
                                              "No-Store")
                || HttpHeaders.hasHeaderValue(headers,
                                              "Cache-Control",
                                              "No-Cache")
                || HttpHeaders.hasHeaderValue(headers,
                                              "Cache-Control",
                                              "Private")
                || HttpHeaders.findHeader(headers,
                                          "Set-Cookie",
                                          null) != null
                || HttpHeaders.findHeader(headers, "Vary", null) != null) {
                
                isCacheable = false;
            }
        }
        return isCacheable;
    }
    
    /**
     * A method to determine if a POST response allows caching. Uses an
     * explicit freshness check on the headers and also looks for the
     * "must-revalidate" and "proxy-revalidate" headers.
     *
     * @param headers the headers
     *
     * @return TRUE if the response allows caching, FALSE if not.
     */
    private static boolean allowsCaching(final StringBuffer headers) {
        boolean allows = hasExplicitFreshness(headers);
        if (!allows) {
            if (HttpHeaders.findHeader(headers,
                                       "Cache-Control",
                                       "Must-Revalidate") != null) {
                allows = true;
            } else if (HttpHeaders.findHeader(headers,
                                              "Cache-Control",
                                              "Proxy-Revalidate") != null) {
                allows = true;
            }
        }
        return allows;
    }
    
    /**
     * A method to determine if the given headers have explicit freshness
     * information. Looks for a Max-Age or an Expires header in the headers.
     *
     * @param headers the headers
     *
     * @return TRUE if headers have explicit freshness, FALSE if not.
     */
    private static boolean hasExplicitFreshness(final StringBuffer headers) {
        boolean hasFreshnessData = false;
        String expiryDate;
        
        final String cacheControlMaxAgeValue =
            HttpHeaders.findHeader(headers, "Cache-Control", "Max-Age");
        final long maxAgeValue =
            HttpHeaders.parseEqualsValue(cacheControlMaxAgeValue);
        if (maxAgeValue > 0) {
            hasFreshnessData = true;
        }
        expiryDate = HttpHeaders.findHeader(headers, "Expires", null);
        if (expiryDate != null) {
            if (!HttpHeaders.isExpired(expiryDate)) {
                hasFreshnessData = true;
            }
        }
        return hasFreshnessData;
    }
    
    /**
     * Checks if cache entry is younger than its defined expiration time.
     * @param date String containing HTTP 1.1 date from cached response
     * (RFC 1123 format)
     * @param maxAge defined expiration time in milliseconds
     * @return true if less than expiration time
     */
    public static boolean isWithinAge(final String date, final long maxAge) {
        boolean withinAge = false;
        long dateValue;
        if (date != null) {
            dateValue = HttpHeaders.parseHttpDate(date);
            if (dateValue > System.currentTimeMillis() - maxAge) {
                withinAge = true;
            }
        }
        return withinAge;
    }
    
    /**
     * Returns the trimmed token before an equals sign, e.g. "Token=30"
     * returns "Token". A string without an equals sign is returned as is.
     *
     * @param token the token
     *
     * @return the string
     */
    public static String getTokenBeforeEquals(final String token) {
        final int iPos = token.indexOf('=');
        if (iPos != -1) {
            return token.substring(0, iPos).trim();
        } else {
            return token;
        }
    }
}
