/*
 * Collects touch strokes into one Path and draws it with a round-capped black stroke 3 dp wide.
 * onTouchEvent extends the path and requests a redraw, clearSignature empties it, and
 * getSignatureBitmap renders the view into a new bitmap of its current size.
 */
package ru.rentazo.ukmobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Records finger strokes as one path, drawn in black on a transparent background.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is given in dp and converted to pixels, e.g. density 2.0 gives a 6 px stroke.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new contour in the same path, so earlier strokes stay visible.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE event can carry several batched samples; adding them in order before the
                // current point keeps fast curves from turning into straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(event.getX(), event.getY());
                break;
            // UP, CANCEL and other actions add nothing and skip invalidate. Returning true, as on
            // DOWN, is needed for the view to keep receiving the gesture's later events.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public void clearSignature() {
        path.reset();
        invalidate();
    }

    /**
     * The strokes at the view's size, on a transparent background.
     */
    public Bitmap getSignatureBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out yields a
        // 1×1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
