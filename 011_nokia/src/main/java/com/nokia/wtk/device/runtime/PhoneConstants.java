package com.nokia.wtk.device.runtime;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Shared key and flag constants. The PhoneKey fields refer to the same instances as in PhoneKey,
 * so comparing them with == or equals gives the same answer.
 */
public interface PhoneConstants {

   /*
    * The general button mapping for phones:
    *    00  01  02  03  04
    *       10   11  12
    *    20  21      22  23
    *       30   31  32
    *    40  41  42  43  44
    */

   /**
    * The directional button above center.
    */
   public final static PhoneKey NAV_UP = PhoneKey.NAV_UP;

   /**
    * The directional button below center.
    */
   public final static PhoneKey NAV_DOWN = PhoneKey.NAV_DOWN;

   /**
    * The directional button to the left of center.
    */
   public final static PhoneKey NAV_LEFT = PhoneKey.NAV_LEFT;

   /**
    * The directional button to the right of center.
    */
   public final static PhoneKey NAV_RIGHT = PhoneKey.NAV_RIGHT;

   /**
    * The center button directional button.
    */
   public final static PhoneKey NAV_SELECT = PhoneKey.NAV_SELECT;

   /**
    * The left softkey (label at 40).
    */
   public final static PhoneKey LEFT_SOFTKEY = PhoneKey.SOFT_LEFT;

   /**
    * The right softkey (label at 44).
    */
   public final static PhoneKey RIGHT_SOFTKEY = PhoneKey.SOFT_RIGHT;

   /**
    * Constants for keyboard input.
    */
   public final static KeyStroke KEY_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
   /**
    * All keystrokes here have no modifiers (0), so each stands for the bare key press.
    */
   public final static KeyStroke KEY_HOME = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
   public final static KeyStroke KEY_END = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
   public final static KeyStroke KEY_PAGE_UP = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
   public final static KeyStroke KEY_PAGE_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
   public final static KeyStroke KEY_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0);
   public final static KeyStroke KEY_DELETE = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
   public final static KeyStroke KEY_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
   public final static KeyStroke KEY_SPACE = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
   public final static KeyStroke KEY_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
   public final static KeyStroke KEY_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
   public final static KeyStroke KEY_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
   public final static KeyStroke KEY_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
   public final static KeyStroke KEY_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);

   /**
    * Constants for prompt use.
    */
   public final static int PROMPT_PASSWORD = 0x01;
   /**
    * Distinct bits for the flags argument of PhoneAppService.prompt, combined with |. For example,
    * PROMPT_PASSWORD | PROMPT_NUMERIC is 0x05, and 0 asks for none of them.
    */
   public final static int PROMPT_SECURE = 0x02;
   public final static int PROMPT_NUMERIC = 0x04;

}
