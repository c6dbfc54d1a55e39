package unnamed;

import android.graphics.Bitmap;

// Keeps the source's colours with the mask's alpha: painted pixels keep the photo, unpainted ones become
// transparent. The mask has the source's size.
public class MaskBlendFilter implements ImageFilter {
    private Bitmap mask;

    public void setMaskBitmap(Bitmap mask) {
        this.mask = mask;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        int[] alphas = new int[pixels.length];
        // The mask must cover width × height, or getPixels throws.
        mask.getPixels(alphas, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only the mask's alpha is kept, so a red brush mark yields the photo's own colour
            // there.
            pixels[i] = (alphas[i] & 0xff000000) | (pixels[i] & 0xffffff);
        }
        return pixels;
    }
}
