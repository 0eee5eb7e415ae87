/*
 * Drives the bottom navigation menu of the main screens. It binds the menu's buttons, labels and
 * layouts, then shows either the full menu or a collapsed state made of an "up" handle plus the
 * city bar, and keeps that choice in the shared AppSession available flag. initViews must run
 * before refresh or any tab method, because those work on the fields it fills. Showing or
 * refreshing the menu schedules a HideMenuTask on a daemon Timer ten seconds ahead and cancels any
 * earlier one. onClick either sends a tab tap to another activity, clearing active first, or
 * toggles the menu in place.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面菜单控制器
 *
 */
public final class MainMenuController implements View.OnClickListener {

    static final int HIDE_MENU = 256;
    /** 跳转到其他页面时置为false */
    public boolean active = true;
    private Activity activity;
    /**
     * Created with Timer(true), so its thread is a daemon that does not keep the process alive,
     * and every HideMenuTask runs on that thread rather than the UI thread.
     */
    private Timer hideTimer;
    private RelativeLayout menuLayout;
    private RelativeLayout downLayout;
    private Button filmButton;
    private Button cinemaButton;
    private Button activityButton;
    private Button moreButton;
    private Button downButton;
    private TextView filmText;
    private TextView cinemaText;
    private TextView activityText;
    private TextView moreText;
    private RelativeLayout filmLayout;
    private RelativeLayout cinemaLayout;
    private RelativeLayout activityLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout upLayout;
    private RelativeLayout cityLayout;
    private Button upButton;
    /**
     * Only the latest auto-hide task is kept; each reschedule cancels it and builds a new one,
     * because a cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask hideTask;
    private TextView cityNameText;
    /**
     * Set to true by both hideMenu and showMenu when the user toggles the menu; nothing in this
     * class clears it.
     */
    boolean menuChanged = false;

    /**
     * 构造方法
     *
     * @param currentActivity 当前的activity对象
     */
    public MainMenuController(Activity currentActivity) {
        // Only stores the activity; views are not bound until initViews runs.
        this.activity = currentActivity;
        hideTimer = new Timer(true);
        // The two Handler fields are set by their initializers before this constructor body runs,
        // so both already exist when the AutoHideRunnable thread starts.
        Thread thread = new Thread(new AutoHideRunnable(this));
        thread.start();
    }

    /**
     * 更新菜单
     */
    public void refresh() {
        // The session flag picks the state to draw, with no animation: true shows the full menu
        // and hides the handle and city bar, and false does the reverse.
        if (AppSession.getInstance().getAvailable()) {
            menuLayout.setVisibility(View.VISIBLE);
            upLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.GONE);
            upLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.VISIBLE);
        }
        String city = AppSession.getInstance().getAreaName();
        // A null or blank city name is treated as no city chosen.
        if (null != city && !"".equals(city.trim())) {
            // Every occurrence of the R.string.city text is removed, so a stored name made of a
            // place name plus that suffix is shown as the place name alone.
            if (city.contains(activity.getResources().getString(R.string.city))) {
                cityNameText.setText(city.replace(activity.getResources()
                        .getString(R.string.city), ""));
            } else {
                cityNameText.setText(city);
            }
        } else {
            // With no city, the two broadcasts close other screens, the welcome activity opens and
            // this one finishes; the auto-hide task below is still scheduled afterwards.
            activity.sendBroadcast(new Intent("finish"));
            activity.sendBroadcast(new Intent("finishHomePage"));
            activity.startActivity(new Intent(activity, MovieWelcomeActivity.class));
            activity.finish();
        }
        // 1000 * 10 ms is 10000 ms, so the menu hides ten seconds after each refresh unless it is
        // rescheduled or cancelled first.
        if (hideTimer != null) {
            if (hideTask != null) {
                hideTask.cancel();
            }
            hideTask = new HideMenuTask(this);
            hideTimer.schedule(hideTask, 1000 * 10);
        }
    }

    /**
     * 初期化View对象
     */
    public void initViews() {
        // Each lookup expects the id to be in the current layout; a missing id gives null, and the
        // setOnClickListener call after it throws. The button, label and layout of one tab all
        // route to the same case in onClick.
        downButton = (Button) activity.findViewById(R.id.menu_down);
        downButton.setOnClickListener(this);
        filmButton = (Button) activity.findViewById(R.id.menu_film);
        filmButton.setOnClickListener(this);
        cinemaButton = (Button) activity.findViewById(R.id.menu_cinema);
        cinemaButton.setOnClickListener(this);
        activityButton = (Button) activity.findViewById(R.id.menu_activity);
        activityButton.setOnClickListener(this);
        moreButton = (Button) activity.findViewById(R.id.menu_more);
        moreButton.setOnClickListener(this);
        upButton = (Button) activity.findViewById(R.id.menu_up);
        upButton.setOnClickListener(this);
        filmText = (TextView) activity.findViewById(R.id.film_txt);
        filmText.setOnClickListener(this);
        cinemaText = (TextView) activity.findViewById(R.id.cinema_txt);
        cinemaText.setOnClickListener(this);
        activityText = (TextView) activity.findViewById(R.id.activity_txt);
        activityText.setOnClickListener(this);
        moreText = (TextView) activity.findViewById(R.id.more_txt);
        moreText.setOnClickListener(this);
        cityNameText = (TextView) activity.findViewById(R.id.cityName);
        cityNameText.setOnClickListener(this);
        menuLayout = (RelativeLayout) activity.findViewById(R.id.layout_menu);
        downLayout = (RelativeLayout) activity.findViewById(R.id.layout_down);
        downLayout.setOnClickListener(this);
        filmLayout = (RelativeLayout) activity.findViewById(R.id.layout_film);
        filmLayout.setOnClickListener(this);
        cinemaLayout = (RelativeLayout) activity.findViewById(R.id.layout_cinema);
        cinemaLayout.setOnClickListener(this);
        activityLayout = (RelativeLayout) activity.findViewById(R.id.layout_activity);
        activityLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) activity.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);
        upLayout = (RelativeLayout) activity.findViewById(R.id.layout_up);
        upLayout.setOnClickListener(this);
        cityLayout = (RelativeLayout) activity.findViewById(R.id.cityLayout);
        cityLayout.setOnClickListener(this);
    }

    /**
     * 选择电影标签
     */
    public void selectFilmTab() {
        // The select methods only mark their own tab; nothing here clears the other tabs, so
        // selecting two tabs leaves both marked.
        filmButton.setSelected(true);
        filmText.setSelected(true);
    }

    /**
     * 选择影院标签
     */
    public void selectCinemaTab() {
        cinemaButton.setSelected(true);
        cinemaText.setSelected(true);
    }

    /**
     * 选择活动标签
     */
    public void selectActivityTab() {
        activityButton.setSelected(true);
        activityText.setSelected(true);
    }

    /**
     * 选择更多标签
     */
    public void selectMoreTab() {
        moreButton.setSelected(true);
        moreText.setSelected(true);
    }

    /**
     * 禁用电影标签
     */
    public void disableFilmTab() {
        // The button, label and surrounding layout all have this class as their listener, so all
        // three are disabled to stop taps on any of them.
        filmButton.setEnabled(false);
        filmText.setEnabled(false);
        filmLayout.setEnabled(false);
    }

    /**
     * 禁用影院标签
     */
    public void disableCinemaTab() {
        cinemaButton.setEnabled(false);
        cinemaText.setEnabled(false);
        cinemaLayout.setEnabled(false);
    }

    /**
     * 禁用活动标签
     */
    public void disableActivityTab() {
        activityButton.setEnabled(false);
        activityText.setEnabled(false);
        activityLayout.setEnabled(false);
    }

    /**
     * 禁用更多标签
     */
    public void disableMoreTab() {
        moreButton.setEnabled(false);
        moreText.setEnabled(false);
        moreLayout.setEnabled(false);
    }

    /**
     * 禁用选择城市标签
     */
    public void disableCityTab() {
        // The city layout and the city name text both open ChangeCityActivity, so both are
        // disabled.
        cityLayout.setEnabled(false);
        cityNameText.setEnabled(false);
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        // Cancelling here keeps a pending auto-hide from firing after a manual hide; no new task
        // is scheduled, so the menu stays collapsed until showMenu runs.
        if (hideTask != null) {
            hideTask.cancel();
        }
        menuLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_to_down));
        menuLayout.setVisibility(View.GONE);
        upLayout.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        upLayout.setVisibility(View.VISIBLE);
        // Storing false makes the next refresh, on any screen, draw the collapsed state.
        AppSession.getInstance().setAvailable(false);
        cityLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_to_up));
        cityLayout.setVisibility(View.VISIBLE);
        menuChanged = true;
    }

    /**
     * 显示菜单
     */
    public void showMenu() {
        menuLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_to_up));
        menuLayout.setVisibility(View.VISIBLE);
        upLayout.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
        upLayout.setVisibility(View.GONE);
        AppSession.getInstance().setAvailable(true);
        cityLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_to_down));
        // INVISIBLE keeps the city bar's space in the layout, unlike the GONE that refresh sets.
        cityLayout.setVisibility(View.INVISIBLE);
        menuChanged = true;
        // Opening the menu restarts the ten-second auto-hide countdown in the same way refresh
        // does.
        if (hideTimer != null) {
            if (hideTask != null) {
                hideTask.cancel();
            }
            hideTask = new HideMenuTask(this);
            hideTimer.schedule(hideTask, 1000 * 10);
        }
    }

    Handler autoHideHandler = new AutoHideHandler(this);

    Handler hideMenuHandler = new HideMenuHandler(this);

    @Override
    public void onClick(View v) {
        // Each section maps three ids (layout, icon button and label) to one case.
        switch (v.getId()) {
        case R.id.layout_film:
        case R.id.menu_film:
        case R.id.film_txt:
            // The back-home preference and the "finishHomePage" broadcast are set before the home
            // page opens, and this activity is finished so the new page replaces it.
            active = false;
            UserPrefs.setBackHome(activity, true);
            activity.sendBroadcast(new Intent("finishHomePage"));
            AppSession.getInstance().markFilmSectionOpened();
            if ("ellator".equals("library")) {
                activity.startActivity(new Intent().setClass(activity, HomeLibraryActivity.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent().setClass(activity, HomePageActivity.class));
                activity.finish();
            }
            // 统计
            com.b.b.e.a(activity, "Film_Section");
            break;

        case R.id.layout_cinema:
        case R.id.menu_cinema:
        case R.id.cinema_txt:
            active = false;
            AppSession.getInstance().markCinemaSectionOpened();
            // The cinema list opens only when an area number is set; the section mark and the call
            // below run either way.
            String cinemaSessionCode = AppSession.getInstance().getAreaNo();
            if (cinemaSessionCode != null) {
                activity.startActivity(new Intent().setClass(activity,
                        CinemaListByCityAndFilmActivity.class));
            }
            // 统计
            com.b.b.e.a(activity, "Cinema_Section");
            break;

        case R.id.layout_activity:
        case R.id.menu_activity:
        case R.id.activity_txt:
            active = false;
            AppSession.getInstance().markActivitySectionOpened();
            // As with cinemas, the activity list opens only when an area number is set.
            String activitySessionCode = AppSession.getInstance().getAreaNo();
            if (activitySessionCode != null) {
                activity.startActivity(new Intent().setClass(activity, ActivityListActivity.class));
            }

            // 统计
            com.b.b.e.a(activity, "Activity_Section");
            break;

        case R.id.layout_more:
        case R.id.menu_more:
        case R.id.more_txt:
            active = false;
            AppSession.getInstance().markMoreSectionOpened();
            // Unlike the film branch, this opens the more page without finishing the current
            // activity.
            activity.startActivity(new Intent().setClass(activity, MorePageActivity.class));
            break;

        case R.id.layout_down:
        case R.id.menu_down:
            // The down and up toggles stay on this screen, so active keeps its value.
            hideMenu();
            break;

        case R.id.layout_up:
        case R.id.menu_up:
            showMenu();
            break;

        case R.id.cityLayout:
        case R.id.cityName:
            active = false;
            // The city picker opens over this screen without finishing it.
            activity.startActivity(new Intent().setClass(activity, ChangeCityActivity.class));
            break;
        }
    }
}
