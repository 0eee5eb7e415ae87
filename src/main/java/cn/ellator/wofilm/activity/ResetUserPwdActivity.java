/*
 * Lets a user reset their password by phone number and verification code. onCreate wires the views
 * and prefills the phone field from UserPrefs. The code button starts a SendVerifyCodeTask and
 * posts a countdown runnable to the handler. The confirm button starts a ResetPasswordTask behind
 * a progress dialog. Both tasks report back through the TaskListener methods: onResult picks its
 * handling by result type, onFinished closes the dialog, and onDestroy removes any pending
 * countdown callback.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ResetPasswordTask;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

public class ResetUserPwdActivity extends BaseActivity implements
		View.OnClickListener, TaskListener {

	private RelativeLayout leftBtnLayout;
	private Button leftButton;
	private TextView titleText;
	Button verificationCodeButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button confirmButton;
	private Button cancelButton;
	private RelativeLayout rightUpButtonLayout;
	private InclinedTextView rightUpText;

	private String phoneNumber;
	private String verificationCode;

	private ProgressDialog progressDialog;
	private SendVerifyCodeTask verificationCodeTask;
	private ResetPasswordTask resetPwdTask;

	private MainMenuController menuController;
	private ActivityHelper activityHelper;

	TextView hintTextFirst;
	TextView countdownText;
	TextView hintTextThird;
	Handler handler = new Handler();
	/**
	 * Starting value of the countdown, written into countdownText when a code is requested.
	 */
	int countdownSeconds = 60;
	/**
	 * Built with this activity; it is posted from onClick and removed in onDestroy.
	 */
	private Runnable countdownRunnable = new ResetPwdCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_reset_pwd);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		menuController = new MainMenuController(this);
		menuController.initViews();
		// The more tab is disabled here, and onResume re-selects it after each refresh.
		menuController.disableMoreTab();

		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// Hidden at start, but it keeps a click listener that opens UpcomingPageActivity.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.reset_pwd);

		leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftBtnLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.newPhoneNum);
		// Prefills the stored phone number so the user only has to request a code.
		phoneEdit.setText(UserPrefs.getPhoneNum(this));

		codeEdit = (EditText) findViewById(R.id.verificationCode);

		countdownText = (TextView) findViewById(R.id.verification_code_intention2);
		hintTextFirst = (TextView) findViewById(R.id.verification_code_intention);
		hintTextThird = (TextView) findViewById(R.id.verification_code_intention3);

		verificationCodeButton = (Button) findViewById(R.id.getVerificationCodeBtn);
		verificationCodeButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.confirmBtn);
		confirmButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		menuController.selectMoreTab();
		com.b.b.e.d(this);
	}

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout) {
			finish();
		} else if (id == R.id.right_up_txt
				|| id == R.id.right_up_button_layout) {
			Intent intent = new Intent().setClass(this,
					UpcomingPageActivity.class);
			startActivity(intent);
		} else if (id == R.id.getVerificationCodeBtn) {
			phoneNumber = phoneEdit.getText().toString();
			// Only the length is checked, so any text of 11 or more characters passes; a 10-digit
			// entry shows the put_phone toast and no task starts.
			if ((phoneNumber != null) && (phoneNumber.length() >= 11)) {
				verificationCodeTask = new SendVerifyCodeTask(phoneNumber, this);
				verificationCodeTask.start();

				// Start the countdown shown next to the code button
				handler.post(countdownRunnable);
				// Shows the start value at once, before the posted runnable first runs.
				countdownText.setText("" + countdownSeconds);
				countdownText.setVisibility(View.VISIBLE);
				hintTextFirst.setVisibility(View.VISIBLE);
				hintTextThird.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == R.id.confirmBtn) {
			phoneNumber = phoneEdit.getText().toString();
			verificationCode = codeEdit.getText().toString();
			if ((phoneNumber != null) && (phoneNumber.length() >= 11)) {
				// Trimming rejects a code made only of spaces, such as "  ", with the put_code
				// toast.
				if ((verificationCode != null)
						&& (!"".equals(verificationCode.trim()))) {
					resetPwdTask = new ResetPasswordTask(this, phoneNumber,
							verificationCode, this);
					// The dialog is stored so onFinished can close it; the task is handed to
					// DialogUtil along with it.
					progressDialog = DialogUtil.showProgressDialog(this, getResources()
							.getString(R.string.prompt), getResources()
							.getString(R.string.loading), resetPwdTask);
					resetPwdTask.start();
				} else {
					Toast.makeText(this, R.string.put_code, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == R.id.cancelBtn) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
		// Without this a posted countdown step could still run after the activity is gone.
		handler.removeCallbacks(countdownRunnable);
	}

	@Override
	public final void onFinished() {
		// The null check covers a verify-code task that finishes before confirm was ever pressed,
		// since progressDialog is only set on confirm.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onResult(Object paramObject) {
		// An error code of "0" means the code was sent, so only failures show the server's
		// message.
		if ((paramObject instanceof app.model.CheckVerifyCodeResult)) {
			app.model.CheckVerifyCodeResult localOrder = (app.model.CheckVerifyCodeResult) paramObject;
			if (!"0".equals(localOrder.getErrCode()))
				Toast.makeText(this, localOrder.getErrMsg(), Toast.LENGTH_SHORT).show();
		} else if ((paramObject instanceof app.model.ResetUserPwdResult)) {
			app.model.ResetUserPwdResult localSession = (app.model.ResetUserPwdResult) paramObject;
			boolean bool = "0".equals(localSession.getErrCode());
			// A successful reset closes the screen after the reset_pwd_ok toast; any other code
			// leaves the user here with the server's message.
			if (bool) {
				Toast.makeText(this, R.string.reset_pwd_ok, Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(this, localSession.getErrMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
