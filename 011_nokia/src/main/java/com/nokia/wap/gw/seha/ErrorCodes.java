/*
 * Holds the gateway's internal error codes and converts between them and WSP and HTTP status
 * codes. toWspCode maps each internal code to a WSP status value, and describeError passes that
 * value on to HttpCodes to get an HTTP status. fromWspCode maps a WSP status back to an internal
 * code. All three are static and keep no state, and ERROR_NAMES gives a text name for each
 * internal code. The mapping loses information: several internal codes share one WSP value, so
 * fromWspCode can only return codes 0 through 22.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.message.HttpCodes;

/**
 * This class contains mapping between HTTP, WSP and internal error codes.
 * It provides static methods to map internal error codes to WSP and HTTP status codes
 * and WSP status codes back to internal error codes.
 */
public class ErrorCodes
{
   /**
    * Codes run without gaps from 0 to 34 and also serve as indices into ERROR_NAMES, so a new code
    * needs its name inserted at the same position there and a case in toWspCode. Names are not
    * unique: 17, 30 and 32 all read internal_error, and 13 reads precondition.
    */
   public static final int NO_ERROR               = 0;  //  OK
   public static final int BAD_REQUEST            = 1;  //  Bad Request
   public static final int UNAUTHORIZED           = 2;  //  Unauthorized
   public static final int PAYMENT_REQUIRED       = 3;  //  Payment Required
   public static final int FORBIDDEN              = 4;  //  Forbidden
   public static final int NOT_FOUND              = 5;  //  Not found
   public static final int NOT_ALLOWED            = 6;  //  Method Not allowed
   public static final int NOT_ACCEPTABLE         = 7;  //  Not Acceptable
   public static final int PROXY_AUTHENTICATION   = 8;  //  Proxy Authentication Required
   public static final int TIMEOUT                = 9;  //  Request Timeout
   public static final int CONFLICT               = 10; //  Conflict
   public static final int GONE                   = 11; //  Gone
   public static final int LENGTH_REQUIRED        = 12; //  Length Required
   public static final int PRECONDITION_FAILED    = 13; //  Precondition Failed
   public static final int ENTITY_TOO_LARGE       = 14; //  Request Entity Too Large
   public static final int URI_TOO_LARGE          = 15; //  Request URI Too Large
   public static final int UNSUPPORTED_MEDIA      = 16; //  Unsupported Media Type

   public static final int INTERNAL_ERROR         = 17; //  Internal Error
   public static final int NOT_IMPLEMENTED        = 18; //  Not Implemented
   public static final int BAD_GATEWAY            = 19; //  Bad Gateway
   public static final int UNAVAILABLE            = 20; //  Service Unavailable
   public static final int GATEWAY_TIMEOUT        = 21; //  Gateway Timeout
   public static final int HTTP_VERSION           = 22; //  HTTP Version not supported
   
   /**
    * Codes from 23 up are specific to the gateway and have no WSP status of their own; toWspCode
    * folds each one onto a generic client or server error.
    */
   public static final int MALFORMED_URL          = 23; //  Invalid URL
   public static final int REQUEST_FILTERING_FAILED = 24; //  RequestFiltering failed
   public static final int BAD_UAPROF_ID          = 25; //  Invalid UA Profile Id
   public static final int BAD_UAPROF_URL         = 26; //  Invalid UA Profile Url
   public static final int TOO_MANY_REDIRECTS     = 27; //  Too many redirects from server
   public static final int MALFORMED_CONTENT      = 28; //  Malformed data from server
   public static final int CONNECTION_FAILED      = 29; //  Connection failed
   public static final int INTERNAL_ERROR_2       = 30; //  Internal Error -- do not use
   public static final int UNKNOWN_HOST           = 31; //  Cannot resolve host name
   public static final int INTERNAL_ERROR_3       = 32; //  Internal Error -- do not use
   public static final int REQ_HEADER_ERROR       = 33; //  Client request headers too long
   public static final int RESP_HEADER_ERROR      = 34; //  Server response headers too long
   
   //  Put here for providing better text description
   public static String[] ERROR_NAMES = new String[]
   {
      "no_error",
      "bad_request",
      "unauthorized",
      "payment_required",
      "forbidden",
      "not_found",
      "not_allowed",
      "not_acceptable",
      "proxy_authentication",
      "timeout",
      "conflict",
      "gone",
      "length_required",
      "precondition",
      "entity_too_large",
      "uri_too_large",
      "unsupported_media",
      "internal_error",
      "not_implemented",
      "bad_gateway",
      "unavailable",
      "gateway_timeout",
      "http_version",
      "malformed_url",
      "request_filtering_failed",
      "bad_uaprof_id",
      "bad_uaprof_url",
      "too_many_redirects",
      "malformed_content",
      "connection_failed",
      "internal_error",
      "unknown_host",
      "internal_error",
      "req_header_error",
      "resp_header_error"
   };


   /**
    * Maps an internal code to its WSP status value through a fixed switch, and returns -1 for
    * anything outside 0 to 34, including negative values.
    */
   public static int toWspCode (int errorCode)
   {
      switch( errorCode )
      {
         case   NO_ERROR             : return ( 32); //  OK        
         // Client errors 1 to 16 keep their order in WSP values 64 to 79, so each value is the
         // code plus 63; for example NOT_FOUND 5 gives 68.
         case   BAD_REQUEST          : return ( 64); //  Bad Request
         case   UNAUTHORIZED         : return ( 65); //  Unauthorized
         case   PAYMENT_REQUIRED     : return ( 66); //  Payment Required
         case   FORBIDDEN            : return ( 67); //  Forbidden
         case   NOT_FOUND            : return ( 68); //  Not found
         case   NOT_ALLOWED          : return ( 69); //  Method Not allowed
         case   NOT_ACCEPTABLE       : return ( 70); //  Not Acceptable
         case   PROXY_AUTHENTICATION : return ( 71); //  Proxy Authentication Required
         case   TIMEOUT              : return ( 72); //  Request Timeout
         case   CONFLICT             : return ( 73); //  Conflict
         case   GONE                 : return ( 74); //  Gone
         case   LENGTH_REQUIRED      : return ( 75); //  Length Required
         case   PRECONDITION_FAILED  : return ( 76); //  Precondition Failed
         case   ENTITY_TOO_LARGE     : return ( 77); //  Request Entity Too Large
         case   URI_TOO_LARGE        : return ( 78); //  Request URI Too Large
         case   UNSUPPORTED_MEDIA    : return ( 79); //  Unsupported Media Type

         // Server errors 17 to 22 take WSP values 96 to 101, so each value is the code plus 79;
         // for example GATEWAY_TIMEOUT 21 gives 100.
         case   INTERNAL_ERROR       : return ( 96); //  Internal Error
         case   NOT_IMPLEMENTED      : return ( 97); //  Not Implemented
         case   BAD_GATEWAY          : return ( 98); //  Bad Gateway
         case   UNAVAILABLE          : return ( 99); //  Service Unavailable
         case   GATEWAY_TIMEOUT      : return (100); //  Gateway Timeout
         case   HTTP_VERSION         : return (101); //  HTTP Version not supported
         
         // Request-side problems fold to 64, and the rest fold to 96 or 98. For example
         // CONNECTION_FAILED 29 gives 98, which fromWspCode turns back into BAD_GATEWAY 19, so the
         // original code is lost on a round trip.
         case   MALFORMED_URL        : return ( 64); //  Invalid URL
         case   REQUEST_FILTERING_FAILED : return ( 64); //  Request filtering failed
         case   BAD_UAPROF_ID        : return ( 64); //  Invalid UA profile id
         case   BAD_UAPROF_URL       : return ( 64); //  Invalid UA Profile URL
         case   TOO_MANY_REDIRECTS   : return ( 96); //  Too many redirects (Server error)
         case   MALFORMED_CONTENT    : return ( 96); //  Malformed content from server 
         case   CONNECTION_FAILED    : return ( 98); //  Connection failed 
         case   INTERNAL_ERROR_2     : return ( 98); //  Internal Error -- do not use
         case   UNKNOWN_HOST         : return ( 96); //  Cannot resolve host name
         case   INTERNAL_ERROR_3     : return ( 96); //  Internal Error -- do not use
         case   REQ_HEADER_ERROR     : return ( 64); //  Request headers too long 
         case   RESP_HEADER_ERROR    : return ( 96); //  Response headers too long 
         
         // describeError does not check for this value and hands it straight on to HttpCodes.
         default                     : return ( -1); //  Error code does not map to WSP code
      }
   }
    
  /**
    * Maps an internal error code to the
    * corresponding WSP code and then to HTTP code.
    */
   public static int describeError(int errorCode)
   {
      // A code that toWspCode does not know reaches httpFromWspStatus as -1, so the HTTP result
      // for such a code is whatever HttpCodes returns for -1.
      int wsp_err = toWspCode( errorCode );
      return HttpCodes.httpFromWspStatus( wsp_err );
   }
   
   /**
    * Reverses toWspCode only for its one-to-one values: 32, 64 to 79 and 96 to 101 map back to
    * codes 0 to 22, so for example 68 gives NOT_FOUND 5.
    */
   public static int fromWspCode (int wspCode)
   {
      switch( wspCode )
      {
         case  32: return (  NO_ERROR); // OK 
         case  64: return (  BAD_REQUEST); // Bad Request 
         case  65: return (  UNAUTHORIZED); // Unauthorized 
         case  66: return (  PAYMENT_REQUIRED); // Payment Required 
         case  67: return (  FORBIDDEN); // Forbidden 
         case  68: return (  NOT_FOUND); // Not found 
         case  69: return (  NOT_ALLOWED); // Method Not allowed 
         case  70: return (  NOT_ACCEPTABLE); // Not Acceptable 
         case  71: return (  PROXY_AUTHENTICATION);///< Proxy Authentication Required 
         case  72: return (  TIMEOUT); // Request Timeout 
         case  73: return (  CONFLICT); // Conflict 
         case  74: return (  GONE); // Gone 
         case  75: return (  LENGTH_REQUIRED); // Length Required 
         case  76: return (  PRECONDITION_FAILED); // Precondition Failed 
         case  77: return (  ENTITY_TOO_LARGE); // Request Entity Too Large 
         case  78: return (  URI_TOO_LARGE); // Request URI Too Large 
         case  79: return (  UNSUPPORTED_MEDIA); // Unsupported Media Type 
         
         case  96: return (  INTERNAL_ERROR); // Internal Error 
         case  97: return (  NOT_IMPLEMENTED); // Not Implemented 
         case  98: return (  BAD_GATEWAY); // Bad Gateway 
         case  99: return (  UNAVAILABLE); // Service Unavailable 
         case 100: return (  GATEWAY_TIMEOUT); // Gateway Timeout 
         case 101: return (  HTTP_VERSION); // HTTP Version not supported 
         // Every other WSP value gives -1, so callers must check for it before using the result,
         // for example as an index into ERROR_NAMES.
         default : return ( -1); //  Error code does not map to WSP code
      }
   }
}
