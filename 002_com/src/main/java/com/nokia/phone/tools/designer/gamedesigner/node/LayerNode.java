/*
 * Tree node for a layer that exposes the live object attached to it, which LayerInspector checks
 * for a TiledLayer, and answers designer queries from two constant strings built at class load.
 */
package com.nokia.phone.tools.designer.gamedesigner.node;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.framework.core.AbstractNode;

public class LayerNode extends AbstractNode
{
   public static int counter;
   /**
    * Index 0 is the value returned and matched, index 1 the node type checked.
    */
   private static String[] strings;

   static
   {
      // Both entries are built with the same five-position XOR scheme.
      String[] s = new String[2];
      char[] decodeChar = "".toCharArray();
      int i = 0;
      do
      {
         decodeChar[i] = (
         (char)(decodeChar[i] ^ 
         (i % 5 == 0? 9: i % 5 == 1? 4: i % 5 == 2? 120: 
         i % 5 == 3? 13: 41)));
         i++;
      }
      while (i < decodeChar.length);
      s[0] = new String(decodeChar).intern();
      decodeChar = ""
      .toCharArray();
      i = 0;
      do
      {
         decodeChar[i] = (
         (char)(decodeChar[i] ^ 
         (i % 5 == 0? 9: i % 5 == 1? 4: i % 5 == 2? 120: 
         i % 5 == 3? 13: 41)));
         i++;
      }
      while (i < decodeChar.length);
      s[1] = new String(decodeChar).intern();
      strings = s;
   }

   public LayerNode(String type)
   {
      super(type);
   }

   public Object getLiveInstance()
   {
      return liveInstance;
   }

   public String getSpecialValue(DesignerNode propertyNode)
   {
      // Only a node whose type string equals strings[1] returns strings[0]; every other node
      // returns null, and propertyNode is never read.
      if (getTypeAsString().equals(strings[1]))
      {
         return strings[0];
      }
      return null;
   }

   public String getInitialValue()
   {
      return null;
   }

   public boolean isVisible()
   {
      return true;
   }

   public boolean matches(String machineInfo)
   {
      // True only for an exact match with strings[0]; a null argument throws.
      if (machineInfo.equals(strings[0]))
      {
         return true;
      }
      return false;
   }
}
