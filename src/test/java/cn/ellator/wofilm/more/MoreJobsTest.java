/*
 * Robolectric tests for the city switch, the more page and its rows, feedback, the help and web
 * pages, a cinema's web booking and the update check. Each test builds the activities in turn,
 * clicks or taps their views, and then checks the stored preferences, the AppSession singleton,
 * the intents started, and the toasts and dialogs shown. The session and preferences are shared
 * across screens, so setUp puts a city in the session before every test. Loads that finish later
 * are awaited with waitFor, and clicks whose effects are posted to the main looper are followed by
 * idling that looper before anything is asserted. Screens further along a flow are built from the
 * intent that the previous screen started, so extras reach them as the app set them.
 */
package cn.ellator.wofilm.more;

import static cn.ellator.wofilm.startup.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.BuyTicketsHelpActivity;
import cn.ellator.wofilm.activity.ChangeCityActivity;
import cn.ellator.wofilm.activity.CinemaListByCityAndFilmActivity;
import cn.ellator.wofilm.activity.EllatorCardPayWebViewActivity;
import cn.ellator.wofilm.activity.EllatorWebViewActivity;
import cn.ellator.wofilm.activity.FeedbackPageActivity;
import cn.ellator.wofilm.activity.FilmScheduleActivity;
import cn.ellator.wofilm.activity.HelpDetailActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.LoginLibraryActivity;
import cn.ellator.wofilm.activity.LoginPageActivity;
import cn.ellator.wofilm.activity.MorePageActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import cn.ellator.wofilm.activity.WanDaWebActivity;
import cn.ellator.wofilm.startup.Screens;
import cn.ellator.wofilm.util.UserPrefs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J6-J10 and J38: change city, the more page, feedback, help and web pages, web booking, update check. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * Runs before each test, so every test begins with the server started, external storage
     * reported as mounted and a city in the session.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as after start-up: the saved city is in the session (an empty one sends the menu screens back to the splash)
        AppSession.getInstance().setAreaName("北京市");
        AppSession.getInstance().setAreaNo("110100");
    }

    /**
     * Pops the next intent recorded by the activity's shadow and returns its target class name.
     * Each call consumes one intent, so successive calls check successive launches. It throws a
     * NullPointerException if nothing was started or the intent has no component.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Casts the most recently shown dialog. A ProgressDialog is also an AlertDialog, so the cast
     * succeeds for one as well. It returns null if no dialog has been shown.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeCityListsProvincesFromTheServiceAndReopensHomeOnTheTappedCity() throws Exception {
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.city_list);
        // The province list is filled later, so the adapter is read only once it has been set.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 1 is the second province. Passing a null convertView builds a fresh view just to
        // read its label.
        TextView province = (TextView) adapter.getGroupView(1, false, null, list).findViewById(android.R.id.text1);
        assertEquals("广东省", province.getText().toString());
        View row = adapter.getChildView(1, 0, true, null, list);
        assertEquals("深圳市", ((TextView) row.findViewById(R.id.city_name_2)).getText().toString());
        // Here the row's second slot holds 深圳市 and its third button layout is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.btn3Layout).getVisibility());

        // One tap must update three things checked below: the saved preference, the session code
        // and name, and a launch of the home screen.
        row.findViewById(R.id.check_btn_2).performClick();

        assertEquals("深圳市", UserPrefs.getLastAreaName(activity));
        assertEquals("440300", AppSession.getInstance().getAreaNo());
        assertEquals("深圳市", AppSession.getInstance().getAreaName());
        assertEquals(HomePageActivity.class.getName(), started(activity));

        // the next time the list comes from the cache at once
        ChangeCityActivity again = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView cached = again.findViewById(R.id.city_list);
        // No waitFor here, so the counts can only match if the second list was filled during
        // setup, from the cache.
        assertEquals(list.getExpandableListAdapter().getGroupCount(), cached.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void citySearchMatchesPartOfANameAndRefusesAnEmptyOne() throws Exception {
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView cities = activity.findViewById(R.id.city_list);
        waitFor(() -> cities.getExpandableListAdapter() != null);
        ListView found = activity.findViewById(R.id.search_list);
        EditText box = activity.findViewById(R.id.search_edit);

        // With the box empty, the click gives the put_words toast and no search.
        activity.findViewById(R.id.search_pic).performClick();
        assertEquals(activity.getString(R.string.put_words), ShadowToast.getTextOfLatestToast());

        box.setText("杭州");
        activity.findViewById(R.id.search_pic).performClick();
        // A name absent from the list gives no rows. The header count is subtracted because a list
        // with headers wraps its adapter and counts those headers as items.
        assertEquals(0, found.getAdapter().getCount() - found.getHeaderViewsCount());

        box.setText("州");
        activity.findViewById(R.id.search_pic).performClick();
        // Runs the tasks posted to the main looper so the result list is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // 州 is only part of 广州市, and 杭州 above found nothing, so this shows matching on part of a
        // name. Exactly one city in the list contains it.
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
        // Positions on the wrapping adapter start after the headers, so the first result is at the
        // header count.
        View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        assertEquals("广州市", ((TextView) row.findViewById(R.id.city_name_1)).getText().toString());
        row.findViewById(R.id.check_btn_1).performClick();
        assertEquals("广州市", UserPrefs.getLastAreaName(activity));
        assertEquals("440100", AppSession.getInstance().getAreaNo());
    }

    @Test
    @Config(shadows = Screens.CityGeocoder.class)
    public void locatingAnotherCityOffersToSwitchToItAndAFailedFixSaysSo() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        TextView located = activity.findViewById(R.id.positioning_city);

        // With location turned off, a refresh ends with the fail_locate text in the located-city
        // view.
        shadowOf(lm).setLocationEnabled(false);
        activity.findViewById(R.id.refresh_txt).performClick();
        waitFor(() -> located.getText().toString().equals(activity.getString(R.string.fail_locate)));

        shadowOf(lm).setLocationEnabled(true);
        // Gives the city and coordinates that the next refresh should resolve to, through the
        // geocoder shadow named in the Config.
        Screens.locateIn("深圳市", 22.54, 114.06);
        activity.findViewById(R.id.refresh_txt).performClick();
        // Waits for a showing dialog whose message names the located city. That dialog is the
        // offer to switch.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing()
                && shadowOf(dialog()).getMessage().toString().contains("深圳市"));
        // Accepting switches the city just as a tap in the list does: preference, session code and
        // a home launch.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", UserPrefs.getLastAreaName(activity));
        assertEquals("440300", AppSession.getInstance().getAreaNo());
        assertEquals(HomePageActivity.class.getName(), started(activity));
    }

    @Test
    public void morePageRowsReachTheirScreensAndClearTheCache() throws Exception {
        // A stored user id makes the page show the user as logged in. It is set before the build
        // because the status is read on creation.
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.loginStatas);
        assertEquals(activity.getString(R.string.have_login), status.getText().toString());
        // While logged in, the login row asks before logging out. Confirming sets the status to
        // no_login and the stored id to -1.
        activity.findViewById(R.id.login_layout).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_login), status.getText().toString());
        assertEquals(-1, UserPrefs.getUserId(activity));

        // Now logged out, the personal info row starts the login page for a result.
        activity.findViewById(R.id.personal_info_layout).performClick();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // feedback asks to log in first, then opens once logged in
        activity.findViewById(R.id.feedBackLayout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Handing RESULT_OK back for that login request makes the page go on to feedback, as if
        // the user had just logged in.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(FeedbackPageActivity.class.getName(), started(activity));

        Shown.tap(activity, "购买手机支付M卡");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(EllatorCardPayWebViewActivity.class.getName(), card.getComponent().getClassName());
        // The filmCard flag is what makes the card page load its portal, as
        // cardPayPageLoadsTheCardPortalOrTheGivenPaymentPage checks.
        assertEquals("filmCard", card.getStringExtra("flag"));

        Shown.tap(activity, "帮助中心");
        assertEquals(HelpDetailActivity.class.getName(), started(activity));
        Shown.tap(activity, "在线客服");
        assertEquals(FeedbackPageActivity.class.getName(), started(activity));
        Shown.tap(activity, activity.getString(R.string.fix_dial));
        // Dialing asks first. Confirming starts an intent whose data is a tel: URI of the fix_dial
        // number.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:" + activity.getString(R.string.fix_dial), shadowOf(activity).getNextStartedActivity().getDataString());

        // The shake setting is read first so the test holds whichever way it starts: one tap flips
        // it and the next flips it back.
        boolean shake = UserPrefs.isRockSetValue(activity);
        // A width above zero shows the toggle was laid out during setup.
        assertTrue(activity.findViewById(R.id.more_rock_set_btn).getWidth() > 0);
        Shown.tap(activity, "开启摇一摇");
        assertEquals(!shake, UserPrefs.isRockSetValue(activity));
        Shown.tap(activity, "关闭摇一摇");
        assertEquals(shake, UserPrefs.isRockSetValue(activity));

        Shown.tap(activity, "清除缓存");
        // The cache is cleared only after the dialog is confirmed, and the toast then reports it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());

        // a volume key is left to the system
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void myTicketsWithAnExpiredLoginAsksToLogInAgainForTheTickets() throws Exception {
        // The stored id makes the user logged in locally. The answer to the ticket request is what
        // reports the login as expired.
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        activity.findViewById(R.id.my_movie_tickets_layout).performClick();
        // The login screen is started only after the ticket request returns. Peek waits for that
        // intent without consuming it, so it can be read below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginLibraryActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);
    }

    @Test
    public void feedbackGoesToTheServiceAsContentAndTooShortATextIsRefused() throws Exception {
        FeedbackPageActivity activity = Robolectric.buildActivity(FeedbackPageActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.feedback_content);

        // Two characters fall short of the accepted length, so nothing is sent.
        text.setText("很好");
        activity.findViewById(R.id.send_btn).performClick();
        assertEquals("您输入的字数不够", ShadowToast.getTextOfLatestToast());

        // logged out: no contact, so only the text as content lets the service accept it
        text.setText("选座页面很好用，谢谢");
        activity.findViewById(R.id.send_btn).performClick();
        // Sending finishes later. On success the page shows send_ok and finishes itself.
        waitFor(() -> activity.getString(R.string.send_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpRowsOpenTheirPages() throws Exception {
        HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class).setup().get();
        Shown.tap(help, "购票帮助");
        Intent buyHelp = shadowOf(help).getNextStartedActivity();
        assertEquals(BuyTicketsHelpActivity.class.getName(), buyHelp.getComponent().getClassName());
        // The intent that the help row started is used to build the help page itself, which must
        // show the buy_tickets_help text.
        BuyTicketsHelpActivity buyHelpPage = Robolectric.buildActivity(BuyTicketsHelpActivity.class, buyHelp).setup().get();
        Shown.view(buyHelpPage.getWindow().getDecorView(), buyHelpPage.getString(R.string.buy_tickets_help));
        Shown.tap(help, "服务条款");
        // These rows differ only in the flag extra, and their target class is not checked.
        assertEquals("service", shadowOf(help).getNextStartedActivity().getStringExtra("flag"));
        Shown.tap(help, "关于我们");
        assertEquals("about", shadowOf(help).getNextStartedActivity().getStringExtra("flag"));
        Shown.tap(help, "常见问题");
        Intent problem = shadowOf(help).getNextStartedActivity();
        assertEquals("problem", problem.getStringExtra("flag"));

        // The problem intent builds the web page, which turns the flag into both its title and the
        // URL it loads.
        EllatorWebViewActivity page = Robolectric.buildActivity(EllatorWebViewActivity.class, problem).setup().get();
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.top_bar_middle_text)).getText().toString());
        assertEquals("http://wap.wofilm.example/problem.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void cardPayPageLoadsTheCardPortalOrTheGivenPaymentPage() {
        EllatorCardPayWebViewActivity portal = Robolectric.buildActivity(EllatorCardPayWebViewActivity.class,
                new Intent().putExtra("flag", "filmCard")).setup().get();
        // The filmCard flag loads a fixed portal address. startsWith leaves room for parameters
        // appended after it.
        assertTrue(shadowOf((WebView) portal.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith("https://card.example/portal/mobile/biz.do?&tradeId=cardQueryInfoEntry_mobile"));
        EllatorCardPayWebViewActivity pay = Robolectric.buildActivity(EllatorCardPayWebViewActivity.class,
                new Intent().putExtra("flag", "card_pay").putExtra("card_pay_url", "http://card.example/pay?o=1")).setup().get();
        // The card_pay flag loads exactly the URL given in card_pay_url.
        assertEquals("http://card.example/pay?o=1", shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** J10: a film's show that the cinema books on its own web page; the page's pay link leads to the order confirmation. */
    @Test
    public void cinemaWebBookingShowPaysThroughTheOrderConfirmation() throws Exception {
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        // 440300 is the code the city tests tie to 深圳市, so the cinema list is for that city.
        AppSession.getInstance().setAreaNo("440300");
        AppSession.getInstance().setFilmNo("F002"); // the film as home leaves it on the way to its cinemas
        AppSession.getInstance().setFilmName("赤壁");
        CinemaListByCityAndFilmActivity cinemas = Robolectric.buildActivity(CinemaListByCityAndFilmActivity.class,
                new Intent().putExtra("filmNo", "F002").putExtra("filmName", "赤壁").putExtra("isHide", true)).setup().get();
        ExpandableListView byArea = cinemas.findViewById(R.id.cinema_information);
        waitFor(() -> byArea.getExpandableListAdapter() != null);
        // Flat list position 1 counts the area's group header as position 0.
        byArea.performItemClick(null, 1, 0); // 深圳南山保利影城, the one cinema in 深圳 showing 赤壁
        // Each screen in the chain is built from the intent the previous one started.
        FilmScheduleActivity times = Robolectric.buildActivity(FilmScheduleActivity.class,
                shadowOf(cinemas).getNextStartedActivity()).setup().get();
        ListView shows = times.findViewById(R.id.film_schedule_list);
        waitFor(() -> shows.getAdapter() != null);
        ((LinearLayout) times.findViewById(R.id.hsview)).getChildAt(1).findViewById(R.id.schedulBtn).performClick(); // tomorrow
        assertEquals("11:10", ((TextView) shows.getAdapter().getView(0, null, shows).findViewById(R.id.film_time)).getText().toString());
        shows.performItemClick(null, 0, 0);
        // Tapping the show opens the cinema's own web page rather than an in-app seat screen.
        WanDaWebActivity page = Robolectric.buildActivity(WanDaWebActivity.class, shadowOf(times).getNextStartedActivity()).setup().get();
        assertEquals("赤壁", ((TextView) page.findViewById(R.id.top_bar_middle_text)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The showNo ends in eight varying digits and then 1110, which matches the 11:10 show. The
        // userId is the stored 10001, and any sessionId is accepted.
        assertTrue(url, url.matches("http://www\\.polycinema\\.example/book\\?showNo=C3002H1\\d{8}1110&userId=10001&sessionId=.*"));

        // the page as the web view shows it: two seats, the order, its pay link
        String html = get(link(get(link(get(link(get(url), "5排6座")), "5排7座")), "提交订单"));
        assertTrue(html, html.contains("合计：78.00元"));
        // The pay link is handed to the page's WebViewClient as if the web view were navigating to
        // it. A true result means the app took over the load and started the order confirmation
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(html, "去支付")));
        OrderConfirmationActivity order = Robolectric.buildActivity(OrderConfirmationActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("赤壁", ((TextView) order.findViewById(R.id.film_name)).getText().toString());
        // The two seats arrive joined into one string with no separator.
        assertEquals("5排6座5排7座", ((TextView) order.findViewById(R.id.seat_info)).getText().toString());
        assertEquals("78.00元", ((TextView) order.findViewById(R.id.allCash)).getText().toString());
        assertTrue(page.isFinishing());
    }

    /**
     * Reads the whole response body as UTF-8. Try-with-resources closes the stream even if reading
     * fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The text goes into the regex unescaped, so it must not hold regex metacharacters. Only a
     * double-quoted href directly followed by the text and then '<' matches, and the first match
     * is returned. If there is none, the test fails with the page in the message.
     */
    private static String link(String html, String text) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(html);
        assertTrue(text + " in " + html, m.find());
        return m.group(1);
    }

    @Test
    public void updateCheckSaysWhenNoneIsNewerAndOffersTheNewerOne() throws Exception {
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        Shown.tap(activity, "软件升级");
        // At the installed version the service has nothing newer, so the check ends with only a
        // toast.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the installed versionCode to 29 makes the service's version count as newer on
        // the second check.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 29;
        activity.findViewById(R.id.soft_upgrade_layout).performClick();
        // Because a ProgressDialog is also an AlertDialog, the wait skips it until the result
        // dialog is the latest one showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && dialog().isShowing());
        String message = shadowOf(dialog()).getMessage().toString();
        assertTrue(message, message.contains("3.0") && message.contains("修复已知问题"));
        // Confirming the offer opens the download address with ACTION_VIEW.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://film.service.example/download/wofilm.apk", download.getDataString());
    }
}
