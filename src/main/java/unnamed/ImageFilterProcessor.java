package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

// Applies one filter to a bitmap, on the CPU.
public class ImageFilterProcessor {
    private ImageFilter filter;

    public ImageFilterProcessor(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    // Returns a new bitmap with the filter applied, or null where there is no source yet.
    public Bitmap getFilteredBitmap(Bitmap source) {
        return source == null ? null : filter.apply(source);
    }
}
