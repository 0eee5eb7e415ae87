/*
 * Walks the film and cinema screens as a user does: each test starts real activities with
 * Robolectric and waits for data from the server started before each test. It then reads texts
 * from views and adapters, clicks, and checks the intents each screen starts and what it leaves in
 * the AppSession singleton. AppSession is the state the screens share: tests set the city,
 * position, film or cinema in it before starting a screen, and screens write the chosen cinema or
 * film back. Two tests hold the lock of the object StandInServer.start() returns so they can act
 * before the server's reply arrives.
 */
package cn.ellator.wofilm.films;

import static cn.ellator.wofilm.startup.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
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
import cn.ellator.wofilm.adapter.CinemaScheduleAdapter;
import cn.ellator.wofilm.adapter.FilmScheduleAdapter;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.BigPosterGallery;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Films and cinemas (J13-J19, J21) through the real screens against the stand-in film service. */
@RunWith(RobolectricTestRunner.class)
public class FilmsCinemasTest {

    @Before
    public void city() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the cache lives on the SD card
        // The area number chooses which city's cinemas the list screens fetch; some tests switch
        // it to 110100 or 440100.
        AppSession.getInstance().setAreaNo("440300");
        AppSession.getInstance().setAreaName("深圳市");
        // the user stands in 南山, next to C3002
        AppSession.getInstance().setLatitude(22.52);
        AppSession.getInstance().setLongitude(113.93);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup runs the activity through create, start and resume so its layout exists.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void login() {
        // Logs in by writing a user id and phone straight into the preferences, with no server
        // call.
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        UserPrefs.setPhoneNum(RuntimeEnvironment.getApplication(), "13800000000");
    }

    private static void fling(UpcomingPageActivity a, float dy) {
        long t = SystemClock.uptimeMillis();
        // A down event at y 300 and an up event 50 ms later at 300 + dy, with a y velocity of
        // 1000; a positive dy is a downward fling.
        a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300 + dy, 0), 0, 1000);
    }

    /** J13: coming films fill the panel, a fling moves to the other film, the poster opens its detail. */
    @Test
    public void comingFilmsFlingAndOpenDetail() throws Exception {
        UpcomingPageActivity a = start(UpcomingPageActivity.class, new Intent());
        // The panel's film name is empty until the coming films arrive, so a non-empty name marks
        // the load.
        waitFor(() -> text(a, R.id.film_name).length() > 0);
        assertEquals("非诚勿扰", text(a, R.id.film_name)); // item 1 of two is selected first
        assertEquals("葛优,舒淇", text(a, R.id.performer_name));
        fling(a, 200); // downwards: the previous film
        assertEquals("让子弹飞", text(a, R.id.film_name));
        assertEquals("姜文", text(a, R.id.director_name));
        a.findViewById(R.id.imageSwitcher).performClick();
        Intent detail = next(a, FilmDetailContentActivity.class);
        // The detail screen learns it came from the coming list and gets the number of the film
        // now shown, F005 after the fling.
        assertEquals("upComing", detail.getStringExtra("from"));
        assertEquals("F005", detail.getStringExtra("filmNo"));
    }

    /** J14 from the coming films: the film's own texts, stills, trailer, comments; no buy button. */
    @Test
    public void comingFilmDetailStillsTrailerComments() throws Exception {
        UpcomingPageActivity upcoming = start(UpcomingPageActivity.class, new Intent());
        waitFor(() -> text(upcoming, R.id.film_name).length() > 0);
        upcoming.findViewById(R.id.imageSwitcher).performClick();
        FilmDetailContentActivity a = start(FilmDetailContentActivity.class, next(upcoming, FilmDetailContentActivity.class));
        assertEquals("非诚勿扰", text(a, R.id.film_name));
        assertEquals("葛优,舒淇", text(a, R.id.performer_name));
        assertEquals("一个发明家的征婚之旅。", text(a, R.id.film_detail_content));
        assertEquals(View.GONE, a.findViewById(R.id.buy_ticket_btn).getVisibility());
        // the full texts start hidden; a tap on the short one shows them
        assertEquals(View.GONE, a.findViewById(R.id.film_detail_content_totol).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.performer_name).getVisibility());
        // Shown.tap clicks the text or its nearest clickable container, the way a finger would.
        Shown.tap(a, "一个发明家的征婚之旅。");
        Shown.tap(a, "葛优,舒淇");
        assertEquals(View.VISIBLE, a.findViewById(R.id.film_detail_content_totol).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.performer_name).getVisibility());
        LinearLayout stills = a.findViewById(R.id.postLayout);
        // The two stills are laid out as children of postLayout; the wait is for the second one's
        // image to load as its background.
        assertEquals(2, stills.getChildCount());
        waitFor(() -> stills.getChildAt(1).findViewById(R.id.postPic).getBackground() instanceof BitmapDrawable);
        a.findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The trailer is handed to any player through ACTION_VIEW on the video URL.
        assertEquals("http://film.service.example/video/F006.mp4", play.getDataString());
        a.findViewById(R.id.right_up_txt).performClick();
        Intent comments = next(a, MemberCommentsActivity.class);
        assertEquals("film", comments.getStringExtra("commentsType"));
        assertEquals("F006", comments.getStringExtra("filmNo"));
        // The comments screen gets the film number and learns that the film is a coming one.
        assertEquals("upComing", comments.getStringExtra("filmType"));
    }

    /** J14 from a showing film (data in AppSession as the home page leaves it): buy opens the film's cinemas. */
    @Test
    public void showingFilmDetailBuyOpensCinemaList() {
        // The detail screen reads a showing film from AppSession rather than from its intent
        // extras.
        AppSession s = AppSession.getInstance();
        s.setFilmNo("F001");
        s.setFilmName("长江七号");
        s.setScore("8.2");
        s.setLanguage("国语");
        s.setGenre("喜剧");
        s.setDirector("周星驰");
        s.setActors("周星驰,徐娇,张雨绮");
        s.setSynopsis("一只来自外星的小狗改变了父子俩的生活。");
        s.setBuyerCount("0");
        s.setStillUrls(new ArrayList<>(Arrays.asList("http://img.film.service.example/film/F001_still1.png")));
        s.setVideoUrls(new ArrayList<>(Arrays.asList("http://film.service.example/video/F001.mp4")));
        // With cinemaList and no isBack, buy opens the film's cinema list instead of finishing.
        FilmDetailContentActivity a = start(FilmDetailContentActivity.class, new Intent().putExtra("from", "cinemaList"));
        assertEquals("长江七号", text(a, R.id.film_name));
        assertEquals("周星驰", text(a, R.id.director_name));
        assertEquals("周星驰,徐娇,张雨绮", text(a, R.id.performer_name));
        assertEquals("一只来自外星的小狗改变了父子俩的生活。", text(a, R.id.film_detail_content));
        a.findViewById(R.id.buy_ticket_btn).performClick();
        Intent list = next(a, CinemaListByCityAndFilmActivity.class);
        assertEquals("F001", list.getStringExtra("filmNo"));
        assertTrue(list.getBooleanExtra("isHide", false));
        // opened from a film's cinema list ("影片详情", isBack): buy just goes back to that list
        FilmDetailContentActivity back = start(FilmDetailContentActivity.class,
                new Intent().putExtra("from", "cinemaList").putExtra("isBack", true));
        back.findViewById(R.id.buy_ticket_btn).performClick();
        assertTrue(back.isFinishing());
    }

    /** J15: a still opens the gallery with the film's stills, which load into it. */
    @Test
    public void posterGalleryShowsTheStills() throws Exception {
        AppSession.getInstance().setStillUrls(new ArrayList<>(Arrays.asList(
                "http://img.film.service.example/film/F003_still1.png", "http://img.film.service.example/film/F003_still2.png")));
        AppSession.getInstance().setVideoUrls(new ArrayList<>());
        AppSession.getInstance().setSynopsis("");
        FilmDetailContentActivity detail = start(FilmDetailContentActivity.class, new Intent().putExtra("from", "cinemaList"));
        ((LinearLayout) detail.findViewById(R.id.postLayout)).getChildAt(1).performClick();
        Intent intent = next(detail, PosterViewActivity.class);
        PosterViewActivity a = start(PosterViewActivity.class, intent);
        BigPosterGallery gallery = a.findViewById(R.id.big_view_galley);
        // The gallery adapter holds both stills set in AppSession.
        assertEquals(2, gallery.getAdapter().getCount());
        // The first gallery item counts as loaded once its image view has a bitmap background.
        waitFor(() -> gallery.getChildCount() > 0 && ((ImageView) gallery.getChildAt(0)
                .findViewById(R.id.big_picture_item)).getBackground() instanceof BitmapDrawable);
    }

    /** J16 for the city: by area (group names), by distance from the user, by rating; a cinema opens its schedule. */
    @Test
    public void cityCinemasByAreaDistanceRating() throws Exception {
        CinemaListByCityAndFilmActivity a = start(CinemaListByCityAndFilmActivity.class, new Intent());
        ExpandableListView byArea = a.findViewById(R.id.cinema_information);
        // The adapter is null until the list loads; two groups means both areas have arrived.
        waitFor(() -> byArea.getExpandableListAdapter() != null && byArea.getExpandableListAdapter().getGroupCount() == 2);
        View group = byArea.getExpandableListAdapter().getGroupView(0, true, null, byArea);
        assertEquals("福田区", ((TextView) group.findViewById(R.id.area)).getText().toString());
        View child = byArea.getExpandableListAdapter().getChildView(0, 0, false, null, byArea);
        assertEquals("深圳福田嘉禾影城", ((TextView) child.findViewById(R.id.cinema_name)).getText().toString());
        assertTrue(((TextView) child.findViewById(R.id.min_price)).getText().toString().contains("40.00"));
        a.findViewById(R.id.distance_btn).performClick();
        ListView byDistance = a.findViewById(R.id.cinemaListByDistance);
        assertEquals("深圳南山保利影城", rowName(byDistance, 0)); // the nearer one first
        // Distances are measured from the AppSession position set before each test and shown with
        // two decimals and a km suffix.
        assertEquals("0.39 km", comment(byDistance, 0, R.id.cinema_distance));
        assertEquals("13.06 km", comment(byDistance, 1, R.id.cinema_distance));
        a.findViewById(R.id.grade_btn).performClick();
        ListView byRating = a.findViewById(R.id.cinemaListByGrade);
        assertEquals("深圳福田嘉禾影城", rowName(byRating, 0)); // 8.8 before 8.3
        // On the rating tab the cinema_distance view shows the rating instead of a distance.
        assertTrue(((TextView) byRating.getAdapter().getView(0, null, byRating).findViewById(R.id.cinema_distance))
                .getText().toString().startsWith("8.8"));
        // Picking a cinema from the city list opens its schedule and stores the cinema's number
        // and name in AppSession.
        byDistance.performItemClick(null, 0, 0);
        next(a, CinemaScheduleActivity.class);
        assertEquals("C3002", AppSession.getInstance().getCinemaNo());
        assertEquals("深圳南山保利影城", AppSession.getInstance().getCinemaName());
        // the next visit shows the cached list at once and refreshes it without the loading dialog
        int dialogs = ShadowDialog.getShownDialogs().size();
        CinemaListByCityAndFilmActivity again;
        // Holding the server object's lock keeps its reply from going out until the block ends.
        synchronized (StandInServer.start()) { // the refresh waits while the user picks the distance tab
            again = start(CinemaListByCityAndFilmActivity.class, new Intent());
            // Two groups appear at once, from the cache of the first visit, while the server is
            // still held.
            assertEquals(2, ((ExpandableListView) again.findViewById(R.id.cinema_information)).getExpandableListAdapter().getGroupCount());
            again.findViewById(R.id.distance_btn).performClick();
        }
        ListView near = again.findViewById(R.id.cinemaListByDistance);
        // The cached adapter is kept so the test can tell when the refreshed data installs a new
        // one.
        Object cached = near.getAdapter();
        waitFor(() -> near.getAdapter() != cached); // the refreshed cinemas replace the cached ones on the chosen tab
        assertEquals("深圳南山保利影城", rowName(near, 0));
        // The area list stays hidden because the distance tab remains selected after the refresh.
        assertEquals(View.GONE, again.findViewById(R.id.cinema_information).getVisibility());
        // No dialog was shown during the second visit, loading included.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // keys other than back stay the system's (volume)
        assertFalse(again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    private static String rowName(ListView list, int row) {
        // Builds a new row from the adapter with no recycled view, so its text reflects the
        // adapter data even for rows not on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.cinema_name)).getText().toString();
    }

    /** J16 for one film: only the cinemas showing it; one opens the film's show times there. */
    @Test
    public void filmCinemasOpenShowTimes() throws Exception {
        // Switching the area number changes the city the list is fetched for.
        AppSession.getInstance().setAreaNo("110100");
        CinemaListByCityAndFilmActivity a = start(CinemaListByCityAndFilmActivity.class,
                new Intent().putExtra("filmNo", "F003").putExtra("filmName", "唐山大地震").putExtra("isHide", true));
        ExpandableListView byArea = a.findViewById(R.id.cinema_information);
        waitFor(() -> byArea.getExpandableListAdapter() != null);
        assertEquals(1, byArea.getExpandableListAdapter().getGroupCount()); // only C1002 shows F003 in 北京
        assertEquals("唐山大地震", text(a, R.id.top_bar_middle_text));
        // In film mode the min_price view shows the count of today's remaining shows rather than a
        // price.
        assertEquals("今日剩余2场", ((TextView) byArea.getExpandableListAdapter().getChildView(0, 0, false, null, byArea) // 11:00, 18:40
                .findViewById(R.id.min_price)).getText().toString());
        // Position 0 is the group header row, so position 1 is its first child.
        byArea.performItemClick(null, 1, 0); // the first cinema under the open group 0
        Intent intent = next(a, FilmScheduleActivity.class);
        assertEquals("cinemaList", intent.getStringExtra("fromWhere"));
        assertEquals("C1002", AppSession.getInstance().getCinemaNo());
    }

    private static FilmScheduleActivity filmSchedule(String cinemaNo, String cinemaName, String filmNo, String filmName)
            throws Exception {
        AppSession.getInstance().setCinemaNo(cinemaNo);
        AppSession.getInstance().setCinemaName(cinemaName);
        AppSession.getInstance().setFilmNo(filmNo);
        AppSession.getInstance().setFilmName(filmName);
        // fromWhere cinemaList tells the screen it came from a cinema list; the film and cinema
        // come from the AppSession values set just above.
        FilmScheduleActivity a = start(FilmScheduleActivity.class, new Intent().putExtra("fromWhere", "cinemaList"));
        ListView shows = a.findViewById(R.id.film_schedule_list);
        // Because it waits for the adapter, this helper cannot serve a cinema without shows, whose
        // adapter stays null.
        waitFor(() -> shows.getAdapter() != null);
        return a;
    }

    /** J17: date tabs and the day's shows; logged out a show asks for log-in, logged in it opens seat selection. */
    @Test
    public void filmShowTimesLeadToLoginThenSeats() throws Exception {
        FilmScheduleActivity a = filmSchedule("C3001", "深圳福田嘉禾影城", "F001", "长江七号");
        assertEquals("长江七号", text(a, R.id.top_bar_middle_text));
        LinearLayout tabs = a.findViewById(R.id.hsview);
        assertEquals(3, tabs.getChildCount()); // today and the next two days
        // The third tab, two days ahead, is picked before the shows are read.
        tabs.getChildAt(2).findViewById(R.id.schedulBtn).performClick();
        ListView shows = a.findViewById(R.id.film_schedule_list);
        assertEquals(3, shows.getAdapter().getCount());
        View row = shows.getAdapter().getView(0, null, shows);
        assertEquals("10:00", ((TextView) row.findViewById(R.id.film_time)).getText().toString());
        // Logged out, a show opens the log-in page for a result rather than seat selection.
        shows.performItemClick(null, 0, 0);
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // After the direct log-in the same list leads to seat selection.
        login();
        shows.performItemClick(null, 1, 0);
        Intent seats = next(a, SelectSeatActivity.class);
        assertEquals("13:30", seats.getStringExtra("showTime"));
        assertEquals("H1", seats.getStringExtra("hallNo"));
        // The seat screen gets the time, hall and price of the second row; actNo is passed as an
        // empty string.
        assertEquals(40f, seats.getFloatExtra("price", 0), 0.001);
        assertEquals("filmSchedule", seats.getStringExtra("fromWhere"));
        assertEquals("", seats.getStringExtra("actNo"));
        // another cinema, another film
        FilmScheduleActivity b = filmSchedule("C3002", "深圳南山保利影城", "F003", "唐山大地震");
        ListView other = b.findViewById(R.id.film_schedule_list);
        assertEquals(2, other.getAdapter().getCount()); // 14:30 and 21:30 each day
        b.findViewById(R.id.intention_content_2).performClick();
        next(b, CinemaDetailActivity.class);
        // a cinema without the film's shows: no date tab, no show, and the loading ends
        AppSession.getInstance().setCinemaNo("C2003");
        // Started directly rather than through filmSchedule, since that helper waits for an
        // adapter this cinema never gets.
        FilmScheduleActivity none = start(FilmScheduleActivity.class, new Intent().putExtra("fromWhere", "cinemaList"));
        // The loading dialog closing is the only sign that the empty reply has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((LinearLayout) none.findViewById(R.id.hsview)).getChildCount());
        assertNull(((ListView) none.findViewById(R.id.film_schedule_list)).getAdapter());
    }

    /** J17, J18: a show row that showed a show past its time, reused for a show on sale, can buy again. */
    @Test
    public void reusedShowRowOfAShowOnSaleCanBuy() throws Exception {
        FilmScheduleActivity a = filmSchedule("C3001", "深圳福田嘉禾影城", "F001", "长江七号");
        ListView list = a.findViewById(R.id.film_schedule_list);
        // Both show adapters are built straight from day(), outside any screen, and checked the
        // same way.
        for (BaseAdapter shows : Arrays.asList(new FilmScheduleAdapter(a, day()), new CinemaScheduleAdapter(a, day()))) {
            View row = shows.getView(1, null, list); // the past show, listed after the one on sale
            assertFalse(row.findViewById(R.id.buy_btn).isEnabled());
            // A row reused as the convert view for a sellable show must have its buy button
            // enabled again, so getView has to reset that state on each use.
            assertTrue(shows.getView(0, row, list).findViewById(R.id.buy_btn).isEnabled());
        }
    }

    private static List<ScheduleDate> day() {
        List<ScheduleDate> shows = new ArrayList<ScheduleDate>();
        // Two shows, with only the 20:10 one marked sellable.
        for (String time : new String[] { "10:00", "20:10" }) {
            ScheduleDate show = new ScheduleDate();
            show.time = time;
            show.showType = "2D";
            show.language = "国语";
            show.hallName = "1号厅";
            show.canSell = time.equals("20:10");
            shows.add(show);
        }
        return shows;
    }

    /** J18: a cinema's films, the first one's shows; a show goes through ChoosePay to seat selection. */
    @Test
    public void cinemaFilmsAndShowsThenChoosePay() throws Exception {
        login();
        AppSession.getInstance().setCinemaNo("C1001");
        AppSession.getInstance().setCinemaName("北京朝阳星光影城");
        AppSession.getInstance().setAreaNo("110100");
        // The schedule screen reads its cinema and area from AppSession.
        CinemaScheduleActivity a = start(CinemaScheduleActivity.class, new Intent());
        ListView shows = a.findViewById(R.id.cinema_schedule_list);
        waitFor(() -> shows.getAdapter() != null);
        assertEquals("北京朝阳星光影城", text(a, R.id.top_bar_middle_text));
        assertEquals("长江七号", text(a, R.id.film_name));
        assertEquals("8.2分", text(a, R.id.filmGrade));
        LinearLayout tabs = a.findViewById(R.id.hsview);
        // LocalDate.toString gives yyyy-MM-dd; dropping the first five characters leaves the MM-dd
        // label of tomorrow's tab.
        View day = Shown.view(tabs, LocalDate.now().plusDays(1).toString().substring(5)); // tomorrow's tab
        // The tap goes to the tab's parent at the label's centre, in parent coordinates, so the
        // tab is picked through touch handling.
        Shown.tap((View) day.getParent(), day.getLeft() + day.getWidth() / 2f, day.getTop() + day.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).findViewById(R.id.schedulBtn).isSelected());
        assertEquals(3, shows.getAdapter().getCount());
        // The third show of tomorrow goes through ChoosePay, which receives the film name as
        // cName.
        shows.performItemClick(null, 2, 0);
        Intent choose = next(a, ChoosePayActivity.class);
        assertEquals("长江七号", choose.getStringExtra("cName"));
        ChoosePayActivity pay = start(ChoosePayActivity.class, choose);
        // ChoosePay starts seat selection on its own, with the show time of the row that was
        // picked.
        Intent seats = next(pay, SelectSeatActivity.class);
        assertEquals("19:30", seats.getStringExtra("showTime"));
        assertEquals("长江七号", seats.getStringExtra("cName"));
        assertEquals("F001", AppSession.getInstance().getFilmNo());
        // the second film of the cinema
        ListView films = a.findViewById(R.id.movie_pictures_list);
        // Picking the second film reloads the shows and writes that film's number to AppSession.
        films.performItemClick(null, 1, 1);
        // Both the film name and the show count must change, so the wait covers the shows
        // reloading and not just the header.
        waitFor(() -> "赤壁".equals(text(a, R.id.film_name)) && shows.getAdapter().getCount() == 2);
        assertEquals("F002", AppSession.getInstance().getFilmNo());
        // a cinema without shows: no film, its message, and the loading ends
        AppSession.getInstance().setCinemaNo("C2003");
        AppSession.getInstance().setAreaNo("440100");
        CinemaScheduleActivity none = start(CinemaScheduleActivity.class, new Intent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // For a cinema with no shows, the screen reports no_cinema_data as a toast once loading
        // ends.
        assertEquals(none.getString(R.string.no_cinema_data), ShadowToast.getTextOfLatestToast());
    }

    /** J19: the cinema's texts in their places; the phone dials, the map gets the position, comments open. */
    @Test
    public void cinemaDetailDialMapComments() throws Exception {
        AppSession.getInstance().setCinemaNo("C3001");
        CinemaDetailActivity a;
        synchronized (StandInServer.start()) { // map and phone tapped before the cinema's detail has come: nothing yet
            a = start(CinemaDetailActivity.class, new Intent());
            a.findViewById(R.id.map_check_btn).performClick();
            a.findViewById(R.id.cinema_phone).performClick();
        }
        // Taps made before the detail arrives start nothing, as the null intent shows.
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(a, R.id.cinema_name).length() > 0);
        // The detail's texts fill in once the held reply arrives.
        assertEquals("深圳福田嘉禾影城", text(a, R.id.cinema_name));
        assertEquals("8.8", text(a, R.id.cinema_grade));
        assertEquals("深圳市福田区深南大道6008号", text(a, R.id.cinema_address));
        assertEquals("0755-83001001", text(a, R.id.cinema_phone));
        assertEquals("地铁1号线车公庙站", text(a, R.id.bus_line));
        assertEquals("福田中心区影城。", text(a, R.id.cinemaDesc));
        // The full address and bus texts stay hidden until their short versions are tapped.
        assertEquals(View.GONE, a.findViewById(R.id.cinema_address_total).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bus_line_total).getVisibility());
        Shown.tap(a, "深圳市福田区深南大道6008号");
        Shown.tap(a, "地铁1号线车公庙站");
        assertEquals(View.VISIBLE, a.findViewById(R.id.cinema_address_total).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bus_line_total).getVisibility());
        a.findViewById(R.id.cinema_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The phone tap asks for confirmation; the call starts only after the positive button is
        // pressed and the main looper idles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hyphen of 0755-83001001 is dropped from the tel URI, giving tel:075583001001.
        assertEquals("tel:075583001001", call.getDataString());
        a.findViewById(R.id.map_check_btn).performClick();
        Intent map = next(a, MapViewBaiduActivity.class);
        // The map gets the cinema's position as strings in the lat and lng extras.
        assertEquals("22.541", map.getStringExtra("lat"));
        assertEquals("114.055", map.getStringExtra("lng"));
        MapViewBaiduActivity m = start(MapViewBaiduActivity.class, map);
        // The map screen takes the cinema's name as its title.
        assertEquals("深圳福田嘉禾影城", text(m, R.id.top_bar_middle_text));
        a.findViewById(R.id.right_up_txt).performClick();
        assertEquals("cinema", next(a, MemberCommentsActivity.class).getStringExtra("commentsType"));
        // the other cinema
        AppSession.getInstance().setCinemaNo("C3002");
        // A second cinema checks that the screen is not stuck on the first one's data.
        CinemaDetailActivity b = start(CinemaDetailActivity.class, new Intent());
        waitFor(() -> "深圳南山保利影城".equals(text(b, R.id.cinema_name)));
        assertEquals("0755-86001002", text(b, R.id.cinema_phone));
    }

    private static ListView comments(Intent intent) throws Exception {
        // Starts the comments screen and waits until its list has an adapter, which it gets even
        // when there are no comments.
        MemberCommentsActivity a = start(MemberCommentsActivity.class, intent);
        ListView list = a.findViewById(R.id.commentsList);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String comment(ListView list, int row, int id) {
        // Reads a text from a fresh row of any list, so it also serves the distance column of the
        // cinema list.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** J21: a film's and a cinema's comments, a film with none, and writing one that then shows up. */
    @Test
    public void commentsListAndWrite() throws Exception {
        ListView film = comments(new Intent().putExtra("commentsType", "film").putExtra("filmNo", "F003"));
        assertEquals(1, film.getAdapter().getCount());
        assertEquals("全场都哭了。", comment(film, 0, R.id.commentsContent));
        assertEquals("影迷", comment(film, 0, R.id.memberName));
        View row = film.getChildAt(0);
        // A comment's long text starts hidden and shows after the short one is clicked.
        assertEquals(View.GONE, row.findViewById(R.id.commentsContentLong).getVisibility());
        Shown.view(row, "全场都哭了。").performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.commentsContentLong).getVisibility());
        AppSession.getInstance().setCinemaNo("C3001");
        ListView cinema = comments(new Intent().putExtra("commentsType", "cinema"));
        assertEquals("座椅舒服，音效好。", comment(cinema, 0, R.id.commentsContent));
        // F002 has no comments at this point; the same film gets one written below.
        ListView none = comments(new Intent().putExtra("commentsType", "film").putExtra("filmNo", "F002"));
        assertEquals(0, none.getAdapter().getCount());
        // An empty list also raises the 暂无评论 toast.
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());

        // written from a cinema's schedule: the film's score under 赤壁 opens the comment screen
        login();
        AppSession.getInstance().setCinemaNo("C1001");
        AppSession.getInstance().setAreaNo("110100");
        CinemaScheduleActivity schedule = start(CinemaScheduleActivity.class, new Intent());
        ListView films = schedule.findViewById(R.id.movie_pictures_list);
        // Waits until the cinema's film strip holds more than one film, so that the second can be
        // picked.
        waitFor(() -> films.getAdapter() != null && films.getAdapter().getCount() > 1);
        films.performItemClick(null, 1, 1);
        waitFor(() -> "赤壁".equals(text(schedule, R.id.film_name)));
        TextView entry = schedule.findViewById(R.id.film_grade_total);
        // The comment entry shows the film's score, 7.9 for 赤壁, and must really have a size to be
        // tapped.
        assertEquals("7.9", entry.getText().toString());
        assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        CinemaCommentActivity write = start(CinemaCommentActivity.class, next(schedule, CinemaCommentActivity.class));
        ((RatingBar) write.findViewById(R.id.commentRating)).setRating(4);
        ((EditText) write.findViewById(R.id.commentContent)).setText("场面宏大");
        // Submitting ends with the screen finishing with RESULT_OK.
        write.findViewById(R.id.submitBtn).performClick();
        waitFor(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        ListView written = comments(new Intent().putExtra("commentsType", "film").putExtra("filmNo", "F002"));
        // The new comment is first in the F002 list.
        assertEquals("场面宏大", comment(written, 0, R.id.commentsContent));
        // The 4-star rating comes back on the comment as grade 8.0.
        assertEquals("8.0", comment(written, 0, R.id.grade));
    }
}
