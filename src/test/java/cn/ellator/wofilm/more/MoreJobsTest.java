package cn.ellator.wofilm.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.BuyTicketsHelpActivity;
import cn.ellator.wofilm.activity.ChangeCityActivity;
import cn.ellator.wofilm.activity.EllatorCardPayWebViewActivity;
import cn.ellator.wofilm.activity.EllatorWebViewActivity;
import cn.ellator.wofilm.activity.FeedbackPageActivity;
import cn.ellator.wofilm.activity.HelpDetailActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.LoginLibraryActivity;
import cn.ellator.wofilm.activity.LoginPageActivity;
import cn.ellator.wofilm.activity.MorePageActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import cn.ellator.wofilm.activity.WanDaWebActivity;
import cn.ellator.wofilm.util.UserPrefs;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J6-J10 and J38: change city, the more page, feedback, help and web pages, web booking, update check. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as after start-up: the saved city is in the session (an empty one sends the menu screens back to the splash)
        AppSession.getInstance().setCityCode("北京市");
        AppSession.getInstance().setSessionCode("110100");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeCityListsProvincesFromTheServiceAndReopensHomeOnTheTappedCity() throws Exception {
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.city_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        TextView province = (TextView) adapter.getGroupView(1, false, null, list).findViewById(android.R.id.text1);
        assertEquals("广东省", province.getText().toString());
        View row = adapter.getChildView(1, 0, true, null, list);
        assertEquals("深圳市", ((TextView) row.findViewById(R.id.city_name_2)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btn3Layout).getVisibility());

        row.findViewById(R.id.check_btn_2).performClick();

        assertEquals("深圳市", UserPrefs.getLastAreaName(activity));
        assertEquals("440300", AppSession.getInstance().getSessionCode());
        assertEquals("深圳市", AppSession.getInstance().getCityCode());
        assertEquals(HomePageActivity.class.getName(), started(activity));

        // the next time the list comes from the cache at once
        ChangeCityActivity again = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView cached = again.findViewById(R.id.city_list);
        assertEquals(list.getExpandableListAdapter().getGroupCount(), cached.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void citySearchMatchesPartOfANameAndRefusesAnEmptyOne() throws Exception {
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ExpandableListView cities = activity.findViewById(R.id.city_list);
        waitFor(() -> cities.getExpandableListAdapter() != null);
        ListView found = activity.findViewById(R.id.search_list);
        EditText box = activity.findViewById(R.id.search_edit);

        activity.findViewById(R.id.search_pic).performClick();
        assertEquals(activity.getString(R.string.put_words), ShadowToast.getTextOfLatestToast());

        box.setText("杭州");
        activity.findViewById(R.id.search_pic).performClick();
        assertEquals(0, found.getAdapter().getCount() - found.getHeaderViewsCount());

        box.setText("州");
        activity.findViewById(R.id.search_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
        View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        assertEquals("广州市", ((TextView) row.findViewById(R.id.city_name_1)).getText().toString());
        row.findViewById(R.id.check_btn_1).performClick();
        assertEquals("广州市", UserPrefs.getLastAreaName(activity));
        assertEquals("440100", AppSession.getInstance().getSessionCode());
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locatingAnotherCityOffersToSwitchToItAndAFailedFixSaysSo() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        TextView located = activity.findViewById(R.id.positioning_city);

        shadowOf(lm).setLocationEnabled(false);
        activity.findViewById(R.id.refresh_txt).performClick();
        waitFor(() -> located.getText().toString().equals(activity.getString(R.string.fail_locate)));

        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        activity.findViewById(R.id.refresh_txt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing()
                && shadowOf(dialog()).getMessage().toString().contains("深圳市"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", UserPrefs.getLastAreaName(activity));
        assertEquals("440300", AppSession.getInstance().getSessionCode());
        assertEquals(HomePageActivity.class.getName(), started(activity));
    }

    /** The platform's geocoder: answers 深圳市 for any place. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void morePageRowsReachTheirScreensAndClearTheCache() throws Exception {
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.loginStatas);
        assertEquals(activity.getString(R.string.have_login), status.getText().toString());
        activity.findViewById(R.id.login_layout).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_login), status.getText().toString());
        assertEquals(-1, UserPrefs.getUserId(activity));

        activity.findViewById(R.id.personal_info_layout).performClick();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // feedback asks to log in first, then opens once logged in
        activity.findViewById(R.id.feedBackLayout).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(FeedbackPageActivity.class.getName(), started(activity));

        Shown.tap(activity, "购买手机支付M卡");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(EllatorCardPayWebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("filmCard", card.getStringExtra("flag"));

        Shown.tap(activity, "帮助中心");
        assertEquals(HelpDetailActivity.class.getName(), started(activity));
        Shown.tap(activity, "在线客服");
        assertEquals(FeedbackPageActivity.class.getName(), started(activity));
        Shown.tap(activity, activity.getString(R.string.fix_dial));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:" + activity.getString(R.string.fix_dial), shadowOf(activity).getNextStartedActivity().getDataString());

        boolean shake = UserPrefs.isRockSetValue(activity);
        assertTrue(activity.findViewById(R.id.more_rock_set_btn).getWidth() > 0);
        Shown.tap(activity, "开启摇一摇");
        assertEquals(!shake, UserPrefs.isRockSetValue(activity));
        Shown.tap(activity, "关闭摇一摇");
        assertEquals(shake, UserPrefs.isRockSetValue(activity));

        Shown.tap(activity, "清除缓存");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTicketsWithAnExpiredLoginAsksToLogInAgainForTheTickets() throws Exception {
        UserPrefs.setUserId(RuntimeEnvironment.getApplication(), 10001);
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        activity.findViewById(R.id.my_movie_tickets_layout).performClick();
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

        text.setText("很好");
        activity.findViewById(R.id.send_btn).performClick();
        assertEquals("您输入的字数不够", ShadowToast.getTextOfLatestToast());

        // logged out: no contact, so only the text as content lets the service accept it
        text.setText("选座页面很好用，谢谢");
        activity.findViewById(R.id.send_btn).performClick();
        waitFor(() -> activity.getString(R.string.send_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpRowsOpenTheirPages() throws Exception {
        HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class).setup().get();
        Shown.tap(help, "购票帮助");
        Intent buyHelp = shadowOf(help).getNextStartedActivity();
        assertEquals(BuyTicketsHelpActivity.class.getName(), buyHelp.getComponent().getClassName());
        BuyTicketsHelpActivity buyHelpPage = Robolectric.buildActivity(BuyTicketsHelpActivity.class, buyHelp).setup().get();
        Shown.view(buyHelpPage.getWindow().getDecorView(), buyHelpPage.getString(R.string.buy_tickets_help));
        Shown.tap(help, "服务条款");
        assertEquals("service", shadowOf(help).getNextStartedActivity().getStringExtra("flag"));
        Shown.tap(help, "关于我们");
        assertEquals("about", shadowOf(help).getNextStartedActivity().getStringExtra("flag"));
        Shown.tap(help, "常见问题");
        Intent problem = shadowOf(help).getNextStartedActivity();
        assertEquals("problem", problem.getStringExtra("flag"));

        EllatorWebViewActivity page = Robolectric.buildActivity(EllatorWebViewActivity.class, problem).setup().get();
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.top_bar_middle_text)).getText().toString());
        assertEquals("http://wap.wofilm.example/problem.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void cardPayPageLoadsTheCardPortalOrTheGivenPaymentPage() {
        EllatorCardPayWebViewActivity portal = Robolectric.buildActivity(EllatorCardPayWebViewActivity.class,
                new Intent().putExtra("flag", "filmCard")).setup().get();
        assertTrue(shadowOf((WebView) portal.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith("https://card.example/portal/mobile/biz.do?&tradeId=cardQueryInfoEntry_mobile"));
        EllatorCardPayWebViewActivity pay = Robolectric.buildActivity(EllatorCardPayWebViewActivity.class,
                new Intent().putExtra("flag", "card_pay").putExtra("card_pay_url", "http://card.example/pay?o=1")).setup().get();
        assertEquals("http://card.example/pay?o=1", shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void cinemaWebPagePayLinkLeadsToOrderConfirmation() {
        Intent in = new Intent().putExtra("webUrl", "http://cinema.example/book").putExtra("cName", "万达影城");
        WanDaWebActivity activity = Robolectric.buildActivity(WanDaWebActivity.class, in).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("http://cinema.example/book", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "moponfilm://action=pay&snid=SN001&filmName=%E5%8F%98%E5%BD%A2&seatNum=2&hallId=3&orderTime=2026-12-10%2020:00"
                        + "&goods=&totalMoney=70.0&seats=5:7|5:8"));

        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("seat", order.getStringExtra("type"));
        assertEquals("变形", order.getStringExtra("cName"));
        assertEquals("SN001", order.getStringExtra("orderNo"));
        assertEquals("3厅", order.getStringExtra("hallName"));
        assertEquals(70.0f, order.getFloatExtra("price", 0), 0.001);
        assertEquals("5排7座5排8座", order.getStringExtra("seatAdr"));
        assertEquals("SN001", AppSession.getInstance().getOrderId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckSaysWhenNoneIsNewerAndOffersTheNewerOne() throws Exception {
        MorePageActivity activity = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        Shown.tap(activity, "软件升级");
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 29;
        activity.findViewById(R.id.soft_upgrade_layout).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && dialog().isShowing());
        String message = shadowOf(dialog()).getMessage().toString();
        assertTrue(message, message.contains("3.0") && message.contains("修复已知问题"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://film.service.example/download/wofilm.apk", download.getDataString());
    }
}
