/*
 * Shows the bitmap the blur screen left in the application object and saves it as a PNG in a
 * PIPCamera folder under Pictures. The save button starts SaveImageTask, which writes the file off
 * the main thread through saveBitmapToPictures using a timestamp as the name. On success the same
 * button is repurposed to open the gallery after an interstitial ad. On failure a toast appears
 * and the button keeps its save action.
 */
package al.pip.camera.blur.photo.editor.blur;

import al.pip.camera.blur.photo.editor.R;
import al.pip.camera.blur.photo.editor.activities.ImageService;
import al.pip.camera.blur.photo.editor.activities.PIPGallery;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AdsManager;

public class ShareActivity extends AppCompatActivity {
    public String fileName = "";
    public ImageView imageView = null;
    public Button shareButton = null;
    public Bitmap bitmap = null;
    public int count = 1;
    public String message = "";
    public ProgressDialog progressDialog;
    public double startTime;

    /**
     * From API 30 (R) onward, inserts a MediaStore row under Pictures/PIPCamera and streams the
     * PNG to its URI. Below that level, it writes straight to the external Pictures folder and
     * asks the media scanner to index the file. The quality value 100 does not matter for lossless
     * PNG. Stream failures surface as IOException to the caller.
     */
    public static File saveBitmapToPictures(Context context, Bitmap bitmap, String fileName) throws IOException {
        OutputStream fos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "PIPCamera");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // On this branch, the returned File is built from the folder path and the name, not
            // from imageUri.
            File pictureFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "PIPCamera");
            if (!pictureFolder.exists()) {
                // mkdir creates only the last directory level, so it needs the Pictures directory
                // to exist already.
                pictureFolder.mkdir();
            }

            return new File(pictureFolder, fileName + ".png");
        } else {
            File pictureFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "PIPCamera");
            if (!pictureFolder.exists()) {
                pictureFolder.mkdir();
            }
            File image = new File(pictureFolder, fileName + ".png");

            fos = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Passing null MIME types lets the scanner infer the type from the extension. Both
            // callbacks are empty, so the method returns without waiting for the scan.
            MediaScannerConnection.scanFile(context,
                    new String[]{image.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                        }

                    });
            return image;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout adview = findViewById(R.id.adsBannerView);
        AdsManager.getInstance().loadBanner(this, adview);
        this.startTime = System.currentTimeMillis();
        shareButton = findViewById(R.id.btnSave);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();

                // The click arrives on the main thread, so the AsyncTask's onPreExecute and
                // onPostExecute run there too.
                new SaveImageTask().execute();
            }
        });

        imageView = findViewById(R.id.imgvResult);
        // This is the crop that BackgroundActivity stored just before starting this screen.
        bitmap = ((ImageService) getApplication()).getBitmap();
        imageView.setImageBitmap(bitmap);
    }


    public class SaveImageTask extends AsyncTask<Void, String, String> {

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // The timestamp has second resolution, so two saves within the same second produce
                // the same name.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                File file = ShareActivity.saveBitmapToPictures(ShareActivity.this, bitmap, fileName);
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String fileImagePath) {
            progressDialog.dismiss();
            if (fileImagePath == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            // After a successful save, the button is relabeled and its listener replaced, so
            // further clicks open the gallery instead of saving again.
            shareButton.setBackgroundColor(getResources().getColor(R.color.blueColor));
            shareButton.setText("Show Saved Image");
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery opens only when the ad callback reports it has finished, and
                    // this activity then closes.
                    AdsManager.getInstance().showInterstitial(ShareActivity.this, new AdsManager.AdCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(ShareActivity.this, PIPGallery.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            });
        }

    }
}
