/*
 * Lists activities page by page. onCreate sets up the top bar, a list with a load-more footer and
 * an adapter over the items list, then starts ActivityListTask for page 1 in the session's area
 * behind a progress dialog. Each successful onResult appends that page's entries to items, passes
 * the collected cover keys to an ImageDownloadThread that reports to the handler field, and
 * adjusts the footer from the total in the result. Tapping an entry stores its number in
 * AppSession and opens the common or seat detail page according to its height value. Back and the
 * top-left button both send a "finish" broadcast rather than calling finish().
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import cn.ellator.wofilm.adapter.ActivityListAdapter;
import cn.ellator.wofilm.model.ShowtimeData;
import cn.ellator.wofilm.entity.ActivityItem;
import cn.ellator.wofilm.task.ImageDownloadThread;
import cn.ellator.wofilm.task.ActivityListTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.page.PageStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页面
 */
public class ActivityListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, TaskListener {

	// 全局加载函数
	private LayoutInflater layoutInflater;

	// 主菜单控制器
	private MainMenuController pageHelper;

	// 后台线程任务
	ActivityListTask listTask;

	// 模式对话框
	private ProgressDialog loadingDialog;

	// 活动查询结果
	private ShowtimeData listResult;

	// 生命周期管理工具类
	private ActivityHelper lifecycleTracker;

	// 初始化控件数据
	ListView listView;

	ActivityListAdapter listAdapter;

	RelativeLayout loadingFooter;

	/**
	 * This footer is tapped to load more and is handled by a FooterClickListener built on this
	 * activity. It is removed on failure or on the last page, and added again while pageIndex is
	 * below pageCount.
	 */
	RelativeLayout moreFooter;

	// 加载的总页数
	private int pageCount;

	// 当前页数
	int pageIndex;

	private TextView titleView;

	private Button leftButton;

	private RelativeLayout leftLayout;

	private InclinedTextView rightUpText;

	private RelativeLayout rightUpLayout;

	// 所有item项的集合
	private List items = new ArrayList();

	// 所有item项对应的图片唯一缓存Id集合
	private List itemIds = new ArrayList();

	// 已载入的记录集
	private List loadedPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_activity_list);
		lifecycleTracker = new ActivityHelper(this);
		lifecycleTracker.register();

		pageHelper = new MainMenuController(this);
		pageHelper.initViews();

		// 初始顶部按钮信息
		rightUpText = (InclinedTextView) this.findViewById(R.id.right_up_txt);

		rightUpText.setText(" 活动资讯");
		rightUpText.setOnClickListener(this);
		rightUpLayout = (RelativeLayout) this
				.findViewById(R.id.right_up_button_layout);
		// The top-right control is hidden on this page, although its click listeners are still
		// set.
		rightUpLayout.setVisibility(View.GONE);
		rightUpLayout.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.top_bar_middle_text);
		titleView.setText(R.string.ellator_activity);
		leftLayout = (RelativeLayout) this.findViewById(R.id.leftBtnLayout);
		leftLayout.setOnClickListener(this);
		leftButton = (Button) this.findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);

		// 获取全局加载
		layoutInflater = LayoutInflater.from(this);

		// 初始化加载中尾部
		loadingFooter = (RelativeLayout) layoutInflater.inflate(
				R.layout.list_dialog_loading, null);

		// 初始化尾部显示信息
		moreFooter = (RelativeLayout) layoutInflater.inflate(
				R.layout.list_foot_layout, null);

		// 初始化listView
		moreFooter.setOnClickListener(new FooterClickListener(this));
		listView = (ListView) findViewById(R.id.activity_list);
		listView.setOnItemClickListener(this);
		listView.addFooterView(moreFooter);

		if (items != null) {

			listAdapter = new ActivityListAdapter(this, items);

			listView.setAdapter(listAdapter);
		}
		// Pages are numbered from 1; the first request uses that value and the area number from
		// AppSession.
		pageIndex = 1;
		listTask = new ActivityListTask(this, pageIndex, AppSession.getInstance()
				.getAreaNo(), this);
		loadingDialog = DialogUtil.showProgressDialog(this, getResources()
				.getString(R.string.prompt), getResources().getString(
				R.string.loading), listTask);
		listTask.start();
	}

	/**
	 * As a field initializer this runs before onCreate, so the handler already exists when
	 * onResult passes it to each ImageDownloadThread.
	 */
	public Handler handler = new ActivityListHandler(this);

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
		// On every resume the activity tab is selected and then disabled, after the menu refresh.
		pageHelper.disableActivityTab();
		PageStatistics.onPageStart(this);
	}

	@Override
	public void onPause() {
		PageStatistics.onPageEnd(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftBtnLayout:
		case R.id.top_bar_left_button:
			// The top-left button does not call finish() directly; it sends the "finish"
			// broadcast, just as Back does in onKeyDown.
			sendBroadcast(new Intent("finish"));
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Both detail pages read this session value in their onCreate to decide which activity to
		// request.
		AppSession.getInstance().setActivityNo(
				((ActivityItem) (items.get(position))).title);

		// An entry whose height is 1 opens the common detail page; any other value opens the seat
		// detail page.
		if (((ActivityItem) (items.get(position))).height == 1) {

			Intent intent = new Intent().setClass(this,
					ActivityCommonDetailActivity.class);
			startActivity(intent);
		} else {

			Intent intent = new Intent().setClass(this,
					ActivitySeatDetailActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onFinished() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// listResult is null only when no result was delivered, and the load-more footer is then
		// removed so no further page can be requested.
		if (listResult == null) {
			listView.removeFooterView(moreFooter);
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResult(Object result) {
		listResult = (ShowtimeData) result;
		// Only an info.title of "0" counts as success; otherwise the footer is removed and
		// info.url is shown as a toast.
		if ("0".equals(listResult.info.title)) {

			// 收集各item项对应的图片缓存标识
			for (int i = 0; i < listResult.items.size(); i++) {
				// itemIds is never cleared, so after the second page the thread receives the
				// covers of both pages, not only the new ones.
				itemIds.add(((ActivityItem) listResult.items.get(i)).cover);
			}

			// 获取图片的缓存内容（通过缓存标识）
			new ImageDownloadThread(itemIds, handler).start();

			// 当前页为最后一页时，移除尾部
			if (pageIndex == listResult.total) {
				// When the requested page equals total, no later page exists and the footer is
				// removed.
				listView.removeFooterView(moreFooter);
			}

			// 控制添加项
			listView.removeFooterView(loadingFooter);
			// pageCount still holds the previous result's total here, because it is updated only
			// after this check; on the first result it is 0, so nothing is added.
			if (pageIndex < pageCount) {
				listView.addFooterView(moreFooter);
			}

			// 初始总页码
			pageCount = listResult.total;

			// 把本次读取的列表集合加入到总集合
			loadedPage = listResult.items;
			// items is the list given to the adapter in onCreate, so appending to it and then
			// calling notifyDataSetChanged shows the new rows below the old ones.
			items.addAll(loadedPage);

			listAdapter.notifyDataSetChanged();

		} else {
			listView.removeFooterView(moreFooter);
			Toast.makeText(this, listResult.info.url, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("finish"));
		}
		// Returning true for every key marks each one as handled, so the default Back action does
		// not run and Back only sends the "finish" broadcast.
		return true;
	}

}
