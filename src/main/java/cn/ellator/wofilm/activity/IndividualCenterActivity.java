/*
 * Shows the signed-in user's personal center. Each time the screen resumes, it queries the user's
 * profile, fills in the name, level, balance and avatar views, and caches the profile fields in
 * preferences. A tap on orders or tickets opens that screen directly when a movie session id is
 * stored. Otherwise the tap records the wanted screen in pendingTarget and starts an auto-login
 * task. Results from both tasks arrive through onResult. A failed token result opens the
 * registration screen with request code 1, and its RESULT_OK reply in onActivityResult completes
 * the pending jump. All tasks share one progressDialog field, so onFinished dismisses whichever
 * dialog was shown last.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.task.UserQueryTask;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import app.model.TokenInfo;
import app.model.Profile;
import com.analytics.agent.StatisticsAgent;

/**
 * 个人中心Activity
 */
public class IndividualCenterActivity extends BaseActivity implements OnClickListener, TaskListener
{
  private TextView  topBarMiddleText; // 顶部标题文字
  private Button    topBarLeftButton; // 顶部返回按钮
  
  private InclinedTextView rightUpTxt; // 右上方显示的：即将上映
  private RelativeLayout   rightUpButtonLayout; // 右上方的布局
  
  private ImageView     headPortrait; // 头像
  private TextView      personalName; // 昵称
  private TextView      userLevel; // 用户等级
  private TextView      bindPhone; // 绑定电话号码
  private TextView      accountBalance; // 账户余额
  private TextView      infoMaintainTxt; // 个人信息维护文字
  private TextView      myOrderTxt; // 我的订单文字
  private TextView      myTicketsTxt; // 我的影票文字
  private TextView      myGiftTxt; // 我的卡券
  private RelativeLayout personalInfoLayout; // 个人信息维护
  private RelativeLayout myOrderLayout; // 我的订单
  private RelativeLayout myTicketsLayout; // 我的影票
  private RelativeLayout myGiftLayout; // 我的卡券

  /**
   * Created in onCreate with the More tab disabled, then refreshed and switched to the More tab on
   * every resume.
   */
  private MainMenuController menuController;
  private ActivityHelper activityHelper;
  
  /**
   * Holds only the most recent loading dialog. Each task start replaces it, and onFinished
   * dismisses whatever it points to at that moment.
   */
  private ProgressDialog progressDialog;
  
  /**
   * Recreated on every onResume, so the profile is fetched again whenever the screen comes back
   * into view.
   */
  private UserQueryTask userInfoTask;
  
  /**
   * Read only in onResult and onActivityResult. This class never resets it to 0 after a jump, so
   * the last choice stays in effect.
   */
  private int pendingTarget = 0;          // 点击"我的订单/影票"时跳转登录, 登录成功后继续跳转目标; 0=无操作, 1=订单, 2=影票

  /**
   * Stays -1 until a successful profile arrives. It is passed as the imageNo extra, so opening the
   * maintenance screen before the query returns sends -1.
   */
  private int imageNo = -1;  // 头像编号

  /**
   * 任务完成的回调
   */
  @Override
  public final void onFinished()
  {
    // The null check covers a task that finishes before any dialog was assigned. isShowing skips a
    // dialog that is already gone.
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
    // Dispatches on the result's runtime type. A null result or any other type matches no branch
    // and is ignored.
    if (result instanceof Profile)
    {
      Profile profile = (Profile)result;
      // Only an error code of exactly "0" counts as success. Any other code leaves the views and
      // cached values as they were.
      if ("0".equals(profile.getErrCode()))
      {
        personalName.setText(profile.getNickName());
        
        // 昵称
        SharedPreferences settings = getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE);
        // Nickname and birthday go straight into the private preference file under the keys
        // nickName and birth; the other fields go through UserPrefs. commit writes synchronously
        // on the calling thread.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nickName", profile.getNickName());
        editor.commit();
        
        // 用户id
        UserPrefs.setUserId(IndividualCenterActivity.this, profile.getUserId());
        
        // 生日
        String birthday = profile.getBirthday();
        SharedPreferences settings1 = getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putString("birth", birthday);
        editor1.commit();
        
        // 手机
        UserPrefs.setPhoneNum(IndividualCenterActivity.this, profile.getPhone());
        UserPrefs.setEmail(IndividualCenterActivity.this, profile.getEmail());
        UserPrefs.setSex(IndividualCenterActivity.this, profile.getSex());
        
        personalName.setText(profile.getNickName());
        // Appending an empty string turns the level and balance into their text form for the
        // views.
        userLevel.setText(profile.getUserLevel() + "");
        accountBalance.setText(profile.getBalance() + "");
        
        // 头像
        imageNo = profile.getAvatarNo();
        // Avatar numbers map to two ranges of the portraitIds table. Numbers 1 to 24 use index
        // imageNo-1, so 1 gives index 0 and 24 gives index 23.
        if (imageNo > 0 && imageNo <= 24)
        {
          headPortrait.setImageResource(PersonalInfoMaintainActivity.portraitIds[imageNo-1]);
        }
        else if (imageNo >= 204 && imageNo <= 224)
        {
          // Numbers 204 to 224 are shifted down by 180 in total, so 204 maps to index 24 and 224
          // to index 44, just after the first block.
          headPortrait.setImageResource(PersonalInfoMaintainActivity.portraitIds[imageNo-1-179]);
        }
        else
        {
          // Any other number, such as the initial -1, 0, or anything from 25 to 203, shows the
          // default portrait.
          headPortrait.setImageResource(R.drawable.ellator_movie_default_personal_bg);
        }
      }
    }
    else if(result instanceof TokenInfo)
    {
      TokenInfo message =  (TokenInfo)result;
      // Only a non-zero token error code is handled. The message is shown and the registration
      // screen opens; a "0" code does nothing here.
      if (!"0".equals(message.getErrCode()))
      {
        Toast.makeText(this, message.getErrMsg(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(); 
        // Request code 1 is the value onActivityResult checks before continuing the pending jump.
        startActivityForResult(intent.setClass(this, LoginLibraryActivity.class), 1);
      }
    }
    else if(result instanceof UserAccount)
    {
      UserAccount userAccount = (UserAccount)result;
      if ("0".equals(userAccount.getErrCode()))
      {
        // The account's title value becomes both the stored movie session id and the AppSession
        // cinema code. Later order and ticket taps test this stored id against the empty string.
        UserPrefs.setMovieSessionId(this, userAccount.getTitle());
        AppSession.getInstance().setCinemaCode(userAccount.getTitle());
        UserPrefs.setMovieSessionId(this, userAccount.getTitle());

        // A pendingTarget of 1 opens orders. Any other value, including 2 and the initial 0, opens
        // tickets.
        if (pendingTarget == 1)
        {
          startActivity(new Intent().setClass(this, MyOrdersActivity.class));
        }
        else
        {
          startActivity(new Intent().setClass(this, MyMovieTicketsActivity.class));
        }
      }
      else
      {
        Toast.makeText(this, userAccount.getErrMsg(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only a RESULT_OK reply to request code 1 continues the jump recorded in pendingTarget. A
    // cancelled reply, or a pendingTarget of 0, opens nothing.
    if (resultCode == RESULT_OK && requestCode == 1
            && pendingTarget == 1)
    {
      startActivity(new Intent().setClass(this, MyOrdersActivity.class));
    }
    else if (resultCode == RESULT_OK && requestCode == 1
            && pendingTarget == 2)
    {
      startActivity(new Intent().setClass(this, MyMovieTicketsActivity.class));
    }
    
    // Reported for every returning result, whatever the request or result code.
    StatisticsAgent.onResultReceived(IndividualCenterActivity.this);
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
    // Each action is bound to two ids, the text and its surrounding layout, so a tap on either
    // does the same thing.
    if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout)
    {
      // 返回上个页面
      Logger.log("devlog", "1===>");
      this.finish();
    }
    else if (id == R.id.right_up_txt || id == R.id.right_up_button_layout)
    {
      // 即将上映
      Logger.log("devlog", "2===>");
      startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
    }
    else if (id == R.id.personal_information_maintenance || id == R.id.infoMaintain)
    {
      // 个人信息维护
      Logger.log("devlog", "3===>");
      Intent intent = new Intent();
      intent.setClass(this, PersonalInfoMaintainActivity.class);
      // Passes the current avatar number so the maintenance screen starts from the same portrait.
      intent.putExtra("imageNo", imageNo);
      startActivity(intent);
    }
    else if (id == R.id.myOrderLayout || id == R.id.myOrderTxt)
    {
      // 我的订单
      Logger.log("devlog", "4===>");
      // A non-empty stored movie session id opens orders at once. An empty one runs auto-login
      // first.
      if (!"".equals(UserPrefs.getMovieSessionId(this)))
      {
        startActivity(new Intent().setClass(this, MyOrdersActivity.class));
      }
      else
      {
        // Set before the task starts, so the UserAccount result handled in onResult knows which
        // screen to open.
        pendingTarget = 1;
        Logger.log("devlog", "tokenLoginThread===>");
        AutoLoginTask autoLoginTask = new AutoLoginTask(this, UserPrefs.getUserId(this), HttpRequest.getServerUrl(this), this);
        // The task goes to the dialog helper, and the dialog is kept so onFinished can close it.
        progressDialog = DialogUtil.showProgressDialog(this, "温馨提示", "加载中…", autoLoginTask);
        autoLoginTask.start();
      }
    }
    else if (id == R.id.myTicketsLayout || id == R.id.myTicketsTxt)
    {
      // 我的影票
      Logger.log("devlog", "5===>");
      if (!"".equals(UserPrefs.getMovieSessionId(this)))
      {
        startActivity(new Intent().setClass(this, MyMovieTicketsActivity.class));
      }
      else
      {
        // Same flow as orders, but with target 2 so the ticket list opens afterwards.
        pendingTarget = 2;
        AutoLoginTask autoLoginTask = new AutoLoginTask(this, UserPrefs.getUserId(this), HttpRequest.getServerUrl(this), this);
        progressDialog = DialogUtil.showProgressDialog(this, "温馨提示", "加载中…", autoLoginTask);
        autoLoginTask.start();
      }
    }
    else if (id == R.id.myGiftLayout || id == R.id.myGiftTxt)
    {
      // 我的卡券
      Logger.log("devlog", "6===>");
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
    setContentView(R.layout.ellator_individual_center);

    activityHelper = new ActivityHelper(this);
    // Registered here and unregistered in onDestroy. The two calls must stay paired.
    activityHelper.register();
    
    // 加载菜单
    menuController = new MainMenuController(this);
    menuController.initViews();
    menuController.disableMoreTab();
    
    // 右上角点击跳到即将上映
    rightUpTxt = (InclinedTextView)findViewById(R.id.right_up_txt);
    rightUpTxt.setOnClickListener(this);
    rightUpButtonLayout = (RelativeLayout)findViewById(R.id.right_up_button_layout);
    // The upper-right layout is hidden, but it and its text still get this activity as their click
    // listener.
    rightUpButtonLayout.setVisibility(View.GONE);
    rightUpButtonLayout.setOnClickListener(this);
    
    // 标题和返回按钮
    topBarMiddleText = (TextView)findViewById(R.id.top_bar_middle_text);
    if ("ellator".equals("library"))
    {
      topBarMiddleText.setText("订单和影票");
    }
    else
    {
      topBarMiddleText.setText(R.string.personal_center);
    }
    topBarLeftButton = (Button)findViewById(R.id.top_bar_left_button);
    topBarLeftButton.setOnClickListener(this);
    
    // 找到控件，绑定id
    headPortrait = (ImageView)findViewById(R.id.head_portrait);
    personalName = (TextView)findViewById(R.id.personal_name);
    userLevel = (TextView)findViewById(R.id.user_level);
    bindPhone = (TextView)findViewById(R.id.bind_phone);
    // Set once from the cached phone number. Later profile results update the cache but not this
    // view.
    bindPhone.setText(UserPrefs.getPhoneNum(this));
    accountBalance = (TextView)findViewById(R.id.account_balance);
    personalInfoLayout = (RelativeLayout)findViewById(R.id.personal_information_maintenance);
    personalInfoLayout.setOnClickListener(this);
    
    myOrderLayout = (RelativeLayout)findViewById(R.id.myOrderLayout);
    myOrderLayout.setOnClickListener(this);
    myTicketsLayout = (RelativeLayout)findViewById(R.id.myTicketsLayout);
    myTicketsLayout.setOnClickListener(this);
    myGiftLayout = (RelativeLayout)findViewById(R.id.myGiftLayout);
    myGiftLayout.setOnClickListener(this);
    infoMaintainTxt = (TextView)findViewById(R.id.infoMaintain);
    infoMaintainTxt.setOnClickListener(this);
    myOrderTxt = (TextView)findViewById(R.id.myOrderTxt);
    myOrderTxt.setOnClickListener(this);
    myTicketsTxt = (TextView)findViewById(R.id.myTicketsTxt);
    myTicketsTxt.setOnClickListener(this);
    myGiftTxt = (TextView)findViewById(R.id.myGiftTxt);
    myGiftTxt.setOnClickListener(this);
    
  }

  /**
   * 活动销毁回调
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Undoes the registration made in onCreate, after the base class has done its own cleanup.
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
    StatisticsAgent.onPageEnd(IndividualCenterActivity.this);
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
    
    // Queries the profile for the stored user id on every resume. The loading dialog stays until
    // onFinished.
    userInfoTask = new UserQueryTask(UserPrefs.getUserId(this), this);
    progressDialog = DialogUtil.showProgressDialog(this, this.getResources().getString(R.string.prompt),
                                                   this.getResources().getString(R.string.loading), userInfoTask);
    userInfoTask.start();
    
    StatisticsAgent.onPageStart(IndividualCenterActivity.this);
  }
}
