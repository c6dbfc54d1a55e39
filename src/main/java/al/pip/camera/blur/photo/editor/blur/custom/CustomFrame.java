package al.pip.camera.blur.photo.editor.blur.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A square frame, as high as it is wide, so the screen-width-square photo fits inside it.
public class CustomFrame extends FrameLayout {
    public CustomFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the height equal the width, whatever the layout asks.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
