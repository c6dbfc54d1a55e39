package unnamed;

import android.graphics.Bitmap;

// A filter that ImageFilterProcessor applies: it returns a new bitmap and leaves the source unchanged.
public interface ImageFilter {
    Bitmap apply(Bitmap source);
}
