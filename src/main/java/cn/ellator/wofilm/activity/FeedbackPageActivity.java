/*
 * Lets a user send written feedback and shows the stored phone number as the sender. Pressing send
 * checks that the text has at least five characters, then starts a FeedbackTask behind a progress
 * dialog. The results come back through the TaskListener callbacks. onResult stores the reply in
 * feedbackResponse and closes the page on success; onFinished closes the dialog and shows a
 * network error if no reply was stored.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.FeedbackTask;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

/**
 * 反馈页面Activity
 * 
 */
public class FeedbackPageActivity extends BaseActivity implements View.OnClickListener,TaskListener {
	/** 首页底部导航按钮切换实现类 */
	private MainMenuController pageHelper;
	/** activity 生命周期监听器 */
	private ActivityHelper lifecycleHelper;
	/** 页面title的TextView */
	private TextView titleText;
	/** 返回按钮对象 */
	private Button backButton;
	/** 返回按钮父容器 */
	private RelativeLayout leftButtonLayout;
	/** 页面右上角可变按钮或文字*/
	private InclinedTextView rightUpText;
	/** 页面右上角可变按钮或文字父容器*/
	private RelativeLayout rightUpButtonLayout;
	/**发件人*/
	private TextView senderText;
	/**反馈内容*/
	private EditText feedbackEdit;
	/**发送按钮*/
	private Button sendButton;
	
	private FeedbackTask submitTask;
	private ProgressDialog progressDialog;
	/**
	 * Set only by onResult. onFinished treats null as a failed request.
	 */
	private Banner feedbackResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置对应的页面文件
		setContentView(R.layout.ellator_feedback_page);
		// 创建页面Activity帮助类
		lifecycleHelper = new ActivityHelper(this);
		// Paired with unregister in onDestroy.
		lifecycleHelper.register();
		// 创建页面底部Tab帮助类
		pageHelper = new MainMenuController(this);
		// 初始化页面底部Tab帮助类
		pageHelper.initViews();
		// 禁用相关Tab
		pageHelper.disableMoreTab();
		
		// 页面右上角可变按钮或文字
		rightUpText = (InclinedTextView)findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout)findViewById(R.id.right_up_button_layout);
		// The top-right action is hidden on this page, although its listeners are set.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);
		// 标题显示
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.feed_back);
		// 左上角返回按钮父容器
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		// 左上角返回按钮
		backButton = (Button) findViewById(R.id.top_bar_left_button);
		backButton.setOnClickListener(this);

		senderText=(TextView)findViewById(R.id.sender);	
		// The sender line shows the phone number saved in user preferences, which is the same
		// value sent along with the feedback.
		senderText.setText(UserPrefs.getPhoneNum(this));
		feedbackEdit=(EditText)findViewById(R.id.feedback_content);
		
		sendButton = (Button)findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			// 点击返回按钮
			finish();
			break;
		case R.id.send_btn:
			Logger.debug("applog", "feedback_content===>"+feedbackEdit.getText().toString());
			// Text shorter than five characters gets a toast and no request is made. For example,
			// "abcd" (4) is refused and "abcde" passes. Spaces count toward the length, because
			// the text is not trimmed first.
			if (feedbackEdit.getText().toString().length()<5) {
				Toast.makeText(this, "您输入的字数不够", Toast.LENGTH_SHORT).show();
			}else {
				// The text goes through Utils.sanitizeParam before it is sent with the phone
				// number. The task is also given to the dialog helper before start().
				submitTask = new FeedbackTask(this,
						UserPrefs.getPhoneNum(this), Utils.sanitizeParam(feedbackEdit
								.getText().toString()), this);
				progressDialog = DialogUtil.showProgressDialog(this,
						getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading), submitTask);
				submitTask.start();
			}
			break;
		}
	}
	@Override
	public final void onFinished() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (feedbackResponse == null)
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
	}

	@Override
	public final void onResult(Object response) {
		feedbackResponse = (Banner) response;
		// A title of "0" means the feedback was accepted: a success toast is shown and the page
		// closes. Any other value shows url as the message.
		if ("0".equals(feedbackResponse.title)) {
			Toast.makeText(this, R.string.send_ok, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			Toast.makeText(this,
					feedbackResponse.url, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/** activity销毁时执行 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// activity 生命周期监听器的释放
			lifecycleHelper.unregister();
		}

		/** activity暂停时执行 */
		@Override
		protected void onPause() {
			// Statistics pause is reported before super.onPause. The resume path below reports
			// after super.onResume.
			StatisticsAgent.onPause(this);
			super.onPause();
		}

		/** activity响应时执行 */
		@Override
		protected void onResume() {
			super.onResume();
			// The menu is refreshed and the "more" tab selected on every resume; onCreate disabled
			// that same tab.
			pageHelper.refresh();
			pageHelper.selectMoreTab();
			StatisticsAgent.onResume(this);
		}

}
