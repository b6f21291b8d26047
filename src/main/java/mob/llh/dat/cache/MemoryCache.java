/*
 * Abstract class whose only member is a private static string-keyed object map.
 */
package mob.llh.dat.cache;

import java.util.HashMap;
import java.util.Map;

public abstract class MemoryCache {

    private static final Map<String, Object> entries = new HashMap<>();

}
