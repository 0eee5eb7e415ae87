/*
 * Confirms a ticket order and starts its payment. onCreate branches on the "type" extra. If it is
 * present, the summary is filled in for either a "common" ticket, priced as ticket count × session
 * sale price, or a seat order, priced from the intent. If it is absent, the launch intent is
 * handled as a union pay plugin callback. The confirm button starts PurchaseTask with a type pair
 * chosen from paymentType; its result either launches the union pay plugin with a signed XML
 * request or opens a card pay web page. Plugin results return through onActivityResult or
 * onNewIntent, and a card pay return triggers an order-detail query. Decided outcomes start
 * OrderAlertActivity with "SUCCESS" set to "Y" or "N".
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.OrderInfo;
import cn.ellator.wofilm.model.ProfileData;
import cn.ellator.wofilm.task.BaseTask;
import cn.ellator.wofilm.task.PurchaseTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class OrderConfirmationActivity extends BaseActivity implements View.OnClickListener,
    TaskListener {
  private RelativeLayout seatInfoLayout;
  private RelativeLayout packageInfoLayout;
  private RelativeLayout cinemaInfoLayout;
  private RelativeLayout unitCashLayout;
  private RelativeLayout orderConfirmLayout;
  private LinearLayout dooyoCardLayout;
  private LinearLayout unionPayLayout;
  /**
   * Amount sent to PurchaseTask, passed as both of its amount arguments. onCreate computes it per
   * order type, and it stays 0 if the needed extras are missing.
   */
  private float ticketPrice;
  /**
   * Taken from the purchase response's name and forwarded to OrderAlertActivity as "payOrderNo".
   */
  private String payOrderNo;

  // 影厅
  private String hallName;
  /**
   * Picks the path that onClick, onResult and onActivityResult follow. Only "union_pay" and
   * "card_pay" are matched, and union_pay is the default.
   */
  String paymentType = "union_pay";
  // 订单号
  private String orderNo;
  private Bitmap backgroundBitmap;

  // view
  private TextView titleView;
  private Button leftButton;
  private RelativeLayout leftBtnLayout;
  private RadioGroup payGroup;
  private RadioButton unionPayRadio;
  private RadioButton dooyoCardRadio;
  private ActivityHelper activityHelper;
  private InclinedTextView rightUpTxt;
  private RelativeLayout rightUpButtonLayout;

  // 任务
  private PurchaseTask paymentTask;
  private ProgressDialog progressDialog;
  /**
   * Both result fields stay null until a task delivers its result type. onFinished shows the
   * network error only while both are still null.
   */
  private Banner orderResult;
  private ProfileData payResult;

  private ImageView saleTypePic;
  // 影片名称
  private TextView filmName;
  // 订单号
  private TextView orderNumView;
  // 地址
  private TextView cinemaInfoView;
  // 有效期
  private TextView buyTicketsTimeView;
  // 合计
  private TextView allCashView;

  // 单价
  private TextView unitCashView;

  // 座位信息
  private TextView seatInfoView;
  // 套餐内容
  private TextView packageInfoView;

  // 影片类型
  private TextView filmTypeView;
  private Button confirmOrderButton;

  /**
   * Walks the XML with a pull parser and keeps the text of the last respCode element it meets. It
   * returns "" when no such element exists or when parsing throws, because the exception is only
   * printed.
   */
  private static String parseRespCode(final InputStream xml) {
    final XmlPullParser parser = Xml.newPullParser();
    String resultCode = "";
    try {
      parser.setInput(xml, "UTF-8");
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        final String name = parser.getName();
        switch (eventType) {
          case XmlPullParser.START_TAG:
            if ("respCode".equals(name)) {
              resultCode = parser.nextText();
            }
            break;
        }
        eventType = parser.next();
      }
      xml.close();
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Callers make sure data has extras. A missing or empty "xml" array does nothing. respCode
   * "0000" opens the alert in success mode, an empty code returns without opening any screen, and
   * any other code (for example "1001") opens it in fail mode.
   */
  private void handleUnionPayResult(final Intent data) {
    final Bundle extras = data.getExtras();
    final byte[] xml = extras.getByteArray("xml");
    if (xml != null && xml.length > 0) {
      final String respCode = parseRespCode(new ByteArrayInputStream(xml));
      final Intent paymentSucceedIntent = new Intent();
      if ("0000".equals(respCode)) {
        paymentSucceedIntent.putExtra("SUCCESS", "Y");
      } else if ("".equals(respCode) || respCode == null) {
        return;
      } else {
        paymentSucceedIntent.putExtra("SUCCESS", "N");
      }
      paymentSucceedIntent.setClass(OrderConfirmationActivity.this,
          OrderAlertActivity.class);
      paymentSucceedIntent.putExtra("payOrderNo", payOrderNo);
      startActivity(paymentSucceedIntent);
    }
  }

  /**
   * Any non-null type other than "common" (the seat-order flow) shows a confirm dialog, and its
   * positive button goes to ConfirmExitListener. A null type or "common" finishes at once.
   */
  private void confirmExit() {
    final String type = getIntent().getStringExtra("type");
    if (type != null && !type.equals("common")) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("提示").setMessage("点击【确认】后，您当前的订单和选定的座位将会被取消，"
                                           + "并返回到购买列表页面。")
          .setPositiveButton("确认", new ConfirmExitListener(this))
          .setNegativeButton("取消", new CancelDialogListener(this))
          .show();
    } else {
      finish();
    }
  }

  /**
   * Always closes the purchase progress dialog. A network error is shown only if neither a
   * ProfileData nor a Banner result has ever been stored.
   */
  @Override
  public final void onFinished() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (orderResult == null && payResult == null) {
      Toast.makeText(OrderConfirmationActivity.this, R.string.network_abort,
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void onResult(final Object result) {
    // ProfileData is the purchase response. info.title "0" means the order can go on to payment;
    // any other value shows info.url as the message.
    if (result instanceof ProfileData) {
      payResult = (ProfileData) result;
      payOrderNo = payResult.name;
      // For card pay, the "responseStr" in extra is opened as card_pay_url in the card pay web
      // activity with request code 0, and its return is handled in onActivityResult. A missing
      // JSON key on either path throws JSONException, which shows the network error.
      if ("0".equals(payResult.info.title)) {
        try {
          // The plugin request XML is built from merchantId, merchantOrderId, merchantOrderTime
          // and sign, each trimmed. merchantName is read and logged but is not put into the XML.
          if ("union_pay".equals(paymentType)) {
            final JSONObject extra = payResult.extra;
            final String mMerchantName = extra.getString("merchantName");
            final String mMerchantId = extra.getString("merchantId");
            final String mMerchantOrderId = extra.getString("merchantOrderId");
            final String mMerchantOrderTime = extra.getString("merchantOrderTime");
            final String mSign = extra.getString("sign");

            Log.d("paylog", "mMerchantName===>" + mMerchantName);
            Log.d("paylog", "mMerchantId===>" + mMerchantId);
            Log.d("paylog", "mMerchantOrderId===>" + mMerchantOrderId);
            Log.d("paylog", "mMerchantOrderTime===>" + mMerchantOrderTime);
            Log.d("paylog", "mSign===>" + mSign);
            final StringBuffer sb = new StringBuffer("");
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<upomp application='LanchPay.Req' version='1.0.0'>");
            sb.append("<merchantId>").append(mMerchantId.trim()).append("</merchantId>"); // 将返回直接拼接
            sb.append("<merchantOrderId>").append(mMerchantOrderId.trim())
                .append("</merchantOrderId>");
            sb.append("<merchantOrderTime>").append(mMerchantOrderTime.trim())
                .append("</merchantOrderTime>");
            sb.append("<sign>").append(mSign.trim()).append("</sign>");
            sb.append("</upomp>");
            Logger.debug("paylog", "发给银联插件的报文===>" + sb.toString());
            final Bundle bundle = new Bundle();

            try {
              // Java guarantees UTF-8 support, so this catch is not reached in practice.
              bundle.putByteArray("xml", sb.toString().getBytes("UTF-8"));
            } catch (final UnsupportedEncodingException e) {
              e.printStackTrace();
            }

            // The bundle carries the request bytes under "xml" and the command under "action_cmd"
            // for PluginHelper.
            bundle.putString("action_cmd", "cmd_pay_plugin");

            PluginHelper.LaunchPlugin(this, bundle);

          } else if ("card_pay".equals(paymentType)) {
            // 卡支付

            startActivityForResult(
                new Intent(this, EllatorCardPayWebViewActivity.class).putExtra(
                    "card_pay_url",
                    payResult.extra.getString("responseStr")).putExtra("flag",
                    "card_pay"), 0);
          }
        } catch (final JSONException e) {
          e.printStackTrace();
          Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(this, payResult.info.url, Toast.LENGTH_SHORT).show();
      }
    } else if (result instanceof Banner) {
      // A Banner title of "0" opens the alert in success mode with payOrderNo and finishes this
      // screen, so it is not left on the back stack. Any other title shows the url field as the
      // message.
      orderResult = (Banner) result;
      // 如果订单支付成功了
      if ("0".equals(orderResult.title)) {  
        final Intent paymentSucceedIntent = new Intent();
        paymentSucceedIntent.setClass(OrderConfirmationActivity.this,
            OrderAlertActivity.class);

        paymentSucceedIntent.putExtra("payOrderNo", payOrderNo);
        paymentSucceedIntent.putExtra("SUCCESS", "Y");
        startActivity(paymentSucceedIntent);
        finish();
      } else {
        Toast.makeText(OrderConfirmationActivity.this, orderResult.url,
                Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    // The branch depends on paymentType, not on requestCode. While card pay is selected, any
    // activity result returning here triggers the order query.
    if ("card_pay".equals(paymentType)) {
      // 卡支付返回后查询订单状态(后台查询，结果回到界面线程)
      final ProgressDialog progressDialog = new ProgressDialog(
          OrderConfirmationActivity.this);
      progressDialog.setTitle("温馨提示");
      progressDialog.setMessage("加载中，请稍后…");
      progressDialog.show();
      // fetch runs off the UI thread and calls getOrderDetail with the stored user id and orderNo.
      // size 3 opens the success alert. size 1 only closes the dialog and leaves the user here.
      // Anything else, including a null result, opens the fail alert.
      new BaseTask(new TaskListener() {
        public void onResult(final Object result) {
          final OrderInfo posterInfo = (OrderInfo) result;

          if (posterInfo != null && posterInfo.size == 3) {
            final Intent paymentSucceedIntent = new Intent();
            paymentSucceedIntent.putExtra("SUCCESS", "Y");
            paymentSucceedIntent.setClass(OrderConfirmationActivity.this,
                OrderAlertActivity.class);
            progressDialog.dismiss();
            startActivity(paymentSucceedIntent);
          } else if (posterInfo != null && posterInfo.size == 1) {
            progressDialog.dismiss();
          } else {
            final Intent paymentSucceedIntent1 = new Intent();
            paymentSucceedIntent1.putExtra("SUCCESS", "N");
            paymentSucceedIntent1.setClass(OrderConfirmationActivity.this,
                OrderAlertActivity.class);
            progressDialog.dismiss();
            startActivity(paymentSucceedIntent1);
          }
        }

        // Each onResult branch dismisses the local dialog, so reaching this point with the dialog
        // showing leads to the network-error toast.
        public void onFinished() {
          // 查询失败(无结果)时转圈仍在
          if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            Toast.makeText(OrderConfirmationActivity.this, R.string.network_abort,
                Toast.LENGTH_SHORT).show();
          }
        }
      }) {
        @Override
        protected Object fetch() throws IOException, JSONException {
          return FilmApi.getInstance(
              OrderConfirmationActivity.this).getOrderDetail(
              UserPrefs.getUserId(OrderConfirmationActivity.this), orderNo);
        }
      }.start();
    } else {
      // Statistics for activity results are recorded only on this non-card branch.
      if (data != null && data.getExtras() != null) {
        handleUnionPayResult(data);
      }
      StatisticsAgent.onActivityResult(this);
    }
  }

  @Override
  public void onBackPressed() {
    // Back behaves the same as the top-left button.
    confirmExit();
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.top_bar_left_button:
      case R.id.leftBtnLayout:
        confirmExit();
        break;
      case R.id.right_up_txt:
      case R.id.right_up_button_layout:
        startActivity(new Intent().setClass(OrderConfirmationActivity.this,
            UpcomingPageActivity.class));
        break;
      case R.id.confirm_order:
        // These defaults also cover any unmatched paymentType. card_pay switches to MSMP/MSMP2.
        // The result arrives in onResult, and the progress dialog is given the task.
        String type = "UPOP";
        String detailType = "UPOP2";
        if ("union_pay".equals(paymentType)) {
          type = "UPOP";
          detailType = "UPOP2";
        } else if ("card_pay".equals(paymentType)) {
          type = "MSMP";
          detailType = "MSMP2";
        }

        paymentTask = new PurchaseTask(
            OrderConfirmationActivity.this,
            UserPrefs.getUserId(OrderConfirmationActivity.this),
            type, detailType, orderNo, ticketPrice, ticketPrice, this);
        progressDialog = DialogUtil.showProgressDialog(
            OrderConfirmationActivity.this,
            this.getResources().getString(R.string.prompt),
            this.getResources().getString(R.string.loading), paymentTask);

        paymentTask.start();
        StatisticsAgent.onEvent(this, "Buy_Ticket_Pay");
        break;
      case R.id.union_pay_layout:
        // Tapping anywhere on a row checks its radio button, and the group's checked-change
        // listener set in onCreate then receives the change.
        unionPayRadio.setChecked(true);
        break;
      case R.id.dooyo_card_layout:
        dooyoCardRadio.setChecked(true);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_order_confirmation);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();

    titleView = (TextView) findViewById(R.id.top_bar_middle_text);
    titleView.setText(R.string.order_confirm_str);
    leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftBtnLayout.setOnClickListener(this);
    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setOnClickListener(this);
    rightUpTxt = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpTxt.setOnClickListener(this);
    rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpButtonLayout.setVisibility(View.GONE);
    rightUpButtonLayout.setOnClickListener(this);

    final Intent intent = getIntent();
    orderNo = intent.getStringExtra("orderNo");

    dooyoCardLayout = (LinearLayout) findViewById(R.id.dooyo_card_layout);
    dooyoCardLayout.setOnClickListener(this);
    unionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
    unionPayLayout.setOnClickListener(this);
    payGroup = (RadioGroup) findViewById(R.id.order_confirm_pay_group);
    unionPayRadio = (RadioButton) findViewById(R.id.order_confirm_union_pay_radio);
    dooyoCardRadio = (RadioButton) findViewById(R.id.order_confirm_dooyo_card_radio);
    payGroup.setOnCheckedChangeListener(new PayGroupCheckedListener(this));
    // The presence of "type" separates a normal launch from a plugin callback launch.
    if (intent.getStringExtra("type") != null) {
      saleTypePic = (ImageView) findViewById(R.id.sale_type_pic);
      seatInfoLayout = (RelativeLayout) findViewById(R.id.seat_info_layout);
      packageInfoLayout = (RelativeLayout) findViewById(R.id.package_info_layout);
      cinemaInfoLayout = (RelativeLayout) findViewById(R.id.cinema_info_layout);
      unitCashLayout = (RelativeLayout) findViewById(R.id.unitCashLayout);
      filmName = (TextView) findViewById(R.id.film_name);
      cinemaInfoView = (TextView) findViewById(R.id.cinema_info);
      buyTicketsTimeView = (TextView) findViewById(R.id.buy_tickets_time);
      allCashView = (TextView) findViewById(R.id.allCash);
      unitCashView = (TextView) findViewById(R.id.unitCash);
      seatInfoView = (TextView) findViewById(R.id.seat_info);
      filmTypeView = (TextView) findViewById(R.id.film_type);
      orderConfirmLayout = (RelativeLayout) findViewById(R.id.orderConfirLayout);
      if (intent.getStringExtra("type").equals("common")) {
        saleTypePic.setImageResource(R.drawable.ellator_movie_common_bg);
        seatInfoLayout.setVisibility(View.GONE);
        cinemaInfoLayout.setVisibility(View.GONE);
        packageInfoLayout.setVisibility(View.GONE);
        filmTypeView.setVisibility(View.GONE);
        filmName.setText(AppSession.getInstance()
            .getTicketName());
        cinemaInfoView.setText(AppSession.getInstance()
            .getCinemaName());
        buyTicketsTimeView.setText("有效期：" + AppSession.getInstance()
            .getValidPeriod());
        // Example: ticketNum 2 and sale price 30.0 give ticketPrice 60.0. The unit line shows the
        // list price with two decimals, followed by the count between two resource strings.
        ticketPrice = intent.getIntExtra("ticketNum", 0)
                      * AppSession.getInstance().getSalePrice();
        unitCashView.setText(new DecimalFormat("#0.00").format(AppSession.getInstance()
            .getListPrice())
                             + this.getResources().getString(R.string.yuan_zhang_all)
                             + intent.getIntExtra("ticketNum", 0)
                             + this.getResources().getString(R.string.zhang_right));
        final float listPrice = AppSession.getInstance()
            .getListPrice();
        final float salePrice = AppSession.getInstance()
            .getSalePrice();
        final int num = intent.getIntExtra("ticketNum", 0);
        final StringBuilder sb = new StringBuilder();
        // Example: list price 40, sale price 30 and num 2 produce "(40.00-10.00)*2=60.00" followed
        // by the yuan string.
        sb.append("(")
            .append(new DecimalFormat("#0.00").format(listPrice))
            .append("-")
            .append(new DecimalFormat("#0.00").format(listPrice - salePrice))
            .append(")*")
            .append(num)
            .append("=")
            .append(new DecimalFormat("#0.00").format(num * salePrice))
            .append(this.getResources().getString(R.string.yuan));
        allCashView.setText(sb
            .toString());
      } else {
        // The session QR bitmap becomes the background unless it is null or recycled, because
        // drawing a recycled bitmap throws. Otherwise the boot-screen drawable is used.
        backgroundBitmap = AppSession.getInstance().getQrBitmap();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
          orderConfirmLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        } else {
          orderConfirmLayout.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
        }
        unitCashLayout.setVisibility(View.GONE);
        saleTypePic.setImageResource(R.drawable.ellator_movie_seat_bg);
        seatInfoLayout.setVisibility(View.VISIBLE);
        filmName.setText(getIntent().getStringExtra("cName"));
        hallName = intent.getStringExtra("hallName");
        cinemaInfoView.setText(AppSession.getInstance()
            .getCinemaName() + " " + hallName);
        final String orderInDate = intent.getStringExtra("time");
        buyTicketsTimeView.setText(orderInDate);
        final String cinemaSeats = intent.getStringExtra("seatAdr");
        seatInfoView.setText(cinemaSeats);
        // The intent gives the full order total (0.00 if missing), and it is shown with two
        // decimals, so 75.5 displays as "75.50".
        ticketPrice = intent.getFloatExtra("price", 0.00F);
        allCashView.setText(new DecimalFormat("#0.00").format(ticketPrice) + this.getResources()
            .getString(R.string.yuan));
        final String filmTypeStr = intent.getStringExtra("filmType");
        if (filmTypeStr != null) {
          filmTypeView.setText(filmTypeStr);
        }

        final TextView packageInfo = (TextView) findViewById(R.id.package_info);
        "".equals(intent.getStringExtra("goods"));
        // The package line always shows this same fixed text.
        packageInfo.setText("暂无");
      }
      orderNumView = (TextView) findViewById(R.id.order_num);
      orderNumView.setText(orderNo);

      packageInfoView = (TextView) findViewById(R.id.package_info);
      // The confirm button is wired only on this branch, so a plugin-callback launch cannot start
      // a purchase.
      confirmOrderButton = (Button) findViewById(R.id.confirm_order);
      confirmOrderButton.setOnClickListener(this);

    } else { // 银联插件回调
      // With no "type" extra, the launch intent is treated as the plugin's result and passed to
      // handleUnionPayResult.
      handleUnionPayResult(intent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // A plugin callback delivered to the running instance is handled the same way, but only when
    // it carries extras.
    if (intent != null && intent.getExtras() != null) {
      handleUnionPayResult(intent);
    }
  }

  @Override
  protected void onPause() {
    // Statistics record the pause before super.onPause and the resume after super.onResume, as in
    // OrderAlertActivity.
    StatisticsAgent.onPause(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatisticsAgent.onResume(this);
  }
}
