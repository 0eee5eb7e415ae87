package cn.ellator.wofilm.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import cn.ellator.wofilm.AppSession;

import com.ellator.shake.ShakeListener;

/** Helpers of the tests: wait on the app's tasks, read what a screen shows, place the device. */
public final class Screens {

    /** Runs the main looper until the condition holds (at most ~10 s; else the test fails), while the app's threads work. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 400 rounds of 25 ms is about 10 s. The condition is checked before each sleep, so a
        // condition that already holds returns at once.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the final assertion decides the result.
                break;
            }
            // Results the app's threads post to the main looper run only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
        return true;
    }

    /** The next screen the activity started, waiting for it. */
    static Intent next(Activity activity) {
        // Peeking while waiting leaves the intent in place. Taking it afterwards removes it, so
        // the next call sees the next screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible text views of the screen, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden and gone subtrees are skipped with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                // The header and footer wrapper is unwrapped, so 4 films plus 2 extra rows print
                // as "(4 pictures)".
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            out.add("(" + adapter.getCount() + " pictures)");
            // Returning here keeps the rows' own texts out of the list.
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Prints what the screen shows (and its dialog, if one is up). */
    static String print(Activity activity) {
        String line = activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            line += " | dialog: " + texts(dialog.getWindow().getDecorView());
        }
        System.out.println(line);
        return line;
    }

    /** Taps a button of the dialog on screen and runs just its answer (a loading that it starts stays under way). */
    static void answer(int button) {
        // Idling first lets a dialog that was posted but not yet run come up before its button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // This runs a single task, not idle(). Idling would also run the loading that the answer
        // starts.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** Puts the device at a place whose city the geocoder answers; null city = no fix at all. */
    public static void locateIn(String city, double lat, double lng) {
        // This is set before the location is placed, so the geocoder's answer matches the fix.
        CityGeocoder.city = city;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        if (city == null) {
            // With location switched off there is no fix at all.
            shadowOf(lm).setLocationEnabled(false);
            return;
        }
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /** Clears the app's process-wide state between tests (a new run of the app). */
    static void newRun() {
        AppSession.getInstance().reset();
        // These static fields would otherwise carry from one test into the next.
        ShakeListener.enabled = false;
        CityGeocoder.city = null;
    }

    /** Test shadow standing in for the platform's geocoding service: it answers the city the test set. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        @Implementation
        protected static boolean isPresent() {
            // The geocoder reports itself as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<>();
            // A null city gives an empty list, meaning no address for the fix.
            if (city != null) {
                Address address = new Address(Locale.CHINA);
                address.setLocality(city);
                list.add(address);
            }
            return list;
        }
    }
}
