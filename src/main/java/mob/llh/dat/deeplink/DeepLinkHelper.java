/*
 * Declares an empty public class with no fields or methods.
 */
package mob.llh.dat.deeplink;

public class DeepLinkHelper {
}
