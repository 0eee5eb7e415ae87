package cn.ellator.wofilm.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.Detail;
import app.model.Summary;
import app.model.Task;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.ActivityCommonDetailActivity;
import cn.ellator.wofilm.activity.ActivityListActivity;
import cn.ellator.wofilm.activity.ActivityPlanActivity;
import cn.ellator.wofilm.activity.ActivitySeatDetailActivity;
import cn.ellator.wofilm.activity.CinemaCommonTicketsListActivity;
import cn.ellator.wofilm.activity.CommonTicketPayConfirmActivity;
import cn.ellator.wofilm.activity.FilmScheduleActivity;
import cn.ellator.wofilm.activity.MyMovieTicketsActivity;
import cn.ellator.wofilm.activity.MyOrdersActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import cn.ellator.wofilm.activity.RangeListActivity;
import cn.ellator.wofilm.activity.TicketsDetailActivity;
import cn.ellator.wofilm.db.VoucherDao;
import cn.ellator.wofilm.task.LogoutTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.UserInfoTask;
import cn.ellator.wofilm.task.UserUpdateTask;
import cn.ellator.wofilm.util.UserPrefs;

import java.util.function.BooleanSupplier;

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
        server = StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSession.getInstance().setSessionCode("440300");
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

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
        assertEquals("0", ((Task) call(l -> new LogoutTask(phone, l))).getCreated());
        Summary registered = (Summary) call(l -> new UserUpdateTask(phone, server.verifyCodeFor(phone), "pass1234",
                "u@example.cn", l));
        assertEquals("0", registered.getCreated());
        Detail user = (Detail) call(l -> new UserInfoTask(phone, "pass1234", 0, l));
        UserPrefs.setUserId(ctx, user.getUserId());
        UserPrefs.setSign(ctx, user.getToken());
        UserPrefs.setPhoneNum(ctx, phone);
        return user.getUserId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Adapter items(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Intent started(Activity activity, Class<?> screen) {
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
        assertEquals(String.valueOf(count), text(pay, R.id.buy_count));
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
        AppSession.getInstance().setDateText("C3001");
        AppSession.getInstance().setSessionTime("深圳福田嘉禾影城");
        CinemaCommonTicketsListActivity list = Robolectric.buildActivity(CinemaCommonTicketsListActivity.class)
                .setup().get();
        ListView tickets = (ListView) list.findViewById(R.id.cinema_common_list);
        waitFor(() -> tickets.getAdapter() != null && items(tickets).getCount() == 2);

        tickets.performItemClick(null, 2, 2); // row 0 is the header: the second ticket, 3D at 50 for members
        Intent payIntent = started(list, CommonTicketPayConfirmActivity.class);
        assertEquals(1, payIntent.getIntExtra("orderType", 0));
        assertEquals("3D通兑券", AppSession.getInstance().getCinemaAddress());
        String orderNo = buy(payIntent, 3, "150.00元").getStringExtra("orderNo");
        assertEquals(orderNo, AppSession.getInstance().getOrderId());
    }

    @Test
    public void activitiesLeadToTheirCommonTicketsAndToTheirCinemasFilmsAndShows() {
        newUser("13700000025");
        ActivityListActivity acts = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        ListView list = (ListView) acts.findViewById(R.id.activity_list);
        waitFor(() -> items(list).getCount() == 2);
        View row = items(list).getView(0, null, list);
        assertEquals("周末通兑券特惠", ((TextView) row.findViewById(R.id.activityName)).getText().toString());

        // common-ticket activity: its ticket at the activity price
        list.performItemClick(null, 0, 0);
        ActivityCommonDetailActivity common = Robolectric.buildActivity(ActivityCommonDetailActivity.class,
                started(acts, ActivityCommonDetailActivity.class)).setup().get();
        ListView commTickets = (ListView) common.findViewById(R.id.activity_commom_list);
        waitFor(() -> commTickets.getAdapter() != null && items(commTickets).getCount() == 1);
        assertEquals("周末通兑券特惠", text(common, R.id.activityName));
        commTickets.performItemClick(null, 0, 0);
        Intent payIntent = started(common, CommonTicketPayConfirmActivity.class);
        assertEquals("A001", payIntent.getStringExtra("actNo"));
        assertEquals(2, payIntent.getIntExtra("orderType", 0));
        buy(payIntent, 2, "50.00元");

        // seat activity: a cinema, then a film, hands off to the film's shows in activity mode
        list.performItemClick(null, 1, 1);
        ActivitySeatDetailActivity seat = Robolectric.buildActivity(ActivitySeatDetailActivity.class,
                started(acts, ActivitySeatDetailActivity.class)).setup().get();
        ExpandableListView groups = (ExpandableListView) seat.findViewById(R.id.activity_seat_detail_list);
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        groups.performItemClick(null, 1, 1); // cinema C3001
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(1) > 0);
        assertEquals("C3001", AppSession.getInstance().getDateText());
        groups.performItemClick(null, 2, 2); // group 0 collapsed: the first film of group 1
        Intent shows = started(seat, FilmScheduleActivity.class);
        assertEquals("activity", shows.getStringExtra("fromWhere"));
        assertTrue(shows.getStringExtra("filmNo").matches("F001|F003"));

        seat.findViewById(R.id.right_up_txt).performClick();
        ActivityPlanActivity plan = Robolectric.buildActivity(ActivityPlanActivity.class,
                started(seat, ActivityPlanActivity.class)).setup().get();
        assertEquals("指定影院选座立减10元。", text(plan, R.id.activityText));
    }
}
