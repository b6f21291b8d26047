// Stand-in for the minified runtime-permission library's callback.
package f.b.a;

public interface b_2 {
    /** Refused. */
    void a();

    /** Granted. */
    void b();
}
