/*
 * Installs a database license file in a given directory when the gateway lacks a peak license and
 * no usable file is already there. installLicense drives the flow: it asks isUnlicensed through
 * the context's LicenseService, then hasLicenseFile scans the existing file, and only when both
 * allow it picks one of four embedded Base64 strings by the JVM's os.name. It then decodes that
 * string and writes the bytes to "solid.lic". The class holds no mutable state beyond the embedded
 * constants, so calls need no particular order and every method is static.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.auth.Base64;
import com.nokia.wap.gw.util.license.LicenseService;
import com.nokia.wap.gw.util.license.LicensingException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Static-only helper; the directory arguments are joined to the file name by plain concatenation,
 * so callers must pass a directory path that already ends with a separator.
 */
public class SolidLicenseManager {

  /**
   * Base64 text that installLicense decodes and writes unchanged as the license file when os.name
   * matches this platform; the four constants are chosen by exact or substring match on os.name.
   */
  private static final String hpUxLicense = "M0JDN0NENTgyRDgwOEY1NTYwMUVFODBFMTRFN0FDQzlCMTY4OEU5NDgzNUU4MjhBOTU2RjlDMEYxQ0Q1MThCMw9GLcOzLJD5EIT8KiQWWZXTOQJBAlHkDOAbEJEyHOG0DzUoTYg8SUE3FtC4VUU1PZL2RsNkBNyaTuZ3DjEzFzScED7LI8BMItvbNETfJUUNJ5PYMBO6KENuXvkZVPB3PBO8KgTBXFH8HLCUF2I3AzXsLeqMQcB0QnI0IoQnN6P5QLV9XI5VGAIIDAljNYtATgQZIJbfENC1LZJbJnUcJcVPLMxDJkozY5O2IEQhVLKoECD0JHXYYRX6OxHCJMl6HxMKPADXLP1MLkMFAnSfLSOPDYKzGUGxIHDnS7GIKQLYGqWpMEQhPvC1FvHIGUSkQILcMAQ1EIcXAKffYLTJN6NzSSHiYHErHf4MWRLCUkUuQPBUFGF3AjQSPXR8FVlCCze5Zlx0UdPnVEY6Vev4WqM2FAo6MTq2VaGEIHIxTRU6BRSQDkQBGcJwMw7XPgQCLKFdRev4LDF8AyRTJKP0PQI4MnRQTjlTZHW1YJfWUCU2XZQLCbDFTvY8NjJHIgfoH6EBCbLDVZOCORAUVm7XGfY3ZgPJFTQ1YOXMTsLsCiHZKyaHZoqbAlT6MYgUImZoOYy5FFR9XZLBJln1OuwxBoc6CSFKJLPdFdIAHPHfVJ7RLeSxGTH4GhIbGdV3FqJ0KBaKISJ8AuD1RQkxKcLpMgQYGCi5KBV9RluuVBZ6Ryl8Ajk6LUOJDTLrXMQLUXAcLs9RDSH2BTKQAsZXVsT1JfD3IkR7UGR8Nel2DDWVACE8LCCFULq2YwI2NClXQxM0BCfeNqTRJnhBTJJGSAJQIXwBAU2SSJWJJOArXEJ3UtGJM1RCFHrPCDQlJOY8GKM0GJPiXCr3XWk9XxAEXSALTLC0SAiNClENSMFzKJC2COrZGWQAMv2JJKF4XnR4ICjtFKq2U7PONAY2L8I3KGWEIqGvWxEpWQBHMPXYF4QYWPz4OaG9UCUZBNJCARk0FdARTDsNJHk3II0NQDYKH1FABXMiQKMJSRRNPmSuE5L9FWvHE0QCOaewDAMiGkdaALkCWSsNTSDEDXNwJZM5TZEDSJC7BDr7KfM0PQ7TFGR8XRUYPIDsOzLAEut0IrYAEEJ6XSH3NjRuAXIMHLYEGWI9DoB3UkO2YnUKPHPUPvR4BVxBTYBeZFTzWzBjCP8GO1MMRZP1HLK0XxJ2KBX8UDV9IXkRDQSFPIvKSEWJCIBUSaPhMPWRZhk7VPXZNOPQDDBGZkO9JwY0UMApGnAFOq6LB2IcXun2TnOWCMV1WIBeCUrPHlltWYF3AIZWINnwJVR1FpWSWiL2CAqeXHXhLuw1GWRJDES8IShpVNY6WFP1LV4EJJrJdEJtnpCuWJHnjySMR7gSJBDAsRVoAZVtTHDDplddadLiMe91LLWTjLAfINCyIRBHVYd1aZ1uANyZjG42tX8uBIslZ5Bok2PdOh8zGDdRNRWFBHyOZCVnDKimhwKkTpEhIcXzDLVdKDCqSEUPYwVqXVTrAZHfnYMuB6Yoa04waz2JCAEgGDC5GBNtn09iORA0tB4mxw4YECAmBFUaWZodr8UkxYmnmWcbzaDEVeziU1Gkh9TfKBHiKb1APUTdARVMi1mqNVVIiLEqbOUiigXQr1N5s2NlLPLEy7q0vEyxjyTKVlJfDIQfZ3COLUMsyeCzon9V";
  
  private static final String linuxLicense = "RTBFNDYzOUZBMTY1NzNGRkM3MkU0MTlGNDc0NDI0OEJBRTkyNDdBRUU0ODQyQzI4ODg0NkQ4MDU4NjIzRDdDOQ0JEhHbVdFjGJD7CESUWuE6HVX8S2UcJxWsAAY4KWe2J4SfUlM3CCZ4N7P6HGOPTlt3EoiVEGaVEMC0NNOXCqEGUT9XWPUrAlf7QYZMD2HDBCW8XuQ8U4G0CQWYAcDkPTH2Y1ERHMOyRXU9NMVlF9FkZLX4P3J2VSOpBKY6MKD3ZES2Vn3GTcNiYWA0Bkq0YPPpJSbDXpOxPUd2XMNBDJHbZST6VEX8ImLTTDn5REMhTSCLGaR9FJy4FVJ0U2G2OmPRDSHODm2ANPZzQBN7TFG1KKPuExS2PsIQPEEcKnRlJtHaOFU1SWLiZWZ1KXIJLJX5IUA9THTFEzALTcJDCrz4IqFdRUcNBv8TBcF9HRQqQHTIUrArFVSqDNA8CnIrZBH4QzWBUKI6RwErLJSEUAV1GRIXSaV9S1Q9TiWMNQz9LNSsCKGFHBTlEG3OTHD7FNENVnAnQsDJVMPBKSDBUOC7IdMsByzHTgR2OKyIQSQTWLYqElM0QHFICGMpLFZEDCPqZFH7SqVJZaEJKh1HW7ZxYINkPNY4IfWBCDB1ZzgtIAG0YCt7ZBNSEhF3MVQLWJETUcPSTDI1MqP8AnDtVOLJWxCaJYJ2RDPzDbg8Xw6EDJU9VSXNLHLPAowOSlAEGaF9LBLTOHHYSvL4ToNsHXNEVFZvQPC9UkB1F3EQEsP1AGs2JzkFCGAPFeN4USXYDL7MOBxzZtXEHbV8SDjGCvl4FeyIA5Q1JrM9GTV4XryIRlK4M7LtKHY5UnSQPOLtUnA8A0PADMTvRWZ5Pad3KEI5Gw8IJtCNJcJCNKx9ENxfTTB9XdbLFKs2GUdhMIJCBDLDPLR1YUFEQVv6EeIjZVS8C0ZHJSHVH1NPAlW4QjL1CyE6Or5GRHgYHZPTNsw2PFpuODC3TGXwT1AJKCLHRENGEWP5FRZ8DON7EVe5A7J5TDMXVYO8MhR5ZeDlDeD5HRBvDPN2Ot7VSDHLQRaFHxNeKoM0HnX5AJNcVCC1XNI4YAlQDfEvDoIVDgV0CVbPONU7Env6RkOKPpw6IzJTWyV8Ghc8RgUMZS6AJGXTPEDHSOJYQgC9Qip7Arq1XuEBOUPQFtKtBjIBBbEjAHU6FWFAEKAgRRQ1J3WkAQV4P8KaXWBGE7UkD8QABA4CMUUjPQZOFHhAAVOYQsY2PUB8PxQ1KtIHYbQWGzUdOOIbKdW7HJRoZgT0WLFLMaqzHrN4QxKbIneOVSLzVAX2FS3HGTM5M8E5QCKCTLA3EfpJAKh7Hlt7JvB3XKD3RzLhPEAYZUS9KwFQPMHiOsNLV3EeHcKDQuLBCNQZQGQ0OKD8EK2NVWbWdDVbanAwRQNvvlBDQ3aQIMFRyCTmGBIsXIBJrzgnnaQtGd36ZRFXkNLvIYLnTZPMDFl5fP0hTQcDgC97cU1qRTnjT5Kla7SkZj1pTOojomZ7OByhuSYdNKc0Zr2FX8AtuDAsSH77tUCbqhiiAeFcOUAwDZS0KGjnGPVvXVPkDTEfr8Khn4EyitCVCsWxNGAzQSQaU65yulMxdRlysfNIUyBnIQGiDAJrtiM6ZZreCBAix23hUDhQsIDbjaZyRXZ7nwaAYrRtSRBtZt5cySEdH8xwXKaah1LiY21avEyqczQwC70uvPScw87dXCpuYUJdLKkOHURISLB6QPGCSy==";
  
  private static final String solarisLicense = "NkI3NUZDN0IzOTg2OUQ1OThEMDkwRDE2QTNGQzhGQjM2QjIxNEJFNDM3RDhBMkE0QzZCMjhFQThERTYzM0M3Mg0HCLQSALuKEHF3XxX2FwKxIQpfFVMZMNSURIYqMUgyUPC2OrH4NLrIOmE3WaB6Ssa3PZR5XiMDOKFSMVOwLvBpOy4SPZKXGdRSTNKMAPVnUONdGJZ0CGJtEZJNPPLOFlb7SUtqPOfZSQKPTrSLCRXQBcn9WmWYWCVISFS6PJs0XjIVAK4JLgAPSdXFKLR5Vcg4NJUjWVDXVHs6XMM0C6DYJycSQ8S4FwZ1X7BhUwzPSrHHFLCIFbNaDRXhZHCCYmiSGLcoDD7PDGGhEIW2ZNN2AQZmEjZ4MaWTBAEwRGELEAU5MoKHYjDOPIS3AaY4UCCSG4P6BwNwMFhBKrJzAmUvOQT0BMQNBL5IJHMEUfO2UQQTA3XPTtGyEuqRNCD9ZIJtOEYFBHq9HpfeKaFgOrTcVBTQZ3PcNMvAZpCFFRQbULJ8YJGmFufOEL2BGLJ9LWAaDQI5HQX5BmBSTWK1BrSeSNJDCSnAHZH6GMkADGU9OZICYgXCYxY1GrTIGElITxz2FWv9Nij5VMzYUT8ZFuV5PjS9Hmi5LUS9TrFBPmdEZPbDTSv9B5UIORJ4NJHPNMD8XMuwZSfAVfKjMDIINLUEZAr7LUh2Xcf5CaztTD1ALlIXZPAqJcH8AmX8JzIzW0L4IoV8JHIOD1VcZeI8YjX5ZgLIXLtHFntqQAW1LaS8Opa2MGUGDrQ9GiEQOZLeYR6QFrYaAQOOSSEpEPg0BPkjFMDsSokzHSXuWJwFIYS1ZIcuMFCGWeZ8ALGeZEQZNDJ9LvUgDbDPUVUERjYwDvTcCk7UMOUCPJjaNsDjElOeYZHUGaX7AAD8PrMzGXJ7KePZCzK7RMBPRAh1RCWLDkDtZ3HEFKPKHTTsWrX9KMQZPbYLHn1XVKiyVHAsVNPoMZDMDHOsDarrNmWAGYHKRXi9PWdHSAOaKXK2QJDMBCFTRyTqXGL7UST6ERUUQ5XTJfFYVSV0FK5TUcObFHIsNOI2PrPdBdOwOgIpPUToAwNuGdL6HbI5RVOQI3LBDSPbUGg7ACD1AxVEKda3ExMVKrR7WZG7ZfD8BE8VQWXvXjz2YFoWOaYgYrr5VaGpXMvCBVczHJjUOgNdYGNYGfgMD6BHHFG3ZFG1NRQ5X0YoLCZaQYIKGDUdPAYQNJ1UXyJNT2KDBxgzMVmXYTp8TDjLQNJ8AEFYRpX4RJZgIry5ACwXMfVkOvJLVynbWFQdLYGZUMxjOiW5C6E5JOEWKT2MCCJnF5WOSJrBYsQ0Tqr1Xvg7TGHdEQV0GAUAJvtmELDTSVDhEGa2IXP1WuAyZCDaHHVVXHYVBMJdCdJ4OMe9Dz3LENdKaLTpvxKvGXMhvzMDZ8jZPQQNmWEpDKPbDGUTlwfrgwKuEq30BCQQrENaXQWyBVEFXYo7yM3jLIlLzO41qO8uYIyyU2Peg8PwEh6yMLCtdWMgbBPeI8GAVvEFIuTdqaivsSEsoV1aUEY1UHJoXdAyHTZgXC4WPESyTZEgIJFttg0tCIPuz3LwUOuwYJLvZNKpNNSqai3vC0Wfv84kAMolYONjDQEemL9orHLmbNT0rD4nsm2NPXcyBL1oYGBhbF66NMfeXKUeAC9or5qjDKahboLrDLBsZNQsIeZ4ALReIAUxiPP3sI5tvh3ODMGqXODPVGGkO2IgdpOdWOt=";
  
  private static String windowsLicense = "MkRFQzc2NTRFNDVDRDcyRTFDMkQ1Njg2RTVCM0U0QkIwM0VERTNDNDMxRURDMjU3MEYzODZCNzcwRDNGQjcwNQ0KGGV2U1UgBPFLKqL8MkHrCOz9HXNiToZ0CHO9JzQ4EoSZHtkOC4C9U8H5WDUBBuN0IBN1SNu1OJdPGJF7VtF2DH7UWVDcCvD9XUCJFFOhY7BODKNsBiCnDUQbJgZ7OyWsXGPmGGTmRKm3WMP2IFHXJBpmUcM0A1AJKcY2MnUQJkU5Th5SJETkFZOOKXH0OGdkPZhrWBCFCAU6WPb0D8AuDvJoXMLtFMRPOZRmPuTPUIamBZF7UqJhFNjAEOZ8HBr8ZeC2Mk9YRTD8SQB1YcQPHIZsF6V3PKYISQDiIJtkTNu3BzleA1QlSWG4EVKCJTS2RQRCIyVRYLd7MMU6ZGJtMPC2ICZ9GS6BNiG0MWAhXtCmFqm8QpSyQpB4PsspSwDHKtZ9S2NsHDJUJUm7M4V9QsmtHOpQAYYSMlcgBJK0TOxvRoEzCGi2Jb4UKjhLILTJTaXFPVU3CSQ5D4DmQDTfNLLhZQRAQBP3EUQGBMH2EEOIDdIPIhD4CnVHCaS7JSHtDHU5PikkILVUTv3CFPN7WFMTCDGOFULuRXgZJFQXHHH2Nxa1JKhfVAl9CuOPPce6NEE4SBDLW2MdDXOpUsf8AQF4NEMhJ1F8UEObFY0UFUS5OdP1CfPAPPC4KjC8A0L0MXD0GVJqVIDtCgA0CmY6XTO6SFQ5XEDOJsIMHqP6JMk6MMS6CzKOGtrqDejkSP5TGPy5PGTGTBCcNMVfRbZsTNzqMOC3EZJ0RAIjTQH5ATs3FKTACMMMVieZSFAqKCs5JSF1NBCPM9ZVLWX1HqRdMg1BJruUNJY2NTAiYbf4DwFCTcb4EoS0XPs1TyJsAQK3IJrRQeT3FFXuTUGyXWTCNaQ3KXYOGhPvCER1AXYkJYJXEy2DCFR3FnepPkI1GGMlCiD8ZqNGEwVXXCD6SYDzXcP8DiaORzK7DzBTCHs3QCoILZGDCrF8CSLeMMCUW3D1O2RBVE9LSEENKSR4YMe0RvUUWPW8U9S7HyPgMEK3H1RMGAM7NIsZFhPxECDPGOWfQKT1DdOaLLSSQFDWFzwjRIZEYDRQJf8BW4P5ACnDBmzHMeU0HQL3LUNGKiH9NWcmPKVkPcP1YwPJIXO5PKMBFySUI0DkVKM1F2YNLBFjN0RQElEGWBV7KI7GMTLUNIS7VUUcUIZZSramTeDFZ3TGQNEaTIw2UBW7DrWwOjU5URBZUtHhSgIhWKD4PRY3DkOWTnGNIjLaCPC9UO1XR4EYPXP4EBXZJbc6QPYyUkY0F6AyPfVMWSH9QnCITlRQOoi9OLI4LAeUQzCDMLO5ORTFAWEzDSQfWWU4SpRNLR4XIGyRwWVxjfZdKVZfucFUT1kCSNMPkPOmMJLrMSDKioqggqLwGd87STHGvLFtUZGlECOVHCm8dF9tKLmPgW38zB8lIAskU8Tzp8XmTa3fGTtyvkPmw2EwEiPnST48RVwruNz9WXrJGHVwUZxpmvKlItFjQwHjHGZyTKPqWEPXJbKyZICySAWnjJCxJ4Vof74dvp7HUBPgBMY6XEXap47uMBF8gI7adg2VGCOtCIUbSSqjs2LrqTpreNllfaOUHzpkR7Dxb0HbEROlUo8NWHYoJICVq0lwINKCpFKqsOBokcWQe1M9u3MuHOCNs8t8yFrcvyKXFuIkJKToX0YXJRIcufTzuyCEJw==";

  /**
   * Checks whether the gateway runs without a peak license.
   * @param aContext The current GatewayContext
   * @return true if no peak license is present or the license check fails, false otherwise
   */
  public static boolean isUnlicensed(GatewayContext aContext) {
    // The LicenseService comes from the context on every call, so the answer reflects the license
    // state at that moment rather than a cached one.
    LicenseService licService = aContext.getLicense();
    try 
    {
       // A non-peak license counts as unlicensed here, so the database file may be installed even
       // when some other license is present.
       if (!licService.isPeakLicense()) {
          return true;
       }
    } catch (LicensingException e){
       // A failing license check is treated the same as a missing license, which lets
       // installLicense go ahead rather than stop.
       return true;
    }
    return false;
  }
  
  /**
   * Checks if the given directory holds a Solid license file named "solid.lic".
   * This function doesn't try to decode this file.
   * @param aDatabaseDir The database directory to look in.
   * @return true if the file can be read and its first 1300 characters contain
   *         "Runtime", false otherwise.
   */
  public static boolean hasLicenseFile(String aDatabaseDir) {
     // Only the first 1300 characters are examined; positions the read does not fill keep the char
     // default of zero.
     char buffer[] = new char[1300];
     FileReader filereader= null;
     try {
     // If the file does not exist, the exception is swallowed and filereader stays null.
     filereader = new FileReader(aDatabaseDir + "solid.lic");
     } catch (FileNotFoundException e) { }
     String license="";
     try {
        // With a null reader this call throws, the catch below absorbs it, and license stays
        // empty, so a missing file yields false. A single read may also return fewer characters
        // than requested.
        filereader.read(buffer, 0, 1300);
        // The String spans the whole 1300-char buffer, including any unfilled zero chars, which do
        // not affect the indexOf search.
        license = new String(buffer);
     } catch (Exception e) {
     }
     
     // Presence of the word "Runtime" is the only test; the file's content is never decoded or
     // verified. For example, a 200-char file containing "Runtime" at offset 150 passes.
     if (license.indexOf("Runtime") == -1) 
         return false;
     return true;
  }
  

  
  /**
   * Returns the JVM's os.name system property, which installLicense compares against fixed
   * platform names.
   */
  private static String getOsName() {
     return System.getProperty("os.name");
  }
  
  
  /**
   * Installs a Solid license file in case one is needed.
   * @param context The current GatewayContext
   * @param dbDir The database directory, where the license file shall be installed
   * @return true if the gateway is unlicensed, no license file was present and an
   *         installation has been attempted. false if no installation has been made.
   */
  public static boolean installLicense(GatewayContext context, String dbDir) {
     // Checked first so a licensed gateway never touches the file system.
     if (!isUnlicensed(context))
         return false;
     // An existing file containing "Runtime" is left in place, so repeated calls do not overwrite
     // it.
     if (hasLicenseFile(dbDir)) 
         return false;
     // Install Solid license file
     String osName = getOsName();
     String license = null;
     // The first three platforms need an exact, case-sensitive os.name match; the last branch
     // matches any name containing "linux" in any case. For example, "Linux" lowercases to "linux"
     // and selects linuxLicense, while "Windows 2000" matches no branch and leaves license null.
     if (osName.equals("HP-UX"))
         license = hpUxLicense;
     else if (osName.equals("Windows NT"))
         license = windowsLicense;
     else if (osName.equals("SunOS"))
         license = solarisLicense;
     else if (osName.toLowerCase().indexOf("linux") >= 0)
         license = linuxLicense;

     // Decodes the chosen constant into the raw bytes written to disk; the content is copied as
     // is, with no further processing.
     byte[] licenseByte = Base64.decode(license);  

     FileOutputStream outputStream = null;
     try {
       // Creates or truncates "solid.lic" in dbDir; if opening fails, the exception is swallowed
       // and outputStream remains null.
       outputStream = new FileOutputStream(dbDir + "solid.lic");
     } catch (Exception e) {
     }
     try {
       // Any failure in this block, including a null stream from the step above, is reported only
       // as a console message and not passed to the caller.
       outputStream.write(licenseByte);
       outputStream.close();
     } catch (Exception e) {
        System.out.println("Couldn't write to file solid.lic");
     }
     // True means an installation was attempted, not that it succeeded, because write errors are
     // caught above and never change this result.
     return true;
  }
    
  

}
