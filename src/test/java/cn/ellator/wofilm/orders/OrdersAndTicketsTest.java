/*
 * Drives the common-ticket, activity, my-orders and my-tickets screens end to end with Robolectric
 * against StandInServer. setUp starts the server, marks storage mounted and puts an area number
 * and name into the AppSession singleton. Helpers register and log in a user (newUser), submit
 * orders without screens (order), run tasks inline through call(), and pop and check the intent a
 * screen starts (started). Tests build a screen, wait for its asynchronously loaded list, click a
 * row, then build the next screen from the captured intent. AppSession and UserPrefs are shared
 * state, so each test sets the cinema, user and session values it needs before building a screen.
 */
package cn.ellator.wofilm.orders;

import static cn.ellator.wofilm.startup.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.Detail;
import app.model.Summary;
import app.model.SendVerifyCodeResult;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.ActivityCommonDetailActivity;
import cn.ellator.wofilm.activity.ActivityListActivity;
import cn.ellator.wofilm.activity.ActivityPlanActivity;
import cn.ellator.wofilm.activity.ActivitySeatDetailActivity;
import cn.ellator.wofilm.activity.CinemaCommonTicketsListActivity;
import cn.ellator.wofilm.activity.CinemaListByCityAndFilmActivity;
import cn.ellator.wofilm.activity.CommonTicketPayConfirmActivity;
import cn.ellator.wofilm.activity.FilmScheduleActivity;
import cn.ellator.wofilm.activity.LoginPageActivity;
import cn.ellator.wofilm.activity.MyMovieTicketsActivity;
import cn.ellator.wofilm.activity.MyOrdersActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import cn.ellator.wofilm.activity.RangeListActivity;
import cn.ellator.wofilm.activity.SelectSeatActivity;
import cn.ellator.wofilm.activity.TicketsDetailActivity;
import cn.ellator.wofilm.db.VoucherDao;
import cn.ellator.wofilm.model.ScoreInfo;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.OrderSubmitTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.AccountLoginTask;
import cn.ellator.wofilm.task.RegisterUserTask;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.SeatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Common tickets and activities (J24, J25), my orders (J26), my tickets and their usable cinemas (J27, J20). */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndTicketsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server is kept so tests can read SMS codes, pay orders, mark vouchers used and lock
        // it.
        server = StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSession.getInstance().setAreaNo("440300");
        AppSession.getInstance().setAreaName("深圳市");
    }

    /**
     * The function builds the task's thread around a listener that stores the result; run() rather
     * than start() executes it on the test thread, and idle() delivers what it posted to the main
     * looper. The result is null if the task never reports one.
     */
    static Object call(final java.util.function.Function<TaskListener, Thread> task) {
        final Object[] result = new Object[1];
        task.apply(new TaskListener() {
            public void onResult(Object object) {
                result[0] = object;
            }

            public void onFinished() {
            }
        }).run();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** A user registered with the SMS code and logged in, as the log-in screen leaves them. */
    private int newUser(final String phone) {
        // Registration needs the code the server issued for this phone, so the send step has to
        // come first and report "0".
        assertEquals("0", ((SendVerifyCodeResult) call(l -> new SendVerifyCodeTask(phone, l))).getErrCode());
        Summary registered = (Summary) call(l -> new RegisterUserTask(phone, server.verifyCodeFor(phone), "pass1234",
                "u@example.cn", l));
        assertEquals("0", registered.getErrCode());
        Detail user = (Detail) call(l -> new AccountLoginTask(phone, "pass1234", 0, l));
        // Screens and OrderSubmitTask read the user id, sign and phone from UserPrefs, so the
        // login result is copied there to leave the user logged in.
        UserPrefs.setUserId(ctx, user.getUserId());
        UserPrefs.setSign(ctx, user.getSign());
        UserPrefs.setPhoneNum(ctx, phone);
        return user.getUserId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Adapter items(ListView list) {
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping counts only the data rows. For example, two tickets under a header give a
        // count of 2, while click positions still count the header as row 0.
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // The wait covers screens that start the next one only after a background load.
        // getNextStartedActivity removes the intent, so each call consumes one start and a later
        // call sees only later starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Buys common tickets on the quantity screen; returns the order confirmation's intent. */
    private Intent buy(Intent payIntent, int count, String total) {
        CommonTicketPayConfirmActivity pay = Robolectric.buildActivity(CommonTicketPayConfirmActivity.class, payIntent)
                .setup().get();
        ((SeekBar) pay.findViewById(R.id.common_detail_counts_select_view)).setProgress(count - 1);
        // The bar's progress is the count minus one, so buying 3 sets progress 2.
        assertEquals(String.valueOf(count), text(pay, R.id.buy_count));
        // The total is price times count with two decimals and the 元 suffix: 3 × 33 gives 99.00元
        // and 2 × 25 gives 50.00元.
        assertEquals(total, text(pay, R.id.cash_all));
        pay.findViewById(R.id.pay_btn).performClick();
        Intent confirm = started(pay, OrderConfirmationActivity.class);
        assertEquals("common", confirm.getStringExtra("type"));
        assertEquals(count, confirm.getIntExtra("ticketNum", 0));
        return confirm;
    }

    @Test
    public void commonTicketsOfACinemaAreOrderedAtTheMemberPriceForTheChosenCount() {
        newUser("13700000024");
        AppSession.getInstance().setCinemaNo("C3001");
        AppSession.getInstance().setCinemaName("深圳福田嘉禾影城");
        CinemaCommonTicketsListActivity list = Robolectric.buildActivity(CinemaCommonTicketsListActivity.class)
                .setup().get();
        ListView tickets = (ListView) list.findViewById(R.id.cinema_common_list);
        // The tickets load off the main thread, so the test polls until the wrapped adapter holds
        // both data rows.
        waitFor(() -> tickets.getAdapter() != null && items(tickets).getCount() == 2);

        tickets.performItemClick(null, 1, 1); // row 0 is the header: the 2D ticket, 33 for members, valid to a date
        // orderType is 1 for a cinema's common ticket and 2 for an activity ticket later in this
        // class.
        Intent payIntent = started(list, CommonTicketPayConfirmActivity.class);
        assertEquals(1, payIntent.getIntExtra("orderType", 0));
        assertEquals("2D通兑券", AppSession.getInstance().getTicketName());
        // The period is a four-digit year, then two-digit month and day, and ends at 23/59/59.
        assertTrue(AppSession.getInstance().getValidPeriod().matches("\\d{4}/\\d\\d/\\d\\d-23/59/59"));
        String orderNo = buy(payIntent, 3, "99.00元").getStringExtra("orderNo");
        // The order number passed to the confirmation screen is also stored in AppSession as the
        // current order id.
        assertEquals(orderNo, AppSession.getInstance().getOrderId());
    }

    @Test
    public void aCinemaWithoutShowsOpensItsCommonTickets() {
        // The area set in setUp is replaced for this test only.
        AppSession.getInstance().setAreaNo("440100");
        AppSession.getInstance().setAreaName("广州市");
        CinemaListByCityAndFilmActivity cinemas = Robolectric.buildActivity(CinemaListByCityAndFilmActivity.class)
                .setup().get();
        ExpandableListView byArea = (ExpandableListView) cinemas.findViewById(R.id.cinema_information);
        // The grouped list is filled once the cinemas arrive, so the test waits for its adapter
        // before reading a child row.
        waitFor(() -> byArea.getExpandableListAdapter() != null);
        View dongshan = byArea.getExpandableListAdapter().getChildView(1, 1, false, null, byArea); // 越秀区: its common ticket
        assertEquals("广州越秀东山影院 最低价：30.00元", ((TextView) dongshan.findViewById(R.id.cinema_name)).getText() + " "
                + ((TextView) dongshan.findViewById(R.id.min_price)).getText());
        // The distance button switches to a flat list of the same 3 cinemas. The test builds each
        // row and clicks the one whose name matches, so it does not depend on the row order.
        cinemas.findViewById(R.id.distance_btn).performClick();
        ListView byDistance = (ListView) cinemas.findViewById(R.id.cinemaListByDistance);
        assertEquals(3, byDistance.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = byDistance.getAdapter().getView(i, null, byDistance);
            if ("广州越秀东山影院".equals(((TextView) row.findViewById(R.id.cinema_name)).getText().toString())) {
                byDistance.performItemClick(row, i, i);
            }
        }
        started(cinemas, CinemaCommonTicketsListActivity.class);
        // The click stores the chosen cinema's number in AppSession before the common-ticket list
        // opens.
        assertEquals("C2003", AppSession.getInstance().getCinemaNo());
    }

    @Test
    public void aLoggedOutUserLogsInBeforeChoosingACommonTicket() {
        // With user id -1 the ticket click opens the login page instead of the quantity screen.
        UserPrefs.setUserId(ctx, -1);
        AppSession.getInstance().setCinemaNo("C3002");
        CinemaCommonTicketsListActivity list = Robolectric.buildActivity(CinemaCommonTicketsListActivity.class)
                .setup().get();
        ListView tickets = (ListView) list.findViewById(R.id.cinema_common_list);
        // This cinema has one common ticket, so position 1 is that ticket, below the header.
        waitFor(() -> tickets.getAdapter() != null && items(tickets).getCount() == 1);
        tickets.performItemClick(null, 1, 1);
        started(list, LoginPageActivity.class);
    }

    @Test
    public void activitiesLeadToTheirCommonTicketsAndToTheirCinemasFilmsAndShows() {
        newUser("13700000025");
        ActivityListActivity acts = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        ListView list = (ListView) acts.findViewById(R.id.activity_list);
        // The two activities are a common-ticket one at row 0 and a seat one at row 1.
        waitFor(() -> items(list).getCount() == 2);
        View row = items(list).getView(0, null, list);
        assertEquals("周末通兑券特惠", ((TextView) row.findViewById(R.id.activityName)).getText().toString());

        // common-ticket activity: its ticket at the activity price
        list.performItemClick(null, 0, 0);
        Intent commonIntent = started(acts, ActivityCommonDetailActivity.class);
        ActivityCommonDetailActivity common;
        synchronized (server) { // the plan button before the activity's detail has come: nothing to show yet
            common = Robolectric.buildActivity(ActivityCommonDetailActivity.class, commonIntent).setup().get();
            common.findViewById(R.id.right_up_txt).performClick();
        }
        // The early tap on the plan button started no screen.
        assertNull(shadowOf(common).getNextStartedActivity());
        ListView commTickets = (ListView) common.findViewById(R.id.activity_commom_list);
        waitFor(() -> commTickets.getAdapter() != null && items(commTickets).getCount() == 1);
        assertEquals("周末通兑券特惠", text(common, R.id.activityName));
        commTickets.performItemClick(null, 0, 0);
        Intent payIntent = started(common, CommonTicketPayConfirmActivity.class);
        // An activity ticket carries the activity number and orderType 2 into the quantity screen.
        assertEquals("A001", payIntent.getStringExtra("actNo"));
        assertEquals(2, payIntent.getIntExtra("orderType", 0));
        buy(payIntent, 2, "50.00元");

        // seat activity: a cinema, then a film, hands off to the film's shows in activity mode
        list.performItemClick(null, 1, 1);
        Intent seatIntent = started(acts, ActivitySeatDetailActivity.class);
        ActivitySeatDetailActivity seat;
        synchronized (server) {
            seat = Robolectric.buildActivity(ActivitySeatDetailActivity.class, seatIntent).setup().get();
            seat.findViewById(R.id.right_up_txt).performClick();
        }
        assertNull(shadowOf(seat).getNextStartedActivity());
        ExpandableListView groups = (ExpandableListView) seat.findViewById(R.id.activity_seat_detail_list);
        // Group 0 lists the activity's cinemas; the test waits until both have arrived.
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        groups.performItemClick(null, 1, 1); // cinema C3001
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(1) > 0);
        assertEquals("C3001", AppSession.getInstance().getCinemaNo());
        int film = 0; // group 0 collapsed: group 1's films follow it; the user taps 长江七号
        // Scans group 1's children by name until the film is found; if it is absent, the scan runs
        // past the last child.
        while (!"长江七号".equals(((TextView) groups.getExpandableListAdapter().getChildView(1, film, false, null,
                groups).findViewById(R.id.cinema_name)).getText().toString())) film++;
        // With group 0 collapsed, flat position 0 is group 0, 1 is group 1, and group 1's children
        // start at 2, so child index film is at position 2 + film.
        groups.performItemClick(null, 2 + film, 2 + film);
        Intent shows = started(seat, FilmScheduleActivity.class);
        // fromWhere "activity" tells the schedule screen it was opened from an activity.
        assertEquals("activity", shows.getStringExtra("fromWhere"));
        assertEquals("F001", shows.getStringExtra("filmNo"));
        FilmScheduleActivity schedule = Robolectric.buildActivity(FilmScheduleActivity.class, shows).setup().get();
        ((LinearLayout) schedule.findViewById(R.id.hsview)).getChildAt(1).findViewById(R.id.schedulBtn).performClick();
        ((ListView) schedule.findViewById(R.id.film_schedule_list)).performItemClick(null, 0, 0); // tomorrow 10:00
        // The second date button is pressed and the first show is chosen before the seat screen's
        // intent is captured.
        SelectSeatActivity select = Robolectric.buildActivity(SelectSeatActivity.class,
                started(schedule, SelectSeatActivity.class)).setup().get();
        assertEquals("长江七号", text(select, R.id.filmName));
        LinearLayout map = (LinearLayout) select.findViewById(R.id.seatViewLayout);
        waitFor(() -> map.getChildCount() > 0);
        SeatView seats = (SeatView) map.getChildAt(0);
        Shown.tap(seats, 1, 1); // the first tap zooms in
        // Drawing onto an 800×1600 bitmap fills seatPositions with on-screen coordinates. The next
        // tap, 2 px inside the first seat's x and y, then selects that seat.
        seats.draw(new Canvas(Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)));
        Shown.tap(seats, ((float[]) seats.seatPositions.get(0))[0] + 2, ((float[]) seats.seatPositions.get(0))[1] + 2);
        select.findViewById(R.id.nextBtn).performClick();
        OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class,
                started(select, OrderConfirmationActivity.class)).setup().get();
        assertEquals("长江七号", text(confirm, R.id.film_name));

        // Now that the activity's detail has arrived, the same button opens the plan screen.
        seat.findViewById(R.id.right_up_txt).performClick();
        ActivityPlanActivity plan = Robolectric.buildActivity(ActivityPlanActivity.class,
                started(seat, ActivityPlanActivity.class)).setup().get();
        assertEquals("指定影院选座立减10元。", text(plan, R.id.activityText));
    }

    /** A cinema's common tickets ordered as the quantity screen orders them; returns the order number. */
    private String order(int userId, String ticketNo, float price, int count) {
        // Submits the order the way the quantity screen does, for cinema C3001 in area 440300. It
        // checks for "0" in info.title and returns the order number from title.
        ScoreInfo order = (ScoreInfo) call(l -> new OrderSubmitTask(ctx, userId, UserPrefs.getPhoneNum(ctx), "0", 1, "",
                "C3001", "440300", ticketNo, 1, price, count, l));
        assertEquals("0", order.info.title);
        return order.title;
    }

    /** A screen that first meets the expired film session logs in by token and opens itself again. */
    private <T extends Activity> T afterTokenLogIn(Class<T> screen) {
        // The first instance meets the expired film session, logs in by token and starts its own
        // screen again. The test pops that intent, checks that a movie session id was saved, and
        // builds the second instance from it.
        T first = Robolectric.buildActivity(screen).setup().get();
        Intent again = started(first, screen);
        assertTrue(UserPrefs.getMovieSessionId(ctx).length() > 0);
        return Robolectric.buildActivity(screen, again).setup().get();
    }

    @Test
    public void myOrdersListTheUsersOrdersWithTheirTotalsAndStatus() {
        int userId = newUser("13700000026");
        // 19 older orders plus the 2 below make 21, one more than a first page of 20.
        for (int i = 0; i < 19; i++) {
            order(userId, "T3002", 50, 1); // older orders: 21 in all, past the first page of 20
        }
        String paid = order(userId, "T3001", 33, 2);
        String open = order(userId, "T3002", 50, 1);
        // Only the second-to-last order is paid; the last stays unpaid.
        server.payOrder(paid);

        MyOrdersActivity orders = afterTokenLogIn(MyOrdersActivity.class);
        assertEquals("会话已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) orders.findViewById(R.id.my_orders_list);
        // The first page stops at 20 rows.
        waitFor(() -> items(list).getCount() == 20);
        // Orders are listed newest first: the unpaid last order is row 0 and the paid one is row
        // 1, whose total is 2 × 33 = 66.00元.
        View newest = items(list).getView(0, null, list), older = items(list).getView(1, null, list);
        assertEquals(open, ((TextView) newest.findViewById(R.id.order_num)).getText().toString());
        assertEquals("50.00元", ((TextView) newest.findViewById(R.id.order_price)).getText().toString());
        assertEquals("未支付", ((TextView) newest.findViewById(R.id.payment_status)).getText().toString());
        assertEquals("66.00元", ((TextView) older.findViewById(R.id.order_price)).getText().toString());
        assertEquals("已支付", ((TextView) older.findViewById(R.id.payment_status)).getText().toString());

        // the list's end reads 更多; a tap on it loads the last order
        list.setSelection(list.getCount() - 1);
        ((View) Shown.view(list, "更多").getParent()).performClick();
        // The tap on the row holding 更多 loads the next page, bringing in the 21st order.
        waitFor(() -> items(list).getCount() == 21);
    }

    @Test
    public void myTicketsKeepPaidOrdersVouchersInSqliteAndMoveUsedOnesToTheUsedTab() {
        // The other account's paid order comes before this user's tickets; its token is kept below
        // to switch back to it later.
        int otherId = newUser("13700000028"); // another account, paid before the first one's tickets came
        server.payOrder(order(otherId, "T3001", 33, 1));
        String otherSign = UserPrefs.getToken(ctx);
        int userId = newUser("13700000027");
        String first = order(userId, "T3001", 33, 2);
        server.payOrder(first);
        // The unpaid order yields no voucher, so the list below shows only the first paid order.
        order(userId, "T3002", 50, 1); // unpaid: no voucher
        MyMovieTicketsActivity tickets = afterTokenLogIn(MyMovieTicketsActivity.class);
        ListView list = (ListView) tickets.findViewById(R.id.my_movie_tickets_list);
        waitFor(() -> list.getAdapter() != null && items(list).getCount() == 1);
        VoucherDao store = new VoucherDao(ctx);
        // VoucherDao reads the local store the screen fills; only one voucher is stored under this
        // user's id.
        assertEquals(1, store.getVouchersByUser(userId).size());

        String second = order(userId, "T3001", 33, 1);
        server.payOrder(second);
        // A voucher's number is "V" followed by its order number.
        server.useVoucher("V" + first);
        // This screen is built without the token login because a movie session id is already
        // stored.
        tickets = Robolectric.buildActivity(MyMovieTicketsActivity.class).setup().get();
        ListView unused = (ListView) tickets.findViewById(R.id.my_movie_tickets_list);
        // The refresh has to move the first voucher into the used set before the unused list is
        // checked.
        waitFor(() -> store.getUsedVouchers(userId).size() == 1);
        waitFor(() -> unused.getAdapter() != null && items(unused).getCount() == 1);
        tickets.findViewById(R.id.used_btn).performClick();
        // The used and unused tabs share one ListView, so the same list now shows the one used
        // voucher.
        assertEquals(1, items(unused).getCount());

        // the unused one opens its detail with what the voucher holds
        tickets.findViewById(R.id.unused_btn).performClick();
        unused.performItemClick(null, 0, 0);
        Intent detail = started(tickets, TicketsDetailActivity.class);
        assertEquals("V" + second, detail.getStringExtra("voucherNo"));
        TicketsDetailActivity ticket = Robolectric.buildActivity(TicketsDetailActivity.class, detail).setup().get();
        assertEquals("2D通兑券", text(ticket, R.id.filmName));
        assertEquals("深圳福田嘉禾影城", text(ticket, R.id.cinemaName));
        assertEquals("数量：1张     余票：1张", text(ticket, R.id.seatAddr));

        // the other account on this device: its own older ticket, and none of the first one's used ones
        UserPrefs.setUserId(ctx, otherId);
        UserPrefs.setSign(ctx, otherSign);
        UserPrefs.setPhoneNum(ctx, "13700000028");
        MyMovieTicketsActivity other = afterTokenLogIn(MyMovieTicketsActivity.class);
        ListView theirs = (ListView) other.findViewById(R.id.my_movie_tickets_list);
        waitFor(() -> theirs.getAdapter() != null && store.getVouchersByUser(otherId).size() == 1);
        assertEquals(1, items(theirs).getCount());
        other.findViewById(R.id.used_btn).performClick();
        // The other account's used tab is empty: the first user's used voucher is not shown for
        // it.
        assertEquals(0, items(theirs).getCount());
    }

    @Test
    public void anActivityVoucherListsTheCinemasWhereItCanBeUsed() {
        int userId = newUser("13700000020");
        // An activity order: orderType 2 with activity A001, ticket AT001, price 25 and count 1,
        // with no cinema given.
        ScoreInfo order = (ScoreInfo) call(l -> new OrderSubmitTask(ctx, userId, UserPrefs.getPhoneNum(ctx), "0", 2,
                "A001", "", "440300", "AT001", 1, 25, 1, l));
        server.payOrder(order.title);
        afterTokenLogIn(MyMovieTicketsActivity.class);
        VoucherDao store = new VoucherDao(ctx);
        waitFor(() -> store.getVouchersByUser(userId).size() == 1);

        Intent detail = new Intent(ctx, TicketsDetailActivity.class).putExtra("voucherNo", "V" + order.title);
        TicketsDetailActivity ticket = Robolectric.buildActivity(TicketsDetailActivity.class, detail).setup().get();
        // An activity voucher shows this link text in place of a cinema name, and the tap opens
        // the list of cinemas where it can be used.
        assertEquals("查看使用范围", text(ticket, R.id.cinemaName));
        ticket.findViewById(R.id.cinemaName).performClick();
        RangeListActivity range = Robolectric.buildActivity(RangeListActivity.class,
                started(ticket, RangeListActivity.class)).setup().get();
        ListView cinemas = (ListView) range.findViewById(R.id.commonCinemaList);
        // The range list holds 3 cinemas, and the third is the one checked here.
        assertEquals(3, cinemas.getAdapter().getCount());
        assertEquals("深圳福田嘉禾影城", cinemas.getAdapter().getItem(2));
    }
}
