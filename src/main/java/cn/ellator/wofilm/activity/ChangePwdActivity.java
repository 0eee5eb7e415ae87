/*
 * Changes the account password. The three fields are checked on the confirm tap, then a
 * ChangePasswordTask runs with the stored phone number and user id. The task reports back through
 * onResult, which closes the screen on success, and through onFinished, which removes the progress
 * dialog opened for it.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.UpdatePwdResult;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ChangePasswordTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, TaskListener {

  private TextView titleText;// 标题头
  private Button leftButton; // 顶部左按钮
  private RelativeLayout leftLayout;
  private MainMenuController menuController;
  private EditText oldPwdInput;
  private EditText newPwdInput;
  private EditText confirmPwdInput;
  private String oldPwd;
  private String newPwd;
  private String confirmPwd;
  private Button confirmButton;
  private ActivityHelper activityHelper;
  private InclinedTextView rightUpText;
  private RelativeLayout rightUpLayout;
  private ChangePasswordTask changeTask;
  private ProgressDialog progressDialog;

  @Override
  public final void onFinished() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public final void onResult(Object result) {
    // The only task started here is ChangePasswordTask, so the result is cast straight to
    // UpdatePwdResult. Error code "0" means success, and anything else shows the server's message.
    UpdatePwdResult data = (UpdatePwdResult) result;
    if ("0".equals(data.getErrCode())) {
      Toast.makeText(this, R.string.pwd_change_ok, Toast.LENGTH_SHORT).show();
      finish();
    } else {
      Toast.makeText(this, data.getErrMsg(), Toast.LENGTH_SHORT).show();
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

    case R.id.change_confirm:
      oldPwd = oldPwdInput.getText().toString();
      newPwd = newPwdInput.getText().toString();
      confirmPwd = confirmPwdInput.getText().toString();
      // The checks run in order and stop at the first failure: blank old, blank new, blank
      // confirmation, then a mismatch. For example, new "abc1" with confirmation "abc2" passes the
      // blank checks and shows pwd_fail.
      if (oldPwd == null || "".equals(oldPwd.trim())) {
        Toast.makeText(this, R.string.put_old_pwd, Toast.LENGTH_SHORT).show();
      } else if (newPwd == null || "".equals(newPwd.trim())) {
        Toast.makeText(this, R.string.put_new_pwd, Toast.LENGTH_SHORT).show();
      } else if (confirmPwd == null || "".equals(confirmPwd.trim())) {
        Toast.makeText(this, R.string.put_fix_pwd, Toast.LENGTH_SHORT).show();
      } else if (!newPwd.equals(confirmPwd)) {
        Toast.makeText(this, R.string.pwd_fail, Toast.LENGTH_SHORT).show();
      } else {
        confirmPwd = confirmPwdInput.getText().toString();

        // The phone number and user id come from UserPrefs, not from the form. The old and new
        // passwords are sent untrimmed, as typed.
        changeTask = new ChangePasswordTask(UserPrefs.getPhoneNum(this), UserPrefs.getUserId(this), oldPwd, newPwd, this);
        String title = getResources().getString(R.string.prompt);
        String msg = getResources().getString(R.string.loading);
        // The dialog is shown before start() so that it exists when onFinished runs.
        progressDialog = DialogUtil.showProgressDialog(this, title, msg, changeTask);
        changeTask.start();
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_change_pwd);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();
    menuController = new MainMenuController(this);
    menuController.initViews();
    // The More tab is disabled in onCreate only. onResume refreshes the menu and selects that tab
    // again each time.
    menuController.disableMoreTab();

    rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpText.setOnClickListener(this);

    rightUpLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpLayout.setVisibility(View.GONE);
    rightUpLayout.setOnClickListener(this);

    titleText = (TextView) findViewById(R.id.top_bar_middle_text);
    titleText.setText(R.string.change_pwd);
    leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftLayout.setOnClickListener(this);

    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setOnClickListener(this);

    oldPwdInput = (EditText) findViewById(R.id.oldPwd);
    newPwdInput = (EditText) findViewById(R.id.newPwd);
    confirmPwdInput = (EditText) findViewById(R.id.newPwdConfirm);
    confirmButton = (Button) findViewById(R.id.change_confirm);
    confirmButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
  }

  @Override
  protected void onPause() {
    com.b.b.e.c(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    menuController.refresh();
    menuController.selectMoreTab();
    com.b.b.e.d(this);
  }

}
