/*
 * Checks the home screen's shake-for-voucher feature by feeding accelerometer readings to the
 * listeners Robolectric's sensor manager records. setUp restarts StandInServer, clears session
 * state, adds an accelerometer, and unregisters listeners left by earlier tests. homeReadyToShake
 * waits for a film and for a registered listener. shake then sends a still reading and, 150 ms
 * later, a strong one. The tests cover three cases: a logged-in user with a paid ticket gets a
 * voucher, a logged-out user is told to log in, and shaking is turned off in settings.
 */
package cn.ellator.wofilm.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.TicketsDetailActivity;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.model.LoginResponse;
import cn.ellator.wofilm.model.ScoreInfo;
import cn.ellator.wofilm.task.MobileLoginTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.UserPrefs;
import standin.StandInServer;

/** J4 shake for vouchers on the home page. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        StandInServer.start();
        Screens.newRun();
        sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // A fresh accelerometer for each test, added to the shadow sensor manager so the home
        // screen has one to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        for (SensorEventListener left : new ArrayList<>(shadowOf(sensors).getListeners())) {
            sensors.unregisterListener(left); // the sensor service outlives a test's screens
        }
    }

    private HomePageActivity homeReadyToShake() {
        HomePageActivity home = HomeTest.openHome("深圳市", "深圳市");
        HomeTest.filmShown(home);
        // The home registers its listener only after loading; a shake sent earlier would reach no
        // one.
        assertTrue(Screens.waitFor(() -> !shadowOf(sensors).getListeners().isEmpty()));
        return home;
    }

    private void shake() throws InterruptedException {
        // A zero reading then 400 on every axis gives a large jump between two readings, which the
        // test expects to count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 0}).build());
        Thread.sleep(150); // the listener measures real time between readings; a strong shake still counts on a busy machine
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {400, 400, 400}).build());
    }

    @Test
    public void shakingLoggedInLogsInByTokenSyncsTheVoucherAndOpensIt() throws Exception {
        // a host-app user who bought one common ticket: the service holds one voucher for him
        LoginResponse[] user = new LoginResponse[1];
        // Logs in through the app's own task, so the user exists on the user service with a token.
        new MobileLoginTask("13900000001", "1", "xw-token", "440300", "", new TaskListener() {
            public void onResult(Object result) {
                user[0] = (LoginResponse) result;
            }

            public void onFinished() {
            }
        }).start();
        assertTrue(Screens.waitFor(() -> user[0] != null));
        // Creates a one-ticket order of 38 for that user and pays it; the payment call must answer
        // 0.
        ScoreInfo order = FilmApi.getInstance(ctx).createTicketOrder(user[0].userId, "13900000001", "0", 2, "",
                "C3001", "440300", "T3001", 1, 38f, 1);
        assertEquals("0", FilmApi.getInstance(ctx).payOrder(user[0].userId, "UPOP", "", order.title, 38f, 38f)
                .info.title);
        standin.StandInServer.start().payOrder(order.title); // the bank's notice that it is paid
        // Only the user id and sign are stored, with no film-service session yet. The check that a
        // session id exists afterwards shows the shake logged in by token.
        UserPrefs.setUserId(ctx, user[0].userId);
        UserPrefs.setSign(ctx, user[0].token); // logged in, no ticket session yet

        HomePageActivity home = homeReadyToShake();
        shake();
        Intent ticket = Screens.next(home);
        assertEquals(TicketsDetailActivity.class.getName(), ticket.getComponent().getClassName());
        // The voucher number is the order's title prefixed with V.
        assertEquals("V" + order.title, ticket.getStringExtra("voucherNo"));
        assertFalse(UserPrefs.getMovieSessionId(ctx).isEmpty());
    }

    @Test
    public void shakingLoggedOutSaysToLogIn() throws Exception {
        HomePageActivity home = homeReadyToShake();
        shake();
        assertEquals(home.getString(R.string.rock_login_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakeSwitchedOffInSettingsIsNotListenedTo() throws Exception {
        // With the shake setting off, the screen's own listener must not be registered once its
        // background task has run.
        UserPrefs.setRockSetValue(ctx, false);
        HomePageActivity home = HomeTest.openHome("深圳市", "深圳市");
        HomeTest.filmShown(home);
        Thread.sleep(1500); // the home's background task has run
        shadowOf(Looper.getMainLooper()).idle();
        // The home's private shakeListener field is read by reflection, to ask the sensor manager
        // about that exact listener object.
        Field own = HomePageActivity.class.getDeclaredField("shakeListener");
        own.setAccessible(true);
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) own.get(home)));
    }
}
