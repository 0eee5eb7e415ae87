/*
 * Shows one stored voucher, looked up by the "voucherNo" intent extra, on a detail screen.
 * onCreate fills the text fields one way for seat vouchers and another for other types, and
 * decodes the Base64 voucher body into HTML for a WebView. It also starts a background image
 * download for the QR code. qrHandler receives that image on the main thread and scales it, and
 * the touch listener enlarges it in a popup. The click handler closes the screen, opens another
 * page, or hands the SMS text to a messaging app.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.db.VoucherDao;
import cn.ellator.wofilm.entity.Voucher;
import cn.ellator.wofilm.task.ImageDownloadThread;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 我的兑换券详情。
 */
public class TicketsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created on the first enlarge request and reused after that.
	 */
	PopupWindow qrPopupWindow;

	private TextView filmNameText;
	private TextView cinemaNameText;
	private TextView hallNameText;
	private TextView dateTimeText;
	private TextView seatAddrText;
	private TextView ticketNoText;

	private TextView forwardTicketText;
	private TextView titleText;
	private Button leftButton;
	private RelativeLayout leftBtnLayout;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;

	private WebView voucherContentView;

	private ActivityHelper activityHelper;

	Voucher voucher;

	View ticketDetailMainLayout;
	/**
	 * Not read anywhere in this class.
	 */
	int ticketCount = 3;

	ImageView twoCodeImage;

	/**
	 * Bound to the main looper, so the ImageView update below runs on the UI thread whichever
	 * thread sends the message. msg.obj must be a Bitmap, because it is cast without a check.
	 */
	private Handler qrHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap qrBitmap = scaleBitmap((Bitmap) msg.obj, 234, 234);
			twoCodeImage.setImageBitmap(qrBitmap);
		}
	};

	// 点击二维码时放大显示
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on finger release, and only once a bitmap has been loaded; before that the
			// drawable is not a BitmapDrawable and the tap does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& twoCodeImage.getDrawable() instanceof BitmapDrawable) {
				showQrCodePopup(((BitmapDrawable) twoCodeImage.getDrawable())
						.getBitmap());
			}
			// Returns true for every event, so the image consumes all touches it receives.
			return true;
		}
	};

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 117x117 source gets factors
	 * 2.0/2.0 and a 100x200 source gets 2.34/1.17, and both end up 234x234.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {

		int width = origin.getWidth();

		int height = origin.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidht = ((float) newWidth / width);

		float scaleHeight = ((float) newHeight / height);

		matrix.postScale(scaleWidht, scaleHeight);

		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

	}

	/**
	 * The bitmap goes into the popup only when the popup is built, so later calls show the image
	 * from the first call again.
	 */
	void showQrCodePopup(Bitmap bitmap) {
		if (qrPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_qr_pic,
					null);
			((ImageView) view.findViewById(R.id.zoom_img))
					.setImageBitmap(bitmap);
			qrPopupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			qrPopupWindow.setFocusable(true);
			qrPopupWindow.setOutsideTouchable(true);
			// Gives the popup a transparent background; PopupWindow needs a background drawable
			// for outside touches and the back key to dismiss it.
			ColorDrawable drawable = new ColorDrawable(0);
			qrPopupWindow.setBackgroundDrawable(drawable);
			qrPopupWindow.setAnimationStyle(R.style.myPopupAnimation);
			qrPopupWindow.update();
		}
		// Anchored to the main layout, which onCreate must have looked up before any touch can
		// arrive.
		qrPopupWindow.showAtLocation(ticketDetailMainLayout,
				Gravity.CENTER_VERTICAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The left button and its surrounding layout both close the screen, so a tap on either
		// area works.
		if (v.getId() == R.id.top_bar_left_button
				|| v.getId() == R.id.leftBtnLayout) {
			finish();
		} else if (v.getId() == R.id.right_up_txt
				|| v.getId() == R.id.right_up_button_layout) {
			startActivity(new Intent().setClass(this,
					UpcomingPageActivity.class));
		} else if (v.getId() == R.id.forwardTicket) {
			String smsContent = voucher.smsContent;
			// With no number after "smsto:", the messaging app opens with an empty recipient.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			// "sms_body" prefills the message text with the voucher's stored SMS content.
			intent.putExtra("sms_body", smsContent);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_tickets_detail);

		activityHelper = new ActivityHelper(this);
		// Paired with unregister in onDestroy.
		activityHelper.register();

		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.ticket_detail);

		leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftBtnLayout.setOnClickListener(this);

		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);

		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// Hidden here, so its click branch in onClick is not reachable from this screen in this
		// state.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);

		String voucherNo = getIntent().getStringExtra("voucherNo");
		VoucherDao voucherDao = new VoucherDao(this);
		voucher = voucherDao.findVoucher(voucherNo);

		Logger.info("wqy", "voucherContent===>" + voucher.voucherContent);
		Logger.info("wqy", "barcodeUrl===>" + voucher.codeUrl);
		Logger.info("wqy", "smsContent===>" + voucher.smsContent);
		Logger.info("wqy", "status===>" + voucher.status);
		Logger.info("wqy", "syncTime===>" + voucher.syncTime);
		Logger.info("wqy", "validDate===>" + voucher.validDate);
		Logger.info("wqy", "vender===>" + voucher.vender);
		Logger.info("wqy", "voucherName===>" + voucher.voucherName);
		Logger.info("wqy", "voucherNo===>" + voucher.voucherNo);
		Logger.info("wqy", "voucherType===>" + voucher.voucherType);

		filmNameText = (TextView) findViewById(R.id.filmName);

		cinemaNameText = (TextView) findViewById(R.id.cinemaName);
		hallNameText = (TextView) findViewById(R.id.hallName);
		dateTimeText = (TextView) findViewById(R.id.dateTime);
		seatAddrText = (TextView) findViewById(R.id.seatAddr);
		ticketNoText = (TextView) findViewById(R.id.ticketNo);

		forwardTicketText = (TextView) findViewById(R.id.forwardTicket);
		forwardTicketText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forwardTicketText.setOnClickListener(this);

		ticketDetailMainLayout = findViewById(R.id.ticket_detail_main_layout);

		// 二维码
		twoCodeImage = (ImageView) findViewById(R.id.twoCodePic);
		twoCodeImage.setOnTouchListener(touchListener);

		voucherContentView = (WebView) findViewById(R.id.voucherContent);
		voucherContentView.setDrawingCacheBackgroundColor(android.R.color.transparent);
		voucherContentView.setBackgroundColor(Color.parseColor("#313330"));
		voucherContentView
				.setBackgroundResource(R.drawable.ellator_movie_light_bg);
		// The WebView needs the encoding set here as well as in loadDataWithBaseURL, or non-ASCII
		// HTML may display incorrectly.
		voucherContentView.getSettings().setDefaultTextEncodingName("UTF-8");
		// If decoding throws, the page is loaded with this initial text.
		String encodedText = "";
		try {
			encodedText = new String(
					Utils.decodeBase64(voucher.voucherContent), "UTF-8");
			Logger.debug("zyh", "new String(FormatUtil.decodeBASE64(voucherDetailInfo.voucherContent===>" + encodedText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Loading with a base URL keeps the decoded HTML as raw markup, where loadData would need
		// it URL-encoded.
		voucherContentView.loadDataWithBaseURL("about:blank", encodedText,
				"text/html", "UTF-8", null);

		// Seat vouchers show film, cinema, hall, show time and seat. Other types reuse the same
		// fields for name, usage range, validity period and counts.
		if (voucher.voucherType == Voucher.TYPE_SEAT) {
			filmNameText.setText(voucher.filmName);
			cinemaNameText.setText(voucher.cinemaName);
			hallNameText.setText(voucher.hallName);
			dateTimeText.setText(voucher.showTime);
			seatAddrText.setText(voucher.seatNo);
			ticketNoText.setText(voucher.voucherNo);
		} else {
			filmNameText.setText(voucher.voucherName);

			ArrayList<String> list = (ArrayList<String>) voucher.range;
			Logger.info("wqy", "list==tttt=>"+list .size());
			
			// With more than one cinema, the field becomes an underlined link that opens the full
			// list. With exactly one, the name is shown directly.
			if (list .size()>1) {
				cinemaNameText.setText("查看使用范围");
				cinemaNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				
				cinemaNameText.setOnClickListener(new UseRangeClickListener(this,
						list ));
			}else{
				cinemaNameText.setText(list.get(0));
			}
			
			// Cleared because non-seat vouchers have no hall.
			hallNameText.setText("");
			
			// validDate is expected in "start-end" form; date[0] and date[1] are each formatted,
			// then joined with " 至 ".
			String[] date =voucher. validDate.split("-");
			dateTimeText.setText(Utils.formatCompactDate(date[0]) + " 至 "
					+ Utils.formatCompactDate(date[1]));
			seatAddrText.setText("数量：" + voucher.num + "张" + "     余票："
					+ voucher.leftNum + "张");
			ticketNoText.setText(voucher.voucherNo);
		}

		// Started last, after twoCodeImage is assigned, because qrHandler writes into that view.
		// The handler is passed to the download thread.
		new ImageDownloadThread(voucher.codeUrl, qrHandler).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		activityHelper.unregister();
	}

	@Override
	protected void onPause() {

		com.b.b.e.c(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.b.b.e.d(this);
		super.onResume();
	}
}
