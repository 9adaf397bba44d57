/*
 * Builds the list of settings-page factories for the browser's settings dialog; each private
 * nested class pairs one property-page constructor with a help ID constant. getPropertyPages
 * always adds the browser, connection, headers, telephony and response pages, and inserts the
 * MSISDN and location pages between headers and telephony only when their system-property flags
 * are set. The headers page is given the inverse of those same two flags.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.app.AppSettings;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.PropPage;

import java.util.ArrayList;
import java.util.List;

public abstract class BrowserSettings
{
  private static final String   MSISDN_SYSPROP = "nmb.msisdn";
  private static final String LOCATION_SYSPROP = "nmb.location";

  /**
   * The private constructor throws, so even reflective instantiation fails; the class only holds
   * static members.
   */
  private BrowserSettings()
  {
    super();

    throw new Error("BrowserSettings");
  }

  /**
   * Read with true as the second argument, whereas the location flag below uses false.
   */
  private static boolean isMsisdnPageEnabled()
  {
    return Utils.getSystemProperty(MSISDN_SYSPROP,true);
  }

  private static boolean isLocationPageEnabled()
  {
    return Utils.getSystemProperty(LOCATION_SYSPROP,false);
  }

  public final static String HELP_ID_BROWSER = "help.settings.browser";

  private static class Browser implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new BrowserPage(properties, true, true);
    }

    public String getHelpID()
    {
      return HELP_ID_BROWSER;
    }

  }

  public final static String HELP_ID_CONNECTION = "help.settings.connection";

  private static class Connection implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new ConnectionPage(properties);
    }

    public String getHelpID()
    {
      return HELP_ID_CONNECTION;
    }

  }

  public final static String HELP_ID_HEADERS = "help.settings.headers";

  private static class Headers implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      // Both flags are reread on every call, so a property changed at runtime applies to the next
      // page created and matches what getPropertyPages decides at that moment.
      return new HeadersPage(properties, !isMsisdnPageEnabled(), !isLocationPageEnabled());
    }

    public String getHelpID()
    {
      return HELP_ID_HEADERS;
    }

  }

  public final static String HELP_ID_MSISDN = "help.settings.msisdn";

  private static class MSISDN implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new MSISDNPage(properties);
    }

    public String getHelpID()
    {
      return HELP_ID_MSISDN;
    }

  }

  public final static String HELP_ID_LOCATION = "help.settings.location";

  private static class Location implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new LocationPage(properties);
    }

    public String getHelpID()
    {
      return HELP_ID_LOCATION;
    }

  }

  public final static String HELP_ID_TELEPHONY = "help.settings.telephony";

  private static class Telephony implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new TelephonyPage(properties);
    }

    public String getHelpID()
    {
      return HELP_ID_TELEPHONY;
    }

  }

  public final static String HELP_ID_RESPONSE = "help.settings.response";

  private static class Response implements AppSettings.PageFactory
  {
    public PropPage createPropertyPage(PropertySet properties, PropertySet defaults)
    {
      return new ResponsePage(properties);
    }

    public String getHelpID()
    {
      return HELP_ID_RESPONSE;
    }

  }

  public static AppSettings.PageFactory[] getPropertyPages()
  {
    // The initial capacity of 8 exceeds the most pages ever added (seven), so the list never
    // grows.
    List<AppSettings.PageFactory> list = new ArrayList<AppSettings.PageFactory>(8);

    list.add(new Browser());
    list.add(new Connection());
    list.add(new Headers());

    // Insertion order is the order of the returned array, so the optional pages always sit between
    // headers and telephony.
    if (isMsisdnPageEnabled())
      list.add(new MSISDN());

    if (isLocationPageEnabled())
      list.add(new Location());

    list.add(new Telephony());
    list.add(new Response());

    // The array is sized exactly to the list, so toArray fills and returns that array with no
    // extra slots.
    return list.toArray(new AppSettings.PageFactory[list.size()]);
  }
}
