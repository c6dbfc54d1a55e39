package al.pip.camera.blur.photo.editor.activities;

import android.app.Application;
import android.graphics.Bitmap;

// The application object: it carries the composed bitmap from BackgroundActivity to ShareActivity.
public class ImageService extends Application {
    /**
     * Held only in memory: null until set, and null again after the process is recreated.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
