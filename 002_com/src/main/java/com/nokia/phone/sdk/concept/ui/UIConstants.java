/*
 * Holds shared layout sizes and 32-bit colour values as static fields, plus one helper that
 * returns its argument, so callers read the values directly and nothing here draws. The fields
 * from COLOUR_BORDERTYPE1_SHADOW_1 down are not final, so any class can reassign them at runtime
 * and every later read sees the new value; for example, Button takes its text colour from
 * COLOUR_BLACK on each draw.
 */
package com.nokia.phone.sdk.concept.ui;

public class UIConstants {
    /**
     * Returns its argument unchanged with no scaling, so getIntValue(18) gives 18.
     */
    public static int getIntValue(int interIntValue) {
        return interIntValue;
    }
    /**
     * Each zone is a separate four-int array, even where the contents are equal. The final
     * modifier fixes only the reference, so elements stay writable, and a write into
     * CHOICE_BOX_ZONE does not change CHOICE_IMG_ZONE.
     */
    public static final int[] CHOICE_BOX_ZONE = new int[] { 0,0,18,21 };
    public static final int[] CHOICE_IMG_ZONE = new int[] { 0,0,18,21 };
    public static final int[] CHOICE_TEXT_ZONE = new int[] { 0,0,86,21 };
    //same value with above, for different skin package type
    public static final int[] CHOICE_IMPL_BOX_ZONE = new int[] { 0,0,18,21 };
    public static final int[] CHOICE_IMPL_IMG_ZONE = new int[] { 0,0,18,21 };
    public static final int[] CHOICE_IMPL_TEXT_ZONE = new int[] { 0,0,86,21 };
    
    /**
     * These three zones hold equal contents but are distinct arrays.
     */
    public static final int[] ITEM_LABEL_ZONE = new int[] { 0,0,360,18 };
    public static final int[] ITEM_VALUE_ZONE = new int[] { 0,0,360,18 };
    public static final int[] GENERAL_LINE_ZONE = new int[] { 0,0,360,18 };

    public static final int CHOICE_ITEM_TOP_MARGIN = 5;
    public final static int HILIGHT_SHADOW = 0xFF000000;
    /**
     * Two-element arrays; both BEST_LIST_IMG_SIZE and BEST_ALERT_IMG_SIZE hold the same pair.
     */
    public final static int[] BEST_CHOICE_IMG_SIZE = new int[] {13, 13};
    public final static int[] BEST_LIST_IMG_SIZE = new int[] {44, 36};
    public final static int[] BEST_ALERT_IMG_SIZE = new int[] {44, 36};
    /**
     * The two border colours are equal, and HILIGHT_COLOR equals ITEM_BORDER_FOCUSED_BACKGROUND.
     */
    public final static int ITEM_BORDER_COLOR2          = 0xFF000000;//black
    public final static int ITEM_BORDER_COLOR1          = 0xFF000000;
    public final static int ITEM_BORDER_FOCUSED_BACKGROUND           = 0xFFC2C2CC;
    public final static int HILIGHT_COLOR = 0xFFC2C2CC;
    public static int COLOUR_BORDERTYPE1_SHADOW_1           = 0xFF999999;
    public static int COLOUR_BORDERTYPE1_SHADOW_2           = 0xFFCCCCCC;
    /**
     * COLOUR_TRANSPARENT_MASK and COLOUR_TRANSPARENCY_MASK are distinct fields with different
     * values, so pick by exact name.
     */
    public static int COLOUR_TRANSPARENT_MASK = 0xFFDD00DD;
    public static int COLOUR_BLACK = 0xFF000003; //Used as black font
    public static int COLOUR_WHITE = 0xFFFFFFFF; //Used as white font
    
    public static int COLOUR_SCHEME_BORDERTYPE1_1                  = 0xff99aadd;
    public static int COLOUR_SCHEME_BORDERTYPE1_2                  = 0xffbbccee;
    public static int COLOUR_SCHEME_BACKGROUND1                    = 0xffccddee;
    public static int COLOUR_SCHEME_BORDERTYPE2_1                  = 0xff7733ff;
    public static int COLOUR_BORDERTYPE2_SHADOW_1                  = 0xff777777;
    public static int COLOUR_TRANSPARENCY_MASK                     = 0xff999999;
    public static int COLOUR_EDIT_BOX                              = 0xffFFFFFF;
    public static int COLOUR_SCHEME_BORDERTYPE3_1                  = 0xff43d2f3;
    public static int COLOUR_SCHEME_BORDERTYPE3_2                  = 0xff23cceb;
    public static int COLOUR_SCHEME_BORDERTYPE3_3                  = 0xff0a6edd;
    public static int COLOUR_SCHEME_BORDERTYPE3_4                  = 0xff0753dc;
    public static int COLOUR_SCHEME_BORDERTYPE4_1                  = 0xffeeedf1;
    public static int COLOUR_SCHEME_BORDERTYPE4_2                  = 0xffe9eaeb;
    public static int COLOUR_SCHEME_BORDERTYPE4_3                  = 0xffcacbc8;
    public static int COLOUR_SCHEME_BORDERTYPE4_4                  = 0xffcccccc;
    
}
