package mob.llh.dat.common;

import androidx.fragment.app.h;

/**
 * Type parameter is bounded by h, and the class declares no members.
 */
public class FragmentHost<T extends h> {
}
