/*
 * Exercises HomePageActivity under Robolectric against StandInServer: hot and upcoming films, the
 * poster and buy buttons, the city dialog, the back key, the collapsible header, and the bottom
 * menu with its city bar. openHome rebuilds what the launcher leaves behind before building the
 * screen: the saved city in UserPrefs, and the located city with its area number in AppSession.
 * filmShown waits until a film name appears and returns it. setUp restarts the server and clears
 * session state before each test. ShakeTest also uses openHome and filmShown.
 */
package cn.ellator.wofilm.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.ActivityListActivity;
import cn.ellator.wofilm.activity.ChangeCityActivity;
import cn.ellator.wofilm.activity.CinemaListByCityAndFilmActivity;
import cn.ellator.wofilm.activity.FilmDetailContentActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.MorePageActivity;
import cn.ellator.wofilm.util.UserPrefs;
import standin.StandInServer;

/** J3 home and J5 bottom menu and city bar, through HomePageActivity against the stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        StandInServer.start();
        Screens.newRun();
    }

    /** What MovieWelcomeActivity leaves behind: the saved city and the located city in the session. */
    static HomePageActivity openHome(String savedCity, String locatedCity) {
        // When the saved city differs from the located one, the screen asks whether to switch, as
        // locatedCityDialogKeepsTheSavedCityOnCancel shows.
        UserPrefs.setLastAreaName(RuntimeEnvironment.getApplication(), savedCity);
        AppSession.getInstance().setAreaName(locatedCity);
        // The area number is looked up by the located city's name, so the session's number always
        // matches the name set just above.
        AppSession.getInstance().setAreaNo(UserPrefs.getAreaNo(RuntimeEnvironment.getApplication(), locatedCity));
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    static String filmShown(Activity home) {
        TextView name = home.findViewById(R.id.film_name);
        // Films arrive from a background task and the name view is empty until then, so its first
        // non-empty text is the selected film.
        assertTrue(Screens.waitFor(() -> name.getText().length() > 0));
        return name.getText().toString();
    }

    /**
     * Clicks the view, then waits for the screen it starts; Screens.next fails the test if none
     * starts in time.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return Screens.next(activity);
    }

    @Test
    public void hotFilmsOfTwoCitiesComingFilmsPosterAndBuy() {
        HomePageActivity home = openHome("深圳市", "深圳市");
        assertEquals("赤壁", filmShown(home));
        ListView list = home.findViewById(R.id.movie_pictures);
        assertEquals(4 + 2, list.getCount()); // header + 4 films + footer
        // Position 0 is the header, so position 4 is the fourth and last film.
        list.performItemClick(null, 4, 4);
        assertEquals("功夫熊猫", filmShown(home));

        // The poster opens film details with from set to cinemaList, and stores the selected
        // film's number F004 in the session.
        Intent detail = click(home, R.id.imageSwitcher);
        assertEquals(FilmDetailContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cinemaList", detail.getStringExtra("from"));
        assertEquals("F004", AppSession.getInstance().getFilmNo());
        Intent buy = click(home, R.id.buy_ticket_bt);
        assertEquals(CinemaListByCityAndFilmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("F004", buy.getStringExtra("filmNo"));
        assertEquals("功夫熊猫", buy.getStringExtra("filmName"));

        // The switch to upcoming films happens asynchronously. Waiting for one exact title keeps
        // the old hot-film name from passing the check.
        home.findViewById(R.id.will_show_film).performClick();
        TextView name = home.findViewById(R.id.film_name);
        assertTrue(Screens.waitFor(() -> "非诚勿扰".equals(name.getText().toString())));
        detail = click(home, R.id.imageSwitcher);
        // For an upcoming film the details intent carries the film's name and director as extras.
        assertEquals("upComing", detail.getStringExtra("from"));
        assertEquals("非诚勿扰", detail.getStringExtra("cName"));
        assertEquals("冯小刚", detail.getStringExtra("director"));

        // A second home for 广州市 in the same test shows that another area gives another list, three
        // films there.
        HomePageActivity other = openHome("广州市", "广州市");
        filmShown(other);
        ListView guangzhou = other.findViewById(R.id.movie_pictures);
        assertEquals(3 + 2, guangzhou.getCount());
        // Header at 0, films at 1 to 3: position 3 is 广州市's last film.
        guangzhou.performItemClick(null, 3, 3);
        assertEquals("唐山大地震", filmShown(other));
    }

    @Test
    public void cachedFilmsShowFirstThenTheServiceAnswer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Seeds 深圳市's hot-film cache with one film in the JSON shape the app reads, so the screen
        // has something to show before the service answers.
        UserPrefs.writeCacheFile("HotFilms", "440300", "{\"head\":{\"tradeId\":\"getHotFilms\",\"timestamp\":\"\",\"errCode\":\"0\",\"errMsg\":\"\"},\"body\":{\"films\":["
                + "{\"filmNo\":\"F9\",\"cName\":\"缓存片\",\"lang\":\"\",\"duration\":1,\"filmType\":\"\",\"byCompany\":\"\","
                + "\"director\":\"\",\"actors\":\"\",\"memo\":\"\",\"still\":[],\"score\":1,\"imdbScore\":1}]}}");
        UserPrefs.setLastAreaName(RuntimeEnvironment.getApplication(), "深圳市");
        AppSession.getInstance().setAreaName("深圳市");
        // Only create() runs, and the cached film is asserted at once, before the main looper is
        // idled; the service list replaces it later.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).create().get();
        assertEquals("缓存片", ((TextView) home.findViewById(R.id.film_name)).getText().toString());
        TextView name = home.findViewById(R.id.film_name);
        assertTrue(Screens.waitFor(() -> "长江七号".equals(name.getText().toString()))); // the service's list, same index
    }

    @Test
    public void locatedCityDialogKeepsTheSavedCityOnCancel() {
        // Saved 广州市 but located in 深圳市, so a dialog is up. Its negative button keeps the saved
        // city, its three films and its area number 440100.
        HomePageActivity home = openHome("广州市", "深圳市");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        filmShown(home);
        assertEquals(3 + 2, ((ListView) home.findViewById(R.id.movie_pictures)).getCount());
        assertEquals("广州市", UserPrefs.getLastAreaName(home));
        assertEquals("440100", AppSession.getInstance().getAreaNo());
    }

    @Test
    public void withoutFilmsBuyPosterAndScrollStayOnHome() {
        HomePageActivity home = openHome("广州市", "深圳市");
        // After the saved city is kept, Back on the loading dialog cancels it, so no film ever
        // arrives. Every tap that follows must start nothing.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().dispatchKeyEvent(back); // the user cancels the loading: no film arrives
        home.findViewById(R.id.buy_ticket_bt).performClick();
        ListView list = home.findViewById(R.id.movie_pictures);
        home.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        home.findViewById(R.id.will_show_film).performClick();
        // The upcoming-films tap opens a loading dialog too, cancelled the same way before the
        // poster is tapped.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(back);
        home.findViewById(R.id.imageSwitcher).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesAndLogsOut() {
        // A stored user id of 7 lets the test see the second back press log out, which leaves -1.
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 7);
        HomePageActivity home = openHome("深圳市", "深圳市");
        filmShown(home);
        // The first back press only shows the press-again toast. The second finishes the screen
        // asynchronously, so the test waits for it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screens.waitFor(home::isFinishing));
        assertEquals(-1, UserPrefs.getUserId(home));
    }

    @Test
    public void headerCollapsesAndExpandsAgain() {
        HomePageActivity home = openHome("深圳市", "深圳市");
        // The direction button toggles the navigation bar: the first tap hides it and the second
        // shows it again.
        home.findViewById(R.id.direction_bt).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.navigation_bar).getVisibility());
        home.findViewById(R.id.direction_bt).performClick(); // re-arms the header's collapse timer
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation_bar).getVisibility());
    }

    /**
     * The w360dp-h640dp qualifier fixes the window size, so the layout check below runs against a
     * known height.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bottomMenuAndCityBar() {
        HomePageActivity home = openHome("深圳市", "深圳市");
        filmShown(home);
        View window = home.getWindow().getDecorView();
        // The buy text, the poster and the collapse text must each end within the window height:
        // its top y plus its height is at most the window's height.
        for (View v : new View[] {Shown.view(window, "去购票"), home.findViewById(R.id.imageSwitcher), Shown.view(window, "收起")}) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v + " at y=" + at[1] + " lies below the window", at[1] + v.getHeight() <= window.getHeight());
        }
        // Each bottom menu entry opens its own screen: cinema list, activity list and more page.
        assertEquals(CinemaListByCityAndFilmActivity.class.getName(), click(home, R.id.menu_cinema).getComponent().getClassName());
        assertEquals(ActivityListActivity.class.getName(), click(home, R.id.menu_activity).getComponent().getClassName());
        assertEquals(MorePageActivity.class.getName(), click(home, R.id.menu_more).getComponent().getClassName());

        // Menu down swaps the menu for the city bar. The bar shows 深圳 for the saved 深圳市, and
        // tapping the name opens the city chooser.
        home.findViewById(R.id.menu_down).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layout_menu).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cityLayout).getVisibility());
        assertEquals("深圳", ((TextView) home.findViewById(R.id.cityName)).getText().toString());
        assertEquals(ChangeCityActivity.class.getName(), click(home, R.id.cityName).getComponent().getClassName());
        // Menu up brings the bottom menu back.
        home.findViewById(R.id.menu_up).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_menu).getVisibility());
    }
}
