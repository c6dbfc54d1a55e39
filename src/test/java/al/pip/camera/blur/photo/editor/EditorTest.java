/*
 * Drives the editor's painting tools with touches on the frame and reads the brush mask back as
 * frame pixels. One test paints a stroke and an oval and then clears both. The other turns on
 * zoom, taps the hint to set the pivot, and checks that a later dot lands under the finger in the
 * scaled view.
 */
package al.pip.camera.blur.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import org.junit.Test;

public class EditorTest extends AppTest {
    // The photo spans rows 80 to 240 of the frame.
    @Test
    public void brushAndShapePaintTheMaskWhereTheFingerWentAndRetryClearsIt() throws Exception {
        BackgroundActivity editor = openEditor();
        editor.brushButton.performClick();
        assertEquals(new PorterDuffColorFilter(0xFFDC6C5F, PorterDuff.Mode.SRC_ATOP), editor.brushButton.getColorFilter());
        // The brush width is the progress plus one, so 59 gives a 60-px stroke.
        editor.sizeBar.setProgress(59);
        // Frame and brush view share a size, so row 120 of the frame is row 40 of the mask.
        drag(editor.frame, 40, 120, 70, 120, 100, 120);
        assertTrue(maskAlpha(editor, 70, 120) > 128);
        // The stroke is 60 wide: 22 px off its line is still painted, 40 px off is not.
        assertTrue(maskAlpha(editor, 70, 142) > 128);
        assertEquals(0, maskAlpha(editor, 70, 170));

        editor.shapeButton.performClick();
        // The oval fills the rectangle (200,100)-(280,220): (240,160) is its centre, (160,200) is
        // left of it and (300,230) is below and right of it.
        drag(editor.frame, 200, 100, 250, 150, 280, 220);
        assertTrue(maskAlpha(editor, 240, 160) > 128);
        assertEquals(0, maskAlpha(editor, 160, 200));
        assertEquals(0, maskAlpha(editor, 300, 230));

        // One click erases the whole mask, both shapes at once.
        editor.clearButton.performClick();
        assertEquals(0, maskAlpha(editor, 70, 120));
        assertEquals(0, maskAlpha(editor, 240, 160));
    }

    @Test
    public void tapOnTheHintZoomsTwiceAboutItAndPaintingLandsUnderTheFinger() throws Exception {
        BackgroundActivity editor = openEditor();
        editor.zoomButton.performClick();
        assertEquals(View.VISIBLE, editor.hintText.getVisibility());
        // The tap at (100,150) becomes the pivot of all three stacked views.
        drag(editor.hintText, 100, 150, 100, 150);
        for (View view : new View[] {editor.resultView, editor.previewView, editor.brushDrawing}) {
            assertEquals(2f, view.getScaleX(), 0f);
            assertEquals(2f, view.getScaleY(), 0f);
            assertEquals(100f, view.getPivotX(), 0f);
            assertEquals(150f, view.getPivotY(), 0f);
        }
        assertEquals(R.drawable.ic_zoom_out, shadowOf(editor.zoomButton.getDrawable()).getCreatedFromResId());

        // A dot at frame point (160, 190) is at (130, 170) of the view scaled about (100, 150).
        drag(editor.frame, 160, 190, 160, 190);
        assertTrue(maskAlpha(editor, 130, 170) > 128);
        // The untransformed frame point stays unpainted, so the touch was mapped back through the
        // scale: (160-100)/2+100=130 and (190-150)/2+150=170.
        assertEquals(0, maskAlpha(editor, 160, 190));

        // A second click undoes the zoom on each view and swaps the icon back.
        editor.zoomButton.performClick();
        assertEquals(1f, editor.brushDrawing.getScaleX(), 0f);
        assertEquals(1f, editor.resultView.getScaleY(), 0f);
        assertEquals(R.drawable.ic_zoom_in, shadowOf(editor.zoomButton.getDrawable()).getCreatedFromResId());
    }
}
