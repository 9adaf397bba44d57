/*
 * Defines a fixed catalogue of CSS property names and the candidate values for each, and answers
 * lookups over it by group name or property name. Value sets are PVals objects assembled at class
 * load from smaller sets. Each Property keeps the array reference of its PVals, and PropertyGroup
 * bundles Property arrays under a display name. Static fields initialize in textual order, so
 * every set must be declared below the sets it is built from; an earlier reference would still be
 * null and fail in merge. The four public static methods search only ALL_PROPERTY_GROUPS, and two
 * of them cache their name arrays on first call.
 */
package com.nokia.wtk.editor.xhtml;

/** Utility class that manages the set of CSS properties and their values
1. Lists property groups and member properties as arrays
2. Defines value sets and member values as PVals
3. Defines the group, property and value container classes
*/

public class CSS
{
    private static final String[] AT_RULES = {"@media", "@import", "@page", "@font-face", "@charset"};

    private static final String[] PSEUDO_RULES = {":first-child", ":first-letter",
                                                  ":first-line", ":link",":visited",
                                                  ":active",":hover",":focus", ":lang",
                                                  ":right",":left",":first" };

    // CSS values supported for property value listings

    static final String NUMBER = "<number>";
    /**
     * These string constants repeat text that the value sets below spell out as literals, so
     * editing a constant here leaves the sets unchanged.
     */
    static final String NONE = "none";
    static final String INHERIT_STR = "inherit";
    static final String PERCENT_STR = "<n>%";
    static final String IMG_URI_STR = "url(file.gif)";
    /**
     * Entries beginning with <n> are placeholder strings stored as they are; nothing in this file
     * parses or expands them.
     */
    static final PVals LENGTHS = new PVals(new String[] {"<n>em", "<n>ex", "<n>px"});
	/**
	 * Holds 19 entries. The combined sets below copy them, so COLORS_INHERIT has 20 entries and
	 * BACKGROUND_COLOR_VALS has 21.
	 */
	static final PVals COLORS = new PVals(new String[] { "aqua", "black", "blue", "fuchsia", "gray", "green", "lime",
														 "maroon", "navy", "olive", "purple", "red", "silver", "teal",
														 "white", "yellow", "#0F0", "#00FF00", "rgb(0,255,0)"		});

	/**
	 * Single-entry sets used as building blocks; merging copies their strings into the new set, so
	 * these objects themselves are not changed.
	 */
	static final PVals INHERIT = new PVals("inherit");
	static final PVals PERCENTAGE = new PVals("<n>%");
	static final PVals AUTO = new PVals("auto");
	/**
	 * Array merging puts later sets first: merging COLORS and then INHERIT gives "inherit"
	 * followed by the 19 colors.
	 */
	static final PVals COLORS_INHERIT = new PVals(new PVals[] { COLORS, INHERIT });
	/**
	 * By the same rule the result is inherit, <n>em, <n>ex, <n>px.
	 */
	static final PVals LENGTHS_INHERIT = new PVals(new PVals[] { LENGTHS, INHERIT });

    // Size and Style Values

    static final PVals WIDTH_VALS = new PVals(new PVals[] { LENGTHS, PERCENTAGE, INHERIT, AUTO});
	static final PVals ABSOLUTE_SIZE_VALS = new PVals(new String[] {"xx-small","x-small","small","medium","large","x-large","xx-large"});
	static final PVals RELATIVE_SIZE_VALS = new PVals(new String[] {"smaller","larger"});

	// Common Property Value Sets

	static final PVals MARGIN_WIDTH_VALS = WIDTH_VALS;
	/**
	 * The (PVals, String[]) form lists the PVals entries first, so this set is <n>em, <n>ex,
	 * <n>px, <n>%, inherit.
	 */
	static final PVals PADDING_WIDTH_VALS = new PVals(LENGTHS, new String[] {"<n>%","inherit"});
	/**
	 * Trace: the four entries of LENGTHS_INHERIT come first, then thin, medium and thick, seven
	 * entries in all.
	 */
	static final PVals BORDER_WIDTH_VALS = new PVals(LENGTHS_INHERIT, new String[] {"thin","medium","thick"});
	/**
	 * An alias, not a copy: this is the same object as COLORS_INHERIT. MARGIN_WIDTH_VALS is
	 * likewise WIDTH_VALS, which reads auto, inherit, <n>%, then the three lengths.
	 */
	static final PVals BORDER_COLOR_VALS = COLORS_INHERIT;
	static final PVals BORDER_STYLE_VALS = new PVals(new String[] {
													"none","hidden","solid"});
	/**
	 * Merging does not remove duplicates. The result is the style entries (3), then the color
	 * entries (20), then the width entries (7), 30 in all, with "inherit" appearing twice.
	 */
	static final PVals BORDER_VALS = new PVals(new PVals[] {	BORDER_WIDTH_VALS,
															BORDER_COLOR_VALS,
															BORDER_STYLE_VALS});
	static final PVals BACKGROUND_COLOR_VALS = new PVals(COLORS,new String[]{"inherit","transparent"});

	// Font Property Value Sets

	static final PVals FONT_GENERIC_VALS = new PVals(new String[] {"serif","sans-serif", "cursive", "fantasy", "monospace" });
	/**
	 * The generic families come first, then <family-name> and inherit, seven entries in all.
	 */
	static final PVals FONT_FAMILY_VALS = new PVals(FONT_GENERIC_VALS,new String[] {"<family-name>","inherit"});
	static final PVals FONT_STYLE_VALS = new PVals(INHERIT,new String[] {"normal","italic","oblique"});
	static final PVals FONT_VARIANT_VALS = new PVals(INHERIT,new String[] {"normal","small-caps"});
	/**
	 * INHERIT is placed first, giving inherit, normal, bold, bolder, lighter and the nine numeric
	 * weights, 14 entries in all.
	 */
	static final PVals FONT_WEIGHT_VALS = new PVals(INHERIT,new String[] {"normal","bold","bolder","lighter", "100","200", "300",
														"400", "500", "600", "700","800","900"});
	/**
	 * The five sets are merged in reverse order: inherit, the three lengths, <n>%, smaller,
	 * larger, then the seven absolute sizes, 14 entries in all.
	 */
	static final PVals FONT_SIZE_VALS = new PVals(new PVals[] {ABSOLUTE_SIZE_VALS,RELATIVE_SIZE_VALS,PERCENTAGE,LENGTHS,INHERIT});

	// List Property Value Sets

	static final PVals LIST_STYLE_TYPE_VALS = new PVals(new String[] {"none","disc","circle","square","decimal",
																    "lower-roman","upper-roman","lower-alpha","upper-alpha"});
	static final PVals LIST_STYLE_POS_VALS = new PVals(INHERIT,new String[] {"inside","outside"});

	// Text Property Value Sets

	static final PVals TEXT_INDENT_VALS = new PVals(new PVals[] { LENGTHS, PERCENTAGE, INHERIT});
	static final PVals TEXT_ALIGN_VALS = new PVals(INHERIT,new String[] {"left","right","center"});
	static final PVals TEXT_DECORATION_VALS = new PVals(INHERIT,new String[] {"underline","none","blink"});
	static final PVals TEXT_TRANSFORM_VALS = new PVals(INHERIT,new String[] {"capitalize","lowercase","uppercase"});
	static final PVals WHITE_SPACE_VALS = new PVals(new String[] {"normal","pre","nowrap"});

	// Visual Property Value Sets

	static final PVals VISIBILITY_VALS = new PVals(INHERIT,new String[] {"visible","hidden"});
	static final PVals DISPLAY_VALS = new PVals(INHERIT,new String[] {"none","block","inline","list-item"});
	static final PVals FLOAT_VALS = new PVals(INHERIT,new String[] {"none","left","right"});
	static final PVals HEIGHT_VALS = new PVals(new PVals[] { LENGTHS, INHERIT, AUTO});
	static final PVals VERTICAL_ALIGN_KEYS = new PVals(new String[] {"baseline","sub","super","top","middle"});
	/**
	 * Result is inherit followed by the five keywords.
	 */
	static final PVals VERTICAL_ALIGN_VALS = new PVals(new PVals[] { VERTICAL_ALIGN_KEYS, INHERIT});

    // Units, media types and background values

    static final String[] ANGLES = {"<n>deg","<n>grad", "<n>rad"};
    static final String[] TIMES = {"<n>s", "<n>ms"};
    static final String[] FREQS = {"<n>Hz", "<n>kHz"};
    static final String[] MEDIA = {"all","aural", "braille", "handheld",
                                    "print", "projection", "screen",
                                    "tty", "tv"};
    static final String[] POSITION_KEYS = {"top","bottom","center","right","left"};
    /**
     * Reads inherit, none, url(file.gif). It is shared by list-style-image, background-image,
     * LIST_STYLE_VALS and BACKGROUND_VALS.
     */
    static final PVals IMAGES = new PVals(INHERIT,new String[] {"none","url(file.gif)"});
    static final PVals REPEATS = new PVals(INHERIT,new String[] {"repeat","repeat-x",
                                                "repeat-y","no-repeat"});
    /**
     * Mixes a PVals with a plain String array. The lengths come before the five keywords, giving 8
     * entries, and BACKGROUND_POSITION_VALS appends inherit for 9.
     */
    static final PVals POSITIONS = new PVals(LENGTHS,POSITION_KEYS);

    static final PVals BACKGROUND_ATTACH_VALS = new PVals(new String[] {"scroll","fixed","inherit"});
    static final PVals BACKGROUND_POSITION_VALS = new PVals(POSITIONS,new String[] {"inherit"});
    /**
     * Merged in reverse order: repeats, attachment, images, position, then color values. That is
     * 5+3+3+9+21 = 41 entries, with inherit appearing five times.
     */
    static final PVals BACKGROUND_VALS = new PVals( new PVals[] {
                    BACKGROUND_COLOR_VALS, BACKGROUND_POSITION_VALS,
                    IMAGES, BACKGROUND_ATTACH_VALS, REPEATS } );
    static final PVals BORDER_STYLE_UNSUP = new PVals(new String[] {
                    "dotted","dashed","double","groove", "ridge","inset","outset"});

    static final PVals CLEAR_VALS = new PVals(INHERIT,new String[] {"left","right","both","none"});

    // For CSS2 Support..

    static final PVals FONT_SYSTEM_VALS =
               new PVals(new String[] {"caption","icon","menu","message-box", "small-caption", "status-bar"});
    static final PVals FONT_SIZE_ADJ_VALS = new PVals(INHERIT,new String[] {"none","<number>"});
    /**
     * Reverse merge again: the six system font names come first and the family values come last.
     */
    static final PVals FONT_VALS = new PVals(new PVals[] { FONT_FAMILY_VALS, FONT_STYLE_VALS,
                 FONT_SIZE_VALS, FONT_WEIGHT_VALS, FONT_SYSTEM_VALS });
    static final PVals COUNTER_VALS = new PVals(INHERIT, new String[] {"none", "<identifier>"});
    /**
     * Order of the result: position keywords, then IMAGES, then the type keywords.
     */
    static final PVals LIST_STYLE_VALS = new PVals(new PVals[] { LIST_STYLE_TYPE_VALS, IMAGES,
                 LIST_STYLE_POS_VALS } );

    // Proprietary CSS Support for WAP
    static final PVals MARQUEE_STYLE_VALS = new PVals( new String[] { "scroll", "slide", "alternate" });
    /**
     * These -wap- sets feed only MARQUEE_P and WAP_P.
     */
    static final PVals MARQUEE_DIR_VALS = new PVals( new String[] { "ltr", "rtl" });
    static final PVals MARQUEE_LOOP_VALS = new PVals( new String[] { "<integer>", "infinite" });
    static final PVals MARQUEE_SPEED_VALS = new PVals( new String[] { "slow", "medium", "fast" });
    static final PVals WAP_ACCESSKEY_VALS = new PVals( new String[] { "none", "<access-key-combination>" });
    static final PVals WAP_INPUT_VALS = new PVals( new String[] { "<format>" });
    static final PVals WAP_INPUT_REQ_VALS = new PVals( new String[] { "true", "false" });

    // CSS1 PROPERTY SETS BY GROUP

    static final Property MARGIN_P[] = {
        new Property("margin",MARGIN_WIDTH_VALS),
        new Property("margin-bottom",MARGIN_WIDTH_VALS),
        new Property("margin-left",MARGIN_WIDTH_VALS),
        new Property("margin-right",MARGIN_WIDTH_VALS),
        new Property("margin-top",MARGIN_WIDTH_VALS) };

    /**
     * Each group array is stored by reference in its PropertyGroup, and its order is the order
     * that getProperties and getAllProperties report.
     */
    static final Property PADDING_P[] = {
        new Property("padding",PADDING_WIDTH_VALS),
        new Property("padding-bottom",PADDING_WIDTH_VALS),
        new Property("padding-left",PADDING_WIDTH_VALS),
        new Property("padding-right",PADDING_WIDTH_VALS),
        new Property("padding-top",PADDING_WIDTH_VALS) };

    /**
     * 15 entries: width, color and style, each for the whole box and for the four sides. They
     * share just three value arrays.
     */
    static final Property BORDER_P[] = {
        new Property("border-width",BORDER_WIDTH_VALS),
        new Property("border-top-width",BORDER_WIDTH_VALS),
        new Property("border-bottom-width",BORDER_WIDTH_VALS),
        new Property("border-left-width",BORDER_WIDTH_VALS),
        new Property("border-right-width",BORDER_WIDTH_VALS),
        new Property("border-color",BORDER_COLOR_VALS),
        new Property("border-top-color",BORDER_COLOR_VALS),
        new Property("border-bottom-color",BORDER_COLOR_VALS),
        new Property("border-left-color",BORDER_COLOR_VALS),
        new Property("border-right-color",BORDER_COLOR_VALS),
        new Property("border-style",BORDER_STYLE_VALS),
        new Property("border-top-style",BORDER_STYLE_VALS),
        new Property("border-bottom-style",BORDER_STYLE_VALS),
        new Property("border-left-style",BORDER_STYLE_VALS),
        new Property("border-right-style",BORDER_STYLE_VALS) };

    /**
     * Only background-color is in this group. The other background properties sit in
     * UNUSED_CSS2_P, so getValues returns an empty array for them.
     */
    static final Property BACKGROUND_P[] = {
        new Property("background-color",BACKGROUND_COLOR_VALS) };

    static final Property FONT_P[] = {
        new Property("font-family",FONT_FAMILY_VALS),
        new Property("font-style",FONT_STYLE_VALS),
        new Property("font-variant",FONT_VARIANT_VALS),
        new Property("font-weight",FONT_WEIGHT_VALS),
        new Property("font-size",FONT_SIZE_VALS)
       };

    static final Property LIST_P[] = {
        new Property("list-style-position",LIST_STYLE_POS_VALS),
        new Property("list-style-type",LIST_STYLE_TYPE_VALS),
        new Property("list-style-image",IMAGES) };

    /**
     * color uses COLORS directly, so unlike border-color its list has no inherit.
     */
    static final Property TEXT_P[] = {
        new Property("color",COLORS),
        new Property("text-align",TEXT_ALIGN_VALS),
        new Property("text-decoration",TEXT_DECORATION_VALS),
        new Property("text-transform",TEXT_TRANSFORM_VALS),
        new Property("white-space",WHITE_SPACE_VALS) };

    /**
     * width here and MARGIN_P both read the single WIDTH_VALS array.
     */
    static final Property VISUAL_P[] = {
        new Property("display",DISPLAY_VALS),
        new Property("visibility",VISIBILITY_VALS),
        new Property("clear",CLEAR_VALS),
        new Property("float",FLOAT_VALS),
        new Property("height",HEIGHT_VALS),
        new Property("width",WIDTH_VALS),
        new Property("vertical-align",VERTICAL_ALIGN_VALS) };

    // Property groups offered by the public interface

    static final PropertyGroup ALL_PROPERTY_GROUPS[] = {
        new PropertyGroup("Background", BACKGROUND_P),
        new PropertyGroup("Border", BORDER_P),
        new PropertyGroup("Fonts", FONT_P),
        new PropertyGroup("Lists", LIST_P),
        new PropertyGroup("Margins", MARGIN_P),
        new PropertyGroup("Padding", PADDING_P),
        new PropertyGroup("Text", TEXT_P),
        new PropertyGroup("Visual Format", VISUAL_P) };

    // CSS2 properties not included in any group

    static final Property UNUSED_CSS2_P[] = {
        new Property("counter-increment",COUNTER_VALS),
        new Property("counter-reset",COUNTER_VALS),
        new Property("background-attachment",BACKGROUND_ATTACH_VALS),
        new Property("background-image",IMAGES),
        new Property("background-position",BACKGROUND_POSITION_VALS),
        new Property("background-repeat",REPEATS),
        new Property("background-positionX"),
        new Property("background-positionY"),
        new Property("behavior"),
        new Property("clip"),
        new Property("content"),
        new Property("direction"),
        new Property("filter"),
        new Property("font-size-adjust"),
        new Property("font-stretch"),
        new Property("ime-mode"),
        new Property("include-source"),
        new Property("layer-background-color", COLORS),
        new Property("layer-background-image"),
        new Property("layout-grid"),
        new Property("layout-grid-char"),
        new Property("layout-grid-char-spacing"),
        new Property("layout-grid-line"),
        new Property("layout-grid-mode"),
        new Property("layout-grid-type"),
        new Property("line-break"),
        new Property("list-style",LIST_STYLE_VALS),
        new Property("marker-offset"),
        new Property("marks"),
        new Property("max-height"),
        new Property("max-width"),
        new Property("min-height"),
        new Property("min-width"),
        new Property("orphans"),
        new Property("overflow"),
        new Property("overflow-X"),
        new Property("overflow-Y"),
        new Property("quotes"),
        new Property("ruby-align"),
        new Property("ruby-overhang"),
        new Property("ruby-position"),
        new Property("size"),
        new Property("letter-spacing"),
        new Property("word-spacing"),
        new Property("line-height"),
        new Property("text-indent", TEXT_INDENT_VALS),
        new Property("text-justify"),
        new Property("text-shadow"),
        new Property("text-underline-position"),
        new Property("unicode-bidi"),
        new Property("widows"),
        new Property("word-break"),
        new Property("word-wrap"),
        new Property("writing-mode"),
        new Property("z-index"),
        new Property("zoom") };

    // CSS2 Properties for different Visual formatting areas

    static final Property TABLE_P[] = {
        new Property("caption-side"),
        new Property("empty-cells"),
        new Property("table"),
        new Property("table-cell"),
        new Property("table-caption"),
        new Property("table-header-group"),
        new Property("table-footer-group"),
        new Property("table-row"),
        new Property("table-row-group"),
        new Property("table-column"),
        new Property("table-column-group"),
        new Property("table-layout"),
        new Property("border-collapse"),
        new Property("border-spacing") };

    /**
     * These entries have no value set, so each gets an empty array. Like the other arrays from
     * TABLE_P onward, POSITIONING_P is not in ALL_PROPERTY_GROUPS, so getProperties and getValues
     * never report it.
     */
    static final Property POSITIONING_P[] = {
        new Property("position"),
        new Property("bottom"),
        new Property("top"),
        new Property("left"),
        new Property("right") };

	// User interface properties

    static final Property UI_P[] = {
        new Property("cursor"),
        new Property("outline"),
        new Property("outline-color", COLORS),
        new Property("outline-style"),
        new Property("outline-width") };

    // Paging support

    static final Property PAGE_P[] = {
        new Property("page"),
        new Property("page-break-after"),
        new Property("page-break-before"),
        new Property("page-break-inside") };

    // Aural Stylesheets

    static final Property AURAL_P[] = {
        new Property("azimuth"),
        new Property("cue"),
        new Property("cue-after"),
        new Property("cue-before"),
        new Property("elevation"),
        new Property("pause"),
        new Property("pause-after"),
        new Property("pause-before"),
        new Property("pitch"),
        new Property("pitch-range"),
        new Property("play-during"),
        new Property("richness"),
        new Property("speak"),
        new Property("speak-header"),
        new Property("speak-numeral"),
        new Property("speak-punctuation"),
        new Property("speech-rate"),
        new Property("stress"),
        new Property("voice-family"),
        new Property("volume") };

    // Window Scrollbars

    static final Property SCROLLBAR_P[] = {
        new Property("scrollbar-arrow-color", COLORS),
        new Property("scrollbar-base-color", COLORS),
        new Property("scrollbar-dark-shadow-color", COLORS),
        new Property("scrollbar-face-color", COLORS),
        new Property("scrollbar-highlight-color", COLORS),
        new Property("scrollbar-shadow-color", COLORS),
        new Property("scrollbar-3d-light-color", COLORS) };

    /**
     * Reachable only through this field, since no PropertyGroup lists MARQUEE_P or WAP_P.
     */
    static final Property MARQUEE_P[] = {
        new Property("-wap-marquee-style",MARQUEE_STYLE_VALS),
        new Property("-wap-marquee-loop",MARQUEE_LOOP_VALS),
        new Property("-wap-marquee-dir",MARQUEE_DIR_VALS),
        new Property("-wap-marquee-speed",MARQUEE_SPEED_VALS) };

    static final Property WAP_P[] = {
        new Property("-wap-accesskey",WAP_ACCESSKEY_VALS),
        new Property("-wap-input-format",WAP_INPUT_VALS),
        new Property("-wap-input-required",WAP_INPUT_REQ_VALS) };

    // Shorthand Properties

    static final Property SHORTCUTS_P[] = {
        new Property("background",BACKGROUND_VALS),
        new Property("border",BORDER_VALS),
        new Property("border-bottom",BORDER_VALS),
        new Property("border-left",BORDER_VALS),
        new Property("border-right",BORDER_VALS),
        new Property("border-top",BORDER_VALS),
        new Property("font",FONT_VALS) };


	// Property and Property Group public Interface

	/**
	Contains a set of CSS property values for a particular CSS property.
	Merged sets list the added values before the own values.
	 */

	static class PVals
	{
		/**
		 * Holds the current entries. merge replaces it with a new array, but the String[]
		 * constructor stores the caller's array itself and getList hands it out. Every Property
		 * built from a set therefore shares one array, and that array must not be written to.
		 */
		private String[] m_list;

		public PVals()
		{
			// The empty start gives merge a non-null m_list to copy, which the PVals[] constructor
			// needs before its first merge.
			this(new String[] {});
		}

		public PVals(String single)
		{
			this(new String[] { single });
		}

		public PVals(String[] list)
		{
			m_list = list;
		}

		public PVals(PVals[] list)
		{
			this();
			// Each merge puts the new set in front of what is already there, so the last element
			// of list ends up first: {A, B} yields B's entries, then A's. A null element fails
			// with a NullPointerException inside merge.
			for ( int i = 0; i < list.length; ++i )
			{
				merge(list[i]);
			}
		}

		public PVals(PVals vals, String[] sub)
		{
			// The own values are set first and merge then prepends vals, giving vals' entries
			// followed by sub.
			m_list = sub;
			merge(vals);
		}

		/**
		 * Builds a fresh array sized values.getCount() plus the current length. It copies the
		 * entries of values first and the previous entries after them, with no duplicate check, so
		 * repeated strings stay.
		 */
		private void merge(PVals values)
		{
			String[] add = m_list;
			m_list = new String[values.getCount() + add.length];
			int index = 0;

			String a[] = values.getList();
			// The copy happens in each loop's update clause. index keeps advancing across both
			// loops, so the second loop starts writing where the first stopped.
			for ( int i = 0; i < a.length; m_list[index++] = a[i++] );
			for ( int i = 0; i < add.length; m_list[index++] = add[i++] );
		}

		public String[] getList()
		{
			return m_list;
		}

		public int getCount()
		{
			return m_list.length;
		}
	}

	/**
	Contains basic CSS property definition for the user interface to present.
	 */

	static class Property
	{
		private String m_name;
		private String[] m_vals;
		/**
		 * Display text for the property; nothing in this file reads it except getTooltip.
		 */
		private String m_tooltip;

		public Property(String name)
		{
			this(name, null, null);
		}

		public Property(String name, PVals values)
		{
			this(name, values, null);
		}

		public Property(String name, PVals values, String tip)
		{
			m_name = name;
			m_tooltip = tip;

			// Default tooltip is the name plus " Property", e.g. "margin Property"; no
			// construction in this file passes a tip.
			if ( m_tooltip == null )
            {
                m_tooltip = name + " Property";
            }

			// A missing value set becomes an empty array, so getValues on a Property never returns
			// null; e.g. new Property("clip") yields length 0.
			if ( values == null )
            {
                m_vals = new String[] {};
            }
            else
            {
               // Keeps the PVals array reference rather than a copy, so properties that share a
               // set share one array.
               m_vals = values.getList();
            }
		}

		public String getName()
		{
			return m_name;
		}

		public String[] getValues()
		{
			return m_vals;
		}

		public String getTooltip()
		{
 			return m_tooltip;
		}
	}

    /**
    Container for a group of related properties
     */

    static class PropertyGroup
    {
        private String m_name;
        private Property[] m_properties;

        /**
         * Stores the caller's array as is, so the group's order and contents are those of the *_P
         * field it was given.
         */
        PropertyGroup(String name, Property[] properties)
        {
            m_properties = properties;
            m_name = name;
        }

        public Property[] getProperties()
        {
            return m_properties;
        }

        public String getName()
        {
            return m_name;
        }
    }

    /**
    Return an array of property group names
     */

    private static String g_allPropGroupNames[] = null;

    /**
     * Builds the name array on the first call and returns that same array on every later call.
     * With the eight groups defined it holds Background through Visual Format in declaration
     * order. A caller that modifies the returned array changes what later calls return.
     */
    public static String[] getAllPropertyGroups()
    {
        if ( g_allPropGroupNames == null )
        {
            g_allPropGroupNames = new String[(ALL_PROPERTY_GROUPS.length)];

            for ( int i = 0; i < ALL_PROPERTY_GROUPS.length; ++i )
            {
                g_allPropGroupNames[i] = ALL_PROPERTY_GROUPS[i].getName();
            }
        }

        return g_allPropGroupNames;
    }

    /**
    Return the names of the properties of all groups, built on first use
     */

    private static String g_allPropNames[] = null;

    /**
     * Fills the cache lazily with two passes over the groups: one to size the array, one to copy
     * names. Later calls return the same array.
     */
    public static String[] getAllProperties()
    {
        if ( g_allPropNames == null )
        {
            // The first pass only counts, so the array can be sized exactly; adding one per
            // property equals adding temp.length.
            int total = 0;

            for ( int i = 0; i < ALL_PROPERTY_GROUPS.length; ++i )
            {
 		        Property[] temp = ALL_PROPERTY_GROUPS[i].getProperties();
                for ( int j = 0; j < temp.length; ++j )
                {
                    total++;
                }
            }

            // The second pass fills names in the same group and property order, reusing total as
            // the write index. With the groups defined this gives 1+15+5+3+5+5+5+7 = 46 names,
            // starting with background-color.
            g_allPropNames = new String[total];
            total = 0;

            for ( int i = 0; i < ALL_PROPERTY_GROUPS.length; ++i )
            {
 		        Property[] temp = ALL_PROPERTY_GROUPS[i].getProperties();
                for ( int j = 0; j < temp.length; ++j )
                {
                    g_allPropNames[total++] = temp[j].getName();
                }
            }
        }

        return g_allPropNames;
    }

    /**
    Return the names of properties in a group
     */

    public static String[] getProperties(String groupName)
    {
        // Group names match exactly and case-sensitively, and the first match wins. An unknown or
        // null name falls through to the empty array. Each call builds a new array, unlike the
        // cached methods.
        for ( int i = 0; i < ALL_PROPERTY_GROUPS.length; ++i )
        {
            if ( ALL_PROPERTY_GROUPS[i].getName().equals(groupName))
            {
                Property[] properties = ALL_PROPERTY_GROUPS[i].getProperties();
                String[] names = new String[properties.length];
                for ( int j = 0; j < properties.length; ++j )
                {
                    names[j] = properties[j].getName();
                }
                return names;
            }
        }

        return new String[] {};
    }

    /**
    Return the values supported by a property
     */

    public static String[] getValues(String property)
    {
		// Scans groups in ALL_PROPERTY_GROUPS order and returns the values of the first property
		// whose name matches, so "margin" gives the six WIDTH_VALS entries. Names held only in
		// ungrouped arrays, e.g. "border" in SHORTCUTS_P, are not found and give an empty array,
		// as does null.
		for ( int i = 0; i < ALL_PROPERTY_GROUPS.length; ++i )
		{
		    Property[] properties = ALL_PROPERTY_GROUPS[i].getProperties();
            for ( int j = 0; j < properties.length; ++j )
            {
                if ( properties[j].getName().equals(property))
                {
                    // Returns the array held by the Property, which is the same array its PVals
                    // holds and is shared with every other property built on that set.
                    return properties[j].getValues();
                }
            }
        }

        return new String[] {};
    }
}
