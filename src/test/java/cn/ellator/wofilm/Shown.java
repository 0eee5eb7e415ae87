package cn.ellator.wofilm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a view on the screen by the text it shows, as a user does, and taps it. */
public final class Shown {

    /** The visible view showing the text, after layout; fails if none shows it or it has no size. */
    public static View view(View root, String text) {
        // Running pending main-looper work first lets layout finish, so the width and height
        // checked below are real.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        assertTrue(text + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    /** Taps the text: the click goes to it or to the nearest clickable view holding it. */
    public static void tap(Activity a, String text) {
        View v = view(a.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor. Some ancestor must be clickable, or the walk
        // runs past the view tree.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps a drawn view (a seat map) at a point. */
    public static void tap(View view, float x, float y) {
        // Down and up at the same point make a tap. The coordinates are in the view's own frame,
        // and both times are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so nothing inside it is searched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, so text with extra spaces or other differences does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first in child order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
