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
  private long duration = 0L;
  private Animation frontViewPatchAnim = null;
  private AnimationSet frontViewPatchAnimSet = null;
  private Rotate3DView.RotateViewOnTouchListener frontViewTouchListener = null;
  private boolean onTouchMode = false;
  private long touchModeDuration = 0L;

  public Rotate3DView(Context paramContext) {
    super(paramContext);
    this.frontView = new View(paramContext);
    this.backView = new View(paramContext);
    this.frontView.setVisibility(View.VISIBLE);
    this.backView.setVisibility(View.VISIBLE);
  }

  public Rotate3DView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.frontView = new View(paramContext);
    this.backView = new View(paramContext);
    this.frontView.setVisibility(View.VISIBLE);
    this.backView.setVisibility(View.VISIBLE);
  }

  public Rotate3DView(Context paramContext, AttributeSet paramAttributeSet,
      int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  private void applyRotation(int paramInt, float paramFloat1, float paramFloat2,
      boolean paramBoolean) {
    float f = getWidth() / 2.0F;
    Rotate3dAnimation localRotate3dAnimation;
    AnimationSet localAnimationSet = new AnimationSet(true);

    if (this.onTouchMode) {
      localRotate3dAnimation = new Rotate3dAnimation(this.pivot, paramFloat1,
          paramFloat2, f, getHeight() / 2.0F, 0.0F, true);
      localRotate3dAnimation.setDuration(this.touchModeDuration);
    } else {
      localRotate3dAnimation = new Rotate3dAnimation(this.pivot, paramFloat1,
          paramFloat2, f, getHeight() / 2.0F, this.depthZ, true);
      localRotate3dAnimation.setAnimationListener(new AnimationStateListener(
          paramInt, 1));
      localRotate3dAnimation.setAnimationProcessingListener(new AnimProcessing());
      localRotate3dAnimation.setDuration(this.duration / 2L);
      if (this.frontViewPatchAnim != null)
        localAnimationSet.addAnimation(this.frontViewPatchAnim);
      if (this.frontViewPatchAnimSet != null)
        localAnimationSet.addAnimation(this.frontViewPatchAnimSet);
    }
    localRotate3dAnimation.setFillAfter(true);
    localRotate3dAnimation.setInterpolator(new AccelerateInterpolator());
    localAnimationSet.addAnimation(localRotate3dAnimation);
    startAnimation(localAnimationSet);

  }
  private final class AnimationStateListener implements
      Animation.AnimationListener {
    private int position;
    private int mode;

    private AnimationStateListener(int mode) {
      this.mode = 0;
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


  public View[] getRotate3DView() {
    View[] arrayOfView = new View[2];
    arrayOfView[0] = this.frontView;
    arrayOfView[1] = this.backView;
    return arrayOfView;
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

  public void rotateBackViewToFrontView() {
    if (!this.onTouchMode) {
      clearAnimation();
      applyRotation(1, 0.0F, -90.0F, true);
    }
  }

  public void rotateFrontViewToBackView() {
    if (!this.onTouchMode) {
      clearAnimation();
      applyRotation(0, 0.0F, 90.0F, true);
    }
  }

  public void setAnimProcessingListener(
      Rotate3DView.AnimProcessingListener paramAnimProcessingListener) {
    this.animProcessingListener = paramAnimProcessingListener;
  }

  public void setAnimationDuration(long paramLong) {
    this.duration = paramLong;
  }

  public void setBackView(View paramView) {
    if (paramView == null) {
      Log.e("Rotate3DView",
          "????????????????????????????????????3D??????????????????????????????????????????????????????View?????????Null");
      return;
    }
    this.backView = paramView;
    addView(this.backView);
    this.backView.setVisibility(View.INVISIBLE);
  }

  public void setDepthZ(float paramFloat) {
    this.depthZ = paramFloat;
  }

  public void setFrontView(View paramView) {
    if (paramView == null) {
      Log.e("Rotate3DView",
          "????????????????????????????????????3D??????????????????????????????????????????????????????View?????????Null");
      return;
    }
    this.frontView = paramView;
    addView(this.frontView);
    this.frontView.setVisibility(View.VISIBLE);
  }

  public void setPatchAnim(Animation paramAnimation1, Animation paramAnimation2) {
    this.frontViewPatchAnim = paramAnimation1;
    this.backViewPatchAnim = paramAnimation2;
  }

  public void setPatchAnimSet(AnimationSet paramAnimationSet1,
      AnimationSet paramAnimationSet2) {
    this.frontViewPatchAnimSet = paramAnimationSet1;
    this.backViewPatchAnimSet = paramAnimationSet2;
  }

  public void setPivot(RotatePivot paramRotatePivot) {
    this.pivot = paramRotatePivot;
  }

  public void setRotateViewStateListener(
      Rotate3DView.RotateViewStateListener paramRotateViewStateListener) {
    this.animationListener = paramRotateViewStateListener;
  }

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
      setPersistentDrawingCache(1);
    }
  }

  public void setTouchModeDuration(long paramLong) {
    this.touchModeDuration = paramLong;
  }

  public enum RotatePivot {
    xPivot, yPivot, zPivot
  }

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

    public RotateViewOnTouchListener(Rotate3DView.RotatePivot RotatePivotParam2,
        View preView, View nextView) {
    this.rotatePivot = RotatePivotParam2;
      this.preView = preView;
      this.nextView = nextView;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
      switch (paramMotionEvent.getAction()) {
      case 1:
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
      case 0:
          if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
            if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
              preY = paramMotionEvent.getY();
            }
          } else {
            preX = paramMotionEvent.getX();
          }
          if ((animationListener != null) ) {
              animationListener.onRotateAnimStartState();
            }
          break;
        case 2:
            if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
              if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
                deltaY = preY - paramMotionEvent.getY();
                deltaAngle = 180.0F * (deltaY / paramView.getHeight());
              }
            } else {
              deltaX = paramMotionEvent.getX() - preX;
              deltaAngle = 180.0F * (deltaX / paramView.getWidth());
            }
          nextAngle = (deltaAngle + preAngle);
          if (Math.abs(nextAngle) <= 90.0F ) {
            preView.setVisibility(0);
            nextView.setVisibility(4);
            applyRotation(0, preAngle, nextAngle, true);
          } else {
            preView.setVisibility(4);
            nextView.setVisibility(0);
            if (preAngle <= 0.0F) {
              applyRotation(0, preAngle - 180.0F, nextAngle - 180.0F, false);
            } else {
              applyRotation(0, preAngle + 180.0F, nextAngle + 180.0F, false);
            }
          }

          if (rotatePivot != Rotate3DView.RotatePivot.yPivot) {
            if (rotatePivot == Rotate3DView.RotatePivot.xPivot) {
              preY = paramMotionEvent.getY();
            }
          } else {
            preX = paramMotionEvent.getX();
          }
          preAngle = nextAngle;
          if (animationListener != null) {
              animationListener.onTouchAnimProcessingState();
          }
          break;
        default:
          break;
      }
      return true;

    }
  }

  public static abstract interface RotateViewStateListener {
    public abstract void onRotateAnimEndState();

    public abstract void onRotateAnimStartState();

    public abstract void onSwapViewState();

    public abstract void onTouchAnimProcessingState();
  }

  private final class SwapViews
      implements Runnable {
    private final int position;

    public SwapViews(int paramInt) {
      position = paramInt;
    }

    public void run() {
      float f1 = Rotate3DView.this.getWidth() / 2.0F;
      float f2 = Rotate3DView.this.getHeight() / 2.0F;
      Rotate3dAnimation localRotate3dAnimation = null;
      switch (position) {
      case 1:
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        frontView.requestFocus();
         localRotate3dAnimation = new Rotate3dAnimation(pivot, -270.0F, -360.0F, f1, f2, depthZ, false);
        break;
      case 0:
        Rotate3DView.this.frontView.setVisibility(View.GONE);
        Rotate3DView.this.backView.setVisibility(View.VISIBLE);
        Rotate3DView.this.backView.requestFocus();
        localRotate3dAnimation = new Rotate3dAnimation(pivot, 270.0F, 360.0F, f1, f2, depthZ, false);
        break;
        default:

    }
      localRotate3dAnimation.setDuration(duration / 2L);
      localRotate3dAnimation.setFillAfter(true);
      localRotate3dAnimation.setInterpolator(new DecelerateInterpolator());
      localRotate3dAnimation.setAnimationListener(new AnimationStateListener(2));
      localRotate3dAnimation.setAnimationProcessingListener(new AnimProcessing());
      AnimationSet localAnimationSet = new AnimationSet(false);
      localAnimationSet.addAnimation(localRotate3dAnimation);
      if (backViewPatchAnimSet != null)
        localAnimationSet.addAnimation(backViewPatchAnimSet);
      if (backViewPatchAnim != null)
        localAnimationSet.addAnimation(backViewPatchAnim);
     startAnimation(localAnimationSet);
    }

  }
  private class AnimProcessing
  implements Rotate3dAnimation.AnimationProcessingListener {
    private AnimProcessing() {
    }

    public void onAnimationProcessing(float paramFloat) {
      if (animProcessingListener != null)
      animProcessingListener.onAnimProcessing(paramFloat);
    }
    }
  public static abstract interface  AnimProcessingListener {
    public abstract void onAnimProcessing(float paramFloat);
}
}
