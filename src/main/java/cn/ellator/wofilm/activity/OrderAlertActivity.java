package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TokenInfo;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

public class OrderAlertActivity extends BaseActivity implements
    View.OnClickListener, TaskListener {
  private TextView titleView;
  private Button leftButton;
  private ProgressDialog progressDialog;
  private ActivityHelper activityHelper;
  private InclinedTextView rightUpTxt;
  private RelativeLayout rightUpButtonLayout;

  private Button knowButton;
  private Button seeTicketsButton;
  String memberId;
  WebView webView;
  /**
   * The default is always replaced in onCreate by "success" or "fail", depending on the intent
   * extra.
   */
  String orderResult = "success";

  /**
   * Runs when AutoLoginTask ends. The null check is needed because the dialog exists only after
   * the see-tickets auto-login branch has run.
   */
  @Override
  public final void onFinished() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public final void onResult(final Object result) {
    // A TokenInfo whose error code is not "0" means auto-login failed. The message is shown and
    // the login screen opens with request code 1, which onActivityResult checks for.
    if (result instanceof TokenInfo) {
      final TokenInfo message = (TokenInfo) result;
      if (!"0".equals(message.getErrCode())) {
        Toast.makeText(this, message.getErrMsg(), Toast.LENGTH_SHORT).show();
        startActivityForResult(
            new Intent().setClass(this, LoginLibraryActivity.class),
            1);
      }
    } else if (result instanceof UserAccount) {
      // Code "0" stores the account title as the movie session id and also in AppSession, then
      // opens the ticket list. Any other code only shows the error message.
      final UserAccount account = (UserAccount) result;
      if ("0".equals(account.getErrCode())) {
        UserPrefs.setMovieSessionId(this, account.getTitle());
        AppSession.getInstance().setCinemaCode(account.getTitle());
        UserPrefs.setMovieSessionId(this, account.getTitle());
        startActivity(new Intent().setClass(this, MyMovieTicketsActivity.class));
      } else {
        Toast.makeText(this, account.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    // The ticket list opens only for RESULT_OK with request code 1, so a cancelled login leaves
    // the user on this screen.
    if (resultCode == Activity.RESULT_OK) {
      // 登录页返回
      if (requestCode == 1) {
        startActivity(new Intent().setClass(OrderAlertActivity.this,
            MyMovieTicketsActivity.class));
      }
    }
    StatisticsAgent.onActivityResult(this);
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.top_bar_left_button:
      case R.id.leftBtnLayout:
        // A broadcast reaches every receiver registered for the "finish" action, not just this
        // activity.
        sendBroadcast(new Intent("finish"));
        break;
      case R.id.right_up_txt:
      case R.id.right_up_button_layout:
        startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
        break;
      case R.id.i_know:
        sendBroadcast(new Intent("finish"));
        break;
      case R.id.see_tickets:
        // A non-empty stored session id counts as logged in, so the ticket list opens directly. An
        // empty id starts AutoLoginTask with the stored user id and server URL, and the progress
        // dialog is handed the task.
        if (!"".equals(UserPrefs.getMovieSessionId(OrderAlertActivity.this))) {
          sendBroadcast(new Intent("finish"));
          startActivity(new Intent().setClass(this, MyMovieTicketsActivity.class));
        } else {
          final AutoLoginTask autoLoginTask = new AutoLoginTask(this,
              UserPrefs.getUserId(this), HttpRequest.getServerUrl(this), this);
          progressDialog = DialogUtil.showProgressDialog(this, "温馨提示",
                  "加载中…", autoLoginTask);
          autoLoginTask.start();
        }
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_order_alert);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();

    titleView = (TextView) findViewById(R.id.top_bar_middle_text);
    titleView.setText(R.string.order_alert);
    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setVisibility(View.GONE);
    leftButton.setOnClickListener(this);
    rightUpTxt = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpTxt.setOnClickListener(this);
    rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpButtonLayout.setVisibility(View.GONE);
    rightUpButtonLayout.setOnClickListener(this);
    memberId = AppSession.getInstance().getOrderId();
    knowButton = (Button) findViewById(R.id.i_know);
    knowButton.setOnClickListener(this);
    seeTicketsButton = (Button) findViewById(R.id.see_tickets);
    seeTicketsButton.setOnClickListener(this);
    // Only the exact value "Y" selects success mode. Any other value, including a missing extra
    // (null), selects fail mode.
    orderResult = this.getIntent().getStringExtra("SUCCESS");
    if ("Y".equals(orderResult)) {
      orderResult = "success";
    } else {
      orderResult = "fail";
      seeTicketsButton.setVisibility(View.GONE);
    }
    webView = (WebView) findViewById(R.id.order_alert_view);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setBackgroundColor(Color.parseColor("#313330"));
    webView.setDrawingCacheBackgroundColor(0x00000000);
    webView.loadUrl("file:///android_asset/EllatorFilmOrderResult.html");
    webView.setWebViewClient(new OrderAlertWebViewClient(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // The back key is consumed (returns true) and turned into the same "finish" broadcast. All
    // other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      sendBroadcast(new Intent("finish"));
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    // Statistics record the pause before super.onPause and the resume after super.onResume.
    StatisticsAgent.onPause(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatisticsAgent.onResume(this);
  }
}
