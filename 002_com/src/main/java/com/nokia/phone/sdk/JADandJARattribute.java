/*
 * Checks one named attribute across the JAD and the JAR manifest, with flags deciding whether each
 * side must have it. A missing required value prints a message and returns 1. A JAR without a
 * manifest returns 4. Values present on both sides must be equal, or the result is 1. Any
 * exception while opening or reading the JAR returns 1 silently, and every other case returns 0.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;
import com.nokia.phone.sdk.util.ManifestReader;

import java.util.jar.JarFile;
import java.util.jar.Manifest;

class JADandJARattribute extends JADJARCheck
{
  private String attributeName;
  private boolean requiredInJad = true;
  private boolean requiredInJar = true;

  JADandJARattribute(String paramString) {
    configure(paramString, true, true);
  }

  JADandJARattribute(String paramString, boolean paramBoolean) {
    // The single flag sets both the JAD and the JAR requirement.
    configure(paramString, paramBoolean, paramBoolean);
  }

  JADandJARattribute(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    configure(paramString, paramBoolean1, paramBoolean2);
  }

  private void configure(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    this.attributeName = paramString;
    this.requiredInJad = paramBoolean1;
    this.requiredInJar = paramBoolean2;
  }

  int check(JAD paramJAD) {
    String str2 = paramJAD.getAttribute(this.attributeName);
    // When the attribute is absent from the JAD and required in neither file, the method returns 0
    // without opening the JAR. When only the JAR requires it, execution goes on to look for it in
    // the manifest.
    if (str2 == null)
    {
      if (this.requiredInJad) {
        System.out.println(decode("") + this.attributeName);
        return 1;
      }
      if (!this.requiredInJar) {
        return 0;
      }
    }
    try
    {
      // The false argument turns off signature verification while opening the JAR.
      JarFile localJarFile = new JarFile(paramJAD.getJarFile(), false);

      Manifest localManifest = localJarFile.getManifest();
      if (localManifest == null) {
        System.out.println(decode(""));
        return 4;
      }

      ManifestReader localManifestReader = new ManifestReader(localManifest);
      String str3 = localManifestReader.getAttribute(this.attributeName);

      if ((this.requiredInJar) && (str3 == null)) {
        System.out.println(decode("") + this.attributeName);
        return 1;
      }

      // If one side lacks an optional value there is nothing to compare. For example,
      // MIDlet-Jar-URL present only in the JAD passes with 0.
      if ((str3 == null) || (str2 == null)) {
        return 0;
      }

      if (str2.equals(str3)) {
        return 0;
      }

      System.out.println(decode("") + this.attributeName);
      return 1;
    }
    catch (Exception localException)
    {
    }

    // Reached only when opening or reading the JAR throws; it gives 1 with no message.
    return 1;
  }

  // Decodes an XOR-obfuscated string constant
  private static String decode(String paramString)
  {
    // Characters are XORed with a key that repeats every five positions by index modulo 5.
    char[] arrayOfChar = paramString.toCharArray();
    int j = arrayOfChar.length;
    int i = 0;
    do
    {
      int k;
      switch (i % 5) {
      case 0:
        k = 74;
        break;
      case 1:
        k = 22;
        break;
      case 2:
        k = 25;
        break;
      case 3:
        k = 59;
        break;
      default:
        k = 66;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ k);
      i++;
    } while (i < j);
    return new String(arrayOfChar);
  }
}
