/*
 * Builds the WML pages and HTTP responses the gateway shows during proxy authentication.
 * loadDialogs must run first: it reads data/auth/BrowserVariants.properties, each dialog template
 * in its plain and per-browser variant forms with its .defaults file, and the page property files
 * into the static tables. buildDialogText then picks a template by DIALOGTYPE and browser variant.
 * It fills each [%KEY%] slot from the temporary properties, then the permanent ones, then the
 * template defaults. createDialogResponse wraps that text in an uncached WML response chosen by
 * User-Agent, while authChallenge returns a bodiless Basic Proxy-Authenticate challenge.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.server.extension.AuthenticationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class AuthDialogs
{
    private static final String defaultDialogType = "USERNAMESECRET";
    private static final String authDir = "data/auth";
    private static final String wmlExtension = ".wml";
    private static final String defaultsExtension = ".defaults";
    private static final String propertiesExtension = ".properties";
    private static final String browserVariantsFile = "BrowserVariants.properties";
    private static final String browsersKey = "Browsers";
    private static final String variantsKey = "Variants";
    private static final String redirectionType = "REDIRECTION";
    private static final String infoNoLinkType = "INFONOLINK";
    
    /**
     * Each row holds the dialog type key, the base file name under data/auth, and whether the
     * dialog clears the input username and the input secret ("T" means clear). loadDialogs walks
     * every row, so each listed type needs a plain .wml file and a .defaults file.
     */
    private static final String dialogTable[][] =
    {
        {"INFO", "Info", "F", "F"},
        {"USERNAME", "Username", "T", "F"},
        {"SECRET", "Secret", "F", "T"},
        {"USERNAMESECRET", "UsernameSecret", "T", "T"},
        {infoNoLinkType, "InfoNoLink", "F", "F"},        
        {redirectionType, "Redirection", "F", "F"}
    };

    /**
     * Pages whose .properties files loadDialogs loads into pageProperties under the same name;
     * every one must exist or loading fails with FileNotFoundException.
     */
    private static final String authPages[] =
    {
        "AuthenticationFailed",
        "AuthenticationExpired",
        "AuthenticationOkRedirect"
    };
    
    /**
     * Parsed template: texts[i] is literal WML written before slot keys[i], and defaults[i] is
     * that slot's value from the .defaults file. All three arrays have the same length; the last
     * key is null when the template ends in literal text, so only that text is written there.
     */
    private static class DialogTemplate
    {
        String[] texts;
        String[] defaults;
        String[] keys;
        boolean clearUsername;
        boolean clearSecret;
    }

    // Map of authentication dialog templates (dialog type + variant -> DialogTemplate)
    private static Hashtable dialogs = new Hashtable();
    
    // Map of authentication page properties (Page name -> Properties)
    private static Hashtable pageProperties = new Hashtable();
    
    // Map of browser name to variant name
    private static Hashtable browserVariants = new Hashtable();

    // Table of browser names
    private static String[] browsers = null;

    /**
     * Returns a response with an empty body and one Proxy-Authenticate header naming the realm,
     * e.g. realm R gives Basic realm="R". An IOException from read is swallowed, so the caller
     * still gets the response, but the status code is set only if read succeeded.
     */
    public static Response2 authChallenge(AuthManagerSettings settings)
    {
        String body = "";
        HeaderList headers = new HeaderList();
        int statusCode = 71;
            
        headers.addHeader(new HttpHeader("Proxy-Authenticate", 
                             "Basic realm=\"" + settings.getResolvedRealmName() + "\""));
            
        byte bodyDecoded[] = body.getBytes();

        Response2 res = Response2.create();
        try
        {
            res.read(headers, bodyDecoded);
            res.setStatusCode(statusCode);
        }
        catch (IOException ioe)
        {
        }
        return res;
    }

    /**
     * Picks the browser variant from userAgent and renders the dialog. Content-Length is taken
     * from the encoded bytes of getBytes, so it matches the body even when a character encodes to
     * more than one byte.
     */
    public static Response2 createDialogResponse(Properties temporaryProperties, 
                                                 Properties permanentProperties, 
                                                 String linkUrl, 
                                                 AuthenticationInfo authInfo,
                                                 String userAgent)
    {
        String body = "";
        int statusCode = 32;
        HeaderList headers = new HeaderList();
        String browserVariant = findBrowserVariant(userAgent);
        
        byte bodyDecoded[] = buildDialogText(temporaryProperties, 
                                                permanentProperties,
                                                linkUrl, authInfo, browserVariant).getBytes();
        
        headers.addHeader(new HttpHeader("Cache-Control",  "no-cache, no-store, must-revalidate"));
        headers.addHeader(new HttpHeader("Content-Type",  "text/vnd.wap.wml"));
        headers.addHeader(new HttpHeader("Content-Length",  Integer.toString(bodyDecoded.length)));
    
        Response2 res = Response2.create();
        try
        {
            res.read(headers, bodyDecoded);
            res.setStatusCode(statusCode);
        }
        catch (IOException ioe)
        {
        }
        return res;
    }
    

    /**
     * Requires loadDialogs to have filled dialogs, since the fallback template is used without a
     * null check.
     */
    public static String buildDialogText(Properties temporaryProperties, 
                                         Properties permanentProperties, 
                                         String linkUrl, 
                                         AuthenticationInfo authInfo,
                                         String browserVariant)
    {
        String type = null;
        DialogTemplate template;
        template = null;
        
        if (temporaryProperties != null)
        {
            type = temporaryProperties.getProperty("DIALOGTYPE");
        }
            
        if (type == null)
        {
            type = defaultDialogType;
        }
            
        // Selection order: the plain template for the type, replaced by the variant one stored
        // under type+variant if that was loaded, then the USERNAMESECRET template when the type is
        // unknown. For example INFO with variant var1 tries INFOvar1, then keeps INFO; NONSENSE
        // falls through to USERNAMESECRET.
        template = (DialogTemplate) dialogs.get(type);
            
        if (browserVariant != null)
        {
            DialogTemplate specificTemplate;
            specificTemplate = 
                (DialogTemplate) dialogs.get(type + browserVariant);
            if (specificTemplate != null)
            {
                template = specificTemplate;
            }
        }
            
        if (template == null)
        {
            template = (DialogTemplate) dialogs.get(defaultDialogType);
        }

        String tempKeys[], tempTexts[], tempDefaults[];
            
        tempKeys = template.keys;
        tempTexts = template.texts;
        tempDefaults = template.defaults;
            
        StringBuffer stringBf = new StringBuffer(200);
        // Writes each literal segment followed by its slot value; a slot with no value in either
        // property set and no default writes nothing.
        for (int i = 0; i < tempTexts.length; i++)
        {
            stringBf.append(tempTexts[i]);
            if (tempKeys[i] != null)
            {
                // LINKURL is never looked up in the properties; it always takes linkUrl, with each
                // & written as &amp; as WML markup requires.
                if (tempKeys[i].equals("LINKURL"))
                {
                    stringBf.append(escapeAmpersands(linkUrl));
                }
                else
                {
                    String value = null;
                    if (temporaryProperties != null) 
                    {
                        value = temporaryProperties.getProperty(tempKeys[i]);
                    }
                    if (value == null && permanentProperties != null)
                    {
                        value = permanentProperties.getProperty(tempKeys[i]);
                    }
                    if (value == null)
                    {
                        value = tempDefaults[i];
                    }
                    if (value != null)
                    {
                        // Keys ending in FIELDFORMAT map ALPHA to *m and NUMERIC to *N; any other
                        // value, e.g. *M, is written unchanged.
                        if (tempKeys[i].endsWith("FIELDFORMAT"))
                        {
                            if (value.equals("ALPHA"))
                            {
                                value = "*m";
                            }
                            else if (value.equals("NUMERIC"))
                            {
                                value = "*N";
                            }
                        }
                            
                        stringBf.append(value);
                    }
                }
            }
        }
        
        // Clearing runs after rendering and only for templates whose dialogTable row has T; for
        // USERNAMESECRET both input values are set to null, so a later read must obtain them
        // afresh.
        if (template.clearUsername && authInfo != null)
        {
            authInfo.setInputUserName(null);
        }
            
        if (template.clearSecret && authInfo != null)
        {
            authInfo.setInputUserSecret(null);
        }
        return stringBf.toString();
    }
    
    public static Properties getPageProperties(String name)
    {
        return (Properties) pageProperties.get(name);
    }

    /**
     * Fills dialogs, pageProperties, browsers and browserVariants from files under data/auth,
     * relative to the working directory. Keys in dialogs join type and variant with no separator,
     * while file names put _ before the variant: Info_var1.wml is stored as INFOvar1.
     */
    public static void loadDialogs()
        throws IOException
    {
        // variants ends with a null slot, so the inner loop loads every variant form and then the
        // plain form last.
        String[] variants = loadBrowserVariants();
        
        for (int dialogTypeIndex = 0;
             dialogTypeIndex < dialogTable.length;
             dialogTypeIndex++)
        {
            //
            // Loads every variant form that exists and the normal one
            // (ie. no variant), which must exist
            //
            for (int variantIndex = 0;
                 variantIndex < variants.length;
                 variantIndex++)
            {
                String variantExtensionPart = "";
                String key = dialogTable[dialogTypeIndex][0];
                if (variants[variantIndex] != null)
                {
                    variantExtensionPart = "_" + variants[variantIndex];
                    key = key + variants[variantIndex];
                }
                String wmlFileName = 
                    authDir + "/" + dialogTable[dialogTypeIndex][1]
                    + variantExtensionPart + wmlExtension;

                // Read in the WML text
                File f = new File(wmlFileName);
                // For a missing file length() is 0, so the allocation still succeeds and the
                // absence surfaces as FileNotFoundException when the stream is opened in the try.
                byte b[] = new byte[(int) f.length()];

                FileInputStream fi = null;
                try
                {
                    fi = new FileInputStream(f);
                    fi.read(b, 0, b.length);
                    fi.close();
                }
                catch (FileNotFoundException e)
                {
                    //
                    // If it is the normal version throw the exception, else
                    // skip the missing variant
                    //
                    if (variants[variantIndex] == null)
                    {
                        throw e;
                    }
                    else
                    {
                        continue;
                    }
                }

                String dialogText = new String(b);
            

                // Read in the properties
                String defaultsFileName = authDir + "/"
                    + dialogTable[dialogTypeIndex][1]
                    + defaultsExtension;
            
                // The defaults file name has no variant part, so all variants of a type share
                // Name.defaults, and it must exist whenever any .wml for that type is found.
                Properties defaults = new Properties();
                fi = new FileInputStream(defaultsFileName);
                defaults.load(fi);
                fi.close();
            
                // Parse the dialog text
                DialogTemplate template = new DialogTemplate();
                parseTemplate(dialogText, defaults, template);

                // The third and fourth table columns become the template's clearing rules applied
                // after rendering.
                template.clearUsername =
                    dialogTable[dialogTypeIndex][2].equals("T");
                template.clearSecret =
                    dialogTable[dialogTypeIndex][3].equals("T");
            
                // Push into dialogs Map
                dialogs.put(key, template);
            }
        }
        //
        // Load page specific properties
        //
        for (int index = 0; index < authPages.length; index++)
        {
            String page = authPages[index];
            String propFile = authDir + "/"
                + authPages[index]
                + propertiesExtension;
        
            Properties defaults = new Properties();
            FileInputStream fi = new FileInputStream(propFile);
            defaults.load(fi);
            fi.close();
        
            pageProperties.put(page, defaults);
        }

    }

    /**
     * Splits text at [%KEY%] markers. For a[%K%]b the loop adds text a, key K with its default,
     * finds no further marker, adds b and stops, giving texts {a,b} and keys {K,null}. Every [%
     * must be followed by %]. The key and default arrays are sized by texts so all three stay
     * parallel.
     */
    private static void parseTemplate(String text, 
                                      Properties defaults, 
                                      DialogTemplate template)
    {
        boolean eof = false;
        int templateLoc = 0;
        int curLoc = 0;

        Vector keys = new Vector();
        Vector defs = new Vector();
        Vector texts = new Vector();
        
        while (!eof && curLoc < text.length())
        {
            int prevLoc = curLoc;
            curLoc = text.indexOf("[%", prevLoc);
            if (curLoc < 0)
            {
                eof = true;
                curLoc = text.length();
            }
            texts.add(text.substring(prevLoc, curLoc));
                
            if (!eof)
            {
                int key_end = text.indexOf("%]", curLoc);
                String key = text.substring(curLoc + 2,  key_end);
                curLoc = key_end + 2; // skip past the %]

                keys.add(key);
                defs.add(defaults.getProperty(key));
            }
        }
            
        String[] retTexts = new String[texts.size()];
        String[] retKeys = new String[texts.size()];
        String[] retDefs = new String[texts.size()];
            
        texts.copyInto(retTexts);
        keys.copyInto(retKeys);
        defs.copyInto(retDefs);
            
        template.texts = retTexts;
        template.keys = retKeys;
        template.defaults = retDefs;
    }

    /**
     * Reads the Variants and Browsers lists, both comma-separated and both required. The returned
     * array has one slot more than the variant count; tokens fill it from index 0, leaving the
     * last slot null for the plain form. Each browser name is also a property key whose value is
     * that browser's variant; browsers keeps the listed order for matching.
     */
    private static String[] loadBrowserVariants()
        throws IOException
    {
        String browserVariantsFileName = 
            authDir + "/" + browserVariantsFile;
        
        Properties properties = new Properties();
        FileInputStream fi = new FileInputStream(browserVariantsFileName);
        properties.load(fi);
        fi.close();
        //
        // collect the variant names; the last slot stays null for the
        // normal (no variant) form
        //
        String variantsValue = properties.getProperty(variantsKey);
        StringTokenizer st = new StringTokenizer(variantsValue, ",");
        String variants[] = new String[st.countTokens() + 1];
        variants[0] = null;
        int variantsIndex = 0;
        while (st.hasMoreTokens())
        {
            variants[variantsIndex++] = st.nextToken();
        }
        //
        // collect the browser names
        //
        String browsersValue = properties.getProperty(browsersKey);
        st = new StringTokenizer(browsersValue, ",");
        browsers = new String[st.countTokens()];
        variantsIndex = 0;
        while (st.hasMoreTokens())
        {
            String browserName = st.nextToken();
            String browserVariantName = properties.getProperty(browserName);
            browsers[variantsIndex++] = browserName;
            browserVariants.put(browserName, browserVariantName);
        }
        return variants;
    }

    /**
     * Returns the variant of the first listed browser name that prefixes userAgent, in Browsers
     * order; e.g. with Browsers=Nokia,Ericsson the agent Nokia7110/1.0 takes the Nokia entry. A
     * null agent or no match yields null, so the plain template is used; browsers must have been
     * loaded.
     */
    private static String findBrowserVariant(String userAgent)
    {
        String variantName = null;
        if (userAgent != null)
        {
            for (int i = 0; i < browsers.length; i++)
            {
                if (userAgent.startsWith(browsers[i]))
                {
                    variantName =  (String) browserVariants.get(browsers[i]);
                    break;
                }
            }
        }
        return variantName;
    }

    /**
     * Copies in with every & replaced by &amp;. Trace a&b&: finds & at 1 and writes a&amp;,
     * resumes at 2, finds & at 3 and writes b&amp;, then finds none from 4 and appends the empty
     * rest.
     */
    private static String escapeAmpersands(String in)
    {
        StringBuffer buf = new StringBuffer(50);

        boolean exit = false;
        int shift = 0;

        int location = 0;
        while (!exit)
        {
            int oldLoc = location;
            location = in.indexOf("&", oldLoc);
            if (location < 0)
            {
                exit = true;
            }
            if (exit)
            {
                buf.append(in.substring(oldLoc));

            }
            else
            {
                buf.append(in.substring(oldLoc, location));
                buf.append("&amp;");
            }
            // Steps past the & just handled; on the exit pass the value is no longer read.
            location++;
        }
        return buf.toString();
    }

    /**
     * Manual check: loads the files and prints dialogs for each type, an unknown type, filled
     * properties, the var1 variant and a permanent property, then escaping cases and two page
     * property sets. p is reused, so each call also sees the keys put for earlier ones.
     */
    public static void main(String[] args) 
         throws Exception
    {
       loadDialogs();
       Properties p = new Properties();
       System.out.println(buildDialogText(null, null, "http://testlink/", null, null));    
       System.out.println(buildDialogText(p, null,"http://testlink/", null, null));    
       p.put("DIALOGTYPE", "INFO");
       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       p.put("DIALOGTYPE", "SECRET");
       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       p.put("DIALOGTYPE", "USERNAME");
       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       p.put("DIALOGTYPE", "USERNAMESECRET");
       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       // NONSENSE has no template, so the USERNAMESECRET one is printed.
       p.put("DIALOGTYPE", "NONSENSE");
       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       p.put("DIALOGTYPE", "USERNAMESECRET");
       p.put("DIALOGTITLE", "d1");
       p.put("DIALOGPROMPT", "d2");
       p.put("USERNAMEPROMPT", "u1");
       p.put("USERNAMETITLE", "u2");
       p.put("USERNAMELENGTH", "4");
       p.put("USERNAMEFIELDFORMAT", "ALPHA");
       p.put("USERNAMEDEFAULT", "u5");
       p.put("SECRETPROMPT", "s1");
       p.put("SECRETTITLE", "s2");
       p.put("SECRETLENGTH", "5");
       p.put("SECRETFIELDFORMAT", "NUMERIC");
       p.put("SECRETDEFAULT", "12345");
       p.put("LINKPROMPT", "L1");
       p.put("LINKTITLE", "L2");

       System.out.println(buildDialogText(p, null, "http://testlink/", null, null));    

       System.out.println(buildDialogText(p, null, "http://testlink/", null, "var1"));    

       Properties p2 = new Properties();
       p2.put("DIALOGTEXT", "This is the beginning ");
       // p has no DIALOGTEXT, so that slot is filled from the permanent set p2.
       System.out.println(buildDialogText(p, p2, "http://testlink/", null, null));    

       System.out.println(escapeAmpersands("http://test/demo/"));    
       System.out.println(escapeAmpersands("http://te&st/demo/"));    
       System.out.println(escapeAmpersands("http://te&st/demo/&"));    
       System.out.println(escapeAmpersands("&http://te&st/demo/&"));    
       System.out.println(escapeAmpersands("&http://te&st/demo/&&"));    
       System.out.println(escapeAmpersands("&http://te&st/demo/&&asdf"));    

       System.out.println(getPageProperties("AuthenticationFailed"));
       System.out.println(getPageProperties("AuthenticationExpired"));
    }
}
