/*
 * Runs the launcher, the ads page and the library-style home screen under Robolectric against
 * StandInServer, and checks which screen each step opens and which films the home shows. setUp
 * starts the server and clears process-wide app state through Screens.newRun. It also reports
 * external storage as mounted, so the app can write and read its cache files. keepSavedCity covers
 * a located city that differs from the saved one and answers the dialog this raises; two tests
 * build on it. One of them seeds one city's film cache with another city's films, to see the
 * cached list replaced by the service's answer.
 */
package cn.ellator.wofilm.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.AdsPageActivity;
import cn.ellator.wofilm.activity.HomeLibraryActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.MovieWelcomeActivity;
import cn.ellator.wofilm.activity.UseIntroduceActivity;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.util.UserPrefs;
import standin.StandInServer;

/** J11 ads page and J12 the "library" home variant. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndLibraryTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Screens.newRun();
        // The advert list and the hot films are cached in files read through UserPrefs. StartTest
        // shows the other case: without mounted storage no adverts are cached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void secondLaunchShowsTheAdvertsCachedByTheFirstTheLastLeadsHome() {
        // With no fix the first launch runs with location disabled; only what it caches matters to
        // this test.
        Screens.locateIn(null, 0, 0);
        MovieWelcomeActivity welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        assertEquals(UseIntroduceActivity.class.getName(), Screens.next(welcome).getComponent().getClassName());
        // The first launch stores the advert list off the main thread. Waiting until that cache
        // file is non-empty ensures the second launch finds it.
        assertTrue(Screens.waitFor(() -> UserPrefs.readCacheFile("advertList", "advertData").length() > 0));

        welcome = Robolectric.buildActivity(MovieWelcomeActivity.class).setup().get();
        Intent intent = Screens.next(welcome);
        assertEquals(AdsPageActivity.class.getName(), intent.getComponent().getClassName());
        AdsPageActivity ads = Robolectric.buildActivity(AdsPageActivity.class, intent).setup().get();
        Screens.print(ads);
        Gallery gallery = ads.findViewById(R.id.adsPic);
        // There are two cached adverts. Tapping position 0 starts nothing, and tapping position 1,
        // the last, opens home and finishes the ads page.
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 0, 0);
        assertNull(shadowOf(ads).peekNextStartedActivity());
        gallery.performItemClick(null, 1, 1);
        Intent home = Screens.next(ads);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ads.isFinishing());
    }

    @Test
    public void libraryHomeShowsTheHotFilmsOfTheSavedCity() {
        // Saved and located city are the same here, so the test answers no dialog before waiting
        // for a film name.
        UserPrefs.setLastAreaName(RuntimeEnvironment.getApplication(), "广州市");
        AppSession.getInstance().setAreaName("广州市");
        HomeLibraryActivity library = Robolectric.buildActivity(HomeLibraryActivity.class).setup().get();
        TextView name = library.findViewById(R.id.film_name);
        assertTrue(Screens.waitFor(() -> name.getText().length() > 0));
        Screens.print(library);
        assertEquals("长江七号", name.getText().toString());
        // Three films, plus the one extra row this list holds besides them.
        assertEquals(3 + 1, ((ListView) library.findViewById(R.id.movie_pictures)).getCount());
    }

    /** Located elsewhere, the user keeps the saved city: the library home loads (from its cache first). */
    static HomeLibraryActivity keepSavedCity(String savedCity, String locatedCity) {
        UserPrefs.setLastAreaName(RuntimeEnvironment.getApplication(), savedCity);
        AppSession.getInstance().setAreaName(locatedCity);
        HomeLibraryActivity library = Robolectric.buildActivity(HomeLibraryActivity.class).setup().get();
        // The negative button keeps the saved city. Screens.answer runs only that answer's task,
        // so the film loading it starts is still under way when the helper returns.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        return library;
    }

    @Test
    public void libraryHomeWithoutFilmsIgnoresPosterTapAndScroll() {
        HomeLibraryActivity library = keepSavedCity("广州市", "深圳市");
        // the user cancels the loading: no film arrives
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no film loaded, neither the poster tap nor an idle scroll state may start a screen.
        library.findViewById(R.id.imageSwitcher).performClick();
        ListView list = library.findViewById(R.id.movie_pictures);
        library.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    @Test
    public void libraryHomeOnAFourthCachedFilmTakesTheServiceListOfThree() throws Exception {
        // Asking the service for area 440300 writes its four hot films to the cache. Copying that
        // file under 440100 makes the library home first show four films for a city whose service
        // list has three.
        FilmApi.getInstance(RuntimeEnvironment.getApplication()).getFilmsByArea("440300", 10, ""); // caches 深圳's four
        UserPrefs.writeCacheFile("HotFilms", "440100", UserPrefs.readCacheFile("HotFilms", "440300"));
        HomeLibraryActivity library = keepSavedCity("广州市", "深圳市");
        ListView list = library.findViewById(R.id.movie_pictures);
        assertEquals(4 + 1, list.getCount());
        // Position 3 is the fourth film, which exists only in the cached list. When the service
        // answer shrinks the list to three, the shown name is expected to become 长江七号.
        list.performItemClick(null, 3, 3);
        TextView name = library.findViewById(R.id.film_name);
        assertEquals("功夫熊猫", name.getText().toString());
        assertTrue(Screens.waitFor(() -> list.getCount() == 3 + 1));
        assertEquals("长江七号", name.getText().toString());
    }
}
