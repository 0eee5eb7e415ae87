/*
 * Lets the signed-in user edit nickname, email, sex, birth date and avatar, then sends them to the
 * server. onCreate fills the form from the "ellator_wofilm_preference" shared preferences and the
 * "imageNo" intent extra, and routes each clickable view to onClick. onClick opens the portrait
 * grid dialog, a sex choice list and a date dialog, whose listener objects are built with this
 * activity. The save button validates the form and starts a ModifyUserTask with sexId, imageNo and
 * the field texts. The task reports through onResult, which closes the screen on error code "0",
 * and through onFinished, which closes the progress dialog.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ModifyResult;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ModifyUserTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功 能: 个人资料维护；
 * 
 */
public class PersonalInfoMaintainActivity extends BaseActivity implements OnClickListener,
		TaskListener {
	/**
	 * Drawable ids of the built-in portraits. Indices 0–23 hold ellator_1 to ellator_24 and
	 * indices 24–44 hold ellator_204 to ellator_224, 45 entries in all. onCreate relies on this
	 * layout to map an avatar number to an index, and the portrait grid lists the images in this
	 * order.
	 */
	public static int[] portraitIds = new int[] { R.drawable.ellator_1, R.drawable.ellator_2,
			R.drawable.ellator_3, R.drawable.ellator_4, R.drawable.ellator_5, R.drawable.ellator_6,
			R.drawable.ellator_7, R.drawable.ellator_8, R.drawable.ellator_9, R.drawable.ellator_10,
			R.drawable.ellator_11, R.drawable.ellator_12, R.drawable.ellator_13, R.drawable.ellator_14,
			R.drawable.ellator_15, R.drawable.ellator_16, R.drawable.ellator_17, R.drawable.ellator_18,
			R.drawable.ellator_19, R.drawable.ellator_20, R.drawable.ellator_21, R.drawable.ellator_22,
			R.drawable.ellator_23, R.drawable.ellator_24,
			R.drawable.ellator_204,
			R.drawable.ellator_205,
			R.drawable.ellator_206,
			R.drawable.ellator_207,
			R.drawable.ellator_208,
			R.drawable.ellator_209,
			R.drawable.ellator_210,
			R.drawable.ellator_211,
			R.drawable.ellator_212,
			R.drawable.ellator_213,
			R.drawable.ellator_214,
			R.drawable.ellator_215,
			R.drawable.ellator_216,
			R.drawable.ellator_217,
			R.drawable.ellator_218,
			R.drawable.ellator_219,
			R.drawable.ellator_220,
			R.drawable.ellator_221,
			R.drawable.ellator_222,
			R.drawable.ellator_223,
			R.drawable.ellator_224
			 };

	private Button leftButton;
	private RelativeLayout leftBtnLayout;

	/**
	 * Raw list of one-entry maps (key "row1" → drawable id) that backs the portrait grid's
	 * SimpleAdapter; buildPortraitItems replaces it on each call.
	 */
	ArrayList portraitItems;

	/**
	 * Built on the first avatar tap and reused afterwards, so the single inflated portrait grid
	 * view is attached to only one dialog.
	 */
	AlertDialog avatarDialog;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	private TextView middleTitle;
	private ActivityHelper activityHelper;
	/**
	 * -1 means unknown. The value also serves as the checked index of the sex choice list, where
	 * index 0 is 女 and index 1 is 男, so -1 leaves no item checked.
	 */
	int sexId = 0;// 记录性别的变化情况，男是1，女是0
	private EditText sexEdit;
	private Button saveButton;
	private Button changeAvatarButton;
	private Button changePwdButton;
	private EditText nickNameEdit;
	private EditText emailEdit;
	EditText birthDateEdit;
	private String nickName;
	private String email;
	private String birthDate;
	private ModifyUserTask updateTask;
	private ProgressDialog progressDialog;
	private TextView changePhoneText;
	private TextView boundPhoneText;
	private MainMenuController pageHelper;
	ImageView avatarImage;
	private GridView portraitGrid;
	private RelativeLayout portraitLayout;
	private LayoutInflater inflater;
	/**
	 * Avatar number sent with the profile update; it is -1 when the intent carries none. It is
	 * package-private, like avatarImage, so it can be reached from the listener classes of this
	 * package.
	 */
	int imageNo = -1;

	/**
	 * 方法用途: 显示性别文字 <br>
	 * 
	 * @param sex
	 */
	void setSexText(int sex) {
		// Values 1 and 0 come from the sex choice and -1 marks unknown. The value 2 is the default
		// read in onCreate when no sex is stored: it is shown as unknown and normalised to -1, so
		// the choice dialog opens with nothing checked. Any other value leaves the text unchanged.
		switch (sex) {
		case 1:
			sexEdit.setText("男");
			break;
		case 0:
			sexEdit.setText("女");
			break;
		case -1:
			sexEdit.setText("未知");
			break;

		case 2:
			sexEdit.setText("未知");
			sexId = -1;
			break;

		default:
			break;
		}
	}

	/**
	 * 方法用途: 图像裁剪；<br>
	 * 
	 * @param uri
	 */
	private void startCrop(Uri uri) {

		// Asks the system crop activity for a 1:1 crop scaled to 150×150 pixels. The result is
		// returned inline as a bitmap extra ("return-data") rather than as a file, and it arrives
		// in onActivityResult with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 功 能: 生成头像列表数据；
	 */
	private List buildPortraitItems() {
		// 生成动态数组，并且转入数据
		portraitItems = new ArrayList();
		// Each map holds one key, "row1", which matches the from-array given to the SimpleAdapter
		// in onCreate; the adapter binds that value to R.id.imageView.
		for (int i = 0, iLen = portraitIds.length; i < iLen; i++) {
			HashMap map = new HashMap();
			map.put("row1", portraitIds[i]);
			portraitItems.add(map);
		}
		return portraitItems;
	}

	@Override
	public final void onFinished() {
		// progressDialog stays null until the first save and may already be closed, so both checks
		// are needed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onResult(Object obj) {
		// This listener only starts ModifyUserTask, so the result is cast to ModifyResult. Error
		// code "0" means success: a toast is shown and the screen closes. Any other code shows the
		// server message and leaves the form open for another attempt.
		ModifyResult device = (ModifyResult) obj;
		if ("0".equals(device.getErrCode())) {
			Toast.makeText(this, R.string.personal_maintain_ok, Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			Toast.makeText(this, device.getErrMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		// Request code 1 crops the image URI returned in data. Code 2 crops the fixed file
		// ellator.jpg in the external storage root. Code 3 takes the cropped bitmap from the
		// "data" extra and shows it as the avatar background.
		switch (requestCode) {
		case 1:
			startCrop(data.getData());
			break;
		case 2:
			startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"ellator.jpg")));
			break;
		case 3:
			// data or its extras may be null; in that case the avatar stays as it is.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					avatarImage.setBackgroundDrawable(bd);
				}
			}
			break;
		default:
			break;
		}
		com.b.b.e.e(this);
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		final int vId = v.getId();

		// The top-bar back button and its layout finish the screen. The top-right entry opens
		// UpcomingPageActivity, although onCreate hides its layout.
		if (vId == R.id.top_bar_left_button || vId == R.id.leftBtnLayout) {
			finish();
		} else if (vId == R.id.right_up_txt || vId == R.id.right_up_button_layout) {
			startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
		} else if (vId == R.id.changePhone) {
			startActivity(new Intent().setClass(this, ChangePhoneNumActivity.class));
		} else if (vId == R.id.changeAvatar) {
			// The portrait grid layout was inflated once in onCreate. The dialog that hosts it is
			// built on the first tap, and the same instance is shown again on later taps.
			self: {
				if (avatarDialog == null) {
					avatarDialog = new AlertDialog.Builder(this).setTitle(R.string.select_head)
							.setView(portraitLayout).create();
				}
				avatarDialog.show();
			}
		} else if (vId == R.id.changePwd) {
			startActivity(new Intent().setClass(this, ChangePwdActivity.class));
		} else if (vId == R.id.saveInfoBtn) {// 保存个人信息
			// Checks run in order: the nickname must be non-blank, then the email must pass
			// DialogUtil.isValidEmail, and only then is the task built. The birth date is sent as
			// the field's current text.
			nickName = nickNameEdit.getText().toString();// 昵称
			email = emailEdit.getText().toString();// 邮件
			birthDate = birthDateEdit.getText().toString();// 出生日期
			int userId = UserPrefs.getUserId(this);
			if (nickName == null || "".equals(nickName.trim())) {
				Toast.makeText(this, R.string.put_nick, Toast.LENGTH_SHORT).show();
			} else if (!DialogUtil.isValidEmail(email)) {
				Toast.makeText(this, R.string.put_email, Toast.LENGTH_SHORT).show();
			} else {
				Logger.info("lkm", "imageNo===>" + imageNo);
				// The task gets this activity as its listener, so onResult and onFinished are
				// called back. The progress dialog is handed the same task, and the task is
				// started once the dialog is up.
				updateTask = new ModifyUserTask(userId, imageNo, nickName, email, birthDate, sexId, this);
				progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading), updateTask);
				updateTask.start();
			}
		} else if (vId == R.id.birthDate) {
			self: {
				// Opens at 1 January 1990 (months are 0-based in DatePickerDialog), whatever the
				// field currently shows; the chosen date goes to dateSetListener.
				DatePickerDialog d = new DatePickerDialog(this, dateSetListener, 1990, 0, 1);
				d.show();
			}
		} else if (vId == R.id.sexSelect) {
			self: {
				// The item order matches the sexId encoding: index 0 is 女 (0) and index 1 is 男
				// (1), so sexId doubles as the checked item.
				String[] mItems = { "女", "男" };
				new AlertDialog.Builder(this).setSingleChoiceItems(mItems, sexId,
						new SexChoiceListener(this)).show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_personal_info_maintain);
		// The register call here is paired with unregister in onDestroy.
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		pageHelper.disableMoreTab();
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// The top-right button is hidden on this screen but keeps its click listener.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		middleTitle = (TextView) findViewById(R.id.top_bar_middle_text);
		middleTitle.setText(R.string.personal_maintain);
		
		leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftBtnLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		// Inflated once with no parent; this view later becomes the content of avatarDialog.
		portraitLayout = (RelativeLayout) inflater.inflate(R.layout.portrait_grid_view, null);
		portraitGrid = (GridView) portraitLayout.findViewById(R.id.portraitGridView);
		// 使用SimpleAdapter
		SimpleAdapter adapter = new SimpleAdapter(this, buildPortraitItems(),
				R.layout.grid_view_item, new String[] { "row1" },
				new int[] { R.id.imageView });
		portraitGrid.setAdapter(adapter);
		portraitGrid.setOnItemClickListener(new IconPickItemListener(this));
		avatarImage = (ImageView) findViewById(R.id.avatarPic);
		// 获取头像编号
		Intent intent = getIntent();
		// Avatar numbers map to portraitIds by range. Numbers 1–24 map to index n-1, so 5 → index
		// 4 (ellator_5). Numbers 204–224 map to index n-180, so 204 → 24 and 224 → 44, the last
		// entry. Any other number, including the default -1, shows the default personal
		// background.
		imageNo = intent.getIntExtra("imageNo", -1);
		if (imageNo > 0 && imageNo <= 24) {
			avatarImage.setImageResource(portraitIds[imageNo - 1]);
		}else  if(imageNo >= 204 && imageNo <= 224){
			avatarImage.setImageResource(portraitIds[imageNo-1-179]);
		} else {
			avatarImage.setImageResource(R.drawable.ellator_movie_default_personal_bg);
		}
		changeAvatarButton = (Button) findViewById(R.id.changeAvatar);
		changeAvatarButton.setOnClickListener(this);
		changePwdButton = (Button) findViewById(R.id.changePwd);
		changePwdButton.setOnClickListener(this);
		changePwdButton.setVisibility(View.VISIBLE);
		boundPhoneText = (TextView) findViewById(R.id.bindedPhone);
		boundPhoneText.setText(UserPrefs.getPhoneNum(this));
		changePhoneText = (TextView) findViewById(R.id.changePhone);
		changePhoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changePhoneText.setOnClickListener(this);
		nickNameEdit= (EditText) findViewById(R.id.nickName);
		// Nickname, email, sex and birth date all come from the "ellator_wofilm_preference" file;
		// a missing string becomes empty.
		nickNameEdit.setText(getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("nickName", ""));
		emailEdit =(EditText) findViewById(R.id.registerEmail);
		emailEdit.setText(getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("email", ""));
		sexEdit = (EditText) findViewById(R.id.sexSelect);
		sexEdit.setFocusable(false);
		sexEdit.setOnClickListener(this);
		// Defaults to 2 when no sex was stored, and setSexText then turns it into -1.
		sexId = getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE)
				.getInt("sex", 2);
		Logger.info("lkm", "sexId===>" + sexId);
		setSexText(sexId);
		birthDateEdit = (EditText) findViewById(R.id.birthDate);
		birthDateEdit.setOnClickListener(this);
		String birthStr = getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE)
				.getString("birth", "");
		String monthDayText = "";
		String dayText = "0";
		String yearText = "0";
		String monthText = "0";
		// The stored birth text is split at the first space, then at '-' or '/' into year, month
		// and day. Example: "1990-5-7 0:00:00" → "1990-5-7" → monthDay "5-7" → day "7", year
		// "1990", month "5". An empty text keeps the "0" defaults.
		if ((birthStr != null) && (!"".equals(birthStr.trim()))
				&& birthStr.contains("-")) {
			birthStr = birthStr.substring(0, birthStr.indexOf(" "));
			monthDayText = birthStr.substring(birthStr.indexOf("-") + 1);
			dayText = monthDayText.substring(monthDayText.indexOf("-") + 1);
			yearText = birthStr.substring(0, birthStr.indexOf("-"));
			monthText = monthDayText.substring(0, monthDayText.indexOf("-"));
		} else if ((birthStr != null) && (!"".equals(birthStr.trim()))
				&& birthStr.contains("/")) {
			birthStr = birthStr.substring(0, birthStr.indexOf(" "));
			monthDayText = birthStr.substring(birthStr.indexOf("/") + 1);
			dayText = monthDayText.substring(monthDayText.indexOf("/") + 1);
			yearText = birthStr.substring(0, birthStr.indexOf("/"));
			monthText = monthDayText.substring(0, monthDayText.indexOf("/"));
		}
		int day = 0;
		int month = 0;
		int year = 0;
		// Single-digit parts get a leading zero and zero parts become "01"; a zero year becomes
		// "190" + "0" = "1900". So "1990-5-7" is shown as "19900507", and an empty stored date as
		// "19000101". Because all three parses run before any padding, one non-numeric part skips
		// all padding and the raw texts are shown.
		try {
			day = Integer.parseInt(dayText);
			month = Integer.parseInt(monthText);
			year = Integer.parseInt(yearText);
			if (month < 10) {
				if (month == 0) {
					monthText = "01";
				} else {
					monthText = "0" + monthText;
				}
			}
			if (day < 10) {
				if (day == 0) {
					dayText = "01";
				} else {
					dayText = "0" + dayText;
				}
			}
			if (year == 0) {
				yearText = "190" + yearText;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Logger.info("lkm", "birthStr===>" + birthStr);
		Logger.info("lkm", "monthDayText===>" + monthDayText);
		Logger.info("lkm", "dayText===>" + dayText);
		Logger.info("lkm", "yearText===>" + yearText);
		Logger.info("lkm", "monthText===>" + monthText);
		// Shown without separators, as year, then month, then day.
		birthDateEdit.setText(yearText + monthText + dayText);
		saveButton = (Button) findViewById(R.id.saveInfoBtn);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		activityHelper.unregister();
	}

	/**
	 * 时间选择事件监听
	 */
	private OnDateSetListener dateSetListener = new DatePickListener(this);

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, the shared menu bar is refreshed and the More
		// tab is selected, after onCreate called disableMoreTab.
		pageHelper.refresh();
		pageHelper.selectMoreTab();
		com.b.b.e.d(this);
	}
}
