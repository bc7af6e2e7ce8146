/*
 * Holds seven int constants that other code reads directly.
 */
package app.resources;

public final class ResourceConstantsB {

    public static final int resourceId1 = 2131034135;

    public static final int resourceId2 = 2131034132;

    public static final int resourceId3 = 2131034134;

    public static final int resourceId4 = 2131034133;

    public static final int resourceId5 = 2131034131;

    public static final int resourceId6 = 2131034130;

    /**
     * resourceId7 at 2131034119 is eleven below resourceId6, the widest gap in the class.
     */
    public static final int resourceId7 = 2131034119;
}
