/*
 * Holds a transparent ARGB mask of the photo's size, drawn centred in the view, and maps touches
 * into mask coordinates. A drag records a path from ACTION_DOWN and the rectangle between the down
 * point and the current point. While the finger is down, onDraw only draws that shape to the
 * screen; on ACTION_UP it is painted into the mask. setImageSize must be called first, since until
 * then touches are refused and nothing is drawn.
 */
package al.pip.camera.blur.photo.editor.blur.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// The view the user paints on to mark what stays sharp: a transparent mask of the photo's size, drawn
// centred, which the brush (type 0) paints with strokes and the shape (type 1) with filled ovals.
public class CanvasBrushDrawing extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private Bitmap mask;
    private Canvas maskCanvas;
    /**
     * 1 selects filled ovals; 0 or any other value selects stroked paths.
     */
    private int brushType;
    private float startX;
    private float startY;
    /**
     * True from ACTION_DOWN to ACTION_UP, so a move that follows no down in this view is refused.
     */
    private boolean drawing;

    public CanvasBrushDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The size bar starts at 29, and the brush is its progress plus one.
        paint.setStrokeWidth(30);
    }

    /**
     * Each call replaces the mask with a fresh transparent bitmap of width x height, losing
     * everything painted so far.
     */
    public void setImageSize(int width, int height, int screenWidth) {
        mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        invalidate();
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public void setSize(int size) {
        paint.setStrokeWidth(size);
    }

    /**
     * Zero or less drops the soft edge. A positive radius softens every later stroke or oval,
     * including the one being dragged.
     */
    public void setBlursize(int blurSize) {
        paint.setMaskFilter(blurSize > 0 ? new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void clear() {
        if (mask != null) {
            mask.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mask == null) {
            return false;
        }
        // The parent hands the touch over in this view's unscaled coordinates, also while zoomed.
        float x = event.getX() - (getWidth() - mask.getWidth()) / 2;
        // Shifts into mask coordinates. With a 320x320 view and a 320x160 mask the offset is 0
        // across and (320-160)/2=80 down, so a touch at (70,120) lands on mask point (70,40).
        float y = event.getY() - (getHeight() - mask.getHeight()) / 2;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            path.reset();
            path.moveTo(x, y);
            drawing = true;
        } else if (!drawing) {
            return false;
        }
        path.lineTo(x, y);
        oval.set(startX, startY, x, y);
        // Swaps corners when the drag went left or up, so the oval is valid in any direction.
        oval.sort();
        // Each move redraws the whole path from the down point on screen; only the lift writes it
        // into the mask.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            drawShape(maskCanvas);
            drawing = false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            return;
        }
        // Uses the same offset as onTouchEvent, so the mask shows where touches were mapped.
        canvas.translate((getWidth() - mask.getWidth()) / 2, (getHeight() - mask.getHeight()) / 2);
        canvas.drawBitmap(mask, 0, 0, null);
        if (drawing) {
            drawShape(canvas);
        }
    }

    private void drawShape(Canvas canvas) {
        if (brushType == 1) {
            // The style is set on every draw because one paint serves both shapes.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(oval, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
