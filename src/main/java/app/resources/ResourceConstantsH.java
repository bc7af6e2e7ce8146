/*
 * Holds three fixed int constants that other code reads by name.
 */
package app.resources;

public final class ResourceConstantsH {

    public static final int resourceId1 = 2131755414;

    public static final int resourceId2 = 2131755402;

    public static final int resourceId3 = 2131755012;
}
