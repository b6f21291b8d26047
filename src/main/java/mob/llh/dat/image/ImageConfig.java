/*
 * Holds a private static constant selecting JPEG as the compress format.
 */
package mob.llh.dat.image;

import android.graphics.Bitmap;

public class ImageConfig {

    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

}
