/*
 * Checks both outcomes of the launcher. A picked photo opens the editor fitted to the 320-px
 * screen width, and it does so again after the editor is recreated. A cancelled picker opens
 * nothing and finishes.
 */
package al.pip.camera.blur.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.pip.camera.blur.photo.editor.activities.MainActivity;
import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void pickedPhotoOpensFittedIntoTheScreenWidthSquare() throws Exception {
        BackgroundActivity editor = openEditor();
        Bitmap photo = shown(editor, R.id.imgvResult);
        // 400x200 scaled by 320/400 gives 320x160.
        assertEquals(320, photo.getWidth());
        assertEquals(160, photo.getHeight());
        // Columns 10 and 310 lie well inside the red and blue halves, clear of any mixing at the
        // edge.
        assertEquals(Color.RED, photo.getPixel(10, 80));
        assertEquals(Color.BLUE, photo.getPixel(310, 80));
    }

    @Test
    public void recreatedEditorLoadsThePhotoAgain() throws Exception {
        // recreate() rebuilds the activity from saved state, so the photo has to load again from
        // the same intent.
        BackgroundActivity editor = Robolectric.buildActivity(BackgroundActivity.class, editorIntent(photo())).setup().recreate().get();
        await(() -> editor.sourceBitmap != null);
        assertEquals(320, shown(editor, R.id.imgvResult).getWidth());
    }

    @Test
    public void cancelledPickerOpensNothingAndCloses() {
        // A cancelled picker answers without data.
        MainActivity launcher = launch(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
