/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere: the permissions of an OMA DRM 1.0 rights object and their constraints, written as
 * the rights expression language's XML.
 */
package drmpacker;

/**
 * Each permission type indexes the same five-slot arrays, slot 0 unused; the setters only mark a
 * permission allowed, setConstraints checks and stores its count, dates and interval, and toXML
 * writes only allowed permissions, adding a constraint element when any constraint is set, so
 * constraints of a permission never allowed are kept but not written.
 */
public class Rights {
    /** Permission types for setConstraints. */
    public static final int PLAY = 1, DISPLAY = 2, EXECUTE = 3, PRINT = 4;

    private static final String[] NAMES = { null, "play", "display", "execute", "print" };
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}";
    private static final String INTERVAL = "P(\\d+Y)?(\\d+M)?(\\d+D)?(T(\\d+H)?(\\d+M)?(\\d+S)?)?";

    private final boolean[] allowed = new boolean[5];
    private final int[] counts = { -1, -1, -1, -1, -1 };
    private final String[] starts = new String[5];
    private final String[] ends = new String[5];
    private final String[] intervals = new String[5];

    public Rights() {
    }

    public void setPlay(boolean b) {
        allowed[PLAY] = b;
    }

    public void setDisplay(boolean b) {
        allowed[DISPLAY] = b;
    }

    public void setExecute(boolean b) {
        allowed[EXECUTE] = b;
    }

    public void setPrint(boolean b) {
        allowed[PRINT] = b;
    }

    /**
     * Sets the constraints of one permission. count -1 and null strings mean no constraint;
     * dates are "yyyy-MM-ddTHH:mm:ss", the interval an XML duration such as "P1Y2M3DT4H5M6S".
     */
    public void setConstraints(int type, int count, String start, String end, String interval)
        throws IllegalConstraintsExeption, IllegalDateTimeException, IllegalCountException,
               IllegalIntervalException {
        if (type < PLAY || type > PRINT) {
            throw new IllegalConstraintsExeption("unknown permission type " + type);
        }
        if (count == 0 || count < -1) {
            throw new IllegalCountException("count must be positive: " + count);
        }
        if (start != null && !start.matches(DATE) || end != null && !end.matches(DATE)
            || start != null && end != null && start.compareTo(end) > 0) {
            throw new IllegalDateTimeException("bad date/time range " + start + " - " + end);
        }
        if (interval != null && (!interval.matches(INTERVAL) || interval.equals("P") || interval.endsWith("T"))) {
            throw new IllegalIntervalException("bad interval " + interval);
        }
        counts[type] = count;
        starts[type] = start;
        ends[type] = end;
        intervals[type] = interval;
    }

    /** The o-ex:permission element. */
    String toXML() {
        StringBuffer b = new StringBuffer("<o-ex:permission>");
        for (int t = PLAY; t <= PRINT; t++) {
            if (!allowed[t]) {
                continue;
            }
            b.append("<o-dd:").append(NAMES[t]).append('>');
            if (counts[t] > 0 || starts[t] != null || ends[t] != null || intervals[t] != null) {
                b.append("<o-ex:constraint>");
                if (counts[t] > 0) {
                    b.append("<o-dd:count>").append(counts[t]).append("</o-dd:count>");
                }
                if (starts[t] != null || ends[t] != null) {
                    b.append("<o-dd:datetime>");
                    if (starts[t] != null) {
                        b.append("<o-dd:start>").append(starts[t]).append("</o-dd:start>");
                    }
                    if (ends[t] != null) {
                        b.append("<o-dd:end>").append(ends[t]).append("</o-dd:end>");
                    }
                    b.append("</o-dd:datetime>");
                }
                if (intervals[t] != null) {
                    b.append("<o-dd:interval>").append(intervals[t]).append("</o-dd:interval>");
                }
                b.append("</o-ex:constraint>");
            }
            b.append("</o-dd:").append(NAMES[t]).append('>');
        }
        return b.append("</o-ex:permission>").toString();
    }
}
