/*
 * Holds thirty-eight int constants and no behaviour. As constant expressions they can label switch
 * cases, and a changed value reaches a caller only after that caller is recompiled.
 */
package app.resources;

public final class ResourceConstantsI {

    /**
     * The order is not numeric: resourceId1 is 2130903294, yet resourceId3 is higher at
     * 2130903657, the largest value here.
     */
    public static final int resourceId1 = 2130903294;

    public static final int resourceId2 = 2130903290;

    public static final int resourceId3 = 2130903657;

    public static final int resourceId4 = 2130903656;

    public static final int resourceId5 = 2130903628;

    public static final int resourceId6 = 2130903524;

    public static final int resourceId7 = 2130903547;

    public static final int resourceId8 = 2130903525;

    public static final int resourceId9 = 2130903512;

    public static final int resourceId10 = 2130903485;

    public static final int resourceId11 = 2130903434;

    public static final int resourceId12 = 2130903379;

    /**
     * resourceId13 falls to 2130903143 after resourceId12 at 2130903379, then resourceId14 climbs
     * again to 2130903202.
     */
    public static final int resourceId13 = 2130903143;

    public static final int resourceId14 = 2130903202;

    public static final int resourceId15 = 2130903274;

    public static final int resourceId16 = 2130903218;

    public static final int resourceId17 = 2130903201;

    public static final int resourceId18 = 2130903197;

    public static final int resourceId19 = 2130903199;

    public static final int resourceId20 = 2130903155;

    public static final int resourceId21 = 2130903077;

    public static final int resourceId22 = 2130903086;

    public static final int resourceId23 = 2130903078;

    public static final int resourceId24 = 2130903076;

    public static final int resourceId25 = 2130903070;

    /**
     * resourceId26 jumps back up to 2130903510 in the middle of a descending run, so code cannot
     * assume values rise or fall with the suffix.
     */
    public static final int resourceId26 = 2130903510;

    public static final int resourceId27 = 2130903200;

    public static final int resourceId28 = 2130903067;

    public static final int resourceId29 = 2130903069;

    public static final int resourceId30 = 2130903063;

    public static final int resourceId31 = 2130903052;

    public static final int resourceId32 = 2130903050;

    public static final int resourceId33 = 2130903047;

    public static final int resourceId34 = 2130903049;

    public static final int resourceId35 = 2130903048;

    public static final int resourceId36 = 2130903045;

    public static final int resourceId37 = 2130903043;

    /**
     * resourceId38 holds 2130903042, the smallest value in the class.
     */
    public static final int resourceId38 = 2130903042;
}
