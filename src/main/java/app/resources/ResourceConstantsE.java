/*
 * Holds twenty int constants and nothing else. The final class cannot be subclassed, and reading a
 * field does not run class initialization because each value is a constant expression.
 */
package app.resources;

public final class ResourceConstantsE {

    public static final int resourceId1 = 2131427352;

    public static final int resourceId2 = 2131427355;

    /**
     * resourceId3 sits well above its neighbours, at 2131427436 against 2131427355 just before it,
     * so the suffix gives no ordering of values.
     */
    public static final int resourceId3 = 2131427436;

    public static final int resourceId4 = 2131427353;

    public static final int resourceId5 = 2131427349;

    public static final int resourceId6 = 2131427351;

    public static final int resourceId7 = 2131427350;

    public static final int resourceId8 = 2131427347;

    public static final int resourceId9 = 2131427346;

    public static final int resourceId10 = 2131427344;

    public static final int resourceId11 = 2131427345;

    public static final int resourceId12 = 2131427343;

    public static final int resourceId13 = 2131427342;

    public static final int resourceId14 = 2131427341;

    public static final int resourceId15 = 2131427333;

    public static final int resourceId16 = 2131427340;

    public static final int resourceId17 = 2131427339;

    public static final int resourceId18 = 2131427331;

    public static final int resourceId19 = 2131427330;

    public static final int resourceId20 = 2131427328;
}
