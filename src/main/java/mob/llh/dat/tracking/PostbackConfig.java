/*
 * Declares an empty public class with no fields or methods.
 */
package mob.llh.dat.tracking;

public class PostbackConfig {
}
