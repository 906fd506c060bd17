/*
 * Flips between a front and a back child view with a two-half 3D rotation of the whole container,
 * either on request or by following a drag. A programmatic flip runs a first Rotate3dAnimation to
 * edge-on, whose end listener posts SwapViews to switch child visibility and turn back to flat.
 * Host listeners hear start, swap, end and progress. In touch mode the rotate methods do nothing;
 * a touch listener on each child turns drag distance into angles, starts a short rotation on every
 * move, and on release finishes the flip or returns to zero. Pivot, depth, durations, listeners
 * and extra animations are fields set before a flip.
 */
package music.equalizer.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class Rotate3DView extends FrameLayout {
  private View frontView = null;
  private View backView = null;
  private Rotate3DView.AnimProcessingListener animProcessingListener = null;
  private Rotate3DView.RotateViewStateListener animationListener = null;
  private RotatePivot pivot;
  private Animation backViewPatchAnim = null;
  private AnimationSet backViewPatchAnimSet = null;
  private Rotate3DView.RotateViewOnTouchListener backViewTouchListener = null;
  private float depthZ = 0.0F;
  /**
   * Full flip time; each half runs duration / 2, so 600 gives two 300 ms halves and 601 also gives
   * 300 through integer division.
   */
  private long duration = 0L;
  private Animation frontViewPatchAnim = null;
  private AnimationSet frontViewPatchAnimSet = null;
  private Rotate3DView.RotateViewOnTouchListener frontViewTouchListener = null;
  /**
   * While true, the rotate methods are ignored and applyRotation uses touch-mode settings with no
   * end or progress listeners.
   */
  private boolean onTouchMode = false;
  private long touchModeDuration = 0L;

  /**
   * Placeholder children, not added to the layout, keep frontView and backView non-null until real
   * views are set; the three-argument constructor skips this and leaves them null.
   */
  public Rotate3DView(Context context) {
    super(context);
    this.frontView = new View(context);
    this.backView = new View(context);
    this.frontView.setVisibility(View.VISIBLE);
    this.backView.setVisibility(View.VISIBLE);
  }

  public Rotate3DView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.frontView = new View(context);
    this.backView = new View(context);
    this.frontView.setVisibility(View.VISIBLE);
    this.backView.setVisibility(View.VISIBLE);
  }

  public Rotate3DView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Rotates the whole container, so both children turn together; position is the value later
   * handed to SwapViews, 0 flipping to the back view and 1 to the front.
   */
  private void applyRotation(int position, float fromDegrees, float toDegrees,
      boolean paramBoolean) {
    float centerX = getWidth() / 2.0F;
    Rotate3dAnimation rotation;
    AnimationSet animationSet = new AnimationSet(true);

    // Touch-mode rotations use depth 0 and touchModeDuration and carry no listener, so they never
    // trigger a swap or progress callback, and patch animations are left out.
    if (this.onTouchMode) {
      rotation = new Rotate3dAnimation(this.pivot, fromDegrees,
          toDegrees, centerX, getHeight() / 2.0F, 0.0F, true);
      rotation.setDuration(this.touchModeDuration);
    } else {
      rotation = new Rotate3dAnimation(this.pivot, fromDegrees,
          toDegrees, centerX, getHeight() / 2.0F, this.depthZ, true);
      // Mode 1 marks the first half: its start reports onRotateAnimStartState and its end posts
      // SwapViews for the second half.
      rotation.setAnimationListener(new AnimationStateListener(
          position, 1));
      rotation.setAnimationProcessingListener(new AnimProcessing());
      rotation.setDuration(this.duration / 2L);
      if (this.frontViewPatchAnim != null)
        animationSet.addAnimation(this.frontViewPatchAnim);
      if (this.frontViewPatchAnimSet != null)
        animationSet.addAnimation(this.frontViewPatchAnimSet);
    }
    // fillAfter keeps the container at the final angle once the rotation ends, which touch mode
    // relies on between move events.
    rotation.setFillAfter(true);
    rotation.setInterpolator(new AccelerateInterpolator());
    animationSet.addAnimation(rotation);
    startAnimation(animationSet);

  }
  /**
   * Mode 1 is the first half of a flip and mode 2 the second half started by SwapViews; other
   * modes do nothing.
   */
  private final class AnimationStateListener implements
      Animation.AnimationListener {
    private int position;
    private int mode;

    private AnimationStateListener(int mode) {
      this.mode = mode;
    }

    private AnimationStateListener(int position, int mode) {
      this.position = position;
      this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (mode != 1) {
        if (mode == 2 )
          if (animationListener != null)
            animationListener.onRotateAnimEndState();
      } else {
          // Posted instead of run inside the callback, so the swap and the next animation start on
          // a later pass of the UI thread.
          Rotate3DView.this.post(new Rotate3DView.SwapViews(position));
        }
      }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
      if (mode != 1) {
        if (mode == 2 ) {
          if (animationListener != null)
            animationListener.onSwapViewState();
        }
      } else {
        if (animationListener != null)
          animationListener.onRotateAnimStartState();
      }
    }
  }

  public long getAnimationDuration() {
    return this.duration;
  }


  /**
   * Returns the current front and back views, which are the unattached placeholders if none was
   * set.
   */
  public View[] getRotate3DView() {
    View[] views = new View[2];
    views[0] = this.frontView;
    views[1] = this.backView;
    return views;
  }

  public long getTouchModeDuration() {
    return this.touchModeDuration;
  }

  public void removeBackView() {
    removeView(this.backView);
  }

  public void removeFrontView() {
    removeView(this.frontView);
  }

  /**
   * Sweeps 0 to -90, then SwapViews(1) shows the front view and turns -270 to -360; -270 and -90
   * are the same edge-on angle, so the motion is continuous.
   */
  public void rotateBackViewToFrontView() {
    if (!this.onTouchMode) {
      clearAnimation();
      applyRotation(1, 0.0F, -90.0F, true);
    }
  }

  /**
   * Mirror of the method above: 0 to 90, then SwapViews(0) shows the back view from 270 to 360,
   * with any running animation cleared first.
   */
  public void rotateFrontViewToBackView() {
    if (!this.onTouchMode) {
      clearAnimation();
      applyRotation(0, 0.0F, 90.0F, true);
    }
  }

  public void setAnimProcessingListener(
      AnimProcessingListener listener) {
    this.animProcessingListener = listener;
  }

  public void setAnimationDuration(long duration) {
    this.duration = duration;
  }

  /**
   * A null view is logged and ignored, keeping the previous one. Each call adds a new child
   * without removing an earlier one; the back view starts invisible until a swap or drag shows it.
   */
  public void setBackView(View view) {
    if (view == null) {
      Log.e("Rotate3DView",
          "The view to rotate in 3D is null");
      return;
    }
    this.backView = view;
    addView(this.backView);
    this.backView.setVisibility(View.INVISIBLE);
  }

  public void setDepthZ(float depthZ) {
    this.depthZ = depthZ;
  }

  public void setFrontView(View view) {
    if (view == null) {
      Log.e("Rotate3DView",
          "The view to rotate in 3D is null");
      return;
    }
    this.frontView = view;
    addView(this.frontView);
    this.frontView.setVisibility(View.VISIBLE);
  }

  /**
   * Front animations join the first half of a flip and back animations the second half; touch-mode
   * rotations use neither.
   */
  public void setPatchAnim(Animation frontViewAnim, Animation backViewAnim) {
    this.frontViewPatchAnim = frontViewAnim;
    this.backViewPatchAnim = backViewAnim;
  }

  public void setPatchAnimSet(AnimationSet frontViewAnimSet,
      AnimationSet backViewAnimSet) {
    this.frontViewPatchAnimSet = frontViewAnimSet;
    this.backViewPatchAnimSet = backViewAnimSet;
  }

  public void setPivot(RotatePivot pivot) {
    this.pivot = pivot;
  }

  public void setRotateViewStateListener(
      RotateViewStateListener listener) {
    this.animationListener = listener;
  }

  /**
   * Touch listeners are built once, capturing the pivot and views current at that moment; set them
   * before enabling, or switch touch mode off, which drops the listeners, and on again to rebuild.
   */
  public void setTouchMode(boolean touchMode) {
    if (!touchMode) {
      this.onTouchMode = false;
      this.frontView.setOnTouchListener(null);
      this.backView.setOnTouchListener(null);
      this.frontViewTouchListener = null;
      this.backViewTouchListener = null;
    } else {
    if (this.frontViewTouchListener == null) {
       this.frontViewTouchListener = new Rotate3DView.RotateViewOnTouchListener(this.pivot, this.frontView, this.backView);
        this.backViewTouchListener = new Rotate3DView.RotateViewOnTouchListener(this.pivot, this.backView, this.frontView);
      }
      this.onTouchMode = true;
      this.frontView.setOnTouchListener(this.frontViewTouchListener);
      this.backView.setOnTouchListener(this.backViewTouchListener);
      setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
    }
  }

  public void setTouchModeDuration(long duration) {
    this.touchModeDuration = duration;
  }

  /**
   * Axis handed to Rotate3dAnimation; it also picks the drag direction read in touch mode:
   * horizontal for yPivot, vertical for xPivot, none for zPivot.
   */
  public enum RotatePivot {
    xPivot, yPivot, zPivot
  }

  /**
   * One instance per child: preView is the child it is attached to and nextView the other;
   * preAngle holds the angle reached so far in the current drag.
   */
  class RotateViewOnTouchListener
      implements View.OnTouchListener {
    float deltaAngle = 0.0F;
    float deltaX = 0.0F;
    float deltaY = 0.0F;
    float nextAngle = 0.0F;
    float preAngle = 0.0F;
    float preX = 0.0F;
    float preY = 0.0F;
    Rotate3DView.RotatePivot rotatePivot;
    View preView;
    View nextView;

    public RotateViewOnTouchListener(RotatePivot rotatePivot,
        View preView, View nextView) {
    this.rotatePivot = rotatePivot;
      this.preView = preView;
      this.nextView = nextView;
    }

    public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
          // On release, a drag past 90 degrees finishes the flip to plus or minus 360, e.g.
          // preAngle 120 plays 300 to 360; a smaller drag springs back from preAngle to 0. The end
          // callback fires at once, not when this rotation stops.
          if (Math.abs(preAngle) >= 90.0F) {
            if (preAngle <= 0.0F) {
              applyRotation(1, preAngle - 180.0F,
                  -360.0F, false);
            } else {
              applyRotation(1, preAngle + 180.0F,
                  360.0F, false);
            }
          } else {
            applyRotation(0, preAngle, 0.0F, false);
          }
          if (Rotate3DView.this.animationListener != null)
              Rotate3DView.this.animationListener.onRotateAnimEndState();

        preX = 0.0F;
        preAngle = 0.0F;
        nextAngle = 0.0F;
        deltaX = 0.0F;
        deltaAngle = 0.0F;
        break;
      case MotionEvent.ACTION_DOWN:
          // Records the start coordinate on the axis the pivot reads; zPivot records none, so its
          // drags produce no angle.
          if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
            if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
              preY = event.getY();
            }
          } else {
            preX = event.getX();
          }
          if ((animationListener != null) ) {
              animationListener.onRotateAnimStartState();
            }
          break;
        case MotionEvent.ACTION_MOVE:
            if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
              if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
                deltaY = preY - event.getY();
                // A drag across the full view size equals 180 degrees: on a 400 px wide view, 100
                // px right gives 45. For xPivot, upward drags are positive because the new Y is
                // subtracted from preY.
                deltaAngle = 180.0F * (deltaY / view.getHeight());
              }
            } else {
              deltaX = event.getX() - preX;
              deltaAngle = 180.0F * (deltaX / view.getWidth());
            }
          nextAngle = (deltaAngle + preAngle);
          // Up to 90 degrees the attached child faces the viewer; past that the other child is
          // shown and the angle shifted by 180 so it appears facing forward, e.g. preAngle 80 to
          // 100 plays 260 to 280.
          if (Math.abs(nextAngle) <= 90.0F ) {
            preView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.INVISIBLE);
            applyRotation(0, preAngle, nextAngle, true);
          } else {
            preView.setVisibility(View.INVISIBLE);
            nextView.setVisibility(View.VISIBLE);
            if (preAngle <= 0.0F) {
              applyRotation(0, preAngle - 180.0F, nextAngle - 180.0F, false);
            } else {
              applyRotation(0, preAngle + 180.0F, nextAngle + 180.0F, false);
            }
          }

          // Each move is measured from the previous event, so preAngle grows in small steps rather
          // than from the down point.
          if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
            if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
              preY = event.getY();
            }
          } else {
            preX = event.getX();
          }
          preAngle = nextAngle;
          if (animationListener != null) {
              animationListener.onTouchAnimProcessingState();
          }
          break;
        default:
          break;
      }
      // Returning true consumes ACTION_DOWN, which this listener needs in order to receive the
      // following move and up events.
      return true;

    }
  }

  public interface RotateViewStateListener {
    void onRotateAnimEndState();

    void onRotateAnimStartState();

    void onSwapViewState();

    void onTouchAnimProcessingState();
  }

  /**
   * Second half of a programmatic flip: hides one child, shows and focuses the other, and turns
   * from edge-on back to flat with deceleration, adding the back patch animations alongside. Only
   * positions 0 and 1 create a rotation.
   */
  private final class SwapViews
      implements Runnable {
    private final int position;

    public SwapViews(int position) {
      this.position = position;
    }

    public void run() {
      float centerX = getWidth() / 2.0F;
      float centerY = getHeight() / 2.0F;
      Rotate3dAnimation rotation = null;
      switch (position) {
      case 1:
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        frontView.requestFocus();
         rotation = new Rotate3dAnimation(pivot, -270.0F, -360.0F, centerX, centerY, depthZ, false);
        break;
      case 0:
        Rotate3DView.this.frontView.setVisibility(View.GONE);
        Rotate3DView.this.backView.setVisibility(View.VISIBLE);
        Rotate3DView.this.backView.requestFocus();
        rotation = new Rotate3dAnimation(pivot, 270.0F, 360.0F, centerX, centerY, depthZ, false);
        break;
        default:

    }
      rotation.setDuration(duration / 2L);
      rotation.setFillAfter(true);
      rotation.setInterpolator(new DecelerateInterpolator());
      // Mode 2: its start reports onSwapViewState and its end onRotateAnimEndState.
      rotation.setAnimationListener(new AnimationStateListener(2));
      rotation.setAnimationProcessingListener(new AnimProcessing());
      AnimationSet animationSet = new AnimationSet(false);
      animationSet.addAnimation(rotation);
      if (backViewPatchAnimSet != null)
        animationSet.addAnimation(backViewPatchAnimSet);
      if (backViewPatchAnim != null)
        animationSet.addAnimation(backViewPatchAnim);
     startAnimation(animationSet);
    }

  }
  /**
   * Forwards each progress value from Rotate3dAnimation to the host listener when one is set.
   */
  private class AnimProcessing
  implements Rotate3dAnimation.AnimationProcessingListener {
    private AnimProcessing() {
    }

    public void onAnimationProcessing(float value) {
      if (animProcessingListener != null)
      animProcessingListener.onAnimProcessing(value);
    }
    }
  public interface AnimProcessingListener {
    void onAnimProcessing(float value);
}
}
