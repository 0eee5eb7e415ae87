/*
 * Lists comments either for the current cinema or for a given film. The commentsType extra chooses
 * both the title and the task that fetches the comments. onResult fills the list from the reply.
 * onFinished dismisses the progress dialog and reports a network failure when no reply was parsed.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.CommentAdapter;
import cn.ellator.wofilm.model.ScheduleData;
import cn.ellator.wofilm.task.BaseTask;
import cn.ellator.wofilm.task.MyReviewsTask;
import cn.ellator.wofilm.task.FilmReviewsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;

/**
 * 观影者说:影片评论(commentsType=film, filmNo)或影院评论(commentsType=cinema, 影院为当前选中影院)
 */
public class MemberCommentsActivity extends BaseActivity implements OnClickListener, TaskListener {

	private TextView titleText;
	private ListView commentsList;
	private ProgressDialog progressDialog;
	private BaseTask commentsTask;
	private ScheduleData response;
	private ActivityHelper activityHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_member_comments);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		((RelativeLayout) findViewById(R.id.leftBtnLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.top_bar_left_button)).setOnClickListener(this);
		commentsList = (ListView) findViewById(R.id.commentsList);
		Intent intent = getIntent();
		// Only "cinema" selects cinema comments, which use the cinema number from AppSession. Any
		// other value, including a missing extra, falls back to film comments for the "filmNo"
		// extra.
		if ("cinema".equals(intent.getStringExtra("commentsType"))) {
			titleText.setText(R.string.cinema_comments);
			commentsTask = new MyReviewsTask(this, AppSession.getInstance().getCinemaNo(), 1, this);
		} else {
			titleText.setText(R.string.film_comments);
			commentsTask = new FilmReviewsTask(this, intent.getStringExtra("filmNo"), 1, this);
		}
		progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.prompt),
				getResources().getString(R.string.loading), commentsTask);
		commentsTask.start();
	}

	@Override
	public void onResult(Object result) {
		response = (ScheduleData) result;
		// "0" in info.title means success. An empty item list still gets an adapter, so the list
		// shows empty alongside a no-comments toast. Other titles show info.url as the message.
		if ("0".equals(response.info.title)) {
			if (response.items.size() == 0) {
				Toast.makeText(this, R.string.no_comments, Toast.LENGTH_SHORT).show();
			}
			commentsList.setAdapter(new CommentAdapter(this, response.items));
		} else {
			Toast.makeText(this, response.info.url, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// response is set only in onResult, so null here means the task ended without a reply.
		if (response == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_left_button || v.getId() == R.id.leftBtnLayout) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper registered in onCreate.
		activityHelper.unregister();
	}
}
