/*
 * Keeps one Matrix as the image transform. fitImage resets it to a centred fit whenever the
 * drawable or the view size changes, and the gesture listeners then post-multiply scale and
 * translation onto it. Every touch event ends by pushing the matrix to the view, so the listeners
 * only edit the shared field. Zoom and pan have no bounds, and a new drawable or size change
 * discards them.
 */
package kk.story.whats.instagramstory;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted to the view, zooms it with a pinch and pans it with a
 * drag.
 */
public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;
    GestureDetector dragDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        dragDetector = new GestureDetector(context, new DragListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // With no drawable or no laid-out size there is nothing to fit; the next drawable or size
        // change tries again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Example: a 40 x 30 image in a 400 x 600 view scales by min(10, 20) = 10 to 400 x 300,
        // then moves down 150 to centre it.
        matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the drag detector is not fed, so two fingers zoom without
        // also panning.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        setImageMatrix(matrix);
        // Returning true claims the gesture, so the later move and up events keep arriving.
        return true;
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Scaling about the focus point keeps the spot between the fingers still; a factor
            // above 1 enlarges and below 1 shrinks.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    class DragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are previous minus current position, so they are negated to make the
            // image follow the finger.
            matrix.postTranslate(-distanceX, -distanceY);
            return true;
        }
    }
}
