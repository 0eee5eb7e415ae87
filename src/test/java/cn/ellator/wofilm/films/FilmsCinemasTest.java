package cn.ellator.wofilm.films;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.ChoosePayActivity;
import cn.ellator.wofilm.activity.CinemaCommentActivity;
import cn.ellator.wofilm.activity.CinemaDetailActivity;
import cn.ellator.wofilm.activity.CinemaListByCityAndFilmActivity;
import cn.ellator.wofilm.activity.CinemaScheduleActivity;
import cn.ellator.wofilm.activity.FilmDetailContentActivity;
import cn.ellator.wofilm.activity.FilmScheduleActivity;
import cn.ellator.wofilm.activity.LoginPageActivity;
import cn.ellator.wofilm.activity.MapViewBaiduActivity;
import cn.ellator.wofilm.activity.MemberCommentsActivity;
import cn.ellator.wofilm.activity.PosterViewActivity;
import cn.ellator.wofilm.activity.SelectSeatActivity;
import cn.ellator.wofilm.activity.UpcomingPageActivity;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.BigPosterGallery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Films and cinemas (J13-J19, J21) through the real screens against the stand-in film service. */
@RunWith(RobolectricTestRunner.class)
public class FilmsCinemasTest {

    @Before
    public void city() {
        StandInServer.start();
        AppSession.getInstance().setSessionCode("440300");
        AppSession.getInstance().setCityCode("深圳市");
        // the user stands in 南山, next to C3002
        AppSession.getInstance().setLatitude(22.52);
        AppSession.getInstance().setLongitude(113.93);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void login() {
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        UserPrefs.setPhoneNum(RuntimeEnvironment.getApplication(), "13800000000");
    }

    private static void fling(UpcomingPageActivity a, float dy) {
        long t = SystemClock.uptimeMillis();
        a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300 + dy, 0), 0, 1000);
    }

    /** J13: coming films fill the panel, a fling moves to the other film, the poster opens its detail. */
    @Test
    public void comingFilmsFlingAndOpenDetail() throws Exception {
        UpcomingPageActivity a = start(UpcomingPageActivity.class, new Intent());
        waitFor(() -> text(a, R.id.film_name).length() > 0);
        assertEquals("非诚勿扰", text(a, R.id.film_name)); // item 1 of two is selected first
        assertEquals("葛优,舒淇", text(a, R.id.performer_name));
        fling(a, 200); // downwards: the previous film
        assertEquals("让子弹飞", text(a, R.id.film_name));
        assertEquals("姜文", text(a, R.id.director_name));
        a.findViewById(R.id.imageSwitcher).performClick();
        Intent detail = next(a, FilmDetailContentActivity.class);
        assertEquals("upComing", detail.getStringExtra("from"));
        assertEquals("F005", detail.getStringExtra("filmNo"));
    }
}
