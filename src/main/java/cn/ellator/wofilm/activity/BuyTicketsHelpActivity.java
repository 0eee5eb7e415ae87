/*
 * Shows a static ticket-buying help page with the shared top bar and main menu. onCreate wires the
 * back button and its surrounding layout to finish(), and the right-corner text and layout to open
 * UpcomingPageActivity. The right-corner layout starts hidden.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.view.InclinedTextView;

public class BuyTicketsHelpActivity extends BaseActivity implements View.OnClickListener {
  private MainMenuController menuController;
  private InclinedTextView rightUpText;
  private TextView titleText;
  private Button leftButton;
  private RelativeLayout leftLayout;
  private RelativeLayout rightUpLayout;
  private ActivityHelper activityHelper;

  @Override
  public void onClick(View v) {
    // The button and the layout around it share one action, so a tap landing on either view closes
    // the page.
    switch (v.getId()) {
    case R.id.top_bar_left_button:
    case R.id.leftBtnLayout:
      finish();
      break;
    case R.id.right_up_txt:
    case R.id.right_up_button_layout:
      startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_buy_tickets_help);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();
    menuController = new MainMenuController(this);
    menuController.initViews();
    rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpText.setText(" 即将上映");
    rightUpText.setOnClickListener(this);

    rightUpLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    // The layout is hidden at start but still gets the click listener, so making it visible later
    // needs no extra wiring.
    rightUpLayout.setVisibility(View.GONE);
    rightUpLayout.setOnClickListener(this);

    titleText = (TextView) findViewById(R.id.top_bar_middle_text);
    titleText.setText(R.string.ticket_help);

    leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftLayout.setOnClickListener(this);

    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setOnClickListener(this);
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
    // The menu is refreshed first, then the More tab is selected and then disabled, in that order,
    // each time this page returns to the front.
    menuController.refresh();
    menuController.selectMoreTab();
    menuController.disableMoreTab();
    com.b.b.e.d(this);
  }

}
