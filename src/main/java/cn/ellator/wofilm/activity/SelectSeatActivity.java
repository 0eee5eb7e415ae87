/*
 * Shows the seat map for one show, lets the user pick seats and places the order. onCreate reads
 * the show details from the intent, sets the background and starts a SeatMapTask behind a progress
 * dialog. It also builds the horizontal schedule bar from AppSession's shows. When the SeriesData
 * result arrives, a SeatView is built with this activity as its SeatListener. allowSeatEdit gates
 * seat editing on login, and onSeatChanged keeps the seat labels, seat keys, summary text and
 * total in step. The next button sends the keys in an OrderTask; a successful SeatOrderResult
 * stores the order id in AppSession and opens OrderConfirmationActivity.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.SeatSection;
import cn.ellator.wofilm.model.SeatOrderResult;
import cn.ellator.wofilm.model.SeriesData;
import cn.ellator.wofilm.entity.SeatRow;
import cn.ellator.wofilm.entity.GoodsInfo;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.entity.SeatColumn;
import cn.ellator.wofilm.task.SeatMapTask;
import cn.ellator.wofilm.task.OrderTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.EventReporter;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import cn.ellator.wofilm.view.SeatListener;
import cn.ellator.wofilm.view.SeatView;

import java.util.ArrayList;
import java.util.List;

public class SelectSeatActivity extends BaseActivity implements
		View.OnClickListener, TaskListener, SeatListener {
	private String actNo;
	private RelativeLayout leftBtnLayout;
	private ActivityHelper activityHelper;
	private Button leftButton;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	private RelativeLayout seatLayout;
	private Bitmap backgroundBitmap;
	private TextView titleText;
	private HorizontalScrollView scheduleScroll;
	LinearLayout scheduleLayout;
	private LinearLayout seatContainer;
	private TextView filmNameText;
	TextView filmTimeText;
	TextView filmTypeText;
	TextView hallNameText;
	private TextView filmPriceText;
	TextView selectedSeatsText;
	TextView totalPriceText;
	private Button nextButton;

	private MainMenuController menuController;
	float price;
	String showTime;
	private String date;
	String fromWhere;
	String hallName;
	private String showType;
	private String filmTitle;
	private SeriesData seatInfo;
	private SeatOrderResult seatOrderResult;
	/**
	 * The seat keys in this list are sent with the order; the labels in selectedSeatNames are
	 * shown to the user. onSeatChanged adds to and removes from both lists together.
	 */
	List selectedSeatCodes = new ArrayList();
	List selectedSeatNames = new ArrayList();
	/**
	 * Rebuilt from selectedSeatNames on every seat change; its text is passed on as seatAdr.
	 */
	private StringBuilder seatsBuilder = new StringBuilder();
	private String seatLabel;
	private String seatKey;
	private OrderTask orderTask;
	String showNo;
	String hallNo;
	SeatMapTask seatLoadTask;
	ProgressDialog progressDialog;
	/**
	 * Set when onCreate scrolls the schedule bar to its end; resetScrollAdjusted clears it.
	 */
	boolean scrollAdjusted = false;
	private LayoutInflater inflater;
	List<ScheduleDate> schedules = new ArrayList();
	/**
	 * Index of the chosen schedule, from the "position" extra, or -1 when absent; it is matched
	 * against the item tags in onCreate.
	 */
	int selectedIndex;
	private SeatView seatView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one allowSeatEdit uses to open the login screen, so a successful
		// login switches the seat view into edit mode.
		if (resultCode == Activity.RESULT_OK && requestCode == 1
				&& seatView != null) {
			seatView.enableEditMode();
		}
		com.b.b.e.e(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout) {
			finish();
		} else if (id == R.id.right_up_txt
				|| id == R.id.right_up_button_layout) {
			Intent intent = new Intent().setClass(this,
					FilmDetailContentActivity.class);
			intent.putExtra("isHide", false);
			startActivity(intent);
		} else if (id == R.id.nextBtn) {
			// With no seat chosen, only a toast appears and no order task starts.
			if (selectedSeatNames.size() <= 0)
				Toast
						.makeText(this, R.string.put_seat, Toast.LENGTH_SHORT)
						.show();
			else {
				// Order type 1 without an activity number, type 2 with one
				if ((actNo == null) || ("".equals(actNo.trim()))) {
					// Passes the user, phone, order type, activity number (empty here), cinema,
					// area and film from AppSession, the show and hall, the unit price and the
					// seat keys.
					orderTask = new OrderTask(this, UserPrefs.getUserId(this),
							UserPrefs.getPhoneNum(this), 1, "", AppSession.getInstance()
									.getCinemaNo(), AppSession.getInstance()
									.getAreaNo(), AppSession.getInstance()
									.getFilmNo(), showNo, hallNo, price,
							selectedSeatCodes, this);
					progressDialog = DialogUtil.showProgressDialog(this, getResources()
							.getString(R.string.prompt), getResources()
							.getString(R.string.loading), orderTask);
					orderTask.start();

				} else {
					orderTask = new OrderTask(this, UserPrefs.getUserId(this),
							UserPrefs.getPhoneNum(this), 2, actNo, AppSession.getInstance()
									.getCinemaNo(), AppSession.getInstance()
									.getAreaNo(), AppSession.getInstance()
									.getFilmNo(), showNo, hallNo, price,
							selectedSeatCodes, this);
					progressDialog = DialogUtil.showProgressDialog(this, getResources()
							.getString(R.string.prompt), getResources()
							.getString(R.string.loading), orderTask);
					orderTask.start();
				}
			}
			// Reported on every next-button press, together with the time recorded in onPause.
			EventReporter.reportEvent(this, "Seat_Buy_Ticket_Pay", startTime);
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.ellator_select_seat);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		menuController = new MainMenuController(this);
		menuController.initViews();
		menuController.disableFilmTab();

		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.select_seat);
		leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftBtnLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);

		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		actNo = intent.getStringExtra("actNo");
		showNo = intent.getStringExtra("showNo");
		hallNo = intent.getStringExtra("hallNo");
		fromWhere = intent.getStringExtra("fromWhere");
		// Defaults to 0.0 when the extra is missing, which makes every total 0.0.
		price = intent.getFloatExtra("price", 0.0F);
		date = intent.getStringExtra("date");

		selectedIndex = intent.getIntExtra("position", -1);
		filmNameText = (TextView) findViewById(R.id.filmName);
		filmTitle = getIntent().getStringExtra("cName");
		filmNameText.setText(filmTitle);

		filmTimeText = (TextView) findViewById(R.id.filmTime);
		showTime = intent.getStringExtra("showTime");
		filmTimeText.setText(showTime);

		filmTypeText = (TextView) findViewById(R.id.filmType);
		showType = intent.getStringExtra("showType");
		String lang = intent.getStringExtra("lang");
		filmTypeText.setText(showType + "/" + lang);

		hallNameText = (TextView) findViewById(R.id.hallName);
		hallName = intent.getStringExtra("hallName");
		hallNameText.setText(hallName);

		filmPriceText = (TextView) findViewById(R.id.filmMoney);
		// Float concatenation prints the price with a decimal point, for example 35 shows as
		// "¥35.0" followed by the piece string.
		filmPriceText.setText("¥" + price
				+ getResources().getString(R.string.piece));
		seatContainer = (LinearLayout) findViewById(R.id.seatViewLayout);
		selectedSeatsText = (TextView) findViewById(R.id.haveSelected);
		totalPriceText = (TextView) findViewById(R.id.allMoney);

		nextButton = (Button) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);

		seatLayout = (RelativeLayout) findViewById(R.id.selectSeatLayout);
		// Only the "film" type uses the session bitmap, and only when it is not null; everything
		// else gets the default boot-screen drawable.
		if (getIntent().getStringExtra("filmType").equals("film")) {
			backgroundBitmap = AppSession.getInstance().getQrBitmap();
			if (backgroundBitmap != null)
				seatLayout.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			else
				seatLayout
						.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
		} else {
			seatLayout.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
		}

		schedules = AppSession.getInstance().getShows();
		seatLoadTask = new SeatMapTask(this, AppSession.getInstance().getCinemaNo(), hallNo,
				showNo, this);
		progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(
				R.string.prompt), getResources().getString(R.string.loading),
				seatLoadTask);
		seatLoadTask.start();
		scheduleLayout = (LinearLayout) findViewById(R.id.hsview);
		scheduleScroll = (HorizontalScrollView) findViewById(R.id.seatScheduleGallery);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int schedulLen = schedules.size();
		int itemWidth = DialogUtil.dipToPx(this, 73.0F);
		int currentSchedulePosWidth = localDisplayMetrics.widthPixels;
		// Width by which the bar overflows the screen. For example, 8 schedules at 146 px each (73
		// dp at density 2) on a 720 px screen gives 1168 - 720 = 448. The result is negative when
		// the items fit.
		int scheduleOutsideWidth = schedulLen * itemWidth
				- currentSchedulePosWidth;
		for (int i = 0; i < schedules.size(); i++) {
			// Only sellable schedules get an item, but each item keeps its index from the full
			// list as its tag, so tags can skip numbers.
			if (((ScheduleDate) schedules.get(i)).canSell) {
				RelativeLayout schedulBtnLayout = (RelativeLayout) inflater
						.inflate(R.layout.seat_schedule_btn_item, null);
				TextView schedulText = (TextView) schedulBtnLayout
						.findViewById(R.id.schedulTxt);
				schedulText.setText(((ScheduleDate) schedules.get(i)).time);
				// The right image is hidden only when the item is the last entry of the full list.
				if (i == (schedules.size() - 1)) {
					ImageView schedulBtnRightImg = (ImageView) schedulBtnLayout
							.findViewById(R.id.schedulBtnRight);
					schedulBtnRightImg.setVisibility(View.GONE);
				}
				ImageView schedulBtn = (ImageView) schedulBtnLayout
						.findViewById(R.id.schedulBtn);
				schedulBtnLayout.setTag(i);
				schedulBtn.setOnClickListener(new ScheduleItemClickListener(this,
						schedulBtnLayout, schedulBtn));
				scheduleLayout.addView(schedulBtnLayout);
			}
		}

		// The tag is an autoboxed Integer, so findViewWithTag matches the item whose original
		// index equals selectedIndex.
		scheduleLayout.findViewWithTag(selectedIndex).setSelected(true);

		scheduleScroll.setOnTouchListener(new SeatScrollTouchListener(this,
				itemWidth, currentSchedulePosWidth, scheduleOutsideWidth));

		// Scroll the schedule bar to its end when the selected item lies past the screen width
		if ((selectedIndex + 1) * itemWidth > currentSchedulePosWidth) {
			scrollAdjusted = true;
			// With the example widths, selectedIndex 5 gives 6 × 146 = 876 > 720, so the bar is
			// scrolled by 448.
			scheduleLayout.scrollBy(scheduleOutsideWidth, 0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (seatContainer != null) {
			// Detaches the seat view and drops the reference so it is not kept after destroy.
			seatContainer.removeAllViews();
			seatView = null;
		}
		activityHelper.unregister();
		// Clears the background so the session bitmap is no longer drawn by this layout.
		seatLayout.setBackgroundDrawable(null);
	}

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		// Recorded here so the next-button event reports the time of the last pause.
		startTime = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		menuController.selectFilmTab();
		com.b.b.e.d(this);
	}

	final void resetScrollAdjusted() {
		scrollAdjusted = false;
	}

	@Override
	public final boolean allowSeatEdit() {
		Log.d("LoginLog", "isLogin");
		// A user id of -1 means not logged in: the login screen opens with request code 1, and
		// false keeps the seat from changing now. onActivityResult enables edit mode after a
		// successful login.
		if (UserPrefs.getUserId(this) == -1) {
			if ("ellator".equals("library")) {
				startActivityForResult(new Intent().setClass(this,
						LoginLibraryActivity.class), 1);
				return false;
			}
			startActivityForResult(new Intent().setClass(this,
					LoginPageActivity.class), 1);
			return false;
		}
		return true;
	}

	@Override
	public final void onFinished() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}

		// Neither result being set means neither task delivered anything, so a network toast is
		// shown. Once the seat map has loaded, seatInfo is set and a failed order shows no toast
		// here.
		if ((seatInfo == null) && (seatOrderResult == null)) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onResult(Object paramObject) {
		if ((paramObject instanceof SeatOrderResult)) {
			seatOrderResult = ((SeatOrderResult) paramObject);
			// "0" in info.title marks success; on failure, the text in info.url is shown as the
			// toast.
			boolean bool = "0".equals(seatOrderResult.info.title);
			if (bool) {
				AppSession.getInstance().setOrderId(seatOrderResult.title);
				Intent intent = new Intent();
				intent
						.setClass(this,
								OrderConfirmationActivity.class);
				intent.putExtra("type", "seat");
				intent.putExtra("ticketNum", selectedSeatNames.size());
				intent.putExtra("orderNo", seatOrderResult.title);
				intent.putExtra("hallName", hallName);
				intent
						.putExtra("time", date + " " + showTime);
				// Total price is the unit price times the seat count, for example 35.0 × 2 = 70.0.
				intent.putExtra("price", price * selectedSeatNames.size());
				intent.putExtra("seatAdr", seatsBuilder.toString());
				intent.putExtra("cName", filmTitle);

				intent.putExtra("filmType", showType);
				StringBuilder goodsBuilder = new StringBuilder();
				// Goods addresses are joined with commas, and the last comma is cut: ["A","B"]
				// gives "A,B," and then "A,B".
				if (seatOrderResult.hasTrailer) {
					for (int i = 0; i < seatOrderResult.items.size(); i++) {
						goodsBuilder.append(
								((GoodsInfo)seatOrderResult.items.get(i)).address)
								.append(",");
					}
					intent.putExtra("goods", goodsBuilder.substring(0,
							goodsBuilder.lastIndexOf(",")));
				} else {
					intent.putExtra("goods", "");
				}
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, seatOrderResult.info.url,
						Toast.LENGTH_SHORT).show();
			}
		} else if ((paramObject instanceof SeriesData)) {
			seatInfo = ((SeriesData) paramObject);
			boolean bool = "0".equals(seatInfo.info.title);
			if (bool) {
				Logger.log("SeatLog", "seatInfo===>" + seatInfo);
				seatView = new SeatView(this, seatInfo.items, this);
				// Clears the container first so a repeated result replaces the old map instead of
				// adding a second one.
				seatContainer.removeAllViews();
				seatContainer.addView(seatView);
			} else {
				Toast.makeText(this, seatInfo.info.url, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public final void onSeatChanged(boolean isSelected, int[] seatPos) {
		int i = 0;
		seatsBuilder.delete(0, seatsBuilder.length());
		// With more than one section, the label starts with the section code and "区"; with one
		// section, it starts at the row name.
		if (seatInfo.items.size() > 1) {
			seatLabel = ((SeatSection) seatInfo.items
					.get(seatPos[0])).code
					+ "区"
					+ ((SeatRow) ((SeatSection) seatInfo.items
							.get(seatPos[0])).items
							.get(seatPos[1])).rowName
					+ getResources().getString(R.string.row)
					+ ((SeatColumn) ((SeatRow) ((SeatSection) seatInfo.items
							.get(seatPos[0])).items
							.get(seatPos[1])).items
							.get(seatPos[2])).code
					+ getResources().getString(R.string.hao);
		} else {
			seatLabel = ((SeatRow) ((SeatSection) seatInfo.items
					.get(seatPos[0])).items
					.get(seatPos[1])).rowName
					+ getResources().getString(R.string.row)
					+ ((SeatColumn) ((SeatRow) ((SeatSection) seatInfo.items
							.get(seatPos[0])).items
							.get(seatPos[1])).items
							.get(seatPos[2])).code
					+ getResources().getString(R.string.hao);
		}

		// The key joins the section name, row number and column code with "|", for example
		// "S1|3|12"; it is the value sent to OrderTask.
		seatKey = ((SeatSection) seatInfo.items.get(seatPos[0])).name
				+ "|"
				+ ((SeatRow) ((SeatSection) seatInfo.items
						.get(seatPos[0])).items.get(seatPos[1])).rowNo
				+ "|"
				+ ((SeatColumn) ((SeatRow) ((SeatSection) seatInfo.items
						.get(seatPos[0])).items.get(seatPos[1])).items
						.get(seatPos[2])).code;

		if (isSelected) {
			selectedSeatNames.add(seatLabel);
			selectedSeatCodes.add(seatKey);
			Logger.log("SeatLog", "seats===>" + selectedSeatCodes);
		} else {
			// remove uses equals, so it drops the first entry with the same label or key.
			selectedSeatNames.remove(seatLabel);
			selectedSeatCodes.remove(seatKey);
		}

		// Seats are joined with "/", and the trailing slash is removed, for example "3row5/3row6/"
		// becomes "3row5/3row6".
		for (; i < selectedSeatNames.size(); i++) {
			seatsBuilder.append((String) selectedSeatNames.get(i))
					.append("/");
		}

		if (seatsBuilder.lastIndexOf("/") != -1) {
			seatsBuilder.deleteCharAt(seatsBuilder.lastIndexOf("/"));
		}

		selectedSeatsText.setText(seatsBuilder.toString());
		// Shows the unit price times the number of selected seats, followed by the yuan string.
		totalPriceText.setText(price * selectedSeatNames.size()
				+ getResources().getString(R.string.yuan));
	}

}
