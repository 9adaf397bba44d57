/*
 * Event carrying a list of generated XML items to listeners.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.ArrayList;
import java.util.EventObject;

public class XMLEvent extends EventObject
{
   private ArrayList myGeneratedXML = new ArrayList();

   public XMLEvent(Object source, ArrayList generatedXML)
   {
      super(source);
      // Copies the elements into its own list, so later changes to the passed list do not reach
      // the event.
      for (int count = 0; count < generatedXML.size(); count++)
      {
         myGeneratedXML.add(generatedXML.get(count));
      }
   }

   public ArrayList getXML()
   {
      return myGeneratedXML;
   }
}
