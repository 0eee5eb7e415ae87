/*
 * Runs the app's network tasks against StandInServer under Robolectric and checks what they
 * deliver and what they leave in the caches. Each test pairs a task with a listener from into(),
 * which writes the delivered object into a one-slot array. run() executes the task on the test
 * thread, then drains the main looper so the posted result lands in that array before it is read.
 * setUp starts the server and marks external storage as mounted before every test.
 */
package cn.ellator.wofilm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.model.RatingInfo;
import cn.ellator.wofilm.task.BaseTask;
import cn.ellator.wofilm.task.ImageBatchThread;
import cn.ellator.wofilm.task.UserLoginTask;
import cn.ellator.wofilm.task.HotFilmsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The film service as the app's tasks call it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilmServiceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs a task as the app does (fetch, then the result handed over on the main looper). */
    static Object run(BaseTask task, Object[] result) {
        // The task's run() is called directly instead of being started on a thread, so the fetch
        // is over before the looper is drained.
        task.run();
        // idle() runs every message queued on the main looper, including the hand-over of the
        // result; without it result[0] could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Each result overwrites slot 0, so a test can reuse one array across tasks and read only the
     * latest result; onFinished is ignored.
     */
    static TaskListener into(final Object[] result) {
        return new TaskListener() {
            public void onResult(Object object) {
                result[0] = object;
            }

            public void onFinished() {
            }
        };
    }

    private static List<String> names(NewsData films) {
        List<String> names = new ArrayList<String>();
        // Every item is cast to Film, so a list holding anything else fails with
        // ClassCastException rather than a wrong name.
        for (Object film : films.items) names.add(((Film) film).filmName);
        return names;
    }

    @Test
    public void hotFilmsOfACityAreCachedForTheHomeScreenButNotThoseOfOneCinema() throws Exception {
        Object[] r = new Object[1];
        // The test expects "0" in info.title for a successful fetch.
        NewsData city = (NewsData) run(new HotFilmsTask(ctx, "440300", "", 20, into(r)), r);
        assertEquals("0", city.info.title);
        assertEquals(Arrays.asList("长江七号", "赤壁", "唐山大地震", "功夫熊猫"), names(city));

        // Reusing r here replaces the city result in the array, but the city object is still held
        // in the local variable.
        NewsData cinema = (NewsData) run(new HotFilmsTask(ctx, "440300", "C3002", 20, into(r)), r);
        assertEquals(Arrays.asList("赤壁", "唐山大地震"), names(cinema));
        // the home screen's cache still holds the whole city
        assertEquals(names(city), names(FilmApi.getHotFilms("440300")));
    }

    @Test
    public void loginKeepsTheUsersLevelBesideTheMemberFlag() {
        Object[] r = new Object[1];
        RatingInfo user = (RatingInfo) run(new UserLoginTask(ctx, "13800000000", "123456", into(r)), r);
        assertEquals("0", user.info.title);
        assertEquals(1, user.getLevel()); // the seed user: level 1, no member
    }

    @Test
    public void posterCutOffMidDownloadIsNotCached() {
        String whole = "http://img.film.service.example/poster.png";
        String cut = "http://img.film.service.example/poster-cut.png";
        // Run inline so both downloads have ended before the cache checks.
        new ImageBatchThread(Arrays.asList(whole, cut), null, 1).run();
        // The cache file is named by the MD5 hex of its URL in the ellatorWoFilmImage cache, so
        // each URL maps to one file.
        assertTrue(UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex(whole)));
        assertFalse(UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex(cut)));
    }
}
