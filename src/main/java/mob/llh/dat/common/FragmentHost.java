package mob.llh.dat.common;

import androidx.fragment.app.FragmentActivity;

/**
 * Type parameter is bounded by FragmentActivity, and the class declares no members.
 */
public class FragmentHost<T extends FragmentActivity> {
}
