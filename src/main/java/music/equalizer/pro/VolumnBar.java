/*
 * Draws a circular knob that the user turns by dragging, and reports its position as a fraction
 * from 0 to 1. onMeasure sets the radius, the center offsets and the square bounds that every draw
 * helper uses. onDraw translates the canvas to that center and layers the track, the clipped
 * progress arc, the normal or pressed button and the rotated indicator. Drags inside the button
 * circle become sweepAngle, which is clamped to 0..maxSweepAngle, passed to the listener and
 * redrawn. setProgress and the drawable setters change the same state from code and only request a
 * redraw.
 */
package music.equalizer.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VolumnBar extends View
{
    /**
     * Called from caculateSweepAngle after each drag step inside the button with sweepAngle /
     * maxSweepAngle, so factor runs from 0 to 1; setProgress does not call it.
     */
    public interface OnVolumnBarRotatedListener
    {
        void onVolumnUpdate(float factor);
    }

    /**
     * 起始角度
     */
    private int startAngle;

    /**
     * 旋转的角度
     */
    private int sweepAngle;

    /**
     * 上一次手指处于的角度
     */
    private int lastSweepAngle;

    /**
     * 最大旋转的角度
     */
    private int maxSweepAngle;

    private int startValue;

    private int endValue;

    /**
     * Set when a drag lands inside the button circle and cleared on up or cancel; while it is set
     * and the view is enabled, onDraw shows the pressed button image.
     */
    private boolean isInTouchMode;

    /**
     * 背景图
     */
    private Drawable button;

    /**
     * 进度条图片
     */
    private Drawable drawableProgress;

    /**
     * 进度条底部图片
     */
    private Drawable drawableInvalidateProgress;

    /**
     * 背景缩进
     */
    private int inset;

    /**
     * 半径
     */
    private int radius;

    /**
     * 绘画主区域
     */
    private Rect bounds;

    /**
     * 绘画主区域
     */
    private RectF rectF;

    /**
     * 背景边界
     */
    private Rect buttonBounds;

    /**
     * 背景按下图
     */
    private Drawable buttonPressed;

    /**
     * 是否可用
     */
    private boolean enable;

    /**
     * 指示器
     */
    private Drawable indicator;

    /**
     * 指示器
     */
    private Drawable invalidateIndicator;

    /**
     * X坐标位移
     */
    private float translateOffsetX;

    /**
     * Y坐标移动
     */
    private float translateOffsetY;

    /**
     * 回调函数
     */
    private OnVolumnBarRotatedListener onRotatedListener;

    /**
     * Reused by drawProgress for the clip outline and reset on every draw.
     */
    private Path path;

    /**
     * 圆与背景间距
     */
    private int spacing;

    public VolumnBar(Context context)
    {
        this(context, null);
    }

    public VolumnBar(Context context, AttributeSet attribute)
    {
        super(context, attribute);
        /**
         *
         * 2.2_r1  8
         * 2.3  9
         * 3.0 11
         * 4.0 14
         */
        enable = true;
        inset = 0;
        spacing = 15;
        radius = 0;
        translateOffsetX = 0;
        translateOffsetY = 0;
        drawableProgress = null;
        drawableInvalidateProgress = null;
        path = new Path();
        // Angles follow Canvas: degrees clockwise from the positive x axis, since y grows
        // downward. With these defaults the arc starts at 130 (lower left), runs 280 degrees over
        // the top and ends at 410, that is 50 (lower right), leaving an 80 degree gap around
        // straight down.
        startAngle = 130;
        // The knob starts at full sweep, so it shows maximum until setProgress or a drag changes
        // it.
        sweepAngle = 280; 
        lastSweepAngle = sweepAngle;
        maxSweepAngle = 280;
        startValue = 0;
        endValue = 20;
        button = null;
        buttonPressed = null;
        buttonBounds = new Rect();
        indicator = null;
        invalidateIndicator = null;
        
        isInTouchMode = false;
        bounds = new Rect();
        rectF = new RectF();
        onRotatedListener = null;
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            // drawProgress relies on clipPath, which hardware-accelerated canvases below API 18 do
            // not support, so the view draws in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Returns the acute angle, 0 to 90 degrees, between the horizontal through the center and the
     * line to the touch; the caller picks the quadrant. A point straight above or below gives 90,
     * one level with the center gives 0.
     */
    private float caculateAngleByPoint(float eventX, float eventY)
    {
        // 反正弦   对边/斜边  然后将弧度转化为角度
        return (float) (Math.toDegrees(Math.asin(Math.abs(eventY
                - translateOffsetY)
                / caculateDis(eventX, eventY))));
    }

    /**
     * 计算点与圆心的距离
     * 
     * @param eventX
     *            触摸位置x坐标
     * @param eventY
     *            触摸位置y坐标
     * @return 触摸点与圆心的距离
     */
    private float caculateDis(float eventX, float eventY)
    {
        // The offsets are the view-space center set in onMeasure, so this is the distance of the
        // touch from the knob center.
        return (float) Math.sqrt(Math.pow(eventX - translateOffsetX, 2)
                + Math.pow(eventY - translateOffsetY, 2));
    }

    /**
     * 计算真正旋转的角度
     * 
     * @param eventX
     *            触摸位置x坐标
     * @param eventY
     *            触摸位置y坐标
     */
    private void caculateSweepAngle(float eventX, float eventY)
    {
        float sweepAngle = 0;
        // Only touches within radius - spacing, the same circle as buttonBounds, move the knob; a
        // touch outside changes nothing, including isInTouchMode.
        if (caculateDis(eventX, eventY) < radius - spacing)
        {
            isInTouchMode = true;
            // The four branches turn the acute angle into a clockwise canvas angle between 90 and
            // 450, wrapping at straight down, and then subtract startAngle. With startAngle 130, a
            // touch straight above the center takes the upper-left branch: 180 - 130 + 90 = 140,
            // half of 280.
            if (eventY >= translateOffsetY)
            {
                if (eventX <= translateOffsetX)
                {
                    // Lower left, canvas angle 180 - a. A touch level with the center gives 50; a
                    // touch more than 50 degrees below the horizontal gives a negative value that
                    // is later clamped to 0.
                    sweepAngle = 180 
                        - startAngle 
                        - caculateAngleByPoint(eventX, eventY);
                }
                else
                {
                    // Lower right, canvas angle 360 + a so that the arc continues past 360; a = 80
                    // gives 310, which is later clamped to 280.
                    sweepAngle = 360 
                        - startAngle 
                        + caculateAngleByPoint(eventX, eventY);
                }
            }
            else
            {
                if (eventX <= translateOffsetX)
                {
                    // Upper left, canvas angle 180 + a.
                    sweepAngle = 180 
                            - startAngle 
                            + caculateAngleByPoint(eventX, eventY);
                }
                else
                {
                    // Upper right, canvas angle 360 - a.
                    sweepAngle = 360 
                            - startAngle 
                            - caculateAngleByPoint(eventX, eventY);
                }
            }
            // The old value is kept so the jump check can restore it. The new value is rounded to
            // the nearest degree and clamped to 0..maxSweepAngle.
            lastSweepAngle = this.sweepAngle;
            // 计算旋转的角度
            this.sweepAngle = (int) (sweepAngle + 0.5f);
            // 角度不得大于终止角度
            this.sweepAngle = this.sweepAngle <= maxSweepAngle ?
                    this.sweepAngle : maxSweepAngle;
            // 角度不得小于初始角度
            this.sweepAngle = this.sweepAngle >= 0 ?
                    this.sweepAngle : 0;
            // 如果旋转速度太快，则不变化
            if (Math.abs(this.sweepAngle - lastSweepAngle) > 60)
            {
                // A change of more than 60 degrees in one move is dropped. This stops the knob
                // flipping between 0 and maximum when the finger crosses the bottom gap. After
                // setProgress, a drag far from the new position is ignored until the finger comes
                // within 60 degrees of it.
                this.sweepAngle = lastSweepAngle;
            }
            if (onRotatedListener != null)
            {
                // Sweep 140 with max 280 reports 0.5. The listener is called even when the jump
                // check kept the old value.
                onRotatedListener.onVolumnUpdate((float)this.sweepAngle
                        / (float) maxSweepAngle);
            }
            invalidate();
        }
    }

    /**
     * 画轮子按钮
     * 
     * @param canvas
     *            画布
     */
    private void drawButton(Canvas canvas)
    {
        // buttonBounds is centered on the origin, which onDraw moved to the knob center.
        if (button != null && !buttonBounds.isEmpty())
        {
            canvas.save();
            button.setBounds(buttonBounds);
            button.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 画指示器
     * 
     * @param canvas
     *            画布
     */
    private void drawIndicator(Canvas canvas)
    {
        if (indicator != null && !buttonBounds.isEmpty())
        {
            canvas.save();
            indicator.setBounds(buttonBounds);
            // The rotation is about the knob center because of onDraw's translate; at sweep 0 the
            // drawable is drawn unrotated, so its artwork must point at the start of the arc.
            canvas.rotate(sweepAngle);
            indicator.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 画指示器
     * 
     * @param canvas
     *            画布
     */
    private void drawInvalidateIndicator(Canvas canvas)
    {
        // The same rotation as drawIndicator, used while the view is disabled.
        if (invalidateIndicator != null && !buttonBounds.isEmpty())
        {
            canvas.save();
            invalidateIndicator.setBounds(buttonBounds);
            canvas.rotate(sweepAngle);
            invalidateIndicator.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 画不可用状态的进度条
     * 
     * @param canvas
     */
    private void drawInvalidateProgress(Canvas canvas)
    {
        // The track image fills the full bounds unclipped and lies beneath the progress.
        if (drawableInvalidateProgress != null && !bounds.isEmpty())
        {
            canvas.save();
            drawableInvalidateProgress.setBounds(bounds);
            drawableInvalidateProgress.draw(canvas);
            canvas.save();
        }
    }

    /**
     * 画按钮按下后图片
     * 
     * @param canvas
     *            画布
     */
    private void drawPressedButton(Canvas canvas)
    {
        if (buttonPressed != null && !buttonBounds.isEmpty())
        {
            canvas.save();
            buttonPressed.setBounds(buttonBounds);
            buttonPressed.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 绘制出进度条
     * 
     * @param canvas
     */
    private void drawProgress(Canvas canvas)
    {
        if (drawableProgress != null && !bounds.isEmpty())
        {
            drawableProgress.setBounds(bounds);
            canvas.save();
            // The clip is the arc of sweepAngle degrees from startAngle on rectF plus a triangle
            // from the center to the two arc ends. The progress drawable appears only inside it,
            // and rectF and the end points share the same radius.
            path.reset();
            path.addArc(rectF, startAngle, sweepAngle);
            path.moveTo(0, 0);
            PointF p1 = getPointByAngle(startAngle);
            path.lineTo(p1.x, p1.y);
            PointF p2 = getPointByAngle(startAngle + sweepAngle);
            path.lineTo(p2.x, p2.y);
            path.close();
            canvas.clipPath(path);
            drawableProgress.setBounds(bounds);
            drawableProgress.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Converts a canvas angle to a point on the outer radius, relative to the center. With y
     * downward, 130 degrees and radius 100 give about (-64.3, 76.6), lower left.
     */
    private PointF getPointByAngle(double angle)
    {
        double newAngle = Math.toRadians(angle);
        double x = radius * Math.cos(newAngle);
        double y = radius * Math.sin(newAngle);
        return new PointF((float)x, (float)y);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // After this translate, every helper draws in coordinates centered on the knob.
        canvas.translate(translateOffsetX, translateOffsetY);
        // 进度条底部
        drawInvalidateProgress(canvas);
        // When disabled, only the track is drawn and no progress.
        if (enable)
        {
            // 进度条
            drawProgress(canvas);
        }
        // 按钮
        if (isInTouchMode && enable)
        {
            // The pressed image shows only while a drag inside the button is active and the view
            // is enabled.
            drawPressedButton(canvas);
        }
        else
        {
            drawButton(canvas);
        }
        // 画指示器
        if (!enable)
        {
            drawInvalidateIndicator(canvas);
        }
        else
        {
            drawIndicator(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int extent = Math.min(w, h);
        setMeasuredDimension(w, h);
        // The view keeps its full measured size but the knob fits the smaller side. For example,
        // 300 x 200 gives radius 100, center (150, 100), bounds -100..100 and buttonBounds -85..85
        // with spacing 15.
        radius = extent / 2 - inset;
        translateOffsetX = w / 2;
        translateOffsetY = h / 2;
        bounds.set(-radius, -radius, radius, radius);
        rectF.set(bounds);
        buttonBounds
                .set(-radius + spacing, -radius + spacing,
                            radius - spacing, radius - spacing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (enable)
        {
            // getAction is compared unmasked. ACTION_DOWN falls to default, so the angle and the
            // pressed state start with the first move.
            switch (event.getAction())
            {
            case MotionEvent.ACTION_CANCEL:
                isInTouchMode = false;
                break;
            case MotionEvent.ACTION_UP:
                isInTouchMode = false;
                break;
            case MotionEvent.ACTION_MOVE:
                caculateSweepAngle(event.getX(), event.getY());
                break;
            default:
                break;
            }
            invalidate();
        }
        // Returns true even when disabled, so the view keeps receiving the rest of the gesture
        // while ignoring it.
        return true;
    }

    /**
     * Uses its own flag, apart from View.setEnabled; while it is false, touches are consumed
     * without effect and the disabled indicator is drawn.
     */
    public void setEnable(boolean enabled)
    {
        enable = enabled;
        invalidate();
    }

    public void setIndicatorDrawable(Drawable indicator)
    {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorRes(int resId)
    {
        indicator = getResources().getDrawable(resId);
        invalidate();
    }

    public void setInvalidateIndicatorDrawable(Drawable indicator)
    {
        invalidateIndicator = indicator;
        invalidate();
    }

    public void setInvalidateIndicatorRes(int resId)
    {
        invalidateIndicator = getResources().getDrawable(resId);
        invalidate();
    }

    public void setInvalidateProgressDrawable(Drawable drawable)
    {
        drawableInvalidateProgress = drawable;
        invalidate();
    }

    public void setInvalidateProgressRes(int resId)
    {
        drawableInvalidateProgress = getResources().getDrawable(resId);
        invalidate();
    }

    public void setMaxSweepAngle(int angle)
    {
        // A non-positive angle falls back to a full circle. The current sweepAngle is not
        // re-clamped, so a larger stored value is drawn until the next accepted drag.
        maxSweepAngle = angle > 0 ? angle : 360;
        invalidate();
    }

    public void setNormalButtonDrawable(Drawable drawable)
    {
        button = drawable;
        invalidate();
    }

    public void setNormalButtonRes(int resId)
    {
        button = getResources().getDrawable(resId);
        invalidate();
    }

    public void setOnVolumnBarRotatedListener(
            OnVolumnBarRotatedListener listener)
    {
        onRotatedListener = listener;
    }

    public void setPressedButtonDrawable(Drawable drawable)
    {
        buttonPressed = drawable;
        invalidate();
    }

    public void setPressedButtonRes(int resId)
    {
        buttonPressed = getResources().getDrawable(resId);
        invalidate();
    }

    public void setProgress(float progress)
    {
        if (progress > 1)
            progress = 1;
        if (progress < 0)
            progress = 0;
        // Rounds to the nearest degree: 0.5 with the default 280 gives 140. The listener is not
        // called.
        sweepAngle = (int) (maxSweepAngle * progress + 0.5);
        invalidate();
    }

    public void setStartAngle(int angle)
    {
        // Only moves where the arc and the angle mapping begin; sweepAngle is kept, so the knob's
        // relative position stays the same.
        startAngle = angle;
        invalidate();
    }

    public void setValidateProgressDrawable(Drawable drawable)
    {
        drawableProgress = drawable;
        invalidate();
    }

    public void setValidateProgressRes(int resId)
    {
        drawableProgress = getResources().getDrawable(resId);
        invalidate();
    }
}
