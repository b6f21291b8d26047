// Stand-in for the minified name of androidx.fragment.app.FragmentActivity.
package androidx.fragment.app;

public class h extends FragmentActivity {
}
