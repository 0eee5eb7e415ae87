/*
 * Runs the app's start-up as a user would: the launcher MovieWelcomeActivity, the first-run guide,
 * the ads page on later launches, and the home of the located city. The class-level Config shadows
 * Geocoder with Screens.CityGeocoder, so Screens.locateIn decides which city a fix resolves to, or
 * that there is no fix. Each test restarts StandInServer and clears session state. It then builds
 * each next screen from the intent the previous one started, as the system would. Other tests
 * cover leaving the splash mid-load, no network and a failed location.
 */
package cn.ellator.wofilm.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.AdsPageActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.MovieWelcomeActivity;
import cn.ellator.wofilm.activity.UseIntroduceActivity;
import cn.ellator.wofilm.util.UserPrefs;
import standin.StandInServer;

/**
 * The start (README): the stand-in services up, the launcher activity MovieWelcomeActivity run as a user
 * runs it, each screen it reaches printed. J1 launch and J2 first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.CityGeocoder.class)
public class StartTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Screens.newRun();
    }

    @Test
    public void launchGuideThenHomeOfTheLocatedCity() {
        // This fix resolves to 深圳市 through CityGeocoder.
        Screens.locateIn("深圳市", 22.54, 114.06);
        MovieWelcomeActivity welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        Screens.print(welcome);

        // first launch: the guide; its fifth picture leads home
        Intent intent = Screens.next(welcome);
        assertEquals(UseIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        // The welcome screen finishes as it moves on, so it is not left under the guide.
        assertTrue(welcome.isFinishing());
        UseIntroduceActivity guide = Robolectric.buildActivity(UseIntroduceActivity.class, intent).setup().get();
        Screens.print(guide);
        Gallery gallery = guide.findViewById(R.id.useIntroPic);
        assertEquals(5, gallery.getAdapter().getCount());
        // Position 4 is the last of the five guide pictures, and tapping it leads home.
        gallery.performItemClick(null, 4, 4);
        intent = Screens.next(guide);
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());

        // home: located in 深圳市 while the saved city is 北京市, the user takes the located city
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        String shown = Screens.print(home);
        // Screens.print appends the dialog's texts when one is showing, so the located city
        // offered by the dialog appears in the printed line.
        assertTrue(shown, shown.contains("深圳市"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView filmName = home.findViewById(R.id.film_name);
        assertTrue(Screens.waitFor(() -> filmName.getText().length() > 0));
        Screens.print(home);
        System.out.println("  selected poster: " + filmName.getText());
        assertEquals("赤壁", filmName.getText().toString());
        // Accepting the located city also saves it as the last city.
        assertEquals("深圳市", UserPrefs.getLastAreaName(home));

        // the next launch opens the ads page, which without cached ads (no SD card) goes home at once
        welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        intent = Screens.next(welcome);
        assertEquals(AdsPageActivity.class.getName(), intent.getComponent().getClassName());
        AdsPageActivity ads = Robolectric.buildActivity(AdsPageActivity.class, intent).setup().get();
        assertEquals(HomePageActivity.class.getName(), Screens.next(ads).getComponent().getClassName());
        assertTrue(ads.isFinishing());
    }

    @Test
    public void leavingTheSplashWhileItLoadsAndComingBackOpensTheNextScreenOnce() throws InterruptedException {
        Screens.locateIn("深圳市", 22.54, 114.06);
        ActivityController<MovieWelcomeActivity> splash = Robolectric.buildActivity(MovieWelcomeActivity.class).setup();
        // Pausing, stopping and restarting the splash while it loads can run the start-up again.
        // The test expects a single next screen all the same.
        splash.pause().stop().restart().start().resume();
        MovieWelcomeActivity welcome = splash.get();
        assertEquals(UseIntroduceActivity.class.getName(), Screens.next(welcome).getComponent().getClassName());
        for (int i = 0; i < 40; i++) { // time for a second run of the start-up to reach its end
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the first intent consumed no second one may appear, and UserPrefs' first-in value
        // is 1.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(1, UserPrefs.getFirstIn(welcome));
    }

    @Test
    public void noNetworkAsksToSetItUpAndGoesNoFurther() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the splash shows the check_net message and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        MovieWelcomeActivity welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        Screens.print(welcome);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.check_net), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void locationFailureUsesTheSavedCity() {
        // Location is disabled, so the start-up has only the saved 广州市 to go on.
        Screens.locateIn(null, 0, 0);
        UserPrefs.setLastAreaName(RuntimeEnvironment.getApplication(), "广州市");
        MovieWelcomeActivity welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        assertNotNull(Screens.next(welcome));
        // The stored area name becomes the fail_locate text, while the session holds the saved
        // city and its area number 440100.
        assertEquals(welcome.getString(R.string.fail_locate), UserPrefs.getAreaName(welcome));
        assertEquals("广州市", AppSession.getInstance().getAreaName());
        assertEquals("440100", AppSession.getInstance().getAreaNo());
    }
}
