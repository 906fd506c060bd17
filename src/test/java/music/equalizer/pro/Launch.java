package music.equalizer.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity as Android does, and touches its views as a user would. */
final class Launch {

    static MainActivity mainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Window focus is given directly so that any code run on focus has run before the tests
        // touch views.
        activity.onWindowFocusChanged(true);
        return activity;
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch that goes down at the first point, moves through the others and lifts at the last. */
    static void drag(View view, float... xy) {
        long now = SystemClock.uptimeMillis();
        // Every event carries the same time, so the touch has no duration.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // xy holds x,y pairs and must have an even length of at least 2. The last point gets both
        // a move and the up.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** Turns a knob by touch from one sweep angle to another, in steps a finger makes. */
    static void turn(View knob, int startAngle, int fromSweep, int toSweep) {
        // One step per 20 degrees, at least one: a sweep of 130 gives 6 steps and 7 points.
        int steps = Math.max(1, Math.abs(toSweep - fromSweep) / 20);
        float[] xy = new float[2 * (steps + 1)];
        for (int i = 0; i <= steps; i++) {
            double angle = Math.toRadians(startAngle + fromSweep + (toSweep - fromSweep) * i / (double) steps);
            // Points on a circle of radius 40 around the centre; since y grows downward, angles
            // grow clockwise from the right.
            xy[2 * i] = knob.getWidth() / 2 + (float) (40 * Math.cos(angle));
            xy[2 * i + 1] = knob.getHeight() / 2 + (float) (40 * Math.sin(angle));
        }
        drag(knob, xy);
    }

    private Launch() {
    }
}
