/*
 * Checks Apply. The painted region is cut out of the photo onto a transparent result, and a
 * blurred copy fills the preview behind it. The strength bar reblurs when released, and cancel
 * restores the sharp photo and the editing views. A second test shows that Apply before any photo
 * has loaded leaves the editor as it was.
 */
package al.pip.camera.blur.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class FilterTest extends AppTest {
    // The photo's colour edge is at column 160; the strength bar starts at 10.
    @Test
    public void applyKeepsThePaintedPartSharpOverABlurredCopyAndCloseReturnsToEditing() throws Exception {
        BackgroundActivity editor = openEditor();
        // The frame's row 160 is mask row 80, the photo's middle row, and columns 40 to 100 are
        // inside the red half.
        drag(editor.frame, 40, 160, 100, 160);
        editor.applyButton.performClick();

        Bitmap result = shown(editor, R.id.imgvResult);
        // OR-ing in full alpha compares the colour alone; the next line checks the alpha on its
        // own.
        assertEquals(Color.RED, result.getPixel(70, 80) | 0xFF000000);
        assertTrue(Color.alpha(result.getPixel(70, 80)) > 250);
        // (250,80) was never painted, and (70,150) lies 70 rows below the stroke.
        assertEquals(0, Color.alpha(result.getPixel(250, 80)));
        assertEquals(0, Color.alpha(result.getPixel(70, 150)));
        assertEquals(View.GONE, editor.editLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.loadingView.getVisibility());

        Bitmap preview = shown(editor, R.id.imgvPreview);
        // The blur reaches past the colour edge at column 160 and tints column 150, while column
        // 130 stays pure red at the starting strength.
        assertNotEquals(Color.RED, preview.getPixel(150, 80));
        assertEquals(Color.RED, preview.getPixel(130, 80));
        // Corners stay pure because BlurFilter repeats the edge pixels past the border instead of
        // mixing in anything else.
        assertEquals(Color.RED, preview.getPixel(0, 0));
        assertEquals(Color.BLUE, preview.getPixel(319, 159));

        release(editor.strengthBar, 40);
        assertNotEquals(Color.RED, shown(editor, R.id.imgvPreview).getPixel(130, 80));
        // Strength 0 gives an unblurred copy: its pixels are equal, but it is another bitmap than
        // the one cancel restores below.
        release(editor.strengthBar, 0);
        assertTrue(shown(editor, R.id.imgvPreview).sameAs(editor.sourceBitmap));

        editor.cancelButton.performClick();
        assertSame(editor.sourceBitmap, shown(editor, R.id.imgvPreview));
        assertEquals(View.VISIBLE, editor.editLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.brushDrawing.getVisibility());
        assertEquals(View.GONE, editor.loadingView.getVisibility());
    }

    // A photo that can't be read never arrives, as one still loading hasn't yet.
    @Test
    public void applyBeforeThePhotoHasArrivedKeepsEditing() throws Exception {
        // This file does not exist, so no bitmap is ever delivered.
        Uri missing = Uri.fromFile(new File("missing.png"));
        BackgroundActivity editor = Robolectric.buildActivity(BackgroundActivity.class, editorIntent(missing)).setup().get();
        editor.applyButton.performClick();
        assertEquals(View.VISIBLE, editor.editLayout.getVisibility());
        assertEquals(View.GONE, editor.loadingView.getVisibility());
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress does not call the stop-tracking callback, so the test calls it as a lifted
        // finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
