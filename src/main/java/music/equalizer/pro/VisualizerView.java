/*
 * Turns a byte buffer into a filled shape. A path follows the samples across the width and closes
 * along the bottom edge, the canvas is clipped to that path, and a drawable is painted through the
 * clip. updateVisualizer stores the buffer and requests a redraw. onDraw does all the work and
 * draws nothing until a buffer has arrived.
 */
package music.equalizer.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws a waveform of the bytes passed to updateVisualizer,
 * filling the area below it with a background drawable.
 */
public class VisualizerView extends View {
    /**
     * Latest buffer; null means onDraw skips drawing.
     */
    private byte[] mBytes;
    private float[] mPoints;
    private Rect mRect = new Rect();

    private Paint mForePaint = new Paint();

    private Drawable clipDrawable = null;
    private Rect bounds = new Rect();
    private Path path = new Path();

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBytes = null;
        mForePaint.setStrokeWidth(1f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 255));
        // software layer, so clipPath works
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        clipDrawable = getResources().getDrawable(R.drawable.visualizer_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes != null) {
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }

            mRect.set(0, 0, getWidth(), getHeight());

            for (int i = 0; i < mBytes.length - 1; i++) {
                mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
                mPoints[i * 4 + 1] = mRect.height() / 2
                        + ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;

                mPoints[i * 4 + 2] = mRect.width() * (i + 1) / (mBytes.length - 1);
                mPoints[i * 4 + 3] = mRect.height() / 2
                        + ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
            }

            // save and restore confine the clip to this drawing only.
            canvas.save();
            path.reset();
            // Starting at the bottom-left and ending at the bottom-right makes the closed path the
            // region under the wave.
            path.moveTo(0, getHeight());
            // With fewer than two bytes the loop never runs, so the divisor mBytes.length - 1 is
            // never zero here.
            for (int i = 0; i < mBytes.length - 1; i++) {
                int x = mRect.width()*i/(mBytes.length - 1);
                // Adding 128 in byte arithmetic reads each byte as unsigned 0 to 255 and recentres
                // it around 0. With height 200, byte -128 becomes 0 and gives y 100, byte 0
                // becomes -128 and gives y 0, and byte -1 becomes 127 and gives y 199 after
                // integer division.
                int y = mRect.height() / 2 + ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;
                path.lineTo(x,y);
            }
            path.lineTo(getWidth(), getHeight());
            path.close();
            canvas.clipPath(path);
            bounds.set(0, 0, getWidth(), getHeight());
            clipDrawable.setBounds(bounds);
            clipDrawable.draw(canvas);

            canvas.restore();
        }
    }

    /**
     * Call this when there is some data returned from visualizer.
     * 
     * @param bytes the captured data
     */
    public void updateVisualizer(byte[] bytes) {
        // Keeps the caller's array itself; invalidate only schedules onDraw, which reads whatever
        // the array holds at that time.
        mBytes = bytes;
        invalidate();
    }
}
