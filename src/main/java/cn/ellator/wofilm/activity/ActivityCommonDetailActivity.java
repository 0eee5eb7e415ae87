/*
 * Shows one activity's detail page. onCreate wires the top bar and menu, then starts
 * ActivityDetailTask for the activity number held in AppSession, with a progress dialog shown over
 * it. The task reports back through onResult, which fills in the name, participant count,
 * remaining time, the poster from the image cache and the ticket list. It also reports through
 * onFinished, which closes the dialog and warns when no detail arrived. A tap on the top-right
 * control opens ActivityPlanActivity with the activity text, and a tap on a ticket row copies that
 * ticket's prices, name, validity, number and type into AppSession before opening
 * CommonTicketPayConfirmActivity.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.TicketListAdapter;
import cn.ellator.wofilm.model.ActivityDetail;
import cn.ellator.wofilm.task.ActivityDetailTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.ImageViewBorder;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通活动详情页面
 *
 */
public class ActivityCommonDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, TaskListener {

	// 生命周期管理工具类
	private ActivityHelper lifecycleTracker;

	// 主菜单控制器
	private MainMenuController pageHelper;

	// 列表适配器
	private TicketListAdapter rangeAdapter;

	// 后台线程任务
	private ActivityDetailTask detailTask;

	/**
	 * Shown by onCreate for the detail request and dismissed in onFinished if it is still showing.
	 */
	private ProgressDialog loadingDialog;

	// 活动详情信息
	private ActivityDetail activityDetail;

	// 活动海报位图
	private Bitmap posterBitmap;

	private LayoutInflater layoutInflater; // 全局加载函数

	// 控件集合

	private TextView titleView;

	private Button leftButton;

	private RelativeLayout leftLayout;

	private InclinedTextView rightUpText;

	private RelativeLayout rightUpLayout;

	private ImageViewBorder picView; // 图片

	private TextView nameView; // 活动名称

	private TextView participantsView; // 参与人数

	private TextView remainingTimeView; // 剩余时间

	private ListView activityListView; // 活动列表展示栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_activity_commom_detail_page);
		// Registered here and unregistered in onDestroy, so the two calls stay paired over the
		// page's lifetime.
		lifecycleTracker = new ActivityHelper(this);
		lifecycleTracker.register();

		// 初始化主菜单
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		// The activity tab is disabled once here, while onResume selects it again every time the
		// page comes back.
		pageHelper.disableActivityTab();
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
		layoutInflater = LayoutInflater.from(this);
		nameView = (TextView) findViewById(R.id.activityName);
		participantsView = (TextView) findViewById(R.id.num_of_participants);
		remainingTimeView = (TextView) findViewById(R.id.remaining_time);
		picView = (ImageViewBorder) findViewById(R.id.activity_pic);
		activityListView = (ListView) findViewById(R.id.activity_commom_list);
		activityListView.setOnItemClickListener(this);

		// The activity number comes from AppSession, where the list page stores it before opening
		// this one. This activity is the task's TaskListener, so data lands in onResult and
		// completion in onFinished.
		detailTask = new ActivityDetailTask(this, AppSession.getInstance()
				.getActivityNo(), this);
		// The task is handed to the dialog helper together with the prompt and loading texts, and
		// the dialog is shown before the task starts.
		loadingDialog = DialogUtil.showProgressDialog(this, getResources()
				.getString(R.string.prompt), getResources().getString(
				R.string.loading), detailTask);
		detailTask.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			ActivityCommonDetailActivity.this.finish();
			break;

		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			// The detail arrives asynchronously, so until onResult has stored it there is nothing
			// to pass and the tap is ignored.
			if (activityDetail == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, ActivityPlanActivity.class);
			// subtitle2 of the detail is what ActivityPlanActivity receives as activityText.
			intent.putExtra("activityText", activityDetail.subtitle2);
			startActivity(intent);
			break;
		default:
			break;
		}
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
		// onPageStart here pairs with onPageEnd in onPause.
		StatisticsAgent.onPageStart(this);
	}

	@Override
	protected void onPause() {
		StatisticsAgent.onPageEnd(this);
		super.onPause();
	}

	@Override
	public void onFinished() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// activityDetail stays null only when no result was delivered, so the network error toast
		// appears only then; a delivered but failed response is shown as a toast in onResult
		// instead.
		if (activityDetail == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResult(Object result) {

		// The result is cast to ActivityDetail and kept in the field so that clicks and onFinished
		// can see it.
		activityDetail = (ActivityDetail) result;

		// Only the status string "0" in info.title counts as success; any other value shows
		// info.url as the toast text and leaves the page empty.
		if ("0".equals(activityDetail.info.title)) {

			// 对活动基本信息进行初始化，获取缓存海报图片
			nameView.setText(activityDetail.title);
			// The activity title is stored in the session's selected-date slot, and onItemClick
			// reads it back as the commonTitle extra.
			AppSession.getInstance().setSelectedDate(
					activityDetail.title);
			// pageNo is shown followed by the people string, so a pageNo of 120 is followed
			// directly by that suffix.
			participantsView.setText(new StringBuilder().append(
					activityDetail.pageNo).append(
					(getResources().getString(R.string.people))).toString());

			// 剩余时间格式为：天数后接时分秒各两位
			String expireTime = activityDetail.title2;
			int l = expireTime.length();
			// With eight or more characters, the last six are read as hours, minutes and seconds
			// and the rest as days: "12093015" gives days "12", then "09", "30" and "15", shown as
			// 12天09时30分15秒. Shorter strings are shown unchanged.
			if (l >= 8) {
				String h = expireTime.substring(l - 6, l - 4);
				String m = expireTime.substring(l - 4, l - 2);
				String s = expireTime.substring(l - 2, l);
				String days = expireTime.substring(0, l - 6);
				remainingTimeView.setText(days + "天" + h + "时" + m + "分" + s + "秒");
			} else {
				remainingTimeView.setText(expireTime);
			}

			// 取得活动海报图片
			String path = UserPrefs.getCachePath("ellatorWoFilmImage",
					Utils.md5Hex(activityDetail.cover));

			// The cache file name is the MD5 hex of the cover value inside the ellatorWoFilmImage
			// cache folder. decodeFile returns null when that file is absent or cannot be decoded,
			// and that null selects the default background below.
			posterBitmap = BitmapFactory.decodeFile(path);

			if (posterBitmap != null) {
				picView.setBackgroundDrawable(new BitmapDrawable(posterBitmap));
			} else {
				picView.setBackgroundResource(R.drawable.ellator_movie_default_activity_bg);
			}

			// 加载影院列表
			rangeAdapter = new TicketListAdapter(this, activityDetail.genres);

			// Each entry of genres becomes one row, and the row position is the index that
			// onItemClick uses into the same list.
			activityListView.setAdapter(rangeAdapter);
		} else {
			Toast.makeText(this, activityDetail.info.url,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Only tickets whose status is 1 open the payment page; taps on rows with any other status
		// do nothing.
		if (activityDetail.genres.get(position).status == 1) {

			// Before the intent is filled, the session's cinema number is cleared to an empty
			// string and this ticket's data is stored: height as the list price, width as the sale
			// price and subtitle as the ticket name.
			Intent intent = new Intent();

			// 设置时间显示
			AppSession.getInstance().setCinemaNo("");

			// 原价与活动价赋值
			AppSession.getInstance().setListPrice(
					activityDetail.genres.get(position).height);
			AppSession.getInstance().setSalePrice(
					activityDetail.genres.get(position).width);

			// 票名
			AppSession.getInstance().setTicketName(
					activityDetail.genres.get(position).subtitle);

			String sendSaleTime = activityDetail.genres.get(position).cinema;

			// With level 2, the cinema value is formatted by Utils.formatShortDateTime; for any
			// other level it is kept as a count with 天 appended, so "30" becomes "30天".
			if (activityDetail.genres.get(position).level == 2) {
				String dateString = Utils.formatShortDateTime(sendSaleTime);
				AppSession.getInstance().setValidPeriod(dateString);
			} else {
				AppSession.getInstance().setValidPeriod(sendSaleTime + "天");
			}

			// The ticket's title is stored as the ticket number and its count as the ticket type.
			AppSession.getInstance().setTicketNo(
					activityDetail.genres.get(position).title);
			AppSession.getInstance().setTicketType(
					activityDetail.genres.get(position).count);

			// 跳转确认支付页面
			intent.setClass(this, CommonTicketPayConfirmActivity.class);
			intent.putExtra("actNo", AppSession.getInstance().getActivityNo());

			intent.putExtra("range", activityDetail.genres.get(position).hall);
			// The cast to Serializable throws if the runtime type of the items list does not
			// implement it.
			intent.putExtra("rangeList", (Serializable) activityDetail.genres
					.get(position).items);

			List<String> rangeList = new ArrayList<String>();

			rangeList = activityDetail.genres.get(position).items;

			// The range list is only logged here under the devlog tag, first its size and then
			// each entry.
			Logger.debug("devlog", "rangeList.size()===>" + rangeList.size());
			for (int i = 0; i < rangeList.size(); i++) {

				Logger.debug("devlog", "rangeList===>" + rangeList.get(i));

			}

			// orderType 2 is passed to the payment page together with the session title as
			// commonTitle and the ticket's time as memo.
			intent.putExtra("orderType", 2);
			intent.putExtra("commonTitle", AppSession.getInstance()
					.getSelectedDate());

			intent.putExtra("memo", activityDetail.genres.get(position).time);
			startActivity(intent);

		}

	}
}
