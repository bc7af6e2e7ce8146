/*
 * Holds twelve int constants with no logic. Because each literal is inlined, editing one changes
 * callers only once they are recompiled.
 */
package app.resources;

public final class ResourceConstantsC {

    public static final int resourceId1 = 2131099997;

    public static final int resourceId2 = 2131099994;

    public static final int resourceId3 = 2131099996;

    public static final int resourceId4 = 2131099993;

    /**
     * Between resourceId4 and resourceId5 the values drop by 290, from 2131099993 to 2131099703.
     */
    public static final int resourceId5 = 2131099703;

    public static final int resourceId6 = 2131099702;

    public static final int resourceId7 = 2131099671;

    public static final int resourceId8 = 2131099690;

    public static final int resourceId9 = 2131099689;

    public static final int resourceId10 = 2131099670;

    public static final int resourceId11 = 2131099658;

    public static final int resourceId12 = 2131099657;
}
