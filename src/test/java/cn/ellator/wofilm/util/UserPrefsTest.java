package cn.ellator.wofilm.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedCityDefaultsToBeijingAndMapsToItsAreaNumber() {
        assertEquals("北京市", UserPrefs.getLastAreaName(ctx));
        assertEquals("110100", UserPrefs.getAreaNo(ctx, UserPrefs.getLastAreaName(ctx)));
        UserPrefs.setLastAreaName(ctx, "深圳市");
        assertEquals("440300", UserPrefs.getAreaNo(ctx, UserPrefs.getLastAreaName(ctx)));
        assertEquals("", UserPrefs.getAreaNo(ctx, "上海市"));
    }

    @Test
    public void logoutClearsTheUserAndTheTokenAutoLoginReads() {
        UserPrefs.setUserId(ctx, 10001);
        UserPrefs.setSign(ctx, "S1GN-10001");
        UserPrefs.setMovieSessionId(ctx, "sid");
        UserPrefs.logout(ctx);
        assertEquals(-1, UserPrefs.getUserId(ctx));
        assertEquals("", ctx.getSharedPreferences("ellator_wofilm_preference", 0).getString("sign", ""));
        assertEquals("", UserPrefs.getMovieSessionId(ctx));
    }
}
