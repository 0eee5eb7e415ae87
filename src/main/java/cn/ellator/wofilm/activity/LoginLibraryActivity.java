/*
 * Registers a user by phone number and SMS verification code. Requesting a code requires at least
 * 11 typed characters, then starts a send-code task, posts a countdown runnable to the handler and
 * shows the countdown hints. Confirming requires a non-blank phone and code, then starts a
 * register task behind a loading dialog. Both tasks report through onResult. A successful
 * registration saves the sign, session cookie, user id and phone to UserPrefs, then closes with
 * RESULT_OK, which the personal center uses to finish a pending jump.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.codec.SessionStore;
import app.model.Summary;
import app.model.SendVerifyCodeResult;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.SendVerifyCodeTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.RegisterUserTask;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import com.analytics.agent.StatisticsAgent;

/**
 * 用户注册Activity
 * <p>
 * <p/>
 * 功能描述：
 * 1.输入手机号，验证码，注册用户。
 */
public class LoginLibraryActivity extends BaseActivity implements OnClickListener, TaskListener {
  private InclinedTextView rightUpTxt;           // 即将上映
  private RelativeLayout rightUpButtonLayout;    // 右上方的布局
  private TextView topBarMiddleText;             // 标题
  private Button topBarLeftButton;               // 返回按钮
  private RelativeLayout leftBtnLayout;          // 返回按钮所在的layout
  private MainMenuController menuController;
  private ActivityHelper activityHelper;
  /**
   * Created anew on each valid confirm tap and handed to the loading dialog helper.
   */
  private RegisterUserTask registerTask;
  private TextView newPhoneNumTxt;
  private EditText newPhoneNum;                  // 手机号码
  private EditText verificationCode;             // 验证码
  private String phoneNumber;                    // 手机号
  private String verifyCode;                     // 验证码
  Button getVerificationCodeBtn;                 // 获取验证码按钮
  private Button confirmBtn;                     // 确认按钮
  private Button cancelBtn;                      // 取消按钮
  private SendVerifyCodeTask verificationCodeTask;
  private ProgressDialog progressDialog;
  TextView verificationCodeIntention2;           // 倒计时秒数
  TextView verificationCodeIntention;            // 提示语
  TextView verificationCodeIntention3;           // 提示语2
  private TextView libraryWarnTxt;
  
  /**
   * The handler, countdownSeconds and the countdown views have package access instead of private.
   * The countdown object is given this activity and can reach them through it.
   */
  Handler handler = new Handler();

  /**
   * Starts at 60 and is shown when a code is requested. This class itself never changes or resets
   * it.
   */
  int countdownSeconds = 60;
  /**
   * 60秒倒计时
   */
  private Runnable countdownRunnable = new LoginLibraryCountdown(this);

  /**
   * 任务完成的回调
   */
  @Override
  public final void onFinished() {
    // The null check covers a task that finishes before any dialog was assigned, since the
    // send-code task never sets one.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * 任务结果的回调
   * 
   * @param result 任务结果对象
   */
  @Override
  public final void onResult(Object result) {
    // A send-code result only produces a toast. Success is an error code of exactly "0"; otherwise
    // the server's message is shown.
    if (result instanceof SendVerifyCodeResult) {
      SendVerifyCodeResult message = (SendVerifyCodeResult) result;
      if ("0".equals(message.getErrCode())) {
        Toast.makeText(LoginLibraryActivity.this, "验证码获取成功，请注意查收短信。", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(LoginLibraryActivity.this, message.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    } else {
      // Any other result is cast to Summary as the registration result. A null result passes the
      // cast and is then skipped by the null check.
      Summary loginResult = (Summary) result;
      if (loginResult != null) {
        if ("0".equals(loginResult.getErrCode())) {
  
          // On success, the sign, the current SessionStore cookie, the user id and the typed phone
          // number are saved before the screen closes.
          UserPrefs.setSign(this, loginResult.getSign());
          UserPrefs.setUserSessionId(this, SessionStore.getInstance().getCookie());
          UserPrefs.setUserId(this, loginResult.getUserId());
          UserPrefs.setPhoneNum(this, phoneNumber);
          // RESULT_OK lets a caller that opened this screen for a result, such as the personal
          // center with request code 1, continue its flow.
          setResult(RESULT_OK);
          finish();
        } else {
          Toast.makeText(LoginLibraryActivity.this, loginResult.getErrMsg(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * 按钮点击回调
   * 
   * @param view 被点击的按钮
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout) {
      // 返回上个页面
      this.finish();
    } else if (id == R.id.getVerificationCodeBtn) {
      // 获取验证码
      phoneNumber = newPhoneNum.getText().toString();
      // Input shorter than 11 characters is rejected; for example, a 10-digit entry shows
      // put_phone and sends nothing. Longer input and non-digits pass.
      if (phoneNumber == null || phoneNumber.length() < 11) {
        Toast.makeText(this, R.string.put_phone, Toast.LENGTH_SHORT).show();
      } else {
        verificationCodeTask = new SendVerifyCodeTask(phoneNumber, this);
        verificationCodeTask.start();
        // 倒计时
        handler.post(countdownRunnable);
        // The countdown runnable has just been posted. The view first shows countdownSeconds,
        // normally 60, and all three hints become visible.
        verificationCodeIntention2.setText(countdownSeconds+"");
        verificationCodeIntention2.setVisibility(View.VISIBLE);
        verificationCodeIntention.setVisibility(View.VISIBLE);
        verificationCodeIntention3.setVisibility(View.VISIBLE);
      }
    } else if (id == R.id.confirmBtn) {
      // 用户注册
      phoneNumber = newPhoneNum.getText().toString();
      // Unlike the code request, confirm only requires values that are non-blank after trimming.
      // The untrimmed strings are what get sent.
      verifyCode = verificationCode.getText().toString();
      UserPrefs.getUserId(this);
      if (phoneNumber == null || "".equals(phoneNumber.trim())) {
        Toast.makeText(LoginLibraryActivity.this, R.string.put_phone, Toast.LENGTH_SHORT).show();
      } else if (verifyCode == null || "".equals(verifyCode.trim())) {
        Toast.makeText(LoginLibraryActivity.this, R.string.put_code, Toast.LENGTH_SHORT).show();
      } else {
        // The task is passed to the dialog helper, and the dialog is stored so onFinished can
        // close it.
        registerTask = new RegisterUserTask(phoneNumber, verifyCode, this);
        progressDialog = DialogUtil.showProgressDialog(this, this.getResources().getString(R.string.prompt),
                                                       this.getResources().getString(R.string.loading), registerTask);
        registerTask.start();
      }
    } else if (id == R.id.cancelBtn) {
      // 取消用户注册
      this.finish();
    }
  }

  /**
   * 活动创建回调
   * 
   * @param savedInstanceState 活动状态
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the change-phone layout. The title, phone label and confirm text are set below to
    // suit registration.
    setContentView(R.layout.ellator_change_phone);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();

    // 加载菜单
    menuController = new MainMenuController(this);
    menuController.initViews();
    menuController.disableMoreTab();

    // 右上角即将上映
    rightUpTxt = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpTxt.setOnClickListener(this);
    rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    // The upper-right layout is hidden, yet still gets this activity as its click listener.
    rightUpButtonLayout.setVisibility(View.GONE);
    rightUpButtonLayout.setOnClickListener(this);
    
    // 标题栏
    topBarMiddleText = (TextView) findViewById(R.id.top_bar_middle_text);
    topBarMiddleText.setText("用户注册");
    
    // 返回按钮，点击之后返回上个页面
    leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftBtnLayout.setOnClickListener(this);
    topBarLeftButton = (Button) findViewById(R.id.top_bar_left_button);
    topBarLeftButton.setOnClickListener(this);

    // 输入框区域
    newPhoneNum = (EditText) findViewById(R.id.newPhoneNum);
    verificationCode = (EditText) findViewById(R.id.verificationCode);
    newPhoneNumTxt = (TextView) findViewById(R.id.newPhoneNumTxt);
    newPhoneNumTxt.setText("*手机号");
    verificationCodeIntention2 = (TextView) findViewById(R.id.verification_code_intention2);
    verificationCodeIntention = (TextView) findViewById(R.id.verification_code_intention);
    verificationCodeIntention3 = (TextView) findViewById(R.id.verification_code_intention3);
    libraryWarnTxt = (TextView) findViewById(R.id.libraryWarnTxt);
    // The warning text is made visible here for this screen.
    libraryWarnTxt.setVisibility(View.VISIBLE);

    getVerificationCodeBtn = (Button) findViewById(R.id.getVerificationCodeBtn);
    getVerificationCodeBtn.setOnClickListener(this);
    confirmBtn = (Button) findViewById(R.id.confirmBtn);
    confirmBtn.setText("用户注册");
    confirmBtn.setOnClickListener(this);
    cancelBtn = (Button) findViewById(R.id.cancelBtn);
    cancelBtn.setOnClickListener(this);
  }

  /**
   * 活动销毁回调
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in onCreate.
    activityHelper.unregister();
  }

  /**
   * 页面结束
   */
  @Override
  protected void onPause() {
    // The analytics page end is reported before the base onPause, matching onPageStart in
    // onResume.
    StatisticsAgent.onPageEnd(LoginLibraryActivity.this);
    super.onPause();
  }
  
  /**
   * 活动恢复回调
   */
  @Override
  protected void onResume() {
    super.onResume();
    menuController.refresh();
    menuController.selectMoreTab();
    StatisticsAgent.onPageStart(LoginLibraryActivity.this);
  }
}
