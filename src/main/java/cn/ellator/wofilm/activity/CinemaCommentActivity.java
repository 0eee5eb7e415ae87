/*
 * Lets the user rate and review the film held in AppSession. The rating and text are checked
 * first, then a ReviewTask sends the score, phone number, film number and text, and this activity
 * receives its callbacks. A user with no login (id -1) is sent to the login page, and submission
 * resumes after a successful return. onResult handles a parsed reply, while onFinished closes the
 * progress dialog and reports a network failure when no reply arrived.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.PriceData;
import cn.ellator.wofilm.task.BaseTask;
import cn.ellator.wofilm.task.ReviewTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;

/**
 * 排期选座页面为选中影片评分、写评论;提交成功后返回RESULT_OK,排期页面重新加载
 */
public class CinemaCommentActivity extends BaseActivity implements OnClickListener, TaskListener {

	private RatingBar ratingBar;
	private EditText contentEdit;
	private ProgressDialog progressDialog;
	private PriceData response;
	private ActivityHelper activityHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_cinema_comment);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		((TextView) findViewById(R.id.top_bar_middle_text)).setText(R.string.write_comment);
		((RelativeLayout) findViewById(R.id.leftBtnLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.top_bar_left_button)).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.commentRating);
		contentEdit = (EditText) findViewById(R.id.commentContent);
		((Button) findViewById(R.id.submitBtn)).setOnClickListener(this);
	}

	private void submit() {
		// Stars are doubled and truncated into an integer score, so 3.5 stars become 7. An empty
		// rating gives 0, which is rejected below.
		final int score = (int) (ratingBar.getRating() * 2);
		final String content = contentEdit.getText().toString().trim();
		// Both a nonzero rating and non-blank text (after trimming) are required before any
		// request is made.
		if (score <= 0 || "".equals(content)) {
			Toast.makeText(this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		final String mobile = UserPrefs.getPhoneNum(this);
		final String filmNo = AppSession.getInstance().getFilmNo();
		BaseTask task = new ReviewTask(this, score, mobile, filmNo, content, this);
		progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.prompt),
				getResources().getString(R.string.loading), task);
		task.start();
	}

	@Override
	public void onResult(Object result) {
		response = (PriceData) result;
		// A title of "0" counts as success: the caller receives RESULT_OK and this screen closes.
		// Any other title shows the text held in info.url as the message.
		if ("0".equals(response.info.title)) {
			Toast.makeText(this, R.string.comment_success, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, response.info.url, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// response is only assigned in onResult, so null here means the task ended without
		// delivering a reply.
		if (response == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the login started from the submit button. After a successful login the
		// review is submitted without another tap.
		if (resultCode == RESULT_OK && requestCode == 2) {
			submit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			finish();
			break;
		case R.id.submitBtn:
			if (UserPrefs.getUserId(this) == -1) {
				startActivityForResult(new Intent().setClass(this, LoginPageActivity.class), 2);
			} else {
				submit();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper registered in onCreate.
		activityHelper.unregister();
	}
}
