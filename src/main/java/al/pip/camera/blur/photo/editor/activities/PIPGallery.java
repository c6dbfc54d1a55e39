/*
 * Lists Pictures/PIPCamera under external storage in File's sort order. Each file ending in .png
 * is decoded into an ImageView and stacked vertically in a LinearLayout inside a ScrollView, so a
 * long list can scroll.
 */
package al.pip.camera.blur.photo.editor.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;

// Shows the PNG images saved in Pictures/PIPCamera, one under the other; none saved, the screen stays
// empty.
public class PIPGallery extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        File[] files = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + "PIPCamera").listFiles();
        // listFiles gives null when the folder is missing or is a plain file, as ShareTest's
        // failed save arranges. The screen is then an empty scroll view.
        if (files != null) {
            // Saved names are fixed-width digit groups, as ShareTest expects, so this path order
            // is also numeric order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    ImageView image = new ImageView(this);
                    // The view's height follows each bitmap's aspect ratio instead of leaving
                    // empty bands around the image.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    list.addView(image);
                }
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
