/*
 * Changes the phone number bound to the user's account in two steps: request a verification code
 * for the new number, then submit the number and code together. Both steps run as tasks that
 * report back to onResult, which tells them apart by result type. Requesting a code also posts
 * VerifyCodeCountdown on the activity's handler and shows secondsLeft in the hint views. A
 * successful bind saves the new number in UserPrefs and closes the screen.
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

import app.model.BindAccountResult;
import app.model.CheckVerifyCodeResult;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.BindAccountTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

public class ChangePhoneNumActivity extends BaseActivity implements View.OnClickListener, TaskListener {

  private TextView titleText;
  private Button leftButton;
  private RelativeLayout leftLayout;
  private MainMenuController menuController;
  private InclinedTextView rightUpText;
  private RelativeLayout rightUpLayout;
  private EditText phoneInput;
  private EditText codeInput;
  TextView codeHintText;
  TextView codeHintText2;
  TextView codeHintText3;
  private String phoneNum;
  private String code;
  Button getCodeButton;
  private Button confirmButton;
  private Button cancelButton;
  private ActivityHelper activityHelper;
  private SendVerifyCodeTask smsTask;
  private BindAccountTask changeTask;
  private ProgressDialog progressDialog;
  Handler handler = new Handler();
  /**
   * Starts at 60, and is the value the first hint view shows when a code is requested.
   */
  int secondsLeft = 60;
  private Runnable countdownTask = new VerifyCodeCountdown(this);

  @Override
  public final void onFinished() {
    // Only the bind step opens a progress dialog and the code request opens none, so the dialog
    // may be null or already gone here.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

  }

  @Override
  public final void onResult(Object result) {

    // A successful code request shows nothing. Only an error code other than "0" produces a toast
    // with the server message.
    if (result instanceof CheckVerifyCodeResult) {
      CheckVerifyCodeResult order = (CheckVerifyCodeResult) result;
      if (!"0".equals(order.getErrCode())) {
        Toast.makeText(this, order.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    } else if (result instanceof BindAccountResult) {
      BindAccountResult contact = (BindAccountResult) result;
      // phoneNum was read from the input on the confirm tap, so the number stored is the one just
      // bound.
      if ("0".equals(contact.getErrCode())) {
        Toast.makeText(this, R.string.change_phone_ok, Toast.LENGTH_SHORT).show();
        UserPrefs.setPhoneNum(this, phoneNum);
        finish();
      } else {
        Toast.makeText(this, contact.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.top_bar_left_button:
    case R.id.leftBtnLayout:
      finish();
      break;
    case R.id.right_up_txt:
    case R.id.right_up_button_layout:
      startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
      break;
    case R.id.getVerificationCodeBtn: // 获取验证码.
      phoneNum = phoneInput.getText().toString();

      // Input of 11 or more characters passes. Input of 10 characters only shows the put_phone
      // prompt and sends nothing.
      if (phoneNum != null && phoneNum.length() >= 11) {
        smsTask = new SendVerifyCodeTask(phoneNum, this);
        smsTask.start();
        // The countdown is posted right after the task starts. The hint views then show the
        // current secondsLeft, which is 60 on a first request.
        handler.post(countdownTask);
        codeHintText.setText(secondsLeft + "");
        codeHintText.setVisibility(View.VISIBLE);
        codeHintText2.setVisibility(View.VISIBLE);
        codeHintText3.setVisibility(View.VISIBLE);
      } else {
        Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.confirmBtn: // 确认修改.
      phoneNum = phoneInput.getText().toString();
      code = codeInput.getText().toString();
      int userId = UserPrefs.getUserId(this);
      // Confirm checks only for blank input after trimming. Unlike the code request it does not
      // check the number's length, so a short number is still sent.
      if (phoneNum == null || "".equals(phoneNum.trim())) {
        Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT).show();
      } else if (code == null || "".equals(code.trim())) {
        Toast.makeText(this, R.string.put_code, Toast.LENGTH_SHORT).show();
      } else {
        // The user id comes from UserPrefs. The dialog is created before start() so that
        // onFinished can dismiss it.
        changeTask = new BindAccountTask(userId, phoneNum, code, this);
        String title = getResources().getString(R.string.prompt);
        String msg = getResources().getString(R.string.loading);
        progressDialog = DialogUtil.showProgressDialog(this, title, msg, changeTask);
        changeTask.start();
      }
      break;
    case R.id.cancelBtn: // 取消.
      finish();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_change_phone);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();
    menuController = new MainMenuController(this);
    menuController.initViews();
    // The More tab is disabled here once, while onResume refreshes the menu and selects that tab
    // again on each return.
    menuController.disableMoreTab();
    rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpText.setOnClickListener(this);

    rightUpLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpLayout.setVisibility(View.GONE);
    rightUpLayout.setOnClickListener(this);

    titleText = (TextView) findViewById(R.id.top_bar_middle_text);
    titleText.setText(R.string.change_phone);
    leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftLayout.setOnClickListener(this);

    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setOnClickListener(this);

    phoneInput = (EditText) findViewById(R.id.newPhoneNum);
    codeInput = (EditText) findViewById(R.id.verificationCode);
    codeHintText = (TextView) findViewById(R.id.verification_code_intention2);
    codeHintText2 = (TextView) findViewById(R.id.verification_code_intention);
    codeHintText3 = (TextView) findViewById(R.id.verification_code_intention3);

    getCodeButton = (Button) findViewById(R.id.getVerificationCodeBtn);
    getCodeButton.setOnClickListener(this);

    confirmButton = (Button) findViewById(R.id.confirmBtn);
    confirmButton.setOnClickListener(this);
    cancelButton = (Button) findViewById(R.id.cancelBtn);
    cancelButton.setOnClickListener(this);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.b.b.e.c(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    menuController.refresh();
    menuController.selectMoreTab();
    com.b.b.e.d(this);
  }

}
