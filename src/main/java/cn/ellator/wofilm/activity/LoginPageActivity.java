/*
 * Signs a user in with a phone number and password. The login button checks the input, then starts
 * one of two tasks chosen by the agree check box: UserLoginTask when it is ticked,
 * AccountLoginTask when it is not. Results come back to onResult as RatingInfo or Detail. Both
 * copy the user id, nickname and sign into AppConfig. On success, both store the session cookie,
 * sign, user id and phone, mark the session logged in and set AppSession.offline. jumpAfterLogin
 * then reads the caller's jump extra to open the next screen or return RESULT_OK.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.codec.AppConfig;
import app.codec.SessionStore;
import app.model.Detail;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.RatingInfo;
import cn.ellator.wofilm.task.UserLoginTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.AccountLoginTask;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import com.analytics.agent.StatisticsAgent;

/**
 * 登陆Activity
 * 
 * <p>
 * 功能描述： 1.输入用户账号，密码，登陆自己的账号。<br>
 * 2.点击立即注册，进入注册页面。<br>
 * </p>
 */
public class LoginPageActivity extends BaseActivity implements OnClickListener, TaskListener
{
  private TextView topBarMiddleText;             // 顶部显示文字
  private EditText loginEditTxt;                 // 电话号码
  private EditText loginPassword;                // 密码
  private Button topBarLeftButton;               // 返回按钮
  private InclinedTextView rightUpTxt;           // 即将上映
  private RelativeLayout rightUpButtonLayout;    // 右上方的布局
  private TextView forgetPasswordTxt;            // 忘记密码
  private Button immediatelyLoginBtn;            // 立即登陆
  private Button immediatelyRegisterBtn;         // 立即注册
  private ProgressDialog progressDialog;
  private String phoneNumber;                    // 手机号
  private String password;                       // 密码
  /**
   * Read from stored preferences on each login tap and passed only to AccountLoginTask.
   */
  private int userId;
  private ActivityHelper activityHelper;
  private ImageView selectedPic;
  private RelativeLayout selectBoxLayout;        // 选择框
  private MainMenuController menuController;
  /**
   * Flipped by the check image or its layout, and decides which login task runs.
   */
  private boolean agreeSelected = false;         // 选择框是否勾选，默认不勾选

  /** 登录后跳转: morePage / myTickets / 默认finish */
  private void jumpAfterLogin()
  {
    // morePage opens the personal center and myTickets opens the ticket list. A null or any other
    // value returns RESULT_OK to the caller. Every branch finishes this screen.
    String jump = getIntent().getStringExtra("jump");
    if (jump != null && jump.equals("morePage"))
    {
      startActivity(new Intent(LoginPageActivity.this, IndividualCenterActivity.class));
      this.finish();
    }
    else if (jump != null && jump.equals("myTickets"))
    {
      startActivity(new Intent().setClass(LoginPageActivity.this, MyMovieTicketsActivity.class));
      this.finish();
    }
    else
    {
      setResult(RESULT_OK);
      this.finish();
    }
  }

  /**
   * 任务完成的回调
   */
  @Override
  public final void onFinished()
  {
    // The null check covers a task that finishes before any dialog was assigned.
    if (progressDialog != null && progressDialog.isShowing())
    {
      progressDialog.dismiss();
    }
  }

  /**
   * 任务结果的回调
   * 
   * @param result
   *          任务结果对象
   */
  @Override
  public final void onResult(Object result)
  {
    if (result instanceof RatingInfo)
    {
      RatingInfo loginResult = (RatingInfo) result;
      // These static values are written before the success check, so a failed attempt still
      // replaces them with the result's values.
      AppConfig.userId = loginResult.getUserId();
      AppConfig.nickName = loginResult.getNickName();
      AppConfig.sign = loginResult.getSign();
      // Success here means info.title equals "0". Otherwise a non-empty info.url is shown as the
      // message, or failing that a fixed failure hint.
      if ("0".equals(loginResult.info.title))
      {
        Toast.makeText(LoginPageActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        UserPrefs.setUserSessionId(this, SessionStore.getInstance().getCookie());
        UserPrefs.setSign(this, loginResult.getSign());
        AppSession.getInstance().markLoggedIn();
        UserPrefs.setUserId(this, loginResult.getUserId());
        // The typed number is saved first and then overwritten by the result's phone, so the
        // second write is the one kept.
        UserPrefs.setPhoneNum(this, this.phoneNumber);
        UserPrefs.setPhoneNum(this, loginResult.getPhone());
        // This path sets offline to true, while the Detail path sets it to false.
        AppSession.offline = true;
        
        jumpAfterLogin();
      }
      else if (loginResult.info.url != null && !"".equals(loginResult.info.url))
      {
        Toast.makeText(LoginPageActivity.this, loginResult.info.url, Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(LoginPageActivity.this, "登录失败，请确认账号是否为智慧广东用户？", Toast.LENGTH_SHORT).show();
      }
    }
    else if (result instanceof Detail)
    {
      Detail message = (Detail) result;
      // As with RatingInfo, AppConfig is updated before the error code is checked.
      AppConfig.userId = message.getUserId();
      AppConfig.nickName = message.getNickName();
      AppConfig.sign = message.getSign();
      // Detail success is an error code of exactly "0". Any other code shows the server's error
      // message.
      if ("0".equals(message.getErrCode()))
      {
        Toast.makeText(LoginPageActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        UserPrefs.setUserSessionId(this, SessionStore.getInstance().getCookie());
        UserPrefs.setSign(this, message.getSign());
        AppSession.getInstance().markLoggedIn();
        UserPrefs.setUserId(this, message.getUserId());
        UserPrefs.setPhoneNum(this, this.phoneNumber);
        UserPrefs.setPhoneNum(this, message.getPhone());
        AppSession.offline = false;
        jumpAfterLogin();
      }
      else
      {
        Toast.makeText(LoginPageActivity.this, message.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 按钮点击回调
   * 
   * @param view
   *          被点击的按钮
   */
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout)
    {
      // 返回上个页面
      this.finish();
    }
    else if (id == R.id.right_up_txt || id == R.id.right_up_button_layout)
    {
      // 即将上映
      startActivity(new Intent().setClass(LoginPageActivity.this, UpcomingPageActivity.class));
    }
    else if (id == R.id.forget_password_txt)
    {
      // 忘记密码
      startActivity(new Intent().setClass(LoginPageActivity.this, ResetUserPwdActivity.class));
    }
    else if (id == R.id.immediately_login)
    {
      // 立即登陆：拼接参数，开始执行登陆接口
      phoneNumber = this.loginEditTxt.getText().toString();
      password = this.loginPassword.getText().toString();
      userId = UserPrefs.getUserId(this);
      // A phone under 11 characters, such as a 10-digit number, is rejected with put_phone. A
      // blank or whitespace-only password is rejected with put_pwd.
      if (phoneNumber == null || phoneNumber.length() < 11)
      {
        Toast.makeText(LoginPageActivity.this, R.string.put_phone, Toast.LENGTH_SHORT).show();
      }
      else if (password == null || "".equals(password.trim()))
      {
        Toast.makeText(LoginPageActivity.this, R.string.put_pwd, Toast.LENGTH_SHORT).show();
      }
      else
      {
        // The check box chooses the task. Both tasks share progressDialog and report back through
        // onResult.
        if (agreeSelected)
        {
          UserLoginTask resetTask = new UserLoginTask(this, phoneNumber, password, this);
          progressDialog = DialogUtil.showProgressDialog(this, this.getResources().getString(R.string.prompt),
                                                         this.getResources().getString(R.string.loading), resetTask);
          resetTask.start();
        }
        else
        {
          AccountLoginTask userInfoTask = new AccountLoginTask(phoneNumber, password, userId, this);
          progressDialog = DialogUtil.showProgressDialog(this, this.getResources().getString(R.string.prompt),
                                                         this.getResources().getString(R.string.loading), userInfoTask);
          userInfoTask.start();
        }
      }
    }
    else if (id == R.id.immediately_register)
    {
      // 立即注册
      startActivity(new Intent().setClass(LoginPageActivity.this, RegisterPageActivity.class));
    }
    else if (id == R.id.selectedPic || id == R.id.selectBoxLayout)
    {
      // Visibility is flipped before the flag. The flag starts false, while the image starts with
      // whatever visibility the layout gives it.
      if (agreeSelected)
      {
        selectedPic.setVisibility(View.INVISIBLE);
      }
      else
      {
        selectedPic.setVisibility(View.VISIBLE);
      }
      agreeSelected = !agreeSelected;
    }
  }

  /**
   * 活动创建回调
   * 
   * @param savedInstanceState
   *          活动状态
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_login_page);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();

    // 加载菜单
    menuController = new MainMenuController(this);
    menuController.initViews();
    menuController.disableMoreTab();
    
    // 上方“登录”字样
    topBarMiddleText = (TextView) findViewById(R.id.top_bar_middle_text);
    topBarMiddleText.setText(R.string.login);

    // 找到返回按钮，设置点击监听
    topBarLeftButton = (Button) findViewById(R.id.top_bar_left_button);
    topBarLeftButton.setOnClickListener(this);

    // 右上角即将上映
    rightUpTxt = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpTxt.setOnClickListener(this);
    rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpButtonLayout.setVisibility(View.GONE);
    rightUpButtonLayout.setOnClickListener(this);
    
    // 登陆输入框
    loginEditTxt = (EditText) findViewById(R.id.loginEditTxt);
    // Pre-fills the phone field with the last stored number. phoneNumber is read again from the
    // field on each login tap.
    phoneNumber = UserPrefs.getPhoneNum(this);
    loginEditTxt.setText(phoneNumber);
    loginPassword = (EditText) findViewById(R.id.loginPassword);

    // 忘记密码
    forgetPasswordTxt = (TextView) findViewById(R.id.forget_password_txt);
    // setFlags replaces all paint flags with the underline flag alone.
    forgetPasswordTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    forgetPasswordTxt.setOnClickListener(this);

    // 立即登陆
    immediatelyLoginBtn = (Button) findViewById(R.id.immediately_login);
    immediatelyLoginBtn.setOnClickListener(this);
    // 立即注册
    immediatelyRegisterBtn = (Button) findViewById(R.id.immediately_register);
    immediatelyRegisterBtn.setOnClickListener(this);

    selectedPic = (ImageView) findViewById(R.id.selectedPic);
    selectedPic.setOnClickListener(this);

    selectBoxLayout = (RelativeLayout) findViewById(R.id.selectBoxLayout);
    selectBoxLayout.setOnClickListener(this);

  }

  /**
   * 活动销毁回调
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Undoes the registration made in onCreate.
    activityHelper.unregister();
  }

  /**
   * 页面结束
   */
  @Override
  protected void onPause()
  {
    // The analytics page end is reported before the base onPause, matching onPageStart in
    // onResume.
    StatisticsAgent.onPageEnd(LoginPageActivity.this);
    super.onPause();
  }

  /**
   * 活动恢复回调
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    menuController.refresh();
    menuController.selectMoreTab();
    StatisticsAgent.onPageStart(LoginPageActivity.this);
  }
}
