package cn.ellator.wofilm.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import app.model.Detail;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.entity.CinemaInfo2;
import cn.ellator.wofilm.entity.ImageList;
import cn.ellator.wofilm.entity.PosterInfo;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.entity.SimpleInfo;
import cn.ellator.wofilm.model.CityInfo;
import cn.ellator.wofilm.model.SeriesData;
import cn.ellator.wofilm.model.MovieSummary;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.model.OrdersResponse;
import cn.ellator.wofilm.model.SessionData;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.BaseTask;
import cn.ellator.wofilm.task.BindTask;
import cn.ellator.wofilm.task.CreateTask;
import cn.ellator.wofilm.task.DebugListTask;
import cn.ellator.wofilm.task.SearchTask2;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.UserInfoTask;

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
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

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
        for (Object film : films.items) names.add(((CinemaInfo2) film).filmName);
        return names;
    }

    @Test
    public void hotFilmsOfACityAreCachedForTheHomeScreenButNotThoseOfOneCinema() throws Exception {
        Object[] r = new Object[1];
        NewsData city = (NewsData) run(new SearchTask2(ctx, "440300", "", 20, into(r)), r);
        assertEquals("0", city.info.title);
        assertEquals(Arrays.asList("长江七号", "赤壁", "唐山大地震", "功夫熊猫"), names(city));

        NewsData cinema = (NewsData) run(new SearchTask2(ctx, "440300", "C3002", 20, into(r)), r);
        assertEquals(Arrays.asList("赤壁", "唐山大地震"), names(cinema));
        // the home screen's cache still holds the whole city
        assertEquals(names(city), names(FilmApi.getHotFilms("440300")));
    }

    @Test
    public void seatOrderLocksItsSeatsAndShowsInTheOrderListAfterTheFilmSessionIsMade() throws Exception {
        Object[] r = new Object[1];
        Detail user = (Detail) run(new UserInfoTask("13800000000", "123456", 0, into(r)), r);
        assertEquals("0", user.getCreated());
        ctx.getSharedPreferences("ellator_wofilm_preference", 0).edit().putString("sign", user.getToken()).commit();

        OrdersResponse orders = (OrdersResponse) run(new DebugListTask(ctx, user.getUserId(), 1, into(r)), r);
        assertEquals("-1000", orders.info.title);
        UserAccount session = (UserAccount) run(new AutoLoginTask(ctx, user.getUserId(),
                HttpRequest.getServerUrl(ctx), into(r)), r);
        assertEquals("0", session.getCreated());

        SessionData shows = (SessionData) run(new CreateTask(ctx, "C3001", "F001", "", into(r)), r);
        ScheduleDate show = (ScheduleDate) shows.items.get(shows.items.size() - 1);
        MovieSummary order = FilmApi.getInstance(ctx).createGoodsOrder(user.getUserId(), "13800000000", 1, 2, "",
                "C3001", "440300", show.hallName, show.showNo, show.hallNo, show.price,
                Arrays.asList("01|3|5", "01|3|6"));
        assertEquals("0", order.info.title);
        assertEquals(80f, order.score, 0.01f);

        SeriesData hall = (SeriesData) run(new BindTask(ctx, "C3001", show.hallNo, show.showNo, into(r)), r);
        ImageList row3 = (ImageList) ((CityInfo) hall.items.get(0)).items.get(2);
        assertEquals(1, ((SimpleInfo) row3.items.get(4)).total); // row 3, seat 5
        orders = (OrdersResponse) run(new DebugListTask(ctx, user.getUserId(), 1, into(r)), r);
        PosterInfo first = orders.orders.get(0);
        assertEquals(order.title, first.title);
        assertEquals(80f, first.width, 0.01f);
        assertEquals(1, first.size); // unpaid
    }
}
