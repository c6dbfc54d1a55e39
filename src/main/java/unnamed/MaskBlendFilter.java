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
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] alphas = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        mask.getPixels(alphas, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (alphas[i] & 0xff000000) | (pixels[i] & 0xffffff);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
