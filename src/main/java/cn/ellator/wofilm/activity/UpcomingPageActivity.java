/*
 * Shows upcoming films as a vertical strip of posters beside one large poster and a detail panel
 * for a single selected film. onCreate builds the views and starts a ComingFilmsTask, which
 * reports back through onResult and onFinished. onResult fills posterUrls, the thumbnail URL list
 * in AppSession and the PosterAdapter, then picks a starting film. The shared currentIndex selects
 * the film: flings on the big poster, taps on strip rows and the strip coming to rest each change
 * it. Each change then calls loadCurrentPoster and rewrites the detail text fields from
 * response.items. Tapping the big poster opens a detail screen for the current film, and back or
 * the title button returns to the home page.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.PosterAdapter;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.task.ComingFilmsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 即将上映页面
 */
public class UpcomingPageActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory,TaskListener{
	
	/**
	 * 起始默认图片索引
	 */
	private int currentIndex;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private LinearLayout footerLayout;
	private View footView;
	/**
	 * listHeight is the screen height minus 245 dp kept for the bottom area; onCreate sizes the
	 * strip's footer with it.
	 */
	private int screenWidth,screenHeight,bottomBarHeight,listHeight;
	private ImageSwitcher posterSwitcher;
	private ListView pictureList;
	/**
	 * Poster URLs in the same order as response.items, so one index addresses both lists;
	 * PosterAdapter is built over this list.
	 */
	private List posterUrls = new ArrayList();
	private PosterAdapter posterAdapter;
	private NewsData response;  // 即将上映影片数据 
	private GestureDetector gestureDetector;
	private MainMenuController menuController;
	private RelativeLayout contentLayout,listLayout;
	private View backgroundPic;
	private BitmapFactory.Options decodeOptions; // 大图bitmap解码
	private Bitmap currentBitmap;
	private InclinedTextView titleText;
	private RelativeLayout rightUpButtonLayout;
	/**
	 * Keeps the last bitmap decoded from a cached full-size poster file; loadCurrentPoster drops
	 * the old one before storing a new one.
	 */
	private Bitmap cachedBitmap;
	private ProgressDialog progressDialog;
	private ComingFilmsTask dataLoader;
	private TextView nameText,gradeText,directorText,performerText,monthText,dayText,ticketAmountText,typeText;
	private ActivityHelper activityHelper;
	/**
	 * Film whose details are on screen; null until onResult picks one.
	 */
	private Film currentFilm;
	/**
	 * Row passed to setSelection after currentIndex changes.
	 */
	private int selectedIndex;
	
	/**
	 * Records in UserPrefs that the user is going home, broadcasts a "finishHomePage" action and
	 * marks the film section as opened in AppSession. It then starts the home page and finishes
	 * this activity so it leaves the back stack.
	 */
	private void backToHome() { //返回首页
		UserPrefs.setBackHome(this, true);
		this.sendBroadcast(new Intent("finishHomePage"));
		AppSession.getInstance().markFilmSectionOpened();
		
		 if("ellator".equals("library")){ //图书馆版
			startActivity(new Intent().setClass(UpcomingPageActivity.this, HomeLibraryActivity.class));
			finish();
		}else{
			startActivity(new Intent().setClass(UpcomingPageActivity.this, HomePageActivity.class));
			finish();
		}
	}
	
	/**
	 * Shows the poster for currentIndex, trying sources in this order: the adapter's in-memory
	 * full-size bitmap, a full-size file cached on disk, the cached thumbnail file, then the
	 * built-in boot-screen image. Cache files are keyed by the MD5 hex of the image URL. The
	 * result depends only on currentIndex, so callers may update currentFilm before or after
	 * calling it; posterAdapter must already exist.
	 */
	private void loadCurrentPoster(){
		currentBitmap = posterAdapter.getFullBitmap(currentIndex);
		if(currentBitmap != null) {
			// When the full poster is also on disk, the decoded file is shown in place of the
			// adapter's bitmap.
			if(UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex((String)posterUrls.get(currentIndex)))){
				currentBitmap = null;
				currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", Utils.md5Hex((String)posterUrls.get(currentIndex))));
				posterSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
				// Clearing the old reference before the System.gc hint lets the previous poster be
				// collected; cachedBitmap then keeps the new one reachable.
				if(cachedBitmap != null) {
					cachedBitmap = null;
					System.gc();
				}
				cachedBitmap = currentBitmap;
			}else{
				// Thumbnail lookups index AppSession's thumbnail list. Any exception here, such as
				// an index past the end of that list, is printed and the poster is left unchanged.
				try {
					if(UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex)))) {
						currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex))));
						posterSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
					}else{
						// No thumbnail is cached, so the adapter's in-memory bitmap is shown as
						// is.
						posterSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				if(UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex)))){
					currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex))));
					posterSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
				} else {
				    posterSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen); // 设置下面的图片
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The session receives whatever ended up in currentBitmap, which is null when the
		// boot-screen image was shown.
		AppSession.getInstance().setPosterBitmap(currentBitmap);
	}

	/**
	 * Runs when the load task ends. It dismisses the progress dialog and, if no result was ever
	 * stored in response, shows the network-failure toast.
	 */
	@Override
	public final void onFinished() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(response == null){
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onResult(Object result) {
		
		// Stored first; onFinished and the gesture handlers treat a null response as "no data
		// yet".
		response = (NewsData) result;
		// A title of "0" in the response info counts as success; any other value shows info.url as
		// the toast text.
		if("0".equals(response.info.title)) {
			if(response.items.size() != 0) {
				
				// The thumbnail URLs must be in AppSession before loadCurrentPoster runs below,
				// because it reads them from there.
				List list = new ArrayList();
				for(int i = 0; i < response.items.size(); i++) {
					list.add(((Film)response.items.get(i)).thumbnail);
				}
				AppSession.getInstance().setThumbUrls(list); // 将即将上映的影片座位图地址保存在缓存中
				
				// The poster panel, list and details are made visible only once at least one film
				// has arrived.
				backgroundPic.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.VISIBLE);
				
				for(int i = 0; i < response.items.size(); i++) {
					posterUrls.add(((Film)response.items.get(i)).posterUrl);
				}
				 // The adapter must exist before loadCurrentPoster is called in either branch
				 // below.
				 posterAdapter = new PosterAdapter(this, posterUrls, posterSwitcher); // 下面黑色部分附近的图片
				
				 if(response.items.size() >= 2) { // 默认获取索引值为1的
					 // With two or more films, the second one (index 1) is shown first. For
					 // example, 5 films start on index 1, and a single film starts on index 0.
					 currentIndex = 1;
					 currentFilm = (Film)response.items.get(1);
					 nameText.setText(currentFilm.filmName);
					 gradeText.setText(String.valueOf(currentFilm.score));
					 directorText.setText(currentFilm.director);
					 performerText.setText(currentFilm.actors);
					 if(((Film)response.items.get(1)).firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
						 // Characters 5–6 of firstDate become the month and 8–9 the day, so a
						 // non-blank firstDate shorter than 10 characters makes substring throw.
						 monthText.setText(currentFilm.firstDate.substring(5, 7));
						 dayText.setText(currentFilm.firstDate.substring(8, 10));
					 }
					 ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
					 typeText.setText(currentFilm.filmType);
					 loadCurrentPoster();
				 } else {
					 currentIndex = 0; // 保留原来默认索引值
					 currentFilm = (Film)response.items.get(currentIndex);
					 nameText.setText(currentFilm.filmName);
					 gradeText.setText(String.valueOf(currentFilm.score));
					 directorText.setText(currentFilm.director);
					 performerText.setText(currentFilm.actors);
					 if(currentFilm.firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
						 monthText.setText(currentFilm.firstDate.substring(5, 7));
						 dayText.setText(currentFilm.firstDate.substring(8, 10));
					 }
					 ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
					 typeText.setText(currentFilm.filmType);
					 loadCurrentPoster();
				 }
				
				 // setSelection counts the header row as position 0 when scrolling the strip to
				 // currentIndex.
				 pictureList.setAdapter(posterAdapter);
				 pictureList.setOnItemClickListener(this);
				 pictureList.setSelection(currentIndex);
			} else {
				Toast.makeText(this, R.string.no_city_film_data, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, response.info.url, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index into response.items of the film on display; public so that other objects holding this
	 * activity can read it.
	 */
	public final int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Called by the ImageSwitcher for each child view it needs. Each child is a black-backed image
	 * view stretched with FIT_XY to fill the switcher, so posters of any aspect ratio cover it
	 * fully.
	 */
	public View makeView() {
		
		ImageView imageview = new ImageView(this);
		imageview.setBackgroundColor(0xff000000);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.FILL_PARENT));
		return imageview;
	}

	/**
	 * The title text and its surrounding layout both go home. A tap on the big poster opens
	 * FilmDetailContentActivity with the current film's fields as extras.
	 */
	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		switch(viewId) {
			case R.id.right_up_txt:
			case R.id.right_up_button_layout:
				backToHome();
				break;
			case R.id.imageSwitcher:
				Intent intent1 = new Intent();
				intent1.setClass(this, FilmDetailContentActivity.class);
				intent1.putExtra("from", "upComing"); 
				intent1.putExtra("cName", currentFilm.filmName);
				Logger.log("wqy", "filmDetailInfo.score===>"+currentFilm.score);
				intent1.putExtra("score", currentFilm.score);
				intent1.putExtra("byCompany", currentFilm.company);
				intent1.putExtra("lang", currentFilm.language);  // 使用的语言
				intent1.putExtra("firstDate", currentFilm.firstDate); // 上映时间
				intent1.putExtra("filmType", currentFilm.filmType); 
				intent1.putExtra("director", currentFilm.director);
				intent1.putExtra("actors", currentFilm.actors);
				intent1.putExtra("memo", currentFilm.memo);
				intent1.putExtra("memo", currentFilm.memo);
				intent1.putExtra("filmNo", currentFilm.filmNo);
				intent1.putExtra("numOfPerson", currentFilm.numOfPerson);
				// The poster bitmap is passed through AppSession rather than inside the intent.
				AppSession.getInstance().setPosterBitmap(currentBitmap);
				// These casts throw if the runtime list types are not Serializable.
				intent1.putExtra("stillLists", (Serializable) currentFilm.stillList);
				intent1.putExtra("videoLists", (Serializable) currentFilm.videoList);
				startActivity(intent1);
				break;
		}
		
	}

	/**
	 * Finds and wires the views, sizes the strip's footer and only then starts the load, because
	 * the task's callbacks use the views found here.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ellator_upcoming_page);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		
		menuController = new MainMenuController(this);
		menuController.initViews();
		menuController.disableFilmTab();
		titleText = (InclinedTextView)findViewById(R.id.right_up_txt);
		titleText.setText(" 正在热映");
		titleText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout)findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		headerView = (LinearLayout)inflater.inflate(R.layout.pic_list_header, null);
		footerLayout = (LinearLayout)inflater.inflate(R.layout.pic_list_foot_layout, null);
		footView = footerLayout.findViewById(R.id.foot);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Worked example: if 245 dp converts to 368 px on an 800 px high screen, the footer is 432
		// px tall. This lets the last rows scroll up to the top of the strip.
		bottomBarHeight=DialogUtil.dipToPx(this,245);
		listHeight = screenHeight - bottomBarHeight;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(screenWidth, listHeight);
		footView.setLayoutParams(para);
		contentLayout = (RelativeLayout)this.findViewById(R.id.filmContentLayout);
		backgroundPic = (View) this.findViewById(R.id.backgroundPic);
		listLayout = (RelativeLayout)this.findViewById(R.id.listLayout);
		nameText = (TextView)findViewById(R.id.film_name);
		gradeText = (TextView)findViewById(R.id.film_grade);
		directorText = (TextView)findViewById(R.id.director_name);
		performerText = (TextView)findViewById(R.id.performer_name);
		monthText = (TextView)findViewById(R.id.date_month);
		dayText = (TextView)findViewById(R.id.date_day);
		ticketAmountText = (TextView)findViewById(R.id.ticket_buy_amount);
		typeText = (TextView)findViewById(R.id.filmType);
		
		posterSwitcher = (ImageSwitcher) this.findViewById(R.id.imageSwitcher);
		// onDown returns false, so the switcher's own touch handling takes ACTION_DOWN. Being
		// long-clickable makes it accept that event, so later move and up events keep arriving and
		// the detector can report a fling.
		posterSwitcher.setOnTouchListener(this);
		posterSwitcher.setLongClickable(true);
		posterSwitcher.setOnClickListener(this);
		posterSwitcher.setFactory(this);
		posterSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
		gestureDetector = new GestureDetector(this);
		pictureList = (ListView)findViewById(R.id.movie_pictures);
		// Header and footer are added as non-selectable rows, so film rows start at list position
		// 1.
		pictureList.addHeaderView(headerView, null, false);
		pictureList.addFooterView(footerLayout, null, false);
		pictureList.setOnItemClickListener(this);
		pictureList.setOnScrollListener(this);
		// Matches the default that onResult picks when there are two or more films.
		currentIndex = 1;
		// The task reports to this activity; the progress dialog is shown before start so it is
		// visible while loading.
		dataLoader = new ComingFilmsTask(this, DialogUtil.getPageSize(this), this);
		progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.prompt), getResources().getString(R.string.loading), dataLoader);
		dataLoader.start();
		
	}

	/**
	 * Recycles the displayed bitmap and every full-size bitmap still reachable from the adapter's
	 * soft-reference cache. Entries the collector has already cleared yield null and are skipped.
	 * posterAdapter is null if no data arrived.
	 */
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
		if(currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if(posterAdapter != null){
			Set set = posterAdapter.getFullCache().entrySet();
			Bitmap bitmap;
			for(Iterator iterator = set.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				bitmap = null;
				if(entry.getValue() != null){
					bitmap = (Bitmap) ((SoftReference) entry.getValue()).get();
				}
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}
	}
	
	protected void onPause(){
		com.b.b.e.c(this);
		super.onPause();
	}

	/**
	 * The menu is refreshed and the film tab marked as selected each time the page comes to the
	 * front.
	 */
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		menuController.selectFilmTab();
		com.b.b.e.d(this);
	}
	
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Vertical swipes longer than 100 px step through the films. A finger moving up (start Y minus
	 * end Y above 100) shows the next film, moving down shows the previous one, and nothing
	 * happens past either end. Horizontal swipes longer than 100 px hide (leftward) or show
	 * (rightward) the detail panel, background and list. Vertical is tested first, so a diagonal
	 * swipe past 100 px on both axes counts as vertical.
	 */
	public boolean onFling(MotionEvent firstMotionEvent, MotionEvent secondMotionEvent, float f, float f1) {
		
		// With no films loaded, the fling is consumed and nothing changes.
		if(response == null || response.items.size() <= 0) {
			return true;
		}
		if(firstMotionEvent.getY() - secondMotionEvent.getY() > 100F) {
			// For example, with 5 films index 4 is the last, so further upward flings do nothing.
			if(currentIndex < response.items.size() - 1) {
				currentIndex = currentIndex + 1;
				loadCurrentPoster();
				currentFilm = (Film)response.items.get(currentIndex);
				nameText.setText(currentFilm.filmName);
				gradeText.setText(String.valueOf(currentFilm.score));
				directorText.setText(currentFilm.director);
				performerText.setText(currentFilm.actors);
				typeText.setText(currentFilm.filmType);
				if(currentFilm.firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
					monthText.setText(currentFilm.firstDate.substring(5, 7));
					dayText.setText(currentFilm.firstDate.substring(8, 10));
				}
				ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
			}
		} else if(firstMotionEvent.getY() - secondMotionEvent.getY() < -100F) {
			if(currentIndex > 0) {
				currentIndex = currentIndex - 1;
				loadCurrentPoster();
				currentFilm = (Film)response.items.get(currentIndex);
				nameText.setText(currentFilm.filmName);
				gradeText.setText(String.valueOf(currentFilm.score));
				directorText.setText(currentFilm.director);
				performerText.setText(currentFilm.actors);
				typeText.setText(currentFilm.filmType);
				if(currentFilm.firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
					monthText.setText(currentFilm.firstDate.substring(5, 7));
					dayText.setText(currentFilm.firstDate.substring(8, 10));
				}
				ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
			}
		} else if(firstMotionEvent.getX() - secondMotionEvent.getX() > 100F) {
			// The slide animation is attached only while the panel is visible, so a repeated
			// leftward swipe keeps it hidden without animating again.
			if(contentLayout.isShown()) {
				contentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_to_left));
			}
			contentLayout.setVisibility(View.GONE);
			backgroundPic.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
		} else if(firstMotionEvent.getX() - secondMotionEvent.getX() < -100F) {
			
			if(!contentLayout.isShown()) {
				contentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_to_right));
			}
			contentLayout.setVisibility(View.VISIBLE);
			backgroundPic.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
		}
		// The strip is scrolled to currentIndex after every fling, including horizontal ones.
		selectedIndex = currentIndex < 0 ? response.items.size() : currentIndex; 
		pictureList.setSelection(selectedIndex);
		return true;
	}

	public void onLongPress(MotionEvent motionEvent) {
	}

	/**
	 * position counts the header row, so one is subtracted to get the film index. The first film
	 * row (position 1) becomes index 0, the header becomes -1, and the footer (items.size() + 1)
	 * becomes items.size(); the last two fail the bounds check.
	 */
	public void onItemClick(AdapterView adapterView, View view, int position, long l) {
		position = position - 1;
		if(response == null || response.items == null || position < 0 || position >= response.items.size()) {
			return;
		} else {
			currentFilm = (Film)response.items.get(position);
			currentIndex = position; // TODO 此处是否也要保存图像缓存
			loadCurrentPoster();
			selectedIndex = currentIndex < 0 ? response.items.size() : currentIndex; 
			pictureList.setSelection(selectedIndex);
			nameText.setText(currentFilm.filmName);
			gradeText.setText(String.valueOf(currentFilm.score));
			directorText.setText(currentFilm.director);
			performerText.setText(currentFilm.actors);
			typeText.setText(currentFilm.filmType);
			if(currentFilm.firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
				monthText.setText(currentFilm.firstDate.substring(5, 7));
				dayText.setText(currentFilm.firstDate.substring(8, 10));
			}
			ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
		}
	}

	public void onScroll(AbsListView absListView, int i, int j, int k) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/**
	 * State 0 is SCROLL_STATE_IDLE. When the strip comes to rest, its first visible position
	 * (header row counted) becomes the film index, and the poster and details follow it. Positions
	 * past the last film, such as the footer, are ignored, and setSelection snaps the strip to the
	 * chosen row.
	 */
	public void onScrollStateChanged(AbsListView absListView, int i) {
		
		if(i == 0) {
			int j = pictureList.getFirstVisiblePosition();
			if(response != null && j >= 0 && j < response.items.size()) {
				currentIndex = j;
				loadCurrentPoster();
				selectedIndex = currentIndex; 
				pictureList.setSelection(selectedIndex);
				currentFilm = (Film)response.items.get(currentIndex);
				nameText.setText(currentFilm.filmName);
				gradeText.setText(String.valueOf(currentFilm.score));
				directorText.setText(currentFilm.director);
				performerText.setText(currentFilm.actors);
				typeText.setText(currentFilm.filmType);
				if(currentFilm.firstDate != null && !"".equals(currentFilm.firstDate.trim())) {
					monthText.setText(currentFilm.firstDate.substring(5, 7));
					dayText.setText(currentFilm.firstDate.substring(8, 10));
				}
				ticketAmountText.setText(String.valueOf(currentFilm.numOfPerson));
			}
		}
	}

	public void onShowPress(MotionEvent motionEvent) {
	}

	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Touches on the big poster go to the gesture detector, which calls onFling and the other
	 * OnGestureListener methods in this class.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return gestureDetector.onTouchEvent(motionEvent);
	}
	
	
	/**
	 * Back goes to the home page through backToHome; other keys are not consumed, since the method
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  // SUPPRESS CHECKSTYLE
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToHome();
			return false;
		} 
		return false;
	}

}
