/*
 * Follows the picture from the editor through the share screen to the gallery, with
 * MediaStore.AUTHORITY served by a test content provider that writes under external storage. One
 * test saves the 320x160 composition and expects one digit-named PNG in Pictures/PIPCamera that
 * the gallery shows. The other puts a plain file where that folder should be. It then expects an
 * error toast, the Save label kept and an empty gallery.
 */
package al.pip.camera.blur.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.pip.camera.blur.photo.editor.activities.PIPGallery;
import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;
import al.pip.camera.blur.photo.editor.blur.ShareActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import mediastore.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class ShareTest extends AppTest {
    /**
     * This is the same folder that PIPGallery lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/PIPCamera");

    @Before
    public void registerMediaStore() {
        // Registered before each test, so media store inserts made while saving reach
        // MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    // The editor after painting the red half's middle, Apply and Next: the share screen it opens.
    private static ShareActivity share() throws Exception {
        BackgroundActivity editor = openEditor();
        drag(editor.frame, 40, 160, 100, 160);
        editor.applyButton.performClick();
        editor.loadingView.performClick();
        // The 100 ms idle lets delayed main-thread work run before the editor is checked as
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editor.isFinishing());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void nextSavesThePictureAndOpensTheGallery() throws Exception {
        ShareActivity share = share();
        Bitmap composed = shown(share, R.id.imgvResult);
        assertEquals(320, composed.getWidth());
        assertEquals(160, composed.getHeight());
        assertEquals(Color.RED, composed.getPixel(70, 80));

        share.shareButton.performClick();
        // Saving completes asynchronously, so the test polls until the label changes.
        await(() -> "Show Saved Image".contentEquals(share.shareButton.getText()));
        assertEquals(share.getColor(R.color.blueColor), ((ColorDrawable) share.shareButton.getBackground()).getColor());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Eight digits, an underscore, six digits and .png: MediaStoreStandIn appends the MIME
        // subtype to DISPLAY_NAME.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, png.getWidth());
        assertEquals(160, png.getHeight());

        // The same button, once its label has changed, opens the gallery and finishes the share
        // screen.
        share.shareButton.performClick();
        assertTrue(share.isFinishing());
        Intent intent = shadowOf(share).getNextStartedActivity();
        PIPGallery gallery = Robolectric.buildActivity(PIPGallery.class, intent).setup().get();
        assertEquals(1, images(gallery));
    }

    @Test
    public void failedSaveShowsTheErrorAndKeepsTheButtonAndTheGalleryIsEmpty() throws Exception {
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path makes creating the folder, and so saving, fail.
        folder.createNewFile();
        ShareActivity share = share();
        share.shareButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oop! Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", share.shareButton.getText().toString());

        // listFiles on a plain file gives null, so the gallery adds no image.
        assertEquals(0, images(Robolectric.buildActivity(PIPGallery.class).setup().get()));
    }

    private static int images(PIPGallery gallery) {
        ViewGroup content = gallery.findViewById(android.R.id.content);
        // The content view holds the ScrollView, whose LinearLayout has one child per image.
        return ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildCount();
    }
}
