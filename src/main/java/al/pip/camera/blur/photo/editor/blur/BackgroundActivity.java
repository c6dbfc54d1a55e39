/*
 * Lets the user paint a mask over a loaded photo, then produces a masked copy and a blurred copy
 * of it and hands a capture of the composed frame to ShareActivity. onCreate wires the views,
 * reads the image path from saved state or the launch intent, and loads it through Glide into
 * sourceBitmap, which every later step reads. The apply button masks the source with the painted
 * strokes into resultView and calls applyBlur to fill previewView, while cancel returns to the
 * edit layout. After apply, clicking the loading view crops a capture of the frame, stores it in
 * the application object and opens the share screen. The zoom listeners scale the two image views
 * and the brush view together, so the strokes stay aligned with the picture.
 */
package al.pip.camera.blur.photo.editor.blur;

import al.pip.camera.blur.photo.editor.R;
import al.pip.camera.blur.photo.editor.activities.ImageService;
import al.pip.camera.blur.photo.editor.blur.custom.CanvasBrushDrawing;
import al.pip.camera.blur.photo.editor.blur.custom.CustomFrame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import unnamed.AdsManager;
import unnamed.BlurFilter;
import unnamed.ImageFilterProcessor;
import unnamed.MaskBlendFilter;

public class BackgroundActivity extends AppCompatActivity {
    /**
     * Display width in pixels, read once in onCreate and used both as the square bound for the
     * Glide load and as an argument to the brush view.
     */
    public int screenWidth;
    public CustomFrame frame;
    public ImageView zoomButton;
    public SharedPreferences prefs;
    public CanvasBrushDrawing brushDrawing = null;
    public String fileName = "";
    public FrameLayout resultLayout = null;
    public FrameLayout editLayout = null;
    public ImageView loadingView = null;
    public ImageView resultView = null;
    public ImageView previewView = null;
    public int blurType = 1;
    public String imagePath = null;
    public Uri imageUri = null;
    public boolean dirty = true;
    /**
     * Stays null until Glide delivers the image; the apply handler returns early while it is null.
     */
    public Bitmap sourceBitmap = null;
    public SeekBar strengthBar = null;
    public SeekBar sizeBar = null;
    public int promptCount = 1;
    public double scaleFactor = 1.0;
    public String message = "";
    public ImageView brushButton = null;
    public ImageView applyButton = null;
    public ImageView shapeButton = null;
    public ImageView clearButton = null;
    public TextView hintText = null;
    public ImageView cancelButton = null;
    /**
     * Set by the touch-zoom listener and cleared by the zoom button; it decides whether that
     * button resets the scale or shows the hint.
     */
    public boolean zoomed = false;

    // Renders the view into a new bitmap of the view's size.
    public static Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Lays the view out again at its current bounds before drawing. The bitmap takes the
        // view's size, so a view with zero width or height makes createBitmap throw.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return createBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same key the launch intent uses, so onCreate reads the path back the
        // same way after recreation.
        bundle.putSerializable("STRING_I_NEED", this.imagePath);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String string;
        // The fullscreen flag is applied before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editblur);
        LinearLayout adview = findViewById(R.id.adsBannerView);
        AdsManager.getInstance().loadBanner(this, adview);
        this.prefs = getSharedPreferences("al.pip.camera.blur.photo.editor", MODE_PRIVATE);
        // Defaults to 0 when the preference has never been written.
        this.promptCount = this.prefs.getInt("com.psd2filter.blurbackground.prompt", 0);
        brushDrawing = (CanvasBrushDrawing) findViewById(R.id.imageViewBrush);
        this.resultView = (ImageView) findViewById(R.id.imgvResult);
        this.previewView = (ImageView) findViewById(R.id.imgvPreview);
        this.applyButton = (ImageView) findViewById(R.id.mainMenuSave);
        this.cancelButton = (ImageView) findViewById(R.id.mainMenuClose);
        this.brushButton = (ImageView) findViewById(R.id.mainMenuBrush);
        this.shapeButton = (ImageView) findViewById(R.id.mainMenuShape);
        this.clearButton = (ImageView) findViewById(R.id.mainMenuRetry);
        this.sizeBar = (SeekBar) findViewById(R.id.sizebar);
        this.strengthBar = (SeekBar) findViewById(R.id.strengthbar);
        this.editLayout = (FrameLayout) findViewById(R.id.layEdit);
        this.resultLayout = (FrameLayout) findViewById(R.id.layResult);
        this.loadingView = (ImageView) findViewById(R.id.imgvLoadingBlurBackground);
        this.frame = (CustomFrame) findViewById(R.id.customFrame);
        this.loadingView.setVisibility(View.GONE);
        this.zoomButton = (ImageView) findViewById(R.id.imgZoom);
        this.hintText = (TextView) findViewById(R.id.textViewHint);
        this.zoomButton.setOnClickListener(new ZoomResetClickListener());
        this.hintText.setOnTouchListener(new TouchZoomListener());
        this.loadingView.setOnClickListener(new SaveClickListener());
        this.strengthBar.setOnSeekBarChangeListener(new RedrawOnSeekListener());
        brushDrawing.setBlursize(10);
        this.sizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds one so that progress 0 still gives a brush size of 1 rather than 0.
                brushDrawing.setSize(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.brushButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brush button selects type 0 and the shape button type 1. Each handler swaps
                // the two color filters, so only the selected tool shows the highlight color.
                brushDrawing.setBrushType(0);
                brushButton.setColorFilter(Color.parseColor("#DC6C5F"));
                shapeButton.setColorFilter(Color.parseColor("#424242"));
            }
        });
        this.shapeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                brushDrawing.setBrushType(1);
                brushButton.setColorFilter(Color.parseColor("#424242"));
                shapeButton.setColorFilter(Color.parseColor("#DC6C5F"));
            }
        });
        this.clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                brushDrawing.clear();
            }
        });
        this.applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceBitmap == null) {
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                ImageFilterProcessor filterProcessor = new ImageFilterProcessor(BackgroundActivity.this);
                MaskBlendFilter maskFilter = new MaskBlendFilter();
                // The capture includes the painted strokes. The crop offsets are half the size
                // difference: for a 1080×1400 capture and a 1080×810 bitmap, the crop starts at
                // (0, 295) and is 1080×810.
                Bitmap captureView = BackgroundActivity.captureView(brushDrawing);
                // Crop the brush mask to the centered source image area.
                maskFilter.setMaskBitmap(Bitmap.createBitmap(captureView, (captureView.getWidth() - sourceBitmap.getWidth()) / 2, (captureView.getHeight() - sourceBitmap.getHeight()) / 2, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
                filterProcessor.setFilter(maskFilter);
                // resultView gets the source filtered through the mask. previewView is filled with
                // the blurred version in the next call.
                resultView.setImageBitmap(filterProcessor.getFilteredBitmap(sourceBitmap));
                applyBlur(blurType);
                // Switches to result mode. The brush view becomes INVISIBLE rather than GONE, so
                // it keeps its layout size and the crop offsets stay the same if the user returns
                // to editing.
                editLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                brushDrawing.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.INVISIBLE);
                shapeButton.setVisibility(View.INVISIBLE);
                brushButton.setVisibility(View.INVISIBLE);
                cancelButton.setColorFilter(Color.parseColor("#424242"));
                applyButton.setColorFilter(Color.parseColor("#DC6C5F"));
            }
        });
        this.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the unblurred source back in the preview and reverses the visibility switch
                // made by apply. The strokes are not cleared, so the user can keep editing the
                // same mask.
                previewView.setImageBitmap(sourceBitmap);
                loadingView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                brushDrawing.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                shapeButton.setVisibility(View.VISIBLE);
                brushButton.setVisibility(View.VISIBLE);
                applyButton.setColorFilter(Color.parseColor("#424242"));
                cancelButton.setColorFilter(Color.parseColor("#DC6C5F"));
            }
        });
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        this.screenWidth = point.x;
        // A null bundle means a fresh launch, so the path comes from the intent extras. Otherwise
        // it comes from onSaveInstanceState.
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            string = extras == null ? null : extras.getString("STRING_I_NEED");
        } else {
            string = (String) bundle.getSerializable("STRING_I_NEED");
        }
        this.imagePath = string;
        // Without a path nothing is loaded and sourceBitmap stays null, so apply has no effect.
        if (this.imagePath != null) {
            this.imageUri = Uri.parse(this.imagePath);
            // fitCenter with a square override scales the image to fit within screenWidth on both
            // sides. On a 1080-pixel-wide screen, a 4000×3000 photo arrives as about 1080×810.
            Glide.with(this).asBitmap().load(imageUri).fitCenter().override(this.screenWidth, this.screenWidth).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    sourceBitmap = bitmap;
                    // The brush view is sized to the loaded bitmap before anything is drawn; apply
                    // does nothing until this has happened, and save comes only after apply.
                    brushDrawing.setImageSize(sourceBitmap.getWidth(), sourceBitmap.getHeight(), screenWidth);
                    // Before any apply, resultView shows the plain loaded bitmap.
                    resultView.setImageBitmap(bitmap);
                }
            });
        }
    }

    // Blurs the source image with the current strength and shows it in the preview.
    public final void applyBlur(int blurType) {
        ImageFilterProcessor filterProcessor = new ImageFilterProcessor(this);
        // The blur amount is the strength bar's current progress at call time.
        filterProcessor.setFilter(new BlurFilter(this.strengthBar.getProgress()));
        Bitmap b = filterProcessor.getFilteredBitmap(this.sourceBitmap);
        this.previewView.setImageBitmap(b);
        // This flag is cleared on each blur pass.
        this.dirty = false;
        // The checked result is set on the preview first, so a null result leaves the preview
        // empty and also shows a toast.
        if (b == null) {
            Toast.makeText(this, "hasil is NULL", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Re-runs the blur only when the user releases the strength bar, so the filter runs once per
     * drag instead of on every progress step.
     */
    public class RedrawOnSeekListener implements OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            applyBlur(blurType);
        }
    }

    /**
     * Attached to the loading view, which apply makes visible and cancel hides again.
     */
    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Bitmap captureView = captureView(frame);
            ((ImageService) getApplication()).setBitmap(Bitmap.createBitmap(captureView, (captureView.getWidth() - sourceBitmap.getWidth()) / 2, (captureView.getHeight() - sourceBitmap.getHeight()) / 2, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
            // Starts the share screen and finishes this activity after a 100 ms delay, posted on a
            // Handler tied to the current thread's looper.
            new Handler().postDelayed(new ShareOpenRunnable(), 100);
        }

        public class ShareOpenRunnable implements Runnable {
            @Override
            public void run() {
                Intent i = new Intent(BackgroundActivity.this, ShareActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * A touch on the hint text acts as the zoom gesture. On finger lift, all three views are
     * scaled by 2 about the lift point, so the views do not drift apart. The coordinates are
     * relative to the hint view. Every action returns true, so the hint keeps receiving the
     * gesture through to ACTION_UP.
     */
    public class TouchZoomListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        zoomed = true;
                        zoomButton.setImageResource(R.drawable.ic_zoom_out);
                        hintText.setVisibility(View.INVISIBLE);
                        resultView.setScaleX(2.0f);
                        resultView.setScaleY(2.0f);
                        previewView.setScaleX(2.0f);
                        previewView.setScaleY(2.0f);
                        brushDrawing.setScaleX(2.0f);
                        brushDrawing.setScaleY(2.0f);
                        resultView.setPivotX(x);
                        resultView.setPivotY(y);
                        previewView.setPivotX(x);
                        previewView.setPivotY(y);
                        brushDrawing.setPivotX(x);
                        brushDrawing.setPivotY(y);
                    }
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * When zoomed, it restores scale 1 and the zoom-in icon and leaves the pivots as they are,
     * which has no effect at scale 1. When not zoomed, it shows the hint, which is the surface
     * that triggers zooming.
     */
    public class ZoomResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (zoomed) {
                zoomed = false;
                resultView.setScaleX(1.0f);
                resultView.setScaleY(1.0f);
                previewView.setScaleX(1.0f);
                previewView.setScaleY(1.0f);
                brushDrawing.setScaleX(1.0f);
                brushDrawing.setScaleY(1.0f);
                zoomButton.setImageResource(R.drawable.ic_zoom_in);
                return;
            }
            hintText.setVisibility(View.VISIBLE);
        }
    }
}
