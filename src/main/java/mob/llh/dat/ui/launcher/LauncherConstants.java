/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package mob.llh.dat.ui.launcher;

public class LauncherConstants {
}
