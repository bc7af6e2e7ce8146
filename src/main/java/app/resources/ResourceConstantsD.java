/*
 * Groups twelve int constants with no behaviour. Because they are compile-time constants, their
 * values are copied into any class that reads them, so changing one needs those readers
 * recompiled.
 */
package app.resources;

public final class ResourceConstantsD {

    public static final int resourceId1 = 2131689493;

    public static final int resourceId2 = 2131689488;

    public static final int resourceId3 = 2131689489;

    /**
     * The numbering does not follow numeric order: resourceId4 at 2131689487 is below resourceId3
     * at 2131689489.
     */
    public static final int resourceId4 = 2131689487;

    public static final int resourceId5 = 2131689486;

    public static final int resourceId6 = 2131689485;

    public static final int resourceId7 = 2131689482;

    public static final int resourceId8 = 2131689484;

    public static final int resourceId9 = 2131689483;

    public static final int resourceId10 = 2131689481;

    public static final int resourceId11 = 2131689480;

    public static final int resourceId12 = 2131689473;
}
