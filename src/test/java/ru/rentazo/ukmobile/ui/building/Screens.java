package ru.rentazo.ukmobile.ui.building;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;

/** What the tests of the buildings and doer screens do as the user: taps, menus, dropdowns, a pull. */
public final class Screens extends AppTest {
    private Screens() {
    }

    /**
     * Lets the clock run as frames pass on a device, so scrolls and animations end, and lays the
     * whole window out anew: Robolectric leaves a list that got its rows while off screen unlaid.
     */
    public static void frames(View view) {
        for (int i = 0; i < 10; i++) {
            forceLayout(view.getRootView());
            view.getRootView().requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The screen on top in the activity's content frame. */
    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void menu(View screen, int item) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Waits for the shown dropdown dialog's options and taps the one with this text. */
    public static void pick(FragmentActivity activity, String option) {
        AtomicReference<ListView> options = new AtomicReference<>();
        waitFor("the dropdown " + option, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    ListView lv = ((DialogFragment) f).getDialog().findViewById(R.id.lv);
                    if (lv != null && lv.getAdapter() != null && texts(lv).contains(option)) options.set(lv);
                }
            }
            return options.get() != null;
        });
        ListView lv = options.get();
        lv.performItemClick(null, texts(lv).indexOf(option), 0);
        settle();
    }

    /**
     * A finger drawn down over the list, as a pull to refresh. Robolectric runs the spinner's
     * animation but does not draw, so the view is told its animation ended as a drawn frame would.
     */
    public static void pull(View swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
        View spinner = null;
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
            if (((ViewGroup) swipe).getChildAt(i).getAnimation() != null) spinner = ((ViewGroup) swipe).getChildAt(i);
        }
        frames(swipe);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        settle();
    }
}
