package com.nokia.wtk.device.games.life;

import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Trace;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class describes a pattern which can be used as a basis for seeding a new game.
 */
public class Pattern {

    /**
     * The file signature we expect to find at the start of an input file
     */
    private static final String FILE_SIGNATURE = "#Life ";
    
    /**
     * The random number generator.
     */
    private static Random random;
    
    /**
     * A list of key names of known patterns. Each has a file named after it in the patterns subfolder.
     */
    static final String[] KNOWN_PATTERNS =
    {
        "acorn", "adder", "ak47", "aqua20", "aqua25", "aqua25b", "aqua33", "aqua33w", "aqua40", "aqua50", "aqua50f",
        "aqua50fa", "aqua50fn", "aqua50s", "aqua50sb", "aqua50sh", "barge", "barge2", "bhepto", "bheptpuf", "bi-gun",
        "blkrake", "breeder", "breeder2", "breeder3", "breeder4", "breeder5", "breedst", "bship", "bship2", "btrack", 
        "coerake1", "coerake2", "corder", "corder2", "cordpull", "cordtoss", "crystal", "cycltron", "doublex", 
        "e15grow", "eaters", "eden", "efence", "forerake", "fuses", "gliders6", 
        "gun104", "gun132", "gun144", "gun184", "gun246", "gun30", "gun44", "gun46", "gun4b", "gunb112", "gunb256", "gunb856", "gunstar",
        "gunstar2", "gunstar3", "hacksaw", "hotel", "hwssgun", "irrat2", "irrat5", "irratu", "jaws", "linepuf", "linepuf2", "loggrow",
        "loggrow2", "lonedots", "loop",  "lwssgun", "lwssrak2", "lwssrake", "makebils", "makefish", "makefuse", "makegun", "makehslr",
        "makeoscs", "makepole", "max", "max2", "max3", "memory", "mirage", "mwssgun", "mwssrak2", "mwssrake", "oscsp2", "oscsp3", "oscsp3x", "oscsp4",
        "oscsp4x", "oscsp5", "oscsp6", "oscsp6x", "oscsp7-9", "oscspn1", "oscspn2", "oscspn3", "p136", "p94s", "pi", "pinball",
        "pipuf", "poles", "primes", "psrtrain", "puftrain", "puller", "pusher", "pushgun", "pushgun2", "quilt", "rabbits", "race",
        "rake", "rake2", "rake3", "rakegun", "randgun", "randgun2", "randlwss", "relay", "relay2", "revfuse", "rot8", "round2",
        "rpento",  "sawtoot2", "sawtoot3", "sawtoot4", "sawtoot5", "sawtoot6", "sawtoot7", "sawtooth", "sbmem", "slopuf", "slopuf2",
        "slr", "spark2pi", "spdrrake", "spiral", "stargate", "still", "stretch", "switchen", "switcpuf", "thickgu2",
        "thickgun", "thingun", "thingun2", "thingun3", "thingun4", "thinrake", "thue", "tiretrak", "tiretrax", "tndrbird", "track",
        "tubtrax", "twindots", "unitcell", "venetia2", "venetia3", "venetian", "wing", "zip2", "zips"
    };

    /**
     * The name of the pattern as found in the comments in an input file.
     */
    private String                      name;

    /**
     * The descriptive text of the pattern as found in the comments in an input file.
     */
    private String                      descr;
    
    /**
     * The cells which make up the pattern, when built.
     */
    private Cell[]                      cells;

    /**
     * The bounding rectangle of the pattern, when built.
     */
    private Rectangle                   bounds;
    
    /**
     * The key name of the pattern, used to locate its resource file.
     */
    private String key;
    
    /**
     * Instantiate a pattern from already known data.
     * 
     * @param name
     *            the name of the pattern.
     * @param descr
     *            a description of the pattern.
     * @param cells
     *            the pre-built set of cells which make up the pattern.
     */
    Pattern(String name, String descr, Cell[] cells) {
        this.name = name;
        this.descr = descr;
        this.cells = cells;
    }

    /**
     * Instantiate a pattern from a file accessed using a key name only.
     * For example, a key name of "crystal" will be translated into a file path
     * of "patterns/crystal.life".
     * The complete deserialization of the pattern is only done when needed.
     * @param key the key name of the pattern to use.
     * @throws IOException if the file cannot be found or if its contents do not
     * represent a valid pattern.
     */
    Pattern(String key) throws IOException {
        this.key = key;
        // Reads only the name and description, leaving cells null, so the first getCells() or
        // getBounds() call opens the resource again and parses it in full.
        load(false);
    }
    
    /**
     * Instantiate a new pattern from an open input stream of data.
     * @param iStream an open input stream of pattern data.
     * @throws IOException if the stream cannot be read or if its contents do not
     * represent a valid pattern.
     */
    Pattern(InputStream iStream) throws IOException {
        // Parses fully because a stream cannot be reopened later. The key stays null, and a
        // non-null cells array keeps getCells() from calling load().
        parse(iStream, true);
    }

    /**
     * Utility.
     * Instantiate a pattern key at random from the list of known patterns.
     * @return a pattern instance.
     */
    static Pattern randomPattern() {
        
        Pattern result = null;

        if (random == null) {
            random = new Random();
        }

        // Keep trying until we find some data for this pattern. If 
        // the resource files are OK this should be one hit!
        while (true) {
            // A failed load is traced and a new index drawn. The method returns only after some
            // pattern loads.
            int index = random.nextInt(KNOWN_PATTERNS.length);
            try {
                result = new Pattern(KNOWN_PATTERNS[index]);
                break; 
            } catch (IOException e) {
                Trace.printStackTrace(e);
            }
        }
       
        return(result);
    } // End of randomPattern()

    /**
     * Load a pattern from a ".life" file found in the "patterns" subfolder.
     * @param complete if true, the full pattern data will be deserialized, if false just the name and description.
     * @throws IOException if the resource does not exist or if its contents are incorrectly formatted.
     */
    private void load(boolean complete) throws IOException {
        String resourceName = "patterns/" + this.key + ".life";
        // The Class object is looked up once and cached in patternClass. A relative resource name
        // resolves against this class's package, so "crystal" maps to
        // com/nokia/wtk/device/games/life/patterns/crystal.life.
        Class owner = (Pattern.patternClass == null)
                ? (Pattern.patternClass = Pattern.classForName("com.nokia.wtk.device.games.life.Pattern"))
                : Pattern.patternClass;
        
        InputStream iStream = owner.getResourceAsStream(resourceName);
        
        if (iStream != null) {
            try {
                parse(iStream, complete);
            } finally {
                // Closed even when parse throws.
                iStream.close();
            }
        } else {
            throw new IOException("Unknown pattern " + key);
        }
    } // End of load()
    
    /**
     * Obtain the (pre)-instantiated array of cells that make up this patter.
     * If the data has not already been loaded it will be done now.
     * @return an array of pre-instantiated cells.
     * @throws IOException if the pattern data has not yet been loaded and the load fails, 
     * or if the deserialization into cells fails.
     */
    Cell[] getCells() throws IOException {
        if (this.cells == null) {
            // A null cells array means only the header was read. The full re-read also replaces
            // name and descr.
            this.load(true);
        }
        return(this.cells);
    } // End of getCells()

    /**
     * Obtain the bounds of the data making up this pattern.
     * If the data are not yet loaded then a load call will be made at this stage.
     * @return a Rectangle instance or null.
     * @throws IOException if the pattern data has not yet been loaded and the load fails.
     */
    Rectangle getBounds() throws IOException {
        // Bounds are set in the same step as cells, so checking cells also covers bounds.
        if (this.cells == null) {
            this.load(true);
        }
        return(this.bounds);
    } // End of getBounds()
    
    /**
     * Obtain the name of this pattern.
     * @return a pattern name in string form.
     */
    String getName() {
        return(this.name);
    } // End of getName()

    /**
     * Obtain the descriptive text for this pattern.
     * @return the text, or the name of the pattern if no other text is available.
     */
    String getDescription() {
        return(this.descr);
    } // End of getDescription()

    /**
     * Fill the current instance with data from the given source.
     * @param iStream an open input stream of data.
     * @param complete if true, the full pattern data will be deserialized, if false just the name and description.
     * @throws IOException if the contents do not represent a valid pattern.
     */
    private void parse(InputStream iStream, boolean complete) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
        StringBuffer descr = new StringBuffer();
        String name = null;
        String line = reader.readLine();
        
        // The first line must start with "#Life " (trailing space included). An empty stream or
        // any other first line is rejected.
        if ((line != null) && (line.startsWith(Pattern.FILE_SIGNATURE))) {
            Cell cell;
            int x, y;
            int x1, y1, x2, yy;
            int dx = 0; 
            int dy = 0;
            int row = 1;
            List thisRow = new ArrayList();
            List lastRow = new ArrayList();
            List cells = new ArrayList();           
            
            x1 = y1 = x2 = yy = 0;
            
            while((line = reader.readLine()) != null) {
                
                // The first #D or #C line becomes the name, and later ones build the description.
                // Joined lines get one space unless the text already ends in a space or newline.
                // "#D Glider", "#D small", "#D ship" gives name "Glider" and description "small
                // ship".
                if (line.startsWith("#D ") || line.startsWith("#C ")) {
                    if (name == null) {
                        name = line.substring(3);
                    } else {
                        int last = descr.length();
                        if (last > 0) {
                            char c = descr.charAt(last-1);
                            if (c != '\n' && c != ' ') {
                                descr.append(' ');
                            }
                        }
                        descr.append(line.substring(3));
                    }
                } else if (!complete) {
                    // In header-only mode, reading stops at the first line that is neither #D nor
                    // #C. Any description lines after that point are picked up only by a full
                    // load.
                    break;
                } else if (line.startsWith("#P ")) {
                    try {
                        String[] args = StringUtils.tokenize(line, " ");
                        // "#P x y" moves the origin for the rows that follow. A missing or
                        // non-numeric argument is reported as an unsupported format.
                        dx = Integer.parseInt(args[1]);
                        dy = Integer.parseInt(args[2]);
                    } catch (Exception e) {
                        throw new IOException("Unsupported file format");
                    }
                } else if (line.startsWith("#")) {
                    // Ignored comment line
                } else {
                    // Each row line takes the current dy and then advances it, so consecutive rows
                    // stack downward. An empty line still counts as a row and only advances dy.
                    y = dy++;
                    thisRow.clear();
                    for (int i = 0, n = line.length(); i < n; i++) {
                        char c = line.charAt(i);
                        switch (c) {
                            case '*':
                                // Column index i is offset by the #P x value. A row "..*" after
                                // "#P -1 4" puts its cell at (1, 4).
                                x = dx + i;
                                cells.add(cell = new Cell(x, y));
                                // This cell is always alive
                                cell.state = State.ALIVE;
                                thisRow.add(cell);
                                // Bounds are half-open: x1 inclusive, x2 exclusive, and the same
                                // for y1 and yy. x1 == x2 means no cell has been seen yet. Cells
                                // at x = 3 and x = 5 give x1 = 3, x2 = 6, width 3.
                                if (x1 == x2) {
                                    x1 = x;
                                    x2 = x + 1;
                                } else if (x1 > x) {
                                    x1 = x;
                                } else if (x2 <= x) {
                                    x2 = x + 1;
                                }
                                if (y1 == yy) {
                                    y1 = y;
                                    yy = y + 1;
                                } else if (y1 > y) {
                                    y1 = y;
                                } else if (yy <= y) {
                                    yy = y + 1;
                                }
                                break;
                            case '.':
                                thisRow.add(null);
                                break;
                            default:
                                // Only '*' and '.' are allowed in a row, so a space is an error
                                // too. row is 1-based and counts lines after the signature line.
                                throw new IOException("Syntax error at line " + row);
                        }
                    }
                    //swap live cell collections
                    List tmp = lastRow;
                    lastRow = thisRow;
                    thisRow = tmp;
                    thisRow.clear();
                }
                row++;
            }

            this.name = name;
            // With no description lines the name is used. Both stay null when the file has no #D
            // or #C lines.
            if (descr.length() > 0) {
                this.descr = descr.toString();
            } else {
                this.descr = name;
            }

            if (complete) {
                this.cells = (Cell[])cells.toArray(new Cell[cells.size()]);
                // With no live cells the rectangle keeps its initial value (0, 0, 0, 0).
                this.bounds = new Rectangle(x1, y1, x2 - x1, yy - y1);
            }
        } else {
    		throw new IOException("Unsupported file format");
    	}
    } // End of parse()

    /**
     * Utility. Obtain a Class instance for the given class name.
     * @param name the class name to look up.
     * @return a Class instance.
     */
    static Class classForName(String name) {
        try {
            return(Class.forName(name));
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need no catch clause.
            throw new NoClassDefFoundError(e.getMessage());
        }        
    } // End of classForName()
    
    /**
     * (Lazy) reference to the physical class for a Pattern.
     */
    static Class patternClass;

} // End of class Pattern
