// Stand-in for the minified Kotlin collections helper: hands on to Kotlin's listOf.
package c.a;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class h {
    private h() {}

    @SafeVarargs
    public static <T> List<T> b(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
