/*
 * Shows the details of one film. The "from" extra picks the data source: for "upComing" the values
 * come from Intent extras, and for any other value they come from the AppSession singleton. Both
 * paths set the header image, the text fields, a synopsis that can be expanded, a row of still
 * thumbnails, and the trailer URL for the play button. The stills are downloaded on an
 * ImageDownloadThread that reports to a PosterHandler. onClick switches between the short and full
 * synopsis, opens comments, plays the video through an ACTION_VIEW intent, or starts ticket
 * buying; the "isBack" flag read in onResume can turn ticket buying into simply closing the page.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ImageDownloadThread;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.view.ImageViewBorder;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影片详情Activity
 */
public class FilmDetailContentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 首页底部导航按钮切换实现类 */
	private MainMenuController pageHelper;
	/** activity 生命周期监听器 */
	private ActivityHelper lifecycleHelper;
	/** 页面title的TextView */
	private TextView titleText;
	/** 返回按钮 */
	private Button backButton;
	/** 返回按钮的父容器 */
	private RelativeLayout leftButtonLayout;
	/** 页面右上角可变按钮或文字*/
	private InclinedTextView rightUpText;
	/** 页面右上角可变按钮或文字父容器*/
	private RelativeLayout rightUpButtonLayout;
	/** 播放此影片布控 */
	private RelativeLayout filmDetailLayout;
	/** 电影图片view */
	private ImageViewBorder filmPicView;
	/** 播放按钮 */
	private Button playButton;
	/**
	 * Default trailer address. It is replaced by the first entry of the video list when that list
	 * has one; when the list is empty, the play button is hidden instead.
	 */
	private String videoUrl = "http://main.gslb.ku6.com/s1/Q6GUzZnhJH8dAfKK/1292957158674/7a7bc7ab32ed2f140fc25b09940ec5f0/1302074594656/v212/32/34/PfBId4XdQAqLg3DLD9VpIkA.f4v";
	/** 标题栏电影名称 */
	private TextView filmNameText;
	/** 影片评分 */
	private TextView filmGradeText;
	// 上映国家
	private TextView showCountryText;
	/** 上映日期 */
	private TextView showDateText;

	/** 上映日期label */
	private TextView showDateLabel;
	
	/** 影片类型 */
	private TextView filmTypeText;
	/** 导演 */
	private TextView directorNameText;
	/** 主演 */
	private TextView performerNameText;
	/** 电影简介 */
	private TextView filmDetailContentText;
	/** 电影简介全文 */
	private TextView filmDetailContentTotalText;
	/** 主演全称 */
	private TextView performerNameTotalText;
	/** 已购数量 */
	private TextView filmYigouText;

	/** 已购数量label */
	private TextView filmYigouLabel;
	/** 购票按钮 */
	private Button buyTicketButton;
	
	/**
	 * Row that holds one inflated small_post_item for each still. It is hidden when the still list
	 * is empty.
	 */
	LinearLayout postLayout;

	private LayoutInflater inflater;
	
	/**
	 * Raw map created empty in onCreate. The thumbnail loops look it up by int position.
	 */
	Map postBitmaps;
	
	private String filmNo;
	private String filmName;
	private String filmType;
	
	private ImageView expandImage;
	/** 线程返回的消息 */
	private Handler handler = new PosterHandler(this);
	/**
	 * Holds getIntent(), which is the same Intent the image branch above reads.
	 */
	private Intent launchIntent;
	/** 点击购票时是否直接返回上一页面 */
	private boolean fromBack;
	/**
	 * Both bitmaps come from the same AppSession getter, so the header background and the poster
	 * frame show the same image.
	 */
	private Bitmap backgroundBitmap;
	private Bitmap foregroundBitmap;
	
	/** activity创建时执行 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置对应的页面文件
		setContentView(R.layout.ellator_film_detail_content);
		// 创建页面Activity帮助类
		lifecycleHelper = new ActivityHelper(this);
		// Paired with unregister in onDestroy.
		lifecycleHelper.register();
		// 创建页面底部Tab帮助类
		pageHelper = new MainMenuController(this);
		// 初始化页面底部Tab帮助类
		pageHelper.initViews();

		// 标题显示
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.film_detail);
		// 左上角返回按钮父容器
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		// 左上角返回按钮
		backButton = (Button) findViewById(R.id.top_bar_left_button);
		backButton.setOnClickListener(this);
		// 页面右上角可变按钮或文字
		rightUpText = (InclinedTextView)findViewById(R.id.right_up_txt);
		rightUpText.setText(" 观影者说");
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout)findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setOnClickListener(this);
		
		expandImage = (ImageView) findViewById(R.id.ellator_ccb_film_detail_txt_img);
		expandImage.setOnClickListener(this);
		postBitmaps = new HashMap();
		inflater = LayoutInflater.from(this);
		// 播放部分
		filmDetailLayout = (RelativeLayout) findViewById(R.id.filmDetailLayout);
		filmPicView = (ImageViewBorder) findViewById(R.id.film_detail_pic);
		playButton = (Button) findViewById(R.id.play_button);
		playButton.setOnClickListener(this);
		// 标题栏电影名称
		filmNameText = (TextView) findViewById(R.id.film_name);
		
		// A TextView runs a marquee only while it is selected or focused, so this marks it
		// selected from the start.
		filmNameText.setSelected(true);
		// 评分
		filmGradeText = (TextView) findViewById(R.id.film_grade);
		// 上映国家
		showCountryText = (TextView) findViewById(R.id.show_country);
		// 上映日期
		showDateText = (TextView) findViewById(R.id.show_date);
		// 上映日期label
		showDateLabel = (TextView) findViewById(R.id.show_date_txt);
		// 影片类型
		filmTypeText = (TextView) findViewById(R.id.film_type);
		// 导演
		directorNameText = (TextView) findViewById(R.id.director_name);
		// 主演
		performerNameTotalText = (TextView) findViewById(R.id.performer_name_total);
		performerNameTotalText.setOnClickListener(this);
		// 主演
		performerNameText = (TextView) findViewById(R.id.performer_name);
		performerNameText.setOnClickListener(this);
		// 简介
		filmDetailContentText = (TextView) findViewById(R.id.film_detail_content);
		filmDetailContentTotalText = (TextView) findViewById(R.id.film_detail_content_totol);
		// 已购数量
		filmYigouText = (TextView) findViewById(R.id.film_yigou);
		// 已购数量label
		filmYigouLabel = (TextView) findViewById(R.id.film_yigou_text);
		// 影片购票按钮
		buyTicketButton = (Button) findViewById(R.id.buy_ticket_btn);
		buyTicketButton.setOnClickListener(this);
		
		postLayout = (LinearLayout) findViewById(R.id.postLayout);
		
		// The "from" extra must be present, because equals is called on it directly. "upComing"
		// hides the buy button and uses the session poster bitmap; any other value uses the bitmap
		// returned by getQrBitmap. In either case the default drawables are used when a bitmap is
		// missing.
		if (getIntent().getStringExtra("from").equals("upComing")) {
			buyTicketButton.setVisibility(View.GONE);
			backgroundBitmap = AppSession.getInstance().getPosterBitmap();
			foregroundBitmap = AppSession.getInstance().getPosterBitmap();
			if (backgroundBitmap != null && foregroundBitmap != null) {
				BitmapDrawable d1 = new BitmapDrawable(backgroundBitmap);
				BitmapDrawable d2 = new BitmapDrawable(foregroundBitmap);
				filmDetailLayout.setBackgroundDrawable(d1);
				filmPicView.setBackgroundDrawable(d2);
			} else {
				filmDetailLayout.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
				filmPicView.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
			}
		}else {
			backgroundBitmap = AppSession.getInstance().getQrBitmap();
			foregroundBitmap = AppSession.getInstance().getQrBitmap();
			// This branch also rejects a recycled bitmap, because drawing a recycled bitmap throws
			// an exception.
			if (backgroundBitmap != null && !backgroundBitmap.isRecycled() && foregroundBitmap != null) {
				BitmapDrawable d1 = new BitmapDrawable(backgroundBitmap);
				BitmapDrawable d2 = new BitmapDrawable(foregroundBitmap);
				filmDetailLayout.setBackgroundDrawable(d1);
				filmPicView.setBackgroundDrawable(d2);
			} else {
				filmDetailLayout.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
				filmPicView.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
			}
		}
		
		launchIntent = getIntent();
		// On this path every field comes from extras, and score and numOfPerson default to 0. The
		// stillLists, videoLists and memo extras must be non-null, because size() or length() is
		// called on them directly.
		if (launchIntent.getStringExtra("from").equals("upComing")) {
			filmType = "upComing";
			filmNo = launchIntent.getStringExtra("filmNo");
			List<String> stillLists = (List<String>) launchIntent.getSerializableExtra("stillLists");
			List<String> videoLists = (List<String>) launchIntent.getSerializableExtra("videoLists");
			filmName = launchIntent.getStringExtra("cName");
			filmNameText.setText(filmName);
			filmGradeText.setText(launchIntent.getFloatExtra("score", 0)+"");
			showCountryText.setText(launchIntent.getStringExtra("lang"));
			showDateText.setText(launchIntent.getStringExtra("firstDate"));
			showDateText.setVisibility(View.VISIBLE);
			showDateLabel.setVisibility(View.VISIBLE);
			filmTypeText.setText(launchIntent.getStringExtra("filmType"));
			directorNameText.setText(launchIntent.getStringExtra("director"));
			performerNameText.setText(launchIntent.getStringExtra("actors"));
			performerNameTotalText.setText(launchIntent.getStringExtra("actors"));
			filmYigouText.setText(launchIntent.getIntExtra("numOfPerson", 0)+"");
			// On this path the count label reads as "people following" rather than bought.
			filmYigouLabel.setText("人关注");
			// A synopsis longer than 86 characters shows its first 84 characters plus an ellipsis
			// and makes the expand arrow visible. For example, a 90-character memo shows as 85
			// characters. A shorter synopsis is shown in full and the arrow is hidden.
			if (launchIntent.getStringExtra("memo").length()>86) {
				filmDetailContentText.setText(launchIntent.getStringExtra("memo").subSequence(0, 84)+"…");
				expandImage.setVisibility(View.VISIBLE);
			}else {
				expandImage.setVisibility(View.GONE);
				filmDetailContentText.setText(launchIntent.getStringExtra("memo"));
			}
			filmDetailContentText.setOnClickListener(this);
			filmDetailContentTotalText.setText(launchIntent.getStringExtra("memo"));
			filmDetailContentTotalText.setOnClickListener(this);
			// 影票购票按钮
			buyTicketButton.setOnClickListener(this);
			playButton.setVisibility(View.VISIBLE);
			
			if (stillLists.size()<=0) {
				postLayout.setVisibility(View.GONE);
			}else {
				// The download starts before the thumbnails are built. Each thumbnail gets a click
				// listener that holds the full still list, not only its own picture.
				new ImageDownloadThread(stillLists, handler).start();
				for (int i = 0; i < stillLists.size(); i++) {
					LinearLayout smallPostLayout = (LinearLayout) inflater.inflate(R.layout.small_post_item, null);
					ImageView postPicImg = (ImageView) smallPostLayout
							.findViewById(R.id.postPic);
					// A thumbnail uses a bitmap only if the map has an entry at its position;
					// otherwise it shows the default image.
					if (postBitmaps != null
							&& postBitmaps.get(i) != null) {
						postPicImg.setBackgroundDrawable(new BitmapDrawable((Bitmap) postBitmaps.get(i)));
					} else {
						postPicImg
								.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
					}
					smallPostLayout.setOnClickListener(new HotPosterClickListener(FilmDetailContentActivity.this,stillLists));
					postLayout.addView(smallPostLayout);
				}
			}
			// The first video becomes the trailer. With no videos, the play button is hidden.
			if (videoLists.size()>0) {
				videoUrl = videoLists.get(0);
			}else {
				playButton.setVisibility(View.GONE);
			}
			
		}else {
			// Every value comes from AppSession. getSynopsis is called several times and must
			// return a non-null string, and getVideoUrls must return a non-null list.
			filmType = "hotFilm";
			filmNo = AppSession.getInstance().getFilmNo();
			filmName = AppSession.getInstance().getFilmName();
			filmNameText.setText(filmName);
			filmGradeText.setText(AppSession.getInstance().getScore());
			showCountryText.setText(AppSession.getInstance().getLanguage());
			showDateText.setText(AppSession.getInstance().getReleaseDate());
			filmTypeText.setText(AppSession.getInstance().getGenre());
			directorNameText.setText(AppSession.getInstance().getDirector());
			performerNameText.setText(AppSession.getInstance().getActors());
			performerNameTotalText.setText(AppSession.getInstance().getActors());
			filmYigouText.setText(AppSession.getInstance().getBuyerCount());
			if (AppSession.getInstance().getSynopsis().length()>86) {
				filmDetailContentText.setText(AppSession.getInstance().getSynopsis().subSequence(0, 84)+"…");
				expandImage.setVisibility(View.VISIBLE);
			}else {
				expandImage.setVisibility(View.GONE);
				filmDetailContentText.setText(AppSession.getInstance().getSynopsis());
			}
			filmDetailContentText.setOnClickListener(this);
			filmDetailContentTotalText.setText(AppSession.getInstance().getSynopsis());
			filmDetailContentTotalText.setOnClickListener(this);
			// 影票购票按钮
			buyTicketButton.setOnClickListener(this);
			playButton.setVisibility(View.VISIBLE);
			
			// The download thread is started with the list first. The row is built only when the
			// list is non-null and hidden when it is empty, so a null list leaves the row visible
			// but without thumbnails.
			List<String> cinemaLists = AppSession.getInstance().getStillUrls();
			ImageDownloadThread posterThread = new ImageDownloadThread(cinemaLists, handler);
			posterThread.start();
			if (cinemaLists!=null) {
				if (cinemaLists.size()<=0) {
					postLayout.setVisibility(View.GONE);
				}else {
					for (int i = 0; i < cinemaLists.size(); i++) {
						LinearLayout smallPostLayout = (LinearLayout) inflater.inflate(R.layout.small_post_item, null);
						ImageView postPicImg = (ImageView) smallPostLayout
								.findViewById(R.id.postPic);
						if (postBitmaps != null
								&& postBitmaps.get(i) != null) {
							postPicImg.setBackgroundDrawable(new BitmapDrawable((Bitmap) postBitmaps.get(i)));
						} else {
							postPicImg
									.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
						}
						smallPostLayout.setOnClickListener(new HotPosterClickListener(FilmDetailContentActivity.this,cinemaLists));
						postLayout.addView(smallPostLayout);
					}
				}
			}
			
			// The cast to String shows that getVideoUrls returns a raw list. Its first entry
			// becomes the trailer.
			if (AppSession.getInstance().getVideoUrls().size()>0) {
				videoUrl = (String) AppSession.getInstance().getVideoUrls().get(0);
			}else {
				playButton.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 点击事件的响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout: // 点击返回键
			finish();
			break;
		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			Logger.debug("applog", "rightUpBtn======>");
			Intent intent = new Intent();
			intent.setClass(FilmDetailContentActivity.this,
					MemberCommentsActivity.class);
			// The comments page gets the type "film", the film number, and whichever source this
			// page used ("upComing" or "hotFilm").
			intent.putExtra("commentsType", "film");
			intent.putExtra("filmNo", filmNo);
			intent.putExtra("filmType", filmType);
			startActivity(intent);
			StatisticsAgent.onEvent(this, "Film_Comment");
			break;

		case R.id.play_button: // 播放影片按钮
			try {
				// Any failure to start a viewer, such as no app handling the URI, is caught and
				// only printed, so the tap does nothing visible.
				Intent play = new Intent(Intent.ACTION_VIEW);
				play.setDataAndType(Uri.parse(videoUrl), "video/avi");
				startActivity(play);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		
		case R.id.ellator_ccb_film_detail_txt_img:
			// A tap on the arrow is passed on as a tap on whichever synopsis view is visible, so
			// the toggle logic exists only in the two cases below.
			onClick(filmDetailContentText.getVisibility() == View.VISIBLE ? filmDetailContentText : filmDetailContentTotalText);
			break;
		// The short view hides, the full view shows, and the arrow switches to the up icon. The
		// next case undoes all three.
		case R.id.film_detail_content:
			filmDetailContentText.setVisibility(View.GONE);
			filmDetailContentTotalText.setVisibility(View.VISIBLE);
			expandImage.setBackgroundResource(R.drawable.ellator_ccb_film_detail_txt_up_btn);
			break;

		case R.id.film_detail_content_totol:
			filmDetailContentTotalText.setVisibility(View.GONE);
			filmDetailContentText.setVisibility(View.VISIBLE);
			expandImage.setBackgroundResource(R.drawable.ellator_ccb_film_detail_txt_down_btn);
			break;
		// Tapping the full cast line switches back to the short one.
		case R.id.performer_name_total:
			performerNameText.setVisibility(View.VISIBLE);
			performerNameTotalText.setVisibility(View.GONE);
			break;

		case R.id.buy_ticket_btn:
		    // When the page was opened with "isBack" true, buying a ticket just returns to the
		    // previous page.
		    if (fromBack) {
		    	finish();
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(FilmDetailContentActivity.this,
						CinemaListByCityAndFilmActivity.class);
				Logger.info("filmlog", "filmNo===>"+filmNo+"===filmName===>"+filmName);
				intent2.putExtra("filmNo", filmNo);
				intent2.putExtra("filmName", filmName);
				// The cinema list gets the film number and name together with "isHide" set to
				// true.
				intent2.putExtra("isHide", true);
				startActivity(intent2);
			}
			break;
		}
	}

	/** activity销毁时执行 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// activity 生命周期监听器的释放
		lifecycleHelper.unregister();
	}

	/** activity暂停时执行 */
	@Override
	protected void onPause() {
		// Statistics pause is reported before super.onPause.
		StatisticsAgent.onPause(this);
		super.onPause();

	}

	/** activity响应时执行 */
	@Override
	protected void onResume() {
		// Re-read on every resume from the same launching Intent, before any click can use it.
		fromBack = getIntent().getBooleanExtra("isBack", false);
		pageHelper.refresh();
		pageHelper.selectFilmTab();

		// Selects the film tab and then disables it on every resume. The other pages disable their
		// tab once, in onCreate.
		pageHelper.disableFilmTab();
		
		StatisticsAgent.onResume(this);
		// Here super.onResume runs last, after the menu and statistics calls.
		super.onResume();
	}

	/**
	 * Any item click opens PosterViewActivity with no extras, whatever the position or id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startActivity(new Intent().setClass(this,PosterViewActivity.class));
	}
	
}
