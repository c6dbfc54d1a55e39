/*
 * Lets the user pick any image through the system's GET_CONTENT chooser, then opens
 * BackgroundActivity with the picked URI as a string extra. The launcher finishes itself whatever
 * the picker answers.
 */
package al.pip.camera.blur.photo.editor.activities;

import al.pip.camera.blur.photo.editor.blur.BackgroundActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The launcher: asks the system picker for a photo and opens the editor with it.
public class MainActivity extends AppCompatActivity {
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A recreated activity has a saved bundle, so the picker is not asked for a second time.
        if (bundle == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or an answer that carries no URI, opens nothing.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, BackgroundActivity.class);
            intent.putExtra("STRING_I_NEED", data.getData().toString());
            startActivity(intent);
        }
        // This runs on every answer, so back from the editor never returns to an empty launcher.
        // StartTest checks this for a cancelled picker.
        finish();
    }
}
