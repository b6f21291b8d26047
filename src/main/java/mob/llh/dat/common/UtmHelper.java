/*
 * Declares an empty public class with no fields or methods.
 */
package mob.llh.dat.common;

public class UtmHelper {
}
