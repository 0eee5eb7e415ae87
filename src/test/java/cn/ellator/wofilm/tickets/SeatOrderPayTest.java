/*
 * Follows a ticket purchase through the seat map, order confirmation, payment and result page
 * against StandInServer. The payment plug-in's answer is set by PluginHelper.setPaid. A user is
 * registered and logged in once for the class by running the app's own tasks inline, and its id
 * and sign go into UserPrefs before every test; @After sets the plug-in back to unpaid.
 * openSeatMap prepares the session and intent as FilmScheduleActivity would, and order taps seats
 * and moves on to confirmation. pay runs the plug-in screen and feeds its result back, and page
 * reads what the result page's script is told. Two tests build SeatView directly to check its
 * zoom, drag and seat limits.
 */
package cn.ellator.wofilm.tickets;

import static cn.ellator.wofilm.startup.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Detail;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.EllatorCardPayWebViewActivity;
import cn.ellator.wofilm.activity.MyMovieTicketsActivity;
import cn.ellator.wofilm.activity.OrderAlertActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import cn.ellator.wofilm.activity.SelectSeatActivity;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.entity.SeatRow;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.entity.SeatColumn;
import cn.ellator.wofilm.model.SeatSection;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.AccountLoginTask;
import cn.ellator.wofilm.task.RegisterUserTask;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.SeatView;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J22 pick seats and order, J23 confirm, pay through the UnionPay plug-in and see the result. */
@RunWith(RobolectricTestRunner.class)
public class SeatOrderPayTest {
    private static final String PHONE = "13700000022";
    private Context ctx;

    /**
     * Static fields keep their values across the test methods of this class. The user registered
     * by the first test is reused, and pluginAnswer keeps the plug-in's last result intent for the
     * callback check.
     */
    private static int userId;
    private static String sign;
    private static Intent pluginAnswer;

    @Before
    public void loggedIn() {
        StandInServer server = StandInServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // userId stays 0 until the first test to run registers the user.
        if (userId == 0) { // a user of its own, registered and logged in on the user service as the app does
            Object[] r = new Object[1];
            TaskListener into = new TaskListener() {
                public void onResult(Object result) {
                    r[0] = result;
                }

                public void onFinished() {
                }
            };
            // run() executes each task on this thread, so each finishes before the next starts.
            // The verification code for the phone is read back from the server.
            new SendVerifyCodeTask(PHONE, into).run();
            new RegisterUserTask(PHONE, server.verifyCodeFor(PHONE), "123456", "seat@example.cn", into).run();
            new AccountLoginTask(PHONE, "123456", 0, into).run();
            // Idling the main looper lets posted results reach the listener. r keeps only the last
            // one, the login's Detail.
            shadowOf(Looper.getMainLooper()).idle();
            userId = ((Detail) r[0]).getUserId();
            sign = ((Detail) r[0]).getSign();
        }
        UserPrefs.setUserId(ctx, userId);
        UserPrefs.setPhoneNum(ctx, PHONE);
        UserPrefs.setSign(ctx, sign);
    }

    @After
    public void unpaid() {
        PluginHelper.setPaid(false);
    }

    /** Opens the seat map of tomorrow's show at `time` of film F001 in cinema C1001, as FilmScheduleActivity does. */
    private SelectSeatActivity openSeatMap(String time) throws Exception {
        List<ScheduleDate> films = new ArrayList<ScheduleDate>();
        int position = -1;
        // Keeps tomorrow's shows in the order served and records the index of the one at the given
        // time. If none matches, position stays -1 and films.get throws.
        for (Object o : FilmApi.getInstance(ctx).getShows("C1001", "F001", "" + userId).items) {
            ScheduleDate s = (ScheduleDate) o;
            if (s.date.equals(LocalDate.now().plusDays(1).toString())) {
                if (s.time.equals(time)) position = films.size();
                films.add(s);
            }
        }
        ScheduleDate show = films.get(position);
        AppSession.getInstance().setCinemaNo("C1001");
        AppSession.getInstance().setCinemaName("北京朝阳星光影城");
        AppSession.getInstance().setAreaNo("110100");
        AppSession.getInstance().setFilmNo("F001");
        // The whole day's list goes into the session, and the intent's position indexes into it.
        AppSession.getInstance().setShows(films);
        Intent intent = new Intent(ctx, SelectSeatActivity.class).putExtra("position", position)
                .putExtra("showTime", show.time).putExtra("showNo", show.showNo).putExtra("showType", show.showType)
                .putExtra("hallName", show.hallName).putExtra("hallNo", show.hallNo).putExtra("date", show.date)
                .putExtra("lang", show.language).putExtra("cName", "影片一").putExtra("filmType", "film")
                .putExtra("price", show.price).putExtra("actNo", "");
        SelectSeatActivity activity = Robolectric.buildActivity(SelectSeatActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.seatViewLayout);
        // Waits until the seat view has been added to the container, which happens after the seat
        // map has loaded.
        waitFor(() -> container.getChildCount() > 0);
        return activity;
    }

    /** Taps the seat map where it draws row `row`, column `col` (indices as served, aisle included). */
    private static void tapSeat(SelectSeatActivity activity, int row, int col) {
        SeatView seats = (SeatView) ((LinearLayout) activity.findViewById(R.id.seatViewLayout)).getChildAt(0);
        // The map is drawn into an 800 by 1600 offscreen bitmap so that seatIndices and
        // seatPositions hold the drawn seats the loop searches.
        seats.draw(new Canvas(Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)));
        for (int k = 0; k < seats.seatIndices.size(); k++) {
            int[] index = (int[]) seats.seatIndices.get(k);
            // A seat matches on its row and column with the third index at 0. The tap lands 2 px
            // inside the seat's drawn position.
            if (index[0] == row && index[1] == col && index[2] == 0) {
                float[] at = (float[]) seats.seatPositions.get(k);
                Shown.tap(seats, at[0] + 2, at[1] + 2);
                return;
            }
        }
        throw new AssertionError("no seat " + row + "/" + col);
    }

    /** The next screen started of the given class (a screen started for a result is listed twice). */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains started intents one by one until one of the wanted class turns up. Any
            // others, such as the second entry of a screen started for a result, are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the given seats (row, col pairs) in a fresh seat map, taps next and opens the order confirmation. */
    private OrderConfirmationActivity order(String time, int... seats) throws Exception {
        SelectSeatActivity select = openSeatMap(time);
        View map = ((LinearLayout) select.findViewById(R.id.seatViewLayout)).getChildAt(0);
        Shown.tap(map, 1, 1); // first tap zooms the map in for choosing
        // seats holds row and column pairs. order("10:30", 2, 0, 2, 1) taps row 2 column 0 and row
        // 2 column 1.
        for (int i = 0; i < seats.length; i += 2) tapSeat(select, seats[i], seats[i + 1]);
        // Every caller picks two seats, and the total expected for them is 80.0元.
        assertEquals("80.0元", text(select, R.id.allMoney));
        select.findViewById(R.id.nextBtn).performClick();
        Intent next = started(select, OrderConfirmationActivity.class);
        return Robolectric.buildActivity(OrderConfirmationActivity.class, next).setup().get();
    }

    /** Confirms the order, lets the plug-in stand-in answer and opens the result page it leads to. */
    private static OrderAlertActivity pay(OrderConfirmationActivity confirm) throws Exception {
        confirm.findViewById(R.id.confirm_order).performClick();
        // The confirmation starts the plug-in's SplashActivity. The test builds it, waits for it
        // to finish, and hands its result code and intent back to the confirmation as the system
        // would.
        Intent plugin = started(confirm, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, plugin).setup().get();
        waitFor(splash::isFinishing);
        pluginAnswer = shadowOf(splash).getResultIntent();
        shadowOf(confirm).receiveResult(plugin, shadowOf(splash).getResultCode(), pluginAnswer);
        Intent result = started(confirm, OrderAlertActivity.class);
        // The pay order number passed to the result page starts with P.
        assertTrue(result.getStringExtra("payOrderNo").startsWith("P"));
        return Robolectric.buildActivity(OrderAlertActivity.class, result).setup().get();
    }

    /** What the result page's script is told once the page has loaded. */
    private static String page(OrderAlertActivity alert) {
        WebView web = alert.findViewById(R.id.order_alert_view);
        // onPageFinished is called by hand, and the javascript: URL it loads is the call the
        // page's script gets.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/EllatorFilmOrderResult.html");
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void seatsOrderedShowTheirTotalAndUnpaidPluginAnswerShowsFailure() throws Exception {
        OrderConfirmationActivity confirm = order("10:30", 2, 0, 2, 1);
        String orderNo = text(confirm, R.id.order_num);
        // The order number shown is the one the session holds.
        assertEquals(AppSession.getInstance().getOrderId(), orderNo);
        assertEquals("80.00元", text(confirm, R.id.allCash));
        // Rows and columns are served from 0 and shown from 1: row 2, columns 0 and 1 read
        // 3排1号/3排2号.
        assertEquals("3排1号/3排2号", text(confirm, R.id.seat_info));
        OrderAlertActivity alert = pay(confirm);
        // An unpaid answer hides the see-tickets button and tells the page fail, with the order
        // number.
        assertEquals(View.GONE, alert.findViewById(R.id.see_tickets).getVisibility());
        assertEquals("javascript:showResult('fail','" + orderNo + "')", page(alert));
        // the plug-in calling the order screen back with its answer (no order type): back closes it
        OrderConfirmationActivity callback = Robolectric.buildActivity(OrderConfirmationActivity.class,
                new Intent(ctx, OrderConfirmationActivity.class).putExtras(pluginAnswer)).setup().get();
        // A confirmation built from the plug-in's extras alone has no order type, and Back must
        // finish it.
        callback.onBackPressed();
        assertTrue(callback.isFinishing());
    }

    @Test
    public void paidPluginAnswerShowsSuccessAndTheSeatsStayTaken() throws Exception {
        // From here the plug-in answers paid.
        PluginHelper.setPaid(true);
        OrderAlertActivity alert = pay(order("14:00", 4, 6, 4, 7));
        assertEquals(View.VISIBLE, alert.findViewById(R.id.see_tickets).getVisibility());
        // A paid answer shows the see-tickets button, and the page is told success with a number
        // starting with W.
        assertTrue(page(alert).startsWith("javascript:showResult('success','W"));

        // A new map of the same show has row 4 column 6 taken: tapping it selects nothing. Column
        // 0 of that row can still be picked and reads 5排1号.
        SelectSeatActivity again = openSeatMap("14:00");
        Shown.tap(((LinearLayout) again.findViewById(R.id.seatViewLayout)).getChildAt(0), 1, 1);
        tapSeat(again, 4, 6);
        assertEquals("", text(again, R.id.haveSelected));
        tapSeat(again, 4, 0);
        assertEquals("5排1号", text(again, R.id.haveSelected));
    }

    @Test
    public void cardPayOpensTheServicePageThenTheOrderStatusDecidesTheResult() throws Exception {
        OrderConfirmationActivity confirm = order("19:30", 1, 0, 1, 1);
        String orderNo = text(confirm, R.id.order_num);
        // Choosing the card layout before confirming sends payment to the card web page instead of
        // the plug-in.
        confirm.findViewById(R.id.dooyo_card_layout).performClick();
        confirm.findViewById(R.id.confirm_order).performClick();
        Intent card = started(confirm, EllatorCardPayWebViewActivity.class);
        // The card page URL ends with the order number, and the intent also carries the card_pay
        // flag.
        assertEquals("http://card.film.service.example/pay?orderNo=" + orderNo, card.getStringExtra("card_pay_url"));
        assertEquals("card_pay", card.getStringExtra("flag"));
        // Returning from the card page makes the screen ask for the order's status behind a
        // loading dialog, even with a cancelled result.
        shadowOf(confirm).receiveResult(card, Activity.RESULT_CANCELED, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing()); // the order's status is asked off the screen's thread
        waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(confirm).getNextStartedActivity()); // still unpaid: the screen stays

        StandInServer.start().payOrder(orderNo); // the bank's notice that the card paid
        shadowOf(confirm).receiveResult(card, Activity.RESULT_CANCELED, null);
        // Once the order is paid, the same return opens the result page with SUCCESS set to Y.
        assertEquals("Y", started(confirm, OrderAlertActivity.class).getStringExtra("SUCCESS"));
    }

    @Test
    public void seeTicketsLogsInToTheFilmServiceThenOpensMyTickets() throws Exception {
        // The result page is opened directly with SUCCESS Y, with no order behind it.
        OrderAlertActivity alert = Robolectric.buildActivity(OrderAlertActivity.class,
                new Intent(ctx, OrderAlertActivity.class).putExtra("SUCCESS", "Y")).setup().get();
        alert.findViewById(R.id.see_tickets).performClick();
        started(alert, MyMovieTicketsActivity.class);
        // See tickets logs in to the film service before opening the tickets, and the stored
        // session id starts with FS.
        assertTrue(UserPrefs.getMovieSessionId(ctx).startsWith("FS"));
    }

    /** A section of one row of `seats` free seats. */
    private static SeatSection section(int seats) {
        // One row named 1, with seats coded 1 to n and each count set to 1, makes the whole
        // section.
        SeatRow row = new SeatRow();
        row.rowName = "1";
        row.items = new ArrayList<SeatColumn>();
        for (int i = 0; i < seats; i++) {
            SeatColumn seat = new SeatColumn();
            seat.count = 1;
            seat.code = "" + (i + 1);
            row.items.add(seat);
        }
        SeatSection section = new SeatSection();
        section.items = new ArrayList<SeatRow>(List.of(row));
        return section;
    }

    /** Drags the zoomed-in map left by dx, then gives where the map draws the first seat. */
    private static float dragLeft(SeatView map, float dx) {
        // Down, move and up at y=100 drag the map from x=300 to x=300-dx. A dx of 0 is a press and
        // release at one point.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300 - dx, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 - dx, 100, 0));
        map.draw(new Canvas(Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)));
        for (int k = 0; k < map.seatIndices.size(); k++) {
            int[] index = (int[]) map.seatIndices.get(k);
            // The seat indexed 0, 0, 0 is the first seat of the first row; its x is compared
            // across drags.
            if (index[0] == 0 && index[1] == 0 && index[2] == 0) return ((float[]) map.seatPositions.get(k))[0];
        }
        throw new AssertionError("no seat drawn");
    }

    @Test
    public void zoomedMapScrollsTowardsItsWidestRowsAndStaysPutWhenItFits() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Four seats fit the screen, so after the zoom tap a 30 px drag leaves the first seat
        // where it was.
        SeatView small = new SeatView(screen, List.of(section(4)), null); // narrower than the screen
        Shown.tap(small, 1, 1);
        float first = dragLeft(small, 0);
        assertEquals(first, dragLeft(small, 30), 0);

        // A twelve-seat section is wider than the screen, so the same 30 px drag must move the
        // first seat from the small map's x to that x minus 30.
        SeatView hall = new SeatView(screen, List.of(section(12), section(4)), null); // a wide section, then a narrow one
        Shown.tap(hall, 1, 1);
        assertEquals(first - 30, dragLeft(hall, 30), 0);
    }

    @Test
    public void noSeatOrAFifthSeatGivesItsMessageAndSwitchingShowClearsTheChoice() throws Exception {
        SelectSeatActivity select = openSeatMap("19:30");
        // Next with no seat picked shows the put_seat toast and goes nowhere.
        select.findViewById(R.id.nextBtn).performClick();
        assertEquals(ctx.getString(R.string.put_seat), ShadowToast.getTextOfLatestToast());

        Shown.tap(((LinearLayout) select.findViewById(R.id.seatViewLayout)).getChildAt(0), 1, 1);
        // Four seats of row 0 are picked, and a fifth at column 6 is refused with a toast; the
        // selection keeps the first four.
        for (int col = 0; col < 4; col++) tapSeat(select, 0, col);
        tapSeat(select, 0, 6);
        assertEquals("最多选择四个座位!", ShadowToast.getTextOfLatestToast());
        assertEquals("1排1号/1排2号/1排3号/1排4号", text(select, R.id.haveSelected));

        LinearLayout container = select.findViewById(R.id.seatViewLayout);
        View before = container.getChildAt(0);
        ((LinearLayout) select.findViewById(R.id.hsview)).getChildAt(0).findViewById(R.id.schedulBtn).performClick();
        // Tapping the first show in the schedule strip loads a new seat view in place of the old
        // one. The time switches to 10:30 and the choice is cleared.
        waitFor(() -> container.getChildAt(0) != before);
        assertEquals("10:30", text(select, R.id.filmTime));
        assertEquals("", text(select, R.id.haveSelected));
    }
}
