/*
 * Holds a single int constant, read by name from other code.
 */
package app.resources;

public final class ResourceConstantsG {

    public static final int resourceId1 = 2130968576;
}
