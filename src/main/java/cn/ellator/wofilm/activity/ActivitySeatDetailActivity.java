/*
 * Shows the detail of an activity whose tickets are chosen through a two-group expandable list,
 * with cinemas first and films second. onCreate builds both groups and the adapter, then starts
 * ActivityDetailTask for the session's activity number. When that detail succeeds, onResult fills
 * in the header fields and poster and starts ActivityCinemasTask; a later MovieListData result
 * fills the first group and expands it. The tasks started in onCreate and onResult report to this
 * activity as their TaskListener, so onResult tells their results apart by type. loadSeats starts
 * an ActivityFilmShowsTask for the session's activity, area and cinema numbers, whose listener is
 * a SeatDetailCallback.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.SeatGroupAdapter;
import cn.ellator.wofilm.model.CinemaListData;
import cn.ellator.wofilm.model.ActivityDetail;
import cn.ellator.wofilm.model.MovieListData;
import cn.ellator.wofilm.entity.CommentInfo;
import cn.ellator.wofilm.task.ActivityDetailTask;
import cn.ellator.wofilm.task.ActivityCinemasTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.ActivityFilmShowsTask;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.ImageViewBorder;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位表活动详情页面
 *
 */
public class ActivitySeatDetailActivity extends BaseActivity implements
		OnClickListener, TaskListener {

	// 对象成员引用
	private ActivityHelper lifecycleTracker;

	private TextView titleView;

	private Button leftButton;

	private RelativeLayout leftLayout;

	private InclinedTextView rightUpText;

	private RelativeLayout rightUpLayout;

	// 主菜单控制器
	private MainMenuController pageHelper;

	/**
	 * Expandable list over the groups list, with the group expand listener that onCreate attaches.
	 */
	ExpandableListView seatList;

	SeatGroupAdapter seatAdapter;

	// 图片控件
	private ImageViewBorder picView;

	// 进度框
	ProgressDialog loadingDialog;

	// 文本控件
	private TextView nameView; // 活动名称

	private TextView participantsView; // 参与人数

	private TextView remainingTimeView; // 剩余时间

	// 数据源
	MovieListData seatResult;

	CinemaListData seatInfo;

	private ActivityDetail activityDetail;

	// 后台线程任务
	private ActivityDetailTask detailTask;

	/**
	 * Created only after the detail response succeeds, with the same activity and area numbers
	 * from AppSession.
	 */
	private ActivityCinemasTask seatListTask;

	private Bitmap posterBitmap;

	// 排号分类对象集合
	List groups = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_activity_seat_detail);
		lifecycleTracker = new ActivityHelper(this);
		lifecycleTracker.register();

		// 初始化主菜单
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		pageHelper.disableActivityTab();

		// 设置顶部右标右旋按钮
		rightUpText = (InclinedTextView) this
				.findViewById(R.id.right_up_txt);
		rightUpText.setText(" 活动安排");
		rightUpText.setOnClickListener(this);
		rightUpLayout = (RelativeLayout) this
				.findViewById(R.id.right_up_button_layout);
		rightUpLayout.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.top_bar_middle_text);
		titleView.setText(R.string.activity_detail);
		leftLayout = (RelativeLayout) this.findViewById(R.id.leftBtnLayout);

		leftLayout.setOnClickListener(this);
		leftButton = (Button) this.findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.activityName);
		participantsView = (TextView) findViewById(R.id.num_of_participants);
		remainingTimeView = (TextView) findViewById(R.id.remaining_time);
		picView = (ImageViewBorder) findViewById(R.id.activity_pic);

		// 第一个分组为影院分组，第二个为影片分组
		CommentInfo rangeGroup = new CommentInfo();
		rangeGroup.name = getResources().getString(R.string.activity_cinema);
		CommentInfo filmTypeGroup = new CommentInfo();
		filmTypeGroup.name = getResources().getString(R.string.activity_film);

		// Group 0 is the cinema group and group 1 the film group; onResult writes into index 0, so
		// the order of these adds matters.
		groups.add(rangeGroup);
		groups.add(filmTypeGroup);
		// 初始化Adapter
		seatList = (ExpandableListView) findViewById(R.id.activity_seat_detail_list);
		// The adapter is given the list view and the groups list itself, and onResult fills that
		// list before calling notifyDataSetChanged.
		seatAdapter = new SeatGroupAdapter(this, groups, seatList);
		seatList.setAdapter(seatAdapter);

		detailTask = new ActivityDetailTask(this, AppSession.getInstance()
				.getActivityNo(), this);
		loadingDialog = DialogUtil.showProgressDialog(this, getResources()
				.getString(R.string.prompt), getResources().getString(
				R.string.loading), detailTask);
		detailTask.start();

		// ExpandableListView分组展开监听器
		seatList.setOnGroupExpandListener(new SingleGroupExpandListener(this));

	}

	/**
	 * The session's activity, area and cinema numbers are read when this is called, so the cinema
	 * number must be set beforehand; the task's listener is a SeatDetailCallback built on this
	 * activity rather than this activity itself.
	 */
	public final void loadSeats() {

		ActivityFilmShowsTask updateTask = new ActivityFilmShowsTask(
				this,
				AppSession.getInstance().getActivityNo(),
				AppSession.getInstance().getAreaNo(),
				AppSession.getInstance().getCinemaNo(), new SeatDetailCallback(
						this));

		// loadingDialog is replaced here, so a dialog still open from an earlier request can no
		// longer be reached through this field.
		loadingDialog = DialogUtil.showProgressDialog(this, getResources()
				.getString(R.string.prompt), getResources().getString(
				R.string.loading), updateTask);

		updateTask.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleTracker.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageHelper.refresh();
		pageHelper.selectActivityTab();
		StatisticsAgent.onPageStart(this);
	}

	@Override
	protected void onPause() {
		// onPageEnd here pairs with onPageStart in onResume.
		super.onPause();
		StatisticsAgent.onPageEnd(this);
	}

	@Override
	public void onClick(View v) {

		// 顶部按钮点击事件
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			ActivitySeatDetailActivity.this.finish();
			break;

		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			// Until the detail has arrived there is no subtitle2 to pass, so the tap is ignored.
			if (activityDetail == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, ActivityPlanActivity.class);
			intent.putExtra("activityText", activityDetail.subtitle2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinished() {
		if (loadingDialog != null && loadingDialog.isShowing()) {

			loadingDialog.dismiss();

		}

		// The network toast appears only when neither the detail nor the seat list has been
		// stored.
		if (seatResult == null && activityDetail == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onResult(Object result) {

		// Results are told apart by their type because more than one task reports to this
		// listener.
		if (result instanceof ActivityDetail) {

			activityDetail = (ActivityDetail) result;

			// A detail counts as successful only when info.title is "0"; otherwise info.url is
			// shown as a toast and no seat list request is made.
			if ("0".equals(activityDetail.info.title)) {

				// 对活动基本信息进行初始化，获取缓存海报图片
				nameView.setText(activityDetail.title);

				participantsView.setText(new StringBuilder().append(
						activityDetail.pageNo).append(
						(getResources().getString(R.string.people)))
						.toString());

				// 界面拿到的剩余时间是xxxx天xxxxxx格式，做一个处理
				String expireTime = activityDetail.title2;
				int l = expireTime.length();
				// Eight or more characters are split into days and a trailing hhmmss, so
				// "00235959" shows as 00天23时59分59秒; a string such as "1235959", with only seven
				// characters, is shown unchanged.
				if (l >= 8) {
					String h = expireTime.substring(l - 6, l - 4);
					String m = expireTime.substring(l - 4, l - 2);
					String s = expireTime.substring(l - 2, l);
					String days = expireTime.substring(0, l - 6);
					remainingTimeView.setText(days + "天" + h + "时" + m + "分" + s
							+ "秒");
				} else {
					remainingTimeView.setText(expireTime);
				}

				// 取得活动海报图片
				String path = UserPrefs.getCachePath("ellatorWoFilmImage",
						Utils.md5Hex(activityDetail.cover));
				// A missing or undecodable cache file makes decodeFile return null, and the
				// default activity background is used instead.
				posterBitmap = BitmapFactory.decodeFile(path);

				if (posterBitmap != null) {
					picView.setBackgroundDrawable(new BitmapDrawable(
							posterBitmap));
				} else {
					picView.setBackgroundResource(R.drawable.ellator_movie_default_activity_bg);
				}

				// 初次加载座位表信息
				seatListTask = new ActivityCinemasTask(this, AppSession.getInstance()
						.getActivityNo(), AppSession.getInstance()
						.getAreaNo(), this);

				// This is the only place the seat list request starts, so it always follows a
				// successful detail response.
				seatListTask.start();

			} else {
				Toast.makeText(this, activityDetail.info.url,
						Toast.LENGTH_SHORT).show();
			}

		} else if (result instanceof MovieListData) {

			seatResult = (MovieListData) result;

			// On success the result's items become the children of group 0, the cinema group, and
			// that group is then opened.
			if ("0".equals(seatResult.info.title)) {

				// 第一个分类中排号分类
				CommentInfo rangeInfo = (CommentInfo) groups.get(0);
				// 给第一个分类中相关排号

				rangeInfo.items = seatResult.items;

				seatAdapter.notifyDataSetChanged();
				// expandGroup also fires the group expand listener set in onCreate.
				seatList.expandGroup(0);
			} else {
				Toast.makeText(this, seatResult.info.url, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
