/*
 * Serializes an XMLElement tree as indented text to an OutputStream. writeXMLFile wraps the stream
 * in a PrintWriter kept in the writer field and prints a header line. writeElement then recurses
 * through the children, and indentLevel tracks the depth for writeIndent. The writer and
 * indentLevel are instance state, so one XMLWriter should write one document at a time.
 */
package com.nokia.phone.sdk.concept.util.xml;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class XMLWriter
{
  private PrintWriter writer;
  
  private int indentLevel = 0;
  
  public void writeXMLFile(XMLElement paramXMLElement, OutputStream paramOutputStream)
    throws IOException
  {
    boolean bool = XMLElement.flag;
    this.writer = new PrintWriter(paramOutputStream);
    this.writer.println(decodeString(""));
    // Reset so a reused writer starts each document at depth zero.
    this.indentLevel = 0;
    writeElement(paramXMLElement);
    // Flushed but not closed, so the caller keeps ownership of the stream.
    this.writer.flush();
    // When PacketCounter.counter is non-zero, XMLElement.flag ends up opposite to its value on
    // entry. writeElement and writeIndent read that flag to decide how their loops start.
    if (PacketCounter.counter != 0) {
      XMLElement.flag = !bool;
    }
  }
  
  protected void writeElement(XMLElement paramXMLElement)
    throws IOException
  {
    boolean bool = XMLElement.flag;
    String str = paramXMLElement.getName();
    
    writeIndent();
    this.writer.print(new StringBuffer().append("").append(str).toString());
    if (paramXMLElement.getAttributeCount() > 0)
    {
      XMLAttribute[] arrayOfXMLAttribute = paramXMLElement.getAttributes();
      int i = 0;
      // j switches between the bounds check (non-zero) and the loop body (zero)
      int j;
      if (bool)
      {
        PacketCounter.counter += 1;
        j = 0;
      }
      else
      {
        j = 1;
      }
      // With j starting at 1, i is checked against the array length before each attribute.
      // Attributes are then written as name, separator and value, in array order.
      while (true)
      {
        if (j != 0)
        {
          if (i >= arrayOfXMLAttribute.length) {
            break;
          }
          j = 0;
        }
        else
        {
          this.writer.print(new StringBuffer().append(" ").append(arrayOfXMLAttribute[i].getName()).append(decodeString("")).append(arrayOfXMLAttribute[i].getValue()).append("").toString());
          i++;
          j = 1;
        }
      }
    }
    XMLElement[] arrayOfXMLElement = paramXMLElement.getChildren();
    if (arrayOfXMLElement.length > 0)
    {
      this.writer.println("");
      // Children are written one level deeper. The level is restored before the closing line, so
      // siblings after this element keep the parent's indent.
      this.indentLevel += 1;
      int k = 0;
      int m = bool ? 0 : 1;
      while (true)
      {
        if (m != 0)
        {
          if (k >= arrayOfXMLElement.length)
          {
            this.indentLevel -= 1;
            writeIndent();
            this.writer.println(new StringBuffer().append(decodeString("")).append(str).append("").toString());
            // When bool is false the method returns here, so the final println below runs only for
            // elements without children.
            if (bool) {
              break;
            }
            return;
          }
          m = 0;
        }
        else
        {
          writeElement(arrayOfXMLElement[k]);
          k++;
          m = 1;
        }
      }
    }
    this.writer.println(decodeString(""));
  }
  
  protected void writeIndent()
    throws IOException
  {
    int i = 0;
    // With XMLElement.flag false the bound is tested first: indentLevel 2 prints the indent unit
    // twice, and 0 prints it not at all.
    int j = XMLElement.flag ? 0 : 1;
    while (true)
    {
      if (j != 0)
      {
        if (i >= this.indentLevel) {
          return;
        }
        j = 0;
        continue;
      }
      this.writer.print(decodeString(""));
      i++;
      j = 1;
    }
  }
  
  // Decodes a string literal by XOR with a repeating five-value key
  private static String decodeString(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    int j = 0;
    do
    {
      int k;
      switch (j % 5)
      {
      case 0: 
        k = 119;
        break;
      case 1: 
        k = 49;
        break;
      case 2: 
        k = 123;
        break;
      case 3: 
        k = 91;
        break;
      default: 
        k = 22;
      }
      // Key entry j % 5 is used, so index 5 reuses the first key value. Running the routine twice
      // gives back the input because XOR undoes itself.
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ k);
      j++;
    } while (j < i);
    return new String(arrayOfChar);
  }
}
