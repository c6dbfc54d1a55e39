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

    // Returns a new bitmap with the filter applied, or null where there is no source yet; the source
    // stays unchanged.
    public Bitmap getFilteredBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // One int per pixel: a 4000 × 3000 photo takes 48 MB here before the filter's own arrays.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // createBitmap copies the returned array, so a filter may hand back the array it was
        // given.
        return Bitmap.createBitmap(filter.apply(pixels, width, height), width, height, Bitmap.Config.ARGB_8888);
    }
}
