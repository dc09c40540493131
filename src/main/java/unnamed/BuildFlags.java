/*
 * Holds one compile-time flag, DEBUG_ENABLED, a constant set to true.
 */
package unnamed;

public final class BuildFlags {
    public static final boolean DEBUG_ENABLED = true;
}
