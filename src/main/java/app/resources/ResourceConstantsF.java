/*
 * Holds forty-two int constants with no methods or state. Each is a constant expression, so it may
 * serve as a case label in a switch. Compilers copy the literal into callers, so an edited value
 * reaches only code that is recompiled.
 */
package app.resources;

public final class ResourceConstantsF {

    /**
     * resourceId1 and resourceId2 differ by one, 2131230971 and 2131230970, and the higher value
     * has the lower suffix.
     */
    public static final int resourceId1 = 2131230971;

    public static final int resourceId2 = 2131230970;

    public static final int resourceId3 = 2131231017;

    public static final int resourceId4 = 2131231029;

    public static final int resourceId5 = 2131231026;

    public static final int resourceId6 = 2131231025;

    public static final int resourceId7 = 2131231016;

    public static final int resourceId8 = 2131231001;

    public static final int resourceId9 = 2131230990;

    public static final int resourceId10 = 2131231000;

    public static final int resourceId11 = 2131230992;

    public static final int resourceId12 = 2131230978;

    public static final int resourceId13 = 2131230974;

    public static final int resourceId14 = 2131230973;

    public static final int resourceId15 = 2131230972;

    /**
     * resourceId16 drops to 2131230849 after resourceId15 at 2131230972, so neighbouring names
     * need not hold nearby values.
     */
    public static final int resourceId16 = 2131230849;

    public static final int resourceId17 = 2131230964;

    public static final int resourceId18 = 2131230969;

    public static final int resourceId19 = 2131230968;

    public static final int resourceId20 = 2131230963;

    public static final int resourceId21 = 2131230897;

    public static final int resourceId22 = 2131230943;

    public static final int resourceId23 = 2131230870;

    public static final int resourceId24 = 2131230833;

    public static final int resourceId25 = 2131230838;

    public static final int resourceId26 = 2131230834;

    public static final int resourceId27 = 2131230831;

    public static final int resourceId28 = 2131230830;

    /**
     * resourceId29 at 2131230975 lies four above resourceId1, breaking the suffix sequence again.
     */
    public static final int resourceId29 = 2131230975;

    public static final int resourceId30 = 2131231027;

    public static final int resourceId31 = 2131230962;

    /**
     * From resourceId32 down to resourceId42 the values mostly fall, ending at 2131230764, the
     * smallest in the class.
     */
    public static final int resourceId32 = 2131230786;

    public static final int resourceId33 = 2131230802;

    public static final int resourceId34 = 2131230779;

    public static final int resourceId35 = 2131230778;

    public static final int resourceId36 = 2131230776;

    public static final int resourceId37 = 2131230769;

    public static final int resourceId38 = 2131230772;

    public static final int resourceId39 = 2131230770;

    public static final int resourceId40 = 2131230766;

    public static final int resourceId41 = 2131230765;

    public static final int resourceId42 = 2131230764;
}
