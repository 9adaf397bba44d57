/*
 * Models a SMIL transition element: a type and subtype set at construction, plus optional
 * duration, direction and progress values, and can write a self-closing transition tag. Each
 * instance draws a number from a class-wide counter when built, and getId joins that number to the
 * type, so ids differ within one run. The four nested subclasses only preset a type and subtype
 * pair.
 */
package com.nokia.wtk.editor.xhtml;

public class SmilTransition {

    public static final String TYPE_BAR_WIPE = "barWipe";
    public static final String TYPE_IRIS_WIPE = "irisWipe";
    public static final String TYPE_CLOCK_WIPE = "clockWipe";
    public static final String TYPE_SNAKE_WIPE = "snakeWipe";

    public static final String SUB_L_TO_R = "leftToRight";
    public static final String SUB_RECTANGLE = "rectangle";
    public static final String SUB_CLOCKWISE_12 = "clockwiseTwelve";
    public static final String SUB_TOP_L_HORIZ = "topLeftHorizontal";

    public static final String DIRECTION_F = "forward";
    public static final String DIRECTION_R = "reverse";

    /**
     * Shared by all instances and advanced by one per construction. It starts at 1, so the first
     * transition gets number 1, and it is never reset in this class.
     */
    private static int gIdGenerator = 1;

    private String mType = null;
    private String mSubtype = null;
    /**
     * -1 marks a duration that was never set. toXML writes dur only when this is above zero, so 0
     * and negative values are left out.
     */
    private int mDur = -1;
    private String mDirection = null;
    private float mStartProgress = 0;
    private float mEndProgress = 0;

    private int mId = 0;

    public SmilTransition (String type, String subType) {

        mType = type;
        mSubtype = subType;

        // Post-increment: this instance takes the current counter value, and the next instance
        // gets one more.
        mId = gIdGenerator++;

    }

    public String getType () {
        return mType;
    }

    public String getSubtype () {
        return mSubtype;
    }

    public void setSubtype (String subType) {
        mSubtype = subType;
    }

    public int getDuration () {
        return mDur;
    }

    public void setDuration (int duration) {
        mDur = duration;
    }

    public String getDirection () {
        return mDirection;
    }

    public void setDirection (String direction) {
        mDirection = direction;
    }

    public void setStartProgress (float startProgress) {
        mStartProgress = startProgress;
    }

    public float getStartProgress () {
        return mStartProgress;
    }

    public void setEndProgress (float endProgress) {
        mEndProgress = endProgress;
    }

    public float getEndProgress () {
        return mEndProgress;
    }

    public String getId () {
        // A barWipe built third in the run returns barWipe3. If the type is null, the string
        // concatenation makes the id start with the text null.
        return getType() + Integer.toString(mId);
    }

    /**
     * Builds one line ending in a newline, such as <transition type="barWipe" id="barWipe1"
     * subtype="leftToRight" dur="2s" />. Type and id are always written, and subtype and dur only
     * when set.
     */
    public String toXML () {
        StringBuffer buff = new StringBuffer();

        buff.append("<transition type=\"");
        buff.append(getType());
        buff.append("\" id=\"");
        buff.append(getId());
        buff.append("\" ");

        if (getSubtype() != null) {
            buff.append("subtype=\"");
            buff.append(getSubtype());
            buff.append("\" ");
        }

        // The duration is written as whole seconds, so a value of 2 becomes dur="2s".
        if (getDuration() > 0) {
            buff.append("dur=\"");
            buff.append(getDuration());
            buff.append("s\" ");
        }

        buff.append("/>\n");

        return buff.toString();
    }

    /**
     * Each preset subclass fixes only the starting type and subtype, and setSubtype can still
     * change the subtype afterwards.
     */
    public static class BarWipe extends SmilTransition {

        public BarWipe () {
            super(SmilTransition.TYPE_BAR_WIPE, SmilTransition.SUB_L_TO_R);
        }

    }

    public static class IrisWipe extends SmilTransition {

        public IrisWipe () {
            super(SmilTransition.TYPE_IRIS_WIPE, SmilTransition.SUB_RECTANGLE);
        }

    }

    public static class ClockWipe extends SmilTransition {

        public ClockWipe () {
            super(SmilTransition.TYPE_CLOCK_WIPE, SmilTransition.SUB_CLOCKWISE_12);
        }

    }

    public static class SnakeWipe extends SmilTransition {

        public SnakeWipe () {
            super(SmilTransition.TYPE_SNAKE_WIPE, SmilTransition.SUB_TOP_L_HORIZ);
        }

    }

}
