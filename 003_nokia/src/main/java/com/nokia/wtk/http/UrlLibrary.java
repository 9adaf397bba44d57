package com.nokia.wtk.http;

import com.nokia.wtk.util.MessageWriters;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helpers for resolving, splitting and checking URL strings, matching access domains and
 * paths, and mapping file suffixes to MIME types and back.
 */
public class UrlLibrary
implements MimeType
{
/****************************************************************************/

   public static URL getAbsoluteUrl(String url_str,
                                    URL    base_url)
   {

      // Returns null, after logging a message, when the string is null or cannot be made into a
      // URL.
      URL url = null;

      if (url_str != null)
      {

         // First test the relative URL as an absolute URL
         // If that fails, expand it to a URL relative
         // to the base URL, and then test that

         try
         {
            // An absolute string is accepted as it is; the base URL is consulted only if this
            // throws.
            url = new URL(url_str);
         }
         catch (java.net.MalformedURLException e)
         {

            if (base_url != null)
            {
               try
               {
                  String expanded_url = expandRelativeURL(url_str, base_url);
                  url = new URL(expanded_url);
               }
               catch (java.net.MalformedURLException ex)
               {
                  url = null;
                  MessageWriters.ErrorMsg.println("MalformedURLException: " + url_str);
               }
            }
            else
            {
               url = null;
               MessageWriters.ErrorMsg.println("MalformedURLException: " + url_str);
            }

         }

      }
      else
      {
         MessageWriters.ErrorMsg.println("WMLBrowserImpl.go does not contain url");
      }

      return url;

   }

/****************************************************************************/

   public static String compressRelativeURL(String url_str,
                                            URL    base_url)
   {

      // If the URL string starts with the base URL string,
      // return only the part following the base.
      // Otherwise, return the URL string unchanged.

      if (base_url != null)
      {
         String base_str = base_url.toExternalForm();
         if (url_str == null)
         {
            return base_str;
         }
         else if (url_str.indexOf(base_str) == 0)
         {
            url_str = url_str.substring(base_str.length());
         }
      }

      return url_str;

   }

/****************************************************************************/

   public static String expandRelativeURL(String url_str,
                                          URL    base_url)
   {

      // With no base URL the reference comes back unchanged, including null.
      if (base_url != null)
      {

         // Store a copy of the base URL's directory information
         // which may be needed for processing relative file
         // names and query strings

         String directory_url_str = getDirectory(base_url);
         String file_url_str = getFileName(base_url);
         String base_url_str = base_url.toExternalForm();

         // A missing relative URL means the base URL itself;
         // otherwise remove a leading "./"

         if (url_str == null)
         {
            return base_url_str;
         }
         else
         {
            if (url_str.startsWith("./"))
            {
               url_str = url_str.substring(2);
            }
         }

         // If a fragment reference, append it to the base URL
         // (removing an existing reference if necessary)

         if (url_str.startsWith("#"))
         {
            int index = base_url_str.indexOf("#");
            if (index > 0)
            {
               base_url_str = base_url_str.substring(0, index);
            }
            url_str = base_url_str + url_str;
         }

         // If a query string, append it directly to the current directory.

         else if (url_str.startsWith("?") || url_str.startsWith(";"))
         {
            String directory_path = getDirectory(base_url);
            url_str = directory_path + url_str;
         }

         else
         {

            // A "//" string means use the protocol from the base file
            // but otherwise gets a window over the entire net

            if (url_str.startsWith("//"))
            {
               String protocol = base_url.getProtocol();
               url_str = protocol + ":" + url_str;
            }

            // A single leading "/" otherwise expands the list of possible
            // targets to include the entire server, so prepend a protocol

            else if (url_str.startsWith("/"))
            {
               String protocol = base_url.getProtocol();
               // Only the file, http, https and ftp protocols get a prefix here. For any other
               // protocol the reference is left starting with "/".
               if (protocol.equalsIgnoreCase("file"))
               {
                  url_str = "file://" + url_str;
               }
               else if (protocol.equalsIgnoreCase("http")
                        || protocol.equalsIgnoreCase("https")
                        || protocol.equalsIgnoreCase("ftp"))
               {
                  String host = base_url.getHost();
                  int port = base_url.getPort();
                  // -1 means the base URL had no explicit port, so none is written. An explicit
                  // port is carried over.
                  if (port == -1)
                  {
                     url_str = protocol + "://" + host + url_str;
                  }
                  else
                  {
                     url_str = protocol + "://" + host + ":" + port + url_str;
                  }
               }
            }

            // Anything else is a relative file, relative to the
            // current directory

            else
            {

               // Look for a "/" that is not part of a "protocol:/" string

               int last_slash_index = -1;

               // Each later delimiter check overwrites the earlier one, so this index ends up at
               // the first ';' if there is one, else the first '?', else the first '#', else -1.
               // It marks where the path part of the reference ends.
               if (url_str.indexOf('#') != -1)
               {
                  last_slash_index = url_str.indexOf('#');
               }
               if (url_str.indexOf('?') != -1)
               {
                  last_slash_index = url_str.indexOf('?');
               }
               if (url_str.indexOf(';') != -1)
               {
                  last_slash_index = url_str.indexOf(';');
               }

               int colon_slash_index = url_str.indexOf(":/");

               if (colon_slash_index == -1 ||
                   (last_slash_index != -1 &&
                    colon_slash_index > last_slash_index))
               {
                  url_str = directory_url_str + url_str;
               }

            }

            // Remove any "name/.." pairs, as these are always
            // removed by a user agent

            int temp_index1 = url_str.indexOf("..");
            if (temp_index1 != -1)
            {
               // Removing ".." runs before removing "/.", so a "/./" left inside a ".." pair does
               // not shift the pair's slash positions.
               url_str = removeDotDots(url_str);
            }

            // Remove any "/." elements (which means "/./" or a URL
            // ending in "/." ), as these are also removed by a user agent.
            // This is done after the preceding removal statement.

            int temp_index2 = url_str.indexOf("/.");
            if (temp_index2 != -1)
            {
               url_str = removeSingleDots(url_str);
            }

         }

      }

      return url_str;

   }

/****************************************************************************/

   public static String encodePostData(String data)
   {

      StringBuffer buf = new StringBuffer();

      if (data != null)
      {

         // StringTokenizer skips empty tokens, so "a=1&&b=2" comes out with a single '&'.
         StringTokenizer token = new StringTokenizer(data, "&");

         while (token.hasMoreTokens())
         {

            String subdata = token.nextToken();

            // Only the first '=' separates name from value. In "a=b=c" the value "b=c" goes to
            // encodeString whole.
            int index = subdata.indexOf('=');

            if (index < 0)
            {
               buf.append(encodeString(subdata));
            }
            else
            {
               buf.append(encodeString(subdata.substring(0, index)));
               buf.append("=");
               buf.append(encodeString(subdata.substring(index+1)));
            }

            if (token.hasMoreTokens())
            {
               buf.append("&");
            }

         }

      }

      return(buf.toString());

   }

/****************************************************************************/

   public static String encodeString(String str)
   {

      // Null and the empty string come back unchanged without escaping.
      if (str == null)
      {
         return(null);
      }

      StringBuffer buf = new StringBuffer();

      int len;

      if ((len = str.length()) == 0)
      {
         return(str);
      }
       
      try
      {
         // Use the URI class to escape this string
        
         String s = URI.escapeString(str);
        
         return s;
      }
      catch(Exception e)
      {
         return(null);
      }
   }

/****************************************************************************/

   public static String decodeString(String str)
   throws Exception
   {

      // Any character above 0x80 is refused before decoding.
      for(int i=0;i<str.length();i++)
      {
         char c = str.charAt(i);
         if (c < 0 || c > 0x80)
         {
            throw new Exception("Unsupported characted");
         }
      }

      // The one-argument URLDecoder.decode uses the platform's default character encoding.
      return URLDecoder.decode(str);
   }

/****************************************************************************/

   public static boolean isValid(String url)
   {

      if (url == null)
      {
         return false;
      }

      url = url.trim();

      // Any "::" is rejected before parsing is attempted.
      if (url.indexOf("::") != -1)
      {
         return false;
      }

      // First see if the full URL is a parsable URL

      try
      {
         new URL(url);
         return checkUrl(url);
      }
      catch (java.net.MalformedURLException e)
      {

         // If it contains "://", looks like complex URL but malformed
         // because it does not form a valid URL

         if (url.indexOf("://") > 0)
         {
            return false;
         }

         // Maybe it was indeed a relative URL, so see if
         // a relative URL can be made into an actual URL

         String test_url = "";

         if (url.startsWith("//"))
         {
            test_url = "http:" + url;
         }
         else if (url.startsWith("/"))
         {
            test_url = "http://hostname" + url;
         }
         else if (url.startsWith(";") || url.startsWith("#"))
         {
            test_url = "http://hostname/path" + url;
         }
         else if (url.indexOf(":/") != -1)
         {

            // but not if it's a protocol in the middle of the string
            int poundIndex = url.indexOf("#");
            int colonIndex = url.indexOf(":/");
            // A ":/" before a '#' looks like a scheme that failed to parse, so it is rejected here
            // instead of being treated as a relative path.
            if (poundIndex != -1)
            {
               if (colonIndex < poundIndex)
               {
                  return false;
               }
            }
            url = "http://hostname/path/" + url;
            test_url = "http://hostname/path" + url;
         }
         else
         {
            test_url = "http://hostname/path/" + url;
         }

         try
         {
            new URL(test_url);
            return checkUrl(test_url);
         }
         catch (java.net.MalformedURLException ee)
         {
            return false;
         }

      }

   }

/****************************************************************************/

   private static boolean checkUrl(String url)
   {

      if (checkEncodingUrl(url) == false)
      {
         return false;
      }

      // The character checks apply only to strings beginning with "http", which includes "https".
      // Other schemes get only the percent-escape check.
      if (url.startsWith("http") == true)
      {
         if (url.indexOf("\\") != -1)
         {
            return false;
         }
         if (url.indexOf(" ") != -1)
         {
            return false;
         }
         if (url.indexOf("\t") != -1)
         {
            return false;
         }
         if (url.indexOf("\"") != -1)
         {
            return false;
         }  
         if (url.indexOf("`") != -1)
         {
            return false;
         }  
         if (url.indexOf("^") != -1)
         {
            return false;
         }         
         if (url.indexOf("{") != -1)
         {
            return false;
         }  
         if (url.indexOf("}") != -1)
         {
            return false;
         }   
         if (url.indexOf("[") != -1)
         {
            return false;
         }  
         if (url.indexOf("]") != -1)
         {
            return false;
         }    
         if (url.indexOf("<") != -1)
         {
            return false;
         }  
         if (url.indexOf(">") != -1)
         {
            return false;
         }     
         if (url.indexOf("|") != -1)
         {
            return false;
         }      
      }
      return true;        
    }

/****************************************************************************/
   
   private static boolean checkEncodingUrl(String url)
   {      
      int nextIndex = 0;
      // Look for every "%" char in URL
      while((nextIndex = url.indexOf("%", nextIndex)) != -1)
      {      
        try
        {
          String encode = url.substring(nextIndex+1, nextIndex+3);
          char firstChar = encode.charAt(0);
          char secondChar = encode.charAt(1);
          if ((isHexCharacter(firstChar) == false)||
              (isHexCharacter(secondChar) == false))  
          {  
            return false;        
          }
        }
        catch(IndexOutOfBoundsException ex)
        {
          return false;
        }
        nextIndex++;
      }  
      return true;      
    }
 
/****************************************************************************/
 
    private static boolean isHexCharacter(char ch)
    {
      if (Character.isDigit(ch) == true)
      {
        return true;
      }
      ch = Character.toLowerCase(ch);
      if (ch >= 'a' && ch <= 'f')
      {
        return true;
      }
      return false;        
    }
/****************************************************************************/

   public static String getQuery(URL url)
   {

      if (url == null)
      {
         return null;
      }

      String url_string = url.toExternalForm();

      // Scan for the use of a query delimiter
      // indicating that there is a query string
      // in the URL

      int start_index = url_string.indexOf('?');
      String query_string;

      if (start_index < 0)
      {
         query_string = null;
      }
      else
      {
         // The query is the text after the first '?', up to any '#'. A URL ending in '?' yields
         // "", not null.
         query_string = url_string.substring(start_index+1);
      }

      // If there was a query delimiter, make sure
      // that any fragment in the string is removed.

      if (query_string != null)
      {
         start_index = query_string.indexOf('#');
         if (start_index >= 0)
         {
            query_string = query_string.substring(0, start_index);
         }
      }

      return query_string;

   }

/****************************************************************************/

   public static String insertQuery(String url_string, String query_string)
   {

      // Assemble a new URL string with the supplied query
      // string inserted into the query string section:
      //
      //    inserting before fragment (if any)
      //    adding the query to any existing query string
      //    adding the delimiter if necessary

      if (url_string != null && query_string != null)
      {

         // Everything is relative to the base string.

         String base_string = url_string;

         boolean query_found = false;
         String fragment_string = "";

         // Scan for the use of a query delimiter
         // indicating that there is a query string
         // in the URL

         if (getBase(base_string).indexOf('?') != -1)
         {
            query_found = true;
         }

         // Scan for the use of a fragment delimiter
         // indicating that there is a fragment string
         // in the URL

         int start_index = base_string.indexOf('#');

         if (start_index >= 0)
         {
            fragment_string = base_string.substring(start_index);
            base_string = base_string.substring(0, start_index);
         }

         // Start the URL string with the non-fragment element

         // If there was no query found, we'll need to add in
         // the delimiter for the query string.
         // If there was a query found, add an appropriate delimiter
         // for appending the query string

         if (query_found)
         {
            url_string = base_string + "&";
         }
         else
         {
            url_string = base_string + "?";
         }

         // Append the passed query string, and then any previously found
         // fragment string

         url_string += query_string;
         url_string += fragment_string;

         return url_string;

      }
      else
      {
         return null;
      }

   }

/****************************************************************************/

   public static String getRef(String base_string)
   {

      String ref_string;

      if (base_string == null)
      {
         ref_string = null;
      }
      else
      {
         int start_index = base_string.indexOf('#');
         if (start_index >= 0)
         {
            // The returned reference keeps its leading '#'.
            ref_string = base_string.substring(start_index);
         }
         else
         {
            ref_string = null;
         }
      }

      return ref_string;

   }

/****************************************************************************/

   public static String getDomainName(URL url)
   {

      // Get the host name and return everything
      // after the first .

      String hostname;

      if (url == null)
      {
          return null;
      }

      hostname = url.getHost();

      int index = hostname.indexOf('.');
      if (index >= 0 && hostname.length() > index)
      {
         return hostname.substring(index+1);
      }
      return null;
   }

/****************************************************************************/

   public static String getParams(URL url)
   {

      if (url == null)
      {
         return null;
      }

      String url_string = url.toExternalForm();

      // The parameters run from the first ';' up to the next '?', else the next '#', else the end
      // of the string.
      int start_index = url_string.indexOf(';');

      if (start_index == -1)
      {
         return null;
      }
      else
      {

         int stop_index = url_string.indexOf('?', start_index);

         if (stop_index > 0 && stop_index > start_index)
         {
            return url_string.substring(start_index+1, stop_index);
         }

         stop_index = url_string.indexOf('#', start_index);

         if (stop_index > 0 && stop_index > start_index)
         {
            return url_string.substring(start_index+1, stop_index);
         }

         return url_string.substring(start_index+1);

      }

   }

/****************************************************************************/

   public static String getBase(URL url)
   {
      if (url == null)
      {
         return null;
      }
      return getBase(url.toExternalForm());
   }

/****************************************************************************/

   public static String getBase(String base_string)
   {
      if (base_string == null)
      {
         return null;
      }
      // The base is everything before the first '#', so URLs that differ only in fragment share a
      // base.
      int stop_index = base_string.indexOf('#');
      if (stop_index < 0)
      {
         return base_string;
      }
      else
      {
         return base_string.substring(0, stop_index);
      }
   }

/****************************************************************************/

   public static String getDirectory(URL url)
   {
      if (url == null)
      {
         return null;
      }

      String path_url = getPathUrl(url);
      String directory_string;

      try
      {
         URL test_url = new URL(path_url);
         if (test_url.getPath().equals(""))
         {
            path_url = path_url + "/";
         }
      }
      catch (Exception e)
      {
         return null;
      }

      int index = path_url.lastIndexOf('/');
      if (index < 0)
      {
         directory_string = null;
      }
      else
      {
         directory_string = path_url.substring(0, index+1);
      }

      return directory_string;

   }

/****************************************************************************/

   public static String getPathUrl(URL url)
   {

      if (url == null)
      {
         return null;
      }

      String url_string = url.toExternalForm();

      // Exactly one cut is made, at the first ';', else the first '?', else the first '#'. Cutting
      // at ';' also removes a later query.
      int index = url_string.indexOf(';');
      if (index >= 0)
      {
         url_string = url_string.substring(0, index);
      }
      else
      {
         index = url_string.indexOf('?');
         if (index >= 0)
         {
            url_string = url_string.substring(0, index);
         }
         else
         {
            index = url_string.indexOf('#');
            if (index >= 0)
            {
               url_string = url_string.substring(0, index);
            }
         }
      }

      return url_string;

   }

/****************************************************************************/

   public static String getPath(String url_string)
   {

      if (url_string == null)
      {
         return null;
      }

      try
      {
         // A parsable string is reduced to its file part, meaning path plus query. Otherwise the
         // whole string is handled as if it were already a path.
         URL tempURL = new URL(url_string);
         url_string = tempURL.getFile();
      }
      catch (Exception e)
      {
         // Path string is either unknown or malformed
         // just treat it as if it were a real URL string
      }

      int index = url_string.indexOf(';');
      if (index >= 0)
      {
         url_string = url_string.substring(0, index);
      }
      else
      {
         index = url_string.indexOf('?');
         if (index >= 0)
         {
            url_string = url_string.substring(0, index);
         }
         else
         {
            index = url_string.indexOf('#');
            if (index >= 0)
            {
               url_string = url_string.substring(0, index);
            }
         }
      }

      return url_string;

   }

/****************************************************************************/
/*                                                                          */
/*   Returns the domain part (from the first dot) of the local host name    */
/*                                                                          */
/****************************************************************************/

   public static String getDomainName()
   {

      // Get the IP address of the local host. Then instantiate
      // an InetAddress based on that string to get the
      // host name of the machine

      try
      {
         // The local address is looked up again by its IP to obtain a host name.
         InetAddress addrs = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress());
         String name = addrs.getHostName();
         if (name == null)
         {
            return null;
         }
         else
         {
            int index = name.indexOf('.');
            if (index == -1)
            {
               return null;
            }
            else
            {
               // Unlike getDomainName(URL), the result keeps the leading dot: "pc.h.com" gives
               // ".h.com".
               return name.substring(index);
            }
         }
      }
      catch (Exception e)
      {
         return null;
      }
   }

/****************************************************************************/

   public static String removeDotDots(String url_path)
   {

      if (url_path == null)
      {
         return null;
      }

      // If there is a query or anchor string
      // stop looking for dots after that point

      int dot_limit_index = -1;

      int file_start_index = url_path.indexOf(getPath(url_path));

      if (url_path.indexOf('#') != -1)
      {
         dot_limit_index = url_path.indexOf('#');
      }
      // When both '?' and '#' are present, the '?' position wins as the limit, whichever comes
      // first.
      if (url_path.indexOf('?') != -1)
      {
         dot_limit_index = url_path.indexOf('?');
      }

      StringBuffer url_buffer = new StringBuffer(url_path);
      int last_slash_index = 0;
      int dot_dots_index = 0;

      // Process UNIX style path spec's

      while ((dot_dots_index = url_path.indexOf("/..")) != -1 &&
             (dot_limit_index == -1 || dot_limit_index >= dot_dots_index))
      {

         // Look for the "/" that precedes this ".."
         // We need to process from the start of the file name only

         last_slash_index = url_path.lastIndexOf("/", dot_dots_index - 1);

         // Stop if the preceding slash lies before the start
         // of the file path

         if (file_start_index != -1 && last_slash_index < file_start_index)
         {
            break;
         }

         // Otherwise remove the specified element,
         // (3 characters for the .. plus the slash)

         url_buffer.delete(last_slash_index, dot_dots_index + 3);

         // The buffer and url_path are kept identical after every deletion, so the next indexOf
         // search sees the shortened string.
         url_path = url_buffer.toString();

      }

      // Process MS DOS style paths

      while ((dot_dots_index = url_path.indexOf("\\..")) != -1 &&
             (dot_limit_index == -1 || dot_limit_index >= dot_dots_index))
      {

         // Look for the "\" that precedes this ".."
         // We need to process from the start of the file name only

         last_slash_index = url_path.lastIndexOf("\\", dot_dots_index - 1);

         // Stop if the preceding backslash lies before the start
         // of the file path

         if (file_start_index != -1 && last_slash_index < file_start_index)
         {
            break;
         }

         // Remove the specified element,
         // (3 characters for the .. plus the backslash)

         url_buffer.delete(last_slash_index, dot_dots_index + 3);

         url_path = url_buffer.toString();

      }

      return url_path;

   }

/****************************************************************************/

   public static String removeSingleDots(String url_path)
   {

      if (url_path == null)
      {
         return null;
      }

      // If there is a query or anchor string
      // stop looking for dots after that point

      int dot_limit_index = -1;

      int file_start_index = url_path.indexOf(getPath(url_path));

      if (url_path.indexOf('#') != -1)
      {
         dot_limit_index = url_path.indexOf('#');
      }
      if (url_path.indexOf('?') != -1)
      {
         dot_limit_index = url_path.indexOf('?');
      }

      StringBuffer url_buffer = new StringBuffer(url_path);
      int last_slash_index = 0;
      int single_dot_index = 0;

      // Each "/./" is cut to "/", so "/a/./b" becomes "/a/b". Matches past the query or fragment
      // limit stop the loop.
      while ((single_dot_index = url_path.indexOf("/./")) != -1 &&
             (dot_limit_index == -1 || dot_limit_index >= single_dot_index))
      {

         // Remove the specified element,
         // (the first two characters of "/./", keeping the final slash)

         url_buffer.delete(single_dot_index, single_dot_index + 2);

         url_path = url_buffer.toString();

      }

      if (url_path.endsWith("/."))
      {
         // Only the dot is dropped, keeping the slash: "/a/." becomes "/a/".
         url_path = url_path.substring(0, url_path.length() - 1);
      }

      return url_path;

   }

/****************************************************************************/

   public static String getFileName(URL url)
   {
      if (url == null)
      {
         return null;
      }

      String url_string = url.toExternalForm();

      // Note that the order of these is important.
      // For example, an HTML file ID can contain
      // a ; character which is not a param delimiter
      // and a # character. But in that case the ID
      // comes after the # so ignoring that is consistent

      int index = url_string.indexOf(';');
      int index2 = url_string.indexOf('#');
      if (index >= 0)
      {
         url_string = url_string.substring(0, index);
      }
      else if (index2 >= 0)
      {
         url_string = url_string.substring(0, index2);
      }
      else
      {
         index = url_string.indexOf('?');
         if (index >= 0)
         {
            url_string = url_string.substring(0, index);
         }
      }

      index = url_string.lastIndexOf('/');
      if (index < 0)
      {
         return null;
      }
      else
      {
         return url_string.substring(index+1);
      }
   }

/****************************************************************************/
/*                                                                          */
/*   Returns true if the two specified hostnames have the same domain.      */
/*   For example, matchAccessDomain("foo.bar.com", "bar.com") matches, but  */
/*   matchAccessDomain("foobar.com", "bar.com") does not.                   */
/*                                                                          */
/****************************************************************************/

   public static boolean matchAccessDomain(String host1, String host2)
   {

      if (host1 == null || host2 == null)
      {
         return false;
      }

      // Strip out any port of host2
      if (host2.indexOf(":") != -1)
      {
         host2 = host2.substring(0,host2.lastIndexOf(":"));
      }

      // Make sure domain of host1 contains host2
      if (host1.equalsIgnoreCase(host2))
      {
         return true;
      }

      // Each step tests the part after one more dot, so a match always starts at a label boundary.
      // "foo.bar.com" tries "bar.com", then "com".
      int dotIndex = host1.indexOf('.');
      while (dotIndex > 0)
      {
         if (host1.substring(dotIndex+1).equalsIgnoreCase(host2) == true)
         {
            return true;
         }
         dotIndex = host1.indexOf('.', dotIndex+1);
      }

      return false;

   }

/****************************************************************************/

   public static boolean matchAccessPath(String path1, String path2)
   {

      // Both must exist
      if (path2 == null || path1 == null)
      {
         return true;
      }

      // and be different
      if (path1.equals(path2) == true)
      {
         return true;
      }

      // Nothing's relative to root!
      if (path2.equals("/") == true)
      {
         return true;
      }

      // If last path does not have trailing slash, it's not complete dir
      // so add that
      if (path2.endsWith("/") == false)
      {
         path2 = path2 + "/";
      }

      // Check if directory in path 1 contains path2
      if (path1.startsWith(path2) == true)
      {
         return true;
      }

      // A path that starts with double-slash is a special case:
      // check whether path2 matches starting at its second slash
      if (path1.startsWith("//") == true &&
          path1.startsWith(path2, 1) == true)
      {
         return true;
      }

      return false;

   }

/****************************************************************************/
/*                                                                          */
/*   Returns true if the given URL can be accessed by the domain            */
/*   and path specified in the function call                                */
/*                                                                          */
/****************************************************************************/

   public static boolean matchAccess(URL url, String domain, String path)
   {

      if (url == null)
      {
         return false;
      }

      // Local files never match
      String protocol = url.getProtocol();
      if (protocol.equals("file") == true)
      {
         return false;
      }

      // The host and filename are already in URL object's fields
      String host = url.getHost();
      String filename = url.getPath();

      // If this isn't a complete path, prefix it
      // with the directory in the current filename

      if (path.startsWith("/") == false)
      {
         // We store a copy here in case filename is null
         String fn_copy = filename;
         if (fn_copy == null)
         {
            fn_copy = "";
         }
         int slash_index = fn_copy.lastIndexOf('/');
         String dir_path;
         if (slash_index < 0)
         {
            dir_path = "";
         }
         else
         {
            dir_path = fn_copy.substring(0, slash_index+1);
         }
         if (dir_path.endsWith("/") == false)
         {
            dir_path += "/";
         }
         path = dir_path + path;
      }

      // Clean up the target path in case it uses relative file refs
 
      path = removeDotDots(path);
      path = removeSingleDots(path);

      boolean pathOK = matchAccessPath(filename, path);
      boolean hostnameOK = matchAccessDomain(host, domain);

      // If both tests passed, access is allowed
      if (pathOK == true && hostnameOK == true)
      {
         return true;
      }
      else
      {
         return false;
      }

   }

/****************************************************************************/

   public static String getMimeType(String fileName)
   {
      String mimeType = null;

      if (fileName == null)
      {
         return mimeType;
      }

      int dotIndex = fileName.lastIndexOf('.');
      if (dotIndex >= 0)
      {
         if (mimeTable == null)
         {
            createMimeTable();
         }
         // The key is the suffix from the last '.', lowercased and including the dot, which
         // matches how the table keys are written. "A.WML" looks up ".wml".
         fileName = fileName.substring(dotIndex).toLowerCase();
         synchronized (UrlLibrary.class)
         {
            mimeType = (String)mimeTable.get(fileName);
         }
      }

      // An unknown or missing suffix gives "", whereas a null file name gives null.
      if (mimeType == null)
      {
         return new String("");
      }
      return mimeType;
   }

/****************************************************************************/

   private static Map mimeTable = null;
   /**
    * The null test is repeated inside the synchronized method, so two threads racing here build
    * the table only once.
    */
   private static synchronized void createMimeTable()
   {

      if (mimeTable == null)
      {

         mimeTable = new HashMap(37);

         mimeTable.put(".wml",    "text/vnd.wap.wml");
         mimeTable.put(".wmlc",   "application/vnd.wap.wmlc");
         mimeTable.put(".wbxml",  "application/vnd.wap.wbxml");
         mimeTable.put(".wmls",   "text/vnd.wap.wmlscript");
         mimeTable.put(".wmlsc",  "application/vnd.wap.wmlscriptc");
         mimeTable.put(".xhtml",  "application/xhtml+xml");
         mimeTable.put(".wml2",   "application/vnd.wap.wml+xml");
         mimeTable.put(".xml",    "text/xml");
         mimeTable.put(".html",   "text/html");
         mimeTable.put(".htm",    "text/html");
         mimeTable.put(".txt",    "text/plain");
         mimeTable.put(".css",    "text/css");
         mimeTable.put(".si",     "text/vnd.wap.si");
         mimeTable.put(".sic",    "application/vnd.wap.sic");
         mimeTable.put(".sl",     "text/vnd.wap.sl");
         mimeTable.put(".slc",    "application/vnd.wap.slc");
         mimeTable.put(".co",     "text/vnd.wap.co");
         mimeTable.put(".coc",    "application/vnd.wap.coc");
         mimeTable.put(".mpc",    "application/vnd.wap.multipart.mixed");
         mimeTable.put(".mp",     "multipart/mixed");
         mimeTable.put(".mms",    "application/vnd.wap.mms-message");
         mimeTable.put(".smil",   "application/smil");
         mimeTable.put(".smi",    "application/smil");

         mimeTable.put(".gif",    "image/gif");
         mimeTable.put(".jpg",    "image/jpeg");
         mimeTable.put(".jpeg",   "image/jpeg");
         mimeTable.put(".png",    "image/png");
         mimeTable.put(".wbmp",   "image/vnd.wap.wbmp");
         mimeTable.put(".bmp",    "image/bmp");

         mimeTable.put(".midi",   "audio/sp-midi");
         mimeTable.put(".mid",    "audio/sp-midi");
         mimeTable.put(".amr",    "audio/amr");
         mimeTable.put(".awb",    "audio/amr-wb");
         mimeTable.put(".wav",    "audio/wav");
         mimeTable.put(".rng",    "application/vnd.nokia.ringing-tone");
         mimeTable.put(".nrt",    "application/vnd.nokia.ringing-tone");
         mimeTable.put(".mp3",    "audio/mpeg");
         mimeTable.put(".3gp",    "video/3gpp");

         mimeTable.put(".dm",     "application/vnd.oma.drm.message");
         mimeTable.put(".dcf",    "application/vnd.oma.drm.content");
         mimeTable.put(".dr",     "application/vnd.oma.drm.rights+xml");
         mimeTable.put(".drc",    "application/vnd.oma.drm.rights+wbxml");
         mimeTable.put(".dd",     "application/vnd.oma.dd+xml");
	 
         mimeTable.put(".url",    "application/vnd.wap.url-response");
         mimeTable.put(".http",   "application/vnd.nokia.http-response");

         mimeTable.put(".vcf",    "text/x-vCard");
         mimeTable.put(".vcs",    "text/x-vCalendar");

         mimeTable.put(".sis",    "application/vnd.symbian.install");
         mimeTable.put(".jar",    "application/java-archive");
         mimeTable.put(".jad",    "text/vnd.sun.j2me.app-descriptor");
         mimeTable.put(".nth",    "application/vnd.nok-s40theme");
      }

   }

   private static Map reverseMimeTable = null;

   public static String getFileSuffix(String mimeType)
   {
      String fileSuffix = null;

      if (mimeType == null || mimeType == "")
      {
         return fileSuffix;
      }

      // The type is lowercased before lookup, so it matches only keys written entirely in
      // lowercase.
      String lowerCaseMimeType = mimeType.toLowerCase();

      if (reverseMimeTable == null)
      {
         createReverseMimeTable();
      }

      synchronized (UrlLibrary.class)
      {
         fileSuffix = (String)reverseMimeTable.get(lowerCaseMimeType);
      }

      return fileSuffix;
   }

/****************************************************************************/

   private static synchronized void createReverseMimeTable()
   {

      if (reverseMimeTable == null)
      {

         reverseMimeTable = new HashMap(37);

         reverseMimeTable.put("text/vnd.wap.wml",                ".wml");
         reverseMimeTable.put("application/vnd.wap.wmlc",        ".wmlc");
         reverseMimeTable.put("application/vnd.wap.wbxml",       ".wbxml");
         reverseMimeTable.put("text/vnd.wap.wmlscript",          ".wmls");
         reverseMimeTable.put("application/vnd.wap.wmlscriptc",  ".wmlsc");
         reverseMimeTable.put("application/xhtml+xml",           ".xhtml");
         reverseMimeTable.put("application/vnd.wap.wml+xml",     ".wml");
         reverseMimeTable.put("text/xml",                        ".xml");
         // When a type is put twice, the later suffix wins: text/html maps to ".htm" and
         // audio/sp-midi maps to ".mid".
         reverseMimeTable.put("text/html",                       ".html");
         reverseMimeTable.put("text/html",                       ".htm");
         reverseMimeTable.put("text/plain",                      ".txt");
         reverseMimeTable.put("text/css",                        ".css");

         reverseMimeTable.put("text/vnd.wap.si",                 ".si");
         reverseMimeTable.put("application/vnd.wap.sic",         ".sic");
         reverseMimeTable.put("text/vnd.wap.sl",                 ".sl");
         reverseMimeTable.put("application/vnd.wap.slc",         ".slc");
         reverseMimeTable.put("text/vnd.wap.co",                 ".co");
         reverseMimeTable.put("application/vnd.wap.coc",         ".coc");
         reverseMimeTable.put("application/vnd.wap.multipart.mixed",       ".mpc");
         reverseMimeTable.put("application/vnd.wap.multipart.related",     ".mpc");
         reverseMimeTable.put("application/vnd.wap.multipart.alternative", ".mpc");
         reverseMimeTable.put("multipart/mixed",                 ".mp");
         reverseMimeTable.put("multipart/related",               ".mp");
         reverseMimeTable.put("multipart/alternative",           ".mp");
         reverseMimeTable.put("application/vnd.wap.mms-message", ".mms");
         reverseMimeTable.put("application/smil",                ".smil");

         reverseMimeTable.put("image/gif",                       ".gif");
         reverseMimeTable.put("image/jpeg",                      ".jpg");
         reverseMimeTable.put("image/png",                       ".png");
         reverseMimeTable.put("image/vnd.wap.wbmp",              ".wbmp");
         reverseMimeTable.put("image/bmp",                       ".bmp");

         reverseMimeTable.put("audio/sp-midi",                   ".midi");
         reverseMimeTable.put("audio/sp-midi",                   ".mid");
         reverseMimeTable.put("audio/amr",                       ".amr");
         reverseMimeTable.put("audio/amr-wb",                    ".awb");
         reverseMimeTable.put("audio/wav",                       ".wav");
         reverseMimeTable.put("application/vnd.nokia.ringing-tone", ".nrt");
         reverseMimeTable.put("audio/mpeg",                      ".mp3");
         reverseMimeTable.put("audio/3gpp",                      ".3gp");
         reverseMimeTable.put("video/3gpp",                      ".3gp");

         reverseMimeTable.put("application/vnd.oma.drm.message", ".dm");
         reverseMimeTable.put("application/vnd.oma.drm.content", ".dcf");
         reverseMimeTable.put("application/vnd.oma.drm.rights+xml",   ".dr");
         reverseMimeTable.put("application/vnd.oma.drm.rights+wbxml", ".drc");
         reverseMimeTable.put("application/vnd.oma.dd+xml",      ".dd");
	 
         reverseMimeTable.put("application/vnd.wap.url-response",    ".url");
         reverseMimeTable.put("application/vnd.nokia.http-response", ".http");

         reverseMimeTable.put("text/x-vcard",                    ".vcf");
         reverseMimeTable.put("text/x-vcalendar",                ".vcs");

         reverseMimeTable.put("application/vnd.symbian.install", ".sis");
         reverseMimeTable.put("application/java-archive",        ".jar");
         reverseMimeTable.put("text/vnd.sun.j2me.app-descriptor", ".jad");
         reverseMimeTable.put("application/vnd.nok-s40theme",    ".nth");

      }

   }

/****************************************************************************/

   public static boolean isSameDeck(URL url1, URL url2)
   {
      // Two URLs are the same deck when they are equal apart from the fragment, such as "d.wml#a"
      // and "d.wml#b".
      if (url1 == null || url2 == null)
      {
         return false;
      }

      // Compare base string. If they match, it's the same deck.

      String base1 = getBase(url1);
      String base2 = getBase(url2);

      if (base1.equals(base2))
      {
         return true;
      }
      return false;
   }

/****************************************************************************/

   public static void main(String args[])
   {
   }

/****************************************************************************/

}
