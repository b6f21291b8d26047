// Stand-in for the minified image picker library's callbacks.
package f.a.a;

import java.io.File;

public abstract class a_2 {
    /** The pick was cancelled. */
    public abstract void a(b_2.b_3 source, int type);

    /** The picked image, copied into a file. */
    public abstract void a(File imageFile, b_2.b_3 source, int type);

    /** The pick failed. */
    public abstract void a(Exception e, b_2.b_3 source, int type);
}
