package com.nokia.phone.tools.midp.mm;

/**
 * A message sent to a tool.
 *
 * Tool messages are divided into groups.
 */
public class ToolMessage
   extends Message
{
   /**
    * The message should be output in plain style.
    */
   public final static int PLAIN = 0;

   /**
    * The message should be output in info style.
    */
   public final static int INFO = 1;

   /**
    * The message should be output in error style.
    */
   public final static int ERROR = 2;

   /**
    * The "General" group.
    */
   public final static String GENERAL = "General";

   /** The type of message. */
   public final static String TYPE = "Tool";

   /** The group of this message. */
   private String group;

   /** The style. */
   private int style;

   /**
    * Creates a new tool message.
    * @param group the message group, e.g. "General"
    * @param text the message text.
    * @param style the style
    */
   ToolMessage( String group, String text, int style )
   {
      // TYPE marks every message made here as a tool message. Only this package can create them,
      // which ToolManager's static helpers do.
      super( TYPE, text );
      // The group is free text. The one-argument helpers in ToolManager always use GENERAL.
      this.group = group;
      // The style is expected to be PLAIN, INFO or ERROR. It is stored as given, without checking.
      this.style = style;
   }

   /**
    * Returns the group I belong to.
    *
    * @return my group.
    */
   public String getGroup()
   {
      return group;
   }

   /**
    * Returns my style code.
    *
    * @return my style code.
    */
   public int getStyle()
   {
      return style;
   }
}
