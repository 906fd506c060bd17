/*
 * Draws a vertical slider from a track, a progress strip and a thumb in normal, pressed or
 * disabled form. Drawing happens on a canvas shifted right by half the width, so every x bound is
 * symmetric around the centre line. onMeasure sizes the track and strip and places the thumb from
 * the stored fraction. Dragging moves the thumb, and during a touch its position is turned back
 * into a 0 to 1 progress for the listener. setThumbRes must run before measuring, since
 * thumbHeight feeds every bounds calculation.
 */
package music.equalizer.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalSeekBar extends View {

    private int width = 0;
    private int height = 0;
    private int translateX = 0;
    /**
     * When false, the thumb neither moves nor reports progress, and the disabled image is drawn.
     */
    private boolean isEnable = true;

    private Drawable bg = null;
    private Rect bgBounds = new Rect();

    private Drawable thumb = null;
    private Drawable thumbPressed = null;
    private Drawable thumbDisabled = null;
    private Rect thumbBounds = new Rect();
    /**
     * Intrinsic height of the normal thumb, set only by setThumbRes and zero until then.
     */
    private int thumbHeight = 0;

    private Drawable mainProgress = null;
    private Rect mainProgressBounds = new Rect();

    private float eventX = 0;
    private float eventY = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it selects the pressed thumb and is
     * required for progress to be reported.
     */
    private boolean isInTouch = false;

    private OnVSeekBarChangeListener onVSeekBarChangeListener = null;

    /**
     * Fraction from 0 to 1 of the travel; 0 puts the thumb at the top.
     */
    private float progress = 0.5f;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

    }

    private void drawBg(Canvas canvas) {
        if (null != bg) {
            canvas.save();
            bg.setBounds(bgBounds);
            bg.draw(canvas);
            canvas.restore();
        }
    }

    private void drawProgress(Canvas canvas) {
        if (mainProgress != null) {
            canvas.save();
            mainProgress.setBounds(mainProgressBounds);
            mainProgress.draw(canvas);
            canvas.restore();
        }
    }

    private void drawThumb(Canvas canvas) {
        if (thumb != null) {
            canvas.save();
            thumb.setBounds(thumbBounds);
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Falls back to the normal thumb when no disabled image was set.
     */
    private void drawThumbDisabled(Canvas canvas) {
        if (thumbDisabled == null) {
            drawThumb(canvas);
        } else {
            canvas.save();
            thumbDisabled.setBounds(thumbBounds);
            thumbDisabled.draw(canvas);
            canvas.restore();
        }
    }

    private void drawThumbPressd(Canvas canvas) {
        if (thumbPressed == null) {
            drawThumb(canvas);
        } else {
            canvas.save();
            thumbPressed.setBounds(thumbBounds);
            thumbPressed.draw(canvas);
            canvas.restore();
        }
    }

    private void setBgBounds() {
        if (bg != null) {
            int intrinsicWidth = bg.getIntrinsicWidth();
            int left = -intrinsicWidth / 2;
            int right = intrinsicWidth / 2;
            // The track starts and ends half a thumb in from the edges, so its ends line up with
            // the thumb's centre at either extreme.
            int top = thumbHeight / 2;
            int bottom = height - thumbHeight / 2;
            bgBounds.set(left, top, right, bottom);
        }
    }

    private void setProgressBounds() {
        if (mainProgress != null) {
            int intrinsicWidth = mainProgress.getIntrinsicWidth();
            int left = -intrinsicWidth / 2;
            int right = intrinsicWidth / 2;
            int top = thumbHeight / 2;
            int bottom = height - thumbHeight / 2;
            mainProgressBounds.set(left, top, right, bottom);
        }
    }

    private void setThumbBounds(int top) {
        if (thumb != null) {
            int intrinsicWidth = thumb.getIntrinsicWidth();
            int left = -intrinsicWidth / 2;
            int right = intrinsicWidth / 2;
            int bottom = top + thumbHeight;
            thumbBounds.set(left, top, right, bottom);
        }
    }

    /**
     * Clamps top into [0, height - thumbHeight]. With height 200 and thumbHeight 40, bottom is
     * 160, so top 81 gives progress 81/160, about 0.51. Progress changes only during a touch and
     * only when a listener is set.
     */
    private void setThumbTop(int top) {
        if (!isEnable) return;
        int bottom = height - thumbHeight;
        if (top > bottom) top = bottom;
        if (top < 0) top = 0;
        if (null != onVSeekBarChangeListener) {
            if (isInTouch) {
                progress = (float) top / bottom;
                onVSeekBarChangeListener.onProgressChange(progress);
            }
        }
        setThumbBounds(top);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the horizontal centre, matching the negative left edges of the
        // bounds.
        canvas.translate(translateX, 0);
        drawBg(canvas);
        drawProgress(canvas);

        // Disabled takes priority over pressed, since isInTouch still flips while disabled.
        if (!isEnable) {
            drawThumbDisabled(canvas);
        } else {
            if (!isInTouch) {
                drawThumb(canvas);
            } else {
                drawThumbPressd(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
        // drawing is centred horizontally
        translateX = width / 2;
        setBgBounds();
        setProgressBounds();
        // Re-places the thumb for the new height, keeping the same fraction.
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only marks the press; the thumb follows the finger only on ACTION_MOVE.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isInTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb on the finger: y 100 with thumbHeight 40 gives round(80.5) =
                // 81.
                int top = Math.round(0.5f + (event.getY() - thumbHeight / 2));
                setThumbTop(top);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isInTouch = false;
                break;
        }
        invalidate();
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setMainProgressRes(int resourceId) {
        mainProgress = getResources().getDrawable(resourceId);
        setProgressBounds();
        invalidate();
    }

    public void setOnVSeekBarChangeListener(OnVSeekBarChangeListener onVSeekBarChangeListener) {
        this.onVSeekBarChangeListener = onVSeekBarChangeListener;
    }

    /**
     * Maps the fraction onto the full height minus half a thumb. Height 200, thumbHeight 40 and
     * 0.5 give 100 - 20 = 80. A value of 1 gives 180, which setThumbTop clamps to 160. While
     * disabled, the stored fraction still changes but the thumb stays put.
     */
    public void setProgress(float progress) {
        if (progress < 0) progress = 0;
        if (progress > 1) progress = 1;
        this.progress = progress;
        int offsetTop = (int) (0.5f + height * progress);
        offsetTop -= thumbHeight / 2;
        setThumbTop(offsetTop);
        invalidate();
    }

    public void setSeekBarBgRes(int resourceId) {
        bg = getResources().getDrawable(resourceId);
        setBgBounds();
        invalidate();
    }

    public void setThumbDisabledRes(int resourceId) {
        thumbDisabled = getResources().getDrawable(resourceId);
        invalidate();
    }

    public void setThumbPressedRes(int resourceId) {
        thumbPressed = getResources().getDrawable(resourceId);
        invalidate();
    }

    /**
     * Sets thumbHeight but recomputes no bounds; the next measure or setProgress places the thumb.
     */
    public void setThumbRes(int resourceId) {
        thumb = getResources().getDrawable(resourceId);
        thumbHeight = thumb.getIntrinsicHeight();
        invalidate();
    }

    public interface OnVSeekBarChangeListener {
        void onProgressChange(float progress);
    }

}
