package al.pip.camera.blur.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import al.pip.camera.blur.photo.editor.activities.MainActivity;
import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

// Runs the app from its launcher: each test picks a 400x200 photo, red on the left and blue on the
// right, which the editor fits into the 320-px screen as 320x160, centred in the 320x320 frame.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Glide keeps one instance per process. Tearing it down stops one test's loads and caches from
     * reaching the next.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * The left 200 columns are red. Scaled by 0.8 to 320 wide, the colour edge falls at column
     * 160.
     */
    static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The clip confines drawColor to the left half.
        canvas.clipRect(0, 0, 200, 200);
        canvas.drawColor(Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // The launcher after the picker answered with the result code and data.
    static MainActivity launch(int resultCode, Intent data) {
        // setup creates the launcher with no saved state, so it asks for the picker.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Delivers the answer to onActivityResult, as the picker returning would.
        shadowOf(launcher).receiveResult(picker, resultCode, data);
        return launcher;
    }

    // The editor as the launcher opens it with the photo, once Glide has loaded it.
    static BackgroundActivity openEditor() throws Exception {
        BackgroundActivity editor = Robolectric.buildActivity(BackgroundActivity.class, editorIntent(photo())).setup().get();
        // Glide loads off the main thread, so the editor is usable only once sourceBitmap is set.
        await(() -> editor.sourceBitmap != null);
        return editor;
    }

    // The intent with which the launcher opens the editor for the picked photo.
    static Intent editorIntent(Uri photo) {
        Intent intent = shadowOf(launch(Activity.RESULT_OK, new Intent().setData(photo))).getNextStartedActivity();
        assertEquals(photo.toString(), intent.getStringExtra("STRING_I_NEED"));
        return intent;
    }

    /**
     * Polls for up to 15 s, running queued main-thread work each round, since results are posted
     * there.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // A finger going down at the first point, through the others, and up at the last.
    static void drag(View view, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Two points give a down and an up. A single point gives only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
    }

    // The alpha of the brush mask at a point of the frame.
    static int maskAlpha(BackgroundActivity editor, int x, int y) {
        // Reads the view as drawn, centring offset and scale included, so x and y are frame
        // points.
        return Color.alpha(BackgroundActivity.captureView(editor.brushDrawing).getPixel(x, y));
    }

    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }
}
