/*
 * Handles sign-up: the user enters a phone number, an SMS code, the password twice and an email,
 * and must keep the agreement box ticked. The code button starts a SendVerifyCodeTask and posts a
 * countdown runnable to the main-thread handler. The register button validates the form and starts
 * a RegisterUserTask behind a progress dialog. Both tasks report to onResult, which tells the
 * results apart by type. A successful registration stores the session, sign, user id and phone in
 * UserPrefs, marks the session logged in and moves to IndividualCenterActivity.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.codec.SessionStore;
import app.model.Summary;
import app.model.SendVerifyCodeResult;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.RegisterUserTask;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

/**
 * 
 * 功  能: 注册界面;
 */
public class RegisterPageActivity extends BaseActivity implements
		OnClickListener, TaskListener {

	private TextView middleTitle;// 标题名称
	private Button leftButton; // 返回键
	private RelativeLayout leftBtnLayout;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	private EditText phoneEdit;// 手机号
	private EditText verificationCodeEdit;// 验证码
	private EditText passwordEdit;// 登录密码
	private EditText passwordConfirmEdit;// 确认密码
	private EditText emailEdit;// 邮件地址
	private String email;// 邮件地址
	private String passwordConfirmValue;
	TextView verificationCodeHint1;// 重新校验码倒计时显示
	TextView verificationCodeHint2;// 验证码:文字描述
	TextView verificationCodeHint3;// 秒:文字描述
	private String phone;// 电话号码
	private String verificationCode;// 验证码
	private String password;
	Button getCodeButton;// 获取验证码
	private Button registerButton;// 立即注册
	private ImageView agreeCheckImage;// 同意协议前面的小正方形
	private TextView agreementText; // 服务条款
	private SendVerifyCodeTask smsCodeTask; // 验证码
	private RegisterUserTask registerTask;
	private ProgressDialog progressDialog;
	private MainMenuController pageHelper;
	/**
	 * Toggled in onClick: agreeCheckImage is visible while this is 0 and hidden while it is 1. The
	 * registration check reads the image's visibility, not this field.
	 */
	private int agreeState = 0;// 服务条款勾选状态，0是同意，1是不同意
	private RelativeLayout selectBoxLayout;
	private ActivityHelper activityHelper;

	 

	/**
	 * 方法用途: 后台任务完成后关闭进度框；<br>
	 */
	@Override
	public final void onFinished() {
		// progressDialog stays null until a registration starts, because the code request shows no
		// dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onResult(Object obj) {
		// Results are told apart by type. A Summary is handled as the registration outcome and a
		// SendVerifyCodeResult as the SMS request outcome; anything else is ignored.
		if (obj instanceof Summary) {
			Summary summary = (Summary) obj;
			if ("0".equals(summary.getErrCode())) {
				Toast.makeText(this, R.string.register_ok, Toast.LENGTH_SHORT)
						.show();
				// On success, the cookie held by SessionStore becomes the user session id. Then
				// the sign and user id are stored, and the app session is marked logged in.
				UserPrefs.setUserSessionId(this, SessionStore.getInstance().getCookie());
				UserPrefs.setSign(this, summary.getSign());
				AppSession.getInstance().markLoggedIn();
				UserPrefs.setUserId(this, summary.getUserId());
				UserPrefs.setPhoneNum(this, phone);
				// Overwrites the typed phone number saved just above with the number the server
				// returned.
				UserPrefs.setPhoneNum(this, summary.getPhone());
				// Calling finish after starting the personal center keeps the register page out of
				// the back stack.
				startActivity(new Intent().setClass(this,IndividualCenterActivity.class));// 跳转至个人中心界面
				this.finish();
			} else {
				Toast.makeText(this, summary.getErrMsg(), Toast.LENGTH_SHORT).show();
			}
		} else if (obj instanceof SendVerifyCodeResult) {
			SendVerifyCodeResult task = (SendVerifyCodeResult) obj;
			if ("0".equals(task.getErrCode())) {
				Toast.makeText(this, "验证码获取成功，请注意查收短信。",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, task.getErrMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Seconds shown when a code request starts. Like handler and the hint views, it is
	 * package-private, so RegisterCountdownTask, which is built with this activity, can reach it.
	 */
	int countdownSeconds = 60;
	Handler handler = new Handler();
	/**
	 * Posted to the handler on each code request and removed in onDestroy.
	 */
	private Runnable countdownTask = new RegisterCountdownTask(this);

	@Override
	public void onClick(View v) {
		final int vId  = v.getId();
		if (vId  == R.id.top_bar_left_button
				|| vId  == R.id.leftBtnLayout) {
			this.finish();
		} else if (vId  == R.id.right_up_txt
				|| vId  == R.id.right_up_button_layout) {
			startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
		} else if (vId  == R.id.getVerificationCode) {
			// A phone number shorter than 11 characters is refused before any request is sent.
			// Otherwise the code task starts, the countdown runnable is posted, and the three hint
			// views appear showing the current countdownSeconds.
			self: if (phoneEdit.getText().toString() == null
					|| phoneEdit.getText().toString().length() < 11) {
				Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT)
						.show();
			} else {
				smsCodeTask = new SendVerifyCodeTask(phoneEdit.getText().toString(),
						this);
				smsCodeTask.start();
				handler.post(countdownTask);
				verificationCodeHint1.setText(countdownSeconds + "");
				verificationCodeHint1.setVisibility(View.VISIBLE);
				verificationCodeHint2.setVisibility(View.VISIBLE);
				verificationCodeHint3.setVisibility(View.VISIBLE);
			}
		} else if (vId  == R.id.immediatelyRegister) {
			email = emailEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			verificationCode = verificationCodeEdit.getText().toString();
			password = passwordEdit.getText().toString();
			passwordConfirmValue = passwordConfirmEdit.getText().toString();
			// Checks run in order and stop at the first failure: a phone of at least 11
			// characters, a non-blank code, a non-blank password, a non-blank confirmation, a
			// visible agreement tick, matching passwords, then a valid email. For example,
			// matching passwords with an unticked box show agree_ellator.
			self: if (phone == null || phone.length() < 11) {
				Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT)
						.show();
			} else if (verificationCode == null
					|| "".equals(verificationCode.trim())) {
				Toast.makeText(this, R.string.put_code, Toast.LENGTH_SHORT)
						.show();
			} else if (password == null || "".equals(password.trim())) {
				Toast.makeText(this, R.string.put_pwd, Toast.LENGTH_SHORT)
						.show();
			} else if (passwordConfirmValue == null
					|| "".equals(passwordConfirmValue.trim())) {
				Toast.makeText(this, R.string.put_fix_pwd, Toast.LENGTH_SHORT)
						.show();
			} else if (!agreeCheckImage.isShown()) {
				Toast.makeText(this, R.string.agree_ellator, Toast.LENGTH_SHORT)
						.show();
			} else if (!password.equals(passwordConfirmValue)) {
				Toast.makeText(this, R.string.pwd_fail, Toast.LENGTH_SHORT)
						.show();
			} else if (!DialogUtil.isValidEmail(email)) {
				 Toast.makeText(this, R.string.put_email, Toast.LENGTH_SHORT).show();
			} else {
				// The task gets this activity as its listener. The progress dialog is handed the
				// same task, and the task is started once the dialog is up.
				registerTask = new RegisterUserTask(phone, verificationCode,
						password, email, this);
				progressDialog = DialogUtil.showProgressDialog(this, getResources()
						.getString(R.string.prompt), getResources().getString(
						R.string.loading), registerTask);
				registerTask.start();
			}
		} else if (vId  == R.id.agreement) {
			Intent crossSelfIntent = new Intent();
			crossSelfIntent.setClass(this, EllatorWebViewActivity.class);
			// Opens EllatorWebViewActivity with flag "service" for the service terms text.
			crossSelfIntent.putExtra("flag", "service");
			startActivity(crossSelfIntent);
		} else if (vId  == R.id.selectedPic
				|| vId  == R.id.selectBoxLayout) {
			// Two-state toggle: from 0 (or lower) the tick is hidden and the state becomes 1; from
			// 1 or higher the tick is shown again and the state resets to 0. Both the tick image
			// and the surrounding box layout trigger it.
			if (agreeState <= 0) {
				agreeState = 0;
				agreeCheckImage.setVisibility(View.INVISIBLE);
				agreeState++;
			} else if (agreeState > 0) {
				agreeCheckImage.setVisibility(View.VISIBLE);
				agreeState = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_register_page);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		pageHelper.disableMoreTab();
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);
		middleTitle = (TextView) findViewById(R.id.top_bar_middle_text);
		middleTitle.setText(R.string.register);
		leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftBtnLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phoneNum);
		verificationCodeEdit = (EditText) findViewById(R.id.verificationCode);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordConfirmEdit = (EditText) findViewById(R.id.passwordConfirm);
		emailEdit = (EditText) findViewById(R.id.email);
		verificationCodeHint1 = (TextView) findViewById(R.id.verification_code_intention2);
		verificationCodeHint2 = (TextView) findViewById(R.id.verification_code_intention);
		verificationCodeHint3 = (TextView) findViewById(R.id.verification_code_intention3);
		getCodeButton = (Button) findViewById(R.id.getVerificationCode);
		getCodeButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.immediatelyRegister);
		registerButton.setOnClickListener(this);
		agreeCheckImage = (ImageView) findViewById(R.id.selectedPic);
		agreeCheckImage.setOnClickListener(this);
		// Starts visible, matching agreeState 0, so the terms count as accepted until the user
		// taps the box.
		agreeCheckImage.setVisibility(View.VISIBLE);
		agreementText = (TextView) findViewById(R.id.agreement);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.setOnClickListener(this);
		selectBoxLayout = (RelativeLayout) findViewById(R.id.selectBoxLayout);
		selectBoxLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
		// Removes any pending countdown so the runnable does not run after the activity is
		// destroyed.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, the shared menu bar is refreshed and the More
		// tab is selected.
		pageHelper.refresh();
		pageHelper.selectMoreTab();
		com.b.b.e.d(this);
	}
}
