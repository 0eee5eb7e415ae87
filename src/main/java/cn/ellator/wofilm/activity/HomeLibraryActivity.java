/*
 * Shows the films now playing in the chosen city as a scrolling poster list, with a large poster
 * view and a detail panel, and passes the chosen film on to the detail and cinema-list screens.
 * onCreate wires the views, then either loads films at once or first asks, through a dialog,
 * whether to switch city. loadHotFilms draws any cached list synchronously and then always starts
 * a HotFilmsTask, whose onResult redraws from the downloaded data. The static currentIndex is the
 * shared cursor: list taps, idle list scrolls and vertical flings move it and then call
 * loadCurrentImage and showCurrentFilm in that order. saveCurrentFilm copies the selected film
 * into the AppSession singleton before another screen is started.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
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
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.task.ImageBatchThread;
import cn.ellator.wofilm.task.HotFilmsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * The activity is its own listener for gestures, clicks, touches, list scrolling and item clicks,
 * the view factory of the poster switcher, and the TaskListener of the film download.
 */
public class HomeLibraryActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,
		ViewSwitcher.ViewFactory, TaskListener{

	/**
	 * Must be true for loadHotFilms to open its progress dialog; onCreate sets it just before
	 * loading and the cached-list path clears it.
	 */
	boolean showLoadingDialog=false;
	
	/**
	 * Runs when the download task ends. A null filmResult means neither the cache nor onResult
	 * produced any data, so only then does the network toast appear.
	 */
	@Override
	public void onFinished(){
		if( progressDialog!=null && progressDialog.isShowing() ) progressDialog.dismiss();
		if( filmResult==null ) Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Receives the downloaded NewsData and rebuilds the list from it, keeping the current
	 * selection where it still fits.
	 */
	@Override
	public void onResult(Object object){
		filmResult = (NewsData)object;
		// A title of "0" marks success; on any other title the info url field holds the message
		// text that is shown in the toast.
		if( "0".equals(filmResult.info.title) ){
			if( filmResult.items.size()!=0 ){
				// The thumbnail urls go into the session in item order, so loadCurrentImage can
				// look up a cached thumbnail by the same index.
				final List sels = new ArrayList();
				for( int i=0; i<filmResult.items.size(); i++ ) sels.add(((Film)filmResult.items.get(i)).thumbnail);
				AppSession.getInstance().setThumbUrls(sels);
				
				// pictureNames is refilled with poster urls in item order, so index i in
				// pictureNames, the thumbnail list and filmResult.items names the same film.
				pictureNames.clear();
				for( int i=0; i<filmResult.items.size(); i++ ) pictureNames.add(((Film)filmResult.items.get(i)).posterUrl);
				// On the first result the adapter is built and the cursor starts at 0. On later
				// results the cursor is kept unless it now falls past the end: index 7 with 5
				// films resets to 0.
				if( adapter==null ){
					if( filmResult.items.size()>0 ) currentIndex = 0;
					adapter = new PosterAdapter(this,pictureNames,filmImageSwitcher);
					pictureList.setAdapter(adapter);
				}
				else{
					if( currentIndex>=filmResult.items.size() ) currentIndex = 0;
					ImageBatchThread thread = new ImageBatchThread(pictureNames,adapter.getHandler(),5);
					thread.start();
					adapter.notifyDataSetChanged();
				}
				setContentVisibility(View.VISIBLE);
				showCurrentFilm();
			}
			else{
				// setContentVisibility also hides listLayout, so the list layout is shown again on
				// its own to leave the empty list on screen.
				setContentVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				Toast.makeText(this, R.string.no_city_film_data, Toast.LENGTH_SHORT).show();
			}
		}
		else{
			// The boot-screen image replaces the last poster so a stale film is not left showing
			// after a failed load.
			setContentVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			filmImageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
			Toast.makeText(this, filmResult.info.url, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each view the ImageSwitcher creates is a black ImageView stretched to fill its frame, so
	 * posters of any aspect ratio cover the whole area.
	 */
	@Override
	public View makeView() {  
        ImageView imageView_load = new ImageView(this);  
        imageView_load.setBackgroundColor(0xFF000000);  
        imageView_load.setScaleType(ImageView.ScaleType.FIT_XY);  
        imageView_load.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));  
        return imageView_load;  
    }

	@Override
	public void onClick(View v){
		// The top-left controls leave the home page: they clear the location flag, broadcast
		// finishHomePage (caught by finishReceiver, registered in onResume) and reset the session.
		switch( v.getId() ){
			case R.id.top_bar_left_button:
			case R.id.leftBtnLayout:
				UserPrefs.setLocation(this, false);
				sendBroadcast(new Intent("finishHomePage"));
				AppSession.getInstance().reset();
				break;
			
			case R.id.right_up_txt:
			case R.id.right_up_button_layout:
				startActivity(new Intent().setClass(this,UpcomingPageActivity.class));
				break;
			
			case R.id.imageSwitcher:
				// saveCurrentFilm must run first, because the next screen reads the film from
				// AppSession. It returns false until a film has been shown, so an early tap does
				// nothing.
				if( saveCurrentFilm() ){
					final Intent intent = new Intent();
					intent.setClass(this,FilmDetailContentActivity.class);
					intent.putExtra("from","cinemaList");
					startActivity(intent);
				}
				break;
				
			case R.id.buyBtn:
				// Besides saving the film, this needs a non-empty list; filmNo and filmName are
				// then read back from the session that saveCurrentFilm just filled.
				if( saveCurrentFilm() && filmResult!=null && filmResult.items.size()>0 ){
					final Intent intent = new Intent();
					intent.setClass(HomeLibraryActivity.this, CinemaListByCityAndFilmActivity.class);
					intent.putExtra("filmNo", AppSession.getInstance().getFilmNo());
					intent.putExtra("filmName", AppSession.getInstance().getFilmName());
					intent.putExtra("isHide",false);
					startActivity(intent);
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back does the same as the top-left button. Returning true for it keeps the default back
		// handling from running, and other keys go to super.
		if( keyCode==KeyEvent.KEYCODE_BACK ){
			UserPrefs.setLocation(this, false);
			sendBroadcast(new Intent("finishHomePage"));
			AppSession.getInstance().reset();
		}
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Holds the same singleton that the other methods reach through AppSession.getInstance(); it
	 * is captured in onCreate.
	 */
	AppSession appState;

	private int screenWidth;
	private int screenHeight;
	/**
	 * topHeight is 224dp in pixels. listHeight, the screen height minus topHeight, becomes the
	 * height of the list footer.
	 */
	private int topHeight;
	private int listHeight;
	private BitmapFactory.Options options;
	/**
	 * Poster urls in film order, the source list given to PosterAdapter.
	 */
	private List pictureNames = new ArrayList();
	
	private InclinedTextView upcomingTextView;
	private RelativeLayout upcomingLayout;
	
	private RelativeLayout filmContentLayout;
	private RelativeLayout listLayout;
	
	private LinearLayout footerLayout;
	private View footView;
	private ListView pictureList;
	
	private RelativeLayout leftButtonLayout;
	private Button topBarLeftButton;
	
	private View backgroundView;
	private ImageSwitcher filmImageSwitcher;
	private ImageView separatorImage;
	private Button buyButton;
	
	private TextView filmNameView;					// 影片名称
	private TextView filmGradeView;					// 影片评分
	private TextView directorNameView;				// 导演名称
	private TextView performerNameView;				// 演员名称
	private TextView dateMonthView;					// 上映日期月
	private TextView dateDayView;					// 上映日期日
	private TextView ticketAmountView;				// 观众订座数
	private TextView filmTypeView;					// 影片类型
	
	private Button upButton,downButton;
	private LayoutInflater inflater;
	
	/**
	 * Static so other classes can read it through getCurrentIndex. onCreate resets it to 0 and it
	 * indexes the film items, poster urls and session thumbnails alike.
	 */
	private static int currentIndex;
	private PosterAdapter adapter;
	private NewsData filmResult;						// 首页放映影片列表集
	private HotFilmsTask loadTask;
	private ProgressDialog progressDialog;
	
	private Film currentFilm;					// 当前放映影片信息
	/**
	 * The last poster decoded from the file cache; it is dropped before the next decoded poster
	 * takes its place.
	 */
	private Bitmap previousBitmap;
	private Bitmap currentBitmap;
	private GestureDetector gestureDetector;
	/**
	 * Created in initMenuController during onCreate; onResume selects and disables its film tab
	 * and refreshes it.
	 */
	MainMenuController menuController;
	
	/**
	 * The city-switch prompt, built only when the located city differs from the last saved one.
	 */
	AlertDialog locateDialog = null;
	
	/**
	 * 关闭启动页面的广播
	 */
	private BroadcastReceiver finishReceiver = new FinishHomeReceiver(this);
	
	/**
	 * Shows or hides the detail panel, background, list, separator and up/down buttons as one
	 * unit; callers that want the list kept visible show listLayout again afterwards.
	 */
	private void setContentVisibility(int n){
		filmContentLayout.setVisibility(n);
		backgroundView.setVisibility(n);
		listLayout.setVisibility(n);
		separatorImage.setVisibility(n);
		pictureList.setVisibility(n);
		downButton.setVisibility(n);
		upButton.setVisibility(n);
	}
	
	public static int getCurrentIndex(){
		return currentIndex;
	}
	
	/**
	 * Picks the best poster for currentIndex. A null bitmap from the adapter means nothing is
	 * loaded, so the boot screen is shown.
	 */
	private void loadCurrentImage(){
		currentBitmap = adapter.getFullBitmap(currentIndex);
		if( currentBitmap!=null ){
			// When the full poster is in the file cache under the md5 of its url, it is decoded
			// from disk instead of using the adapter's copy.
			if( UserPrefs.cacheFileExists("ellatorWoFilmImage",Utils.md5Hex((String)pictureNames.get(currentIndex))) ){
				currentBitmap = null;
				currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
						"ellatorWoFilmImage",Utils.md5Hex((String)pictureNames.get(currentIndex))));
				filmImageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
				
				// The old reference is dropped and a collection requested before the new bitmap is
				// kept as previousBitmap.
				if( previousBitmap!=null ){
					previousBitmap = null;
					System.gc();
				}
				
				previousBitmap = currentBitmap;
			}
			else {
				try {
					// Otherwise a cached thumbnail of the same film is used, and the adapter's
					// bitmap comes last. Any exception here, such as a thumbnail list shorter than
					// currentIndex, is only logged.
					if( UserPrefs.cacheFileExists("ellatorWoFilmImage",
							Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex))) ){
						currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
								"ellatorWoFilmImage",Utils.md5Hex((String)AppSession.getInstance().getThumbUrls().get(currentIndex))));
						filmImageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
					} else {
						filmImageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else filmImageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
		// Whichever bitmap ended up current, even null, is published to the session for later
		// screens.
		AppSession.getInstance().setQrBitmap(currentBitmap);
	}
	
	private void showCurrentFilm(){
		// Scrolls the list so the current poster is at the top, then fills the detail fields from
		// that item.
		pictureList.setSelection(currentIndex);
		currentFilm = (Film)filmResult.items.get(currentIndex);
		if( currentFilm!=null ){
			filmNameView.setText(currentFilm.filmName);
			filmGradeView.setText(String.valueOf(currentFilm.score));
			directorNameView.setText(currentFilm.director);
			performerNameView.setText(currentFilm.actors);
			filmTypeView.setText(currentFilm.filmType);
            // firstDate must have at least ten characters: characters 5-6 become the month and 8-9
            // the day, a yyyy-MM-dd layout. An empty or blank date leaves the previous film's date
            // showing.
            if( currentFilm!=null && currentFilm.firstDate!=null && !"".equals(currentFilm.firstDate.trim()) ){
                dateMonthView.setText(currentFilm.firstDate.substring(5,7));
                dateDayView.setText(currentFilm.firstDate.substring(8,10));
            }
			ticketAmountView.setText(String.valueOf(currentFilm.numOfPerson));
		}
	}
	
	/**
	 * Copies every field of the current film into AppSession and returns true, or returns false
	 * with the session untouched when no film has been shown.
	 */
	private boolean saveCurrentFilm(){
		// The QR bitmap is updated even when there is no current film, with whatever bitmap was
		// last held.
		if( adapter!=null ) currentBitmap = adapter.getFullBitmap(currentIndex);
		AppSession.getInstance().setQrBitmap(currentBitmap);
		
		boolean flag = false;
		if( currentFilm!=null ){
			flag = true;
			AppSession.getInstance().setFilmNo(currentFilm.filmNo);
			AppSession.getInstance().setFilmName(currentFilm.filmName);
			AppSession.getInstance().setScore(String.valueOf(currentFilm.score));
			AppSession.getInstance().setCompany(currentFilm.company);
			AppSession.getInstance().setLanguage(currentFilm.language);
			AppSession.getInstance().setReleaseDate(currentFilm.firstDate);
			AppSession.getInstance().setGenre(currentFilm.filmType);
			AppSession.getInstance().setDirector(currentFilm.director);
			AppSession.getInstance().setActors(currentFilm.actors);
			AppSession.getInstance().setSynopsis(currentFilm.memo);
			AppSession.getInstance().setPosterUrl(currentFilm.posterUrl);
			AppSession.getInstance().setStillUrls(currentFilm.stillList);
			AppSession.getInstance().setVideoUrls(currentFilm.videoList);
			AppSession.getInstance().setBuyerCount(""+currentFilm.numOfPerson);
		}
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_home_library);
		appState = AppSession.getInstance();
		options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
		
		initMenuController();
		
		upcomingTextView = (InclinedTextView) findViewById(R.id.right_up_txt);
		upcomingTextView.setText(" 即将上映");
		upcomingTextView.setOnClickListener(this);
		
		upcomingLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		upcomingLayout.setOnClickListener(this);	
		
		separatorImage = (ImageView)findViewById(R.id.imageSeparate);
		downButton = (Button)findViewById(R.id.down_button);
		upButton = (Button)findViewById(R.id.up_button);
		
		// load all the prerequired views and its property
		inflater = LayoutInflater.from(this);
		// 给列表加一个脚部视图
		footerLayout = (LinearLayout)inflater.inflate(R.layout.pic_list_foot_layout,null);
		footView = (View)footerLayout.findViewById(R.id.foot);
		// The footer is as tall as the screen minus the 224dp top area, so even the last poster
		// can scroll to the list's top, where the idle-scroll handler makes it current. For
		// example, a 1280px screen at density 2 gives 448px for 224dp and an 832px footer.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		topHeight = DialogUtil.dipToPx(this,224.0F);
		listHeight = screenHeight-topHeight;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,listHeight);
		footView.setLayoutParams(params);
				
		filmContentLayout = (RelativeLayout) findViewById(R.id.filmContentLayoutOne);
		listLayout = (RelativeLayout) findViewById(R.id.listLayout);
		backgroundView = (View)findViewById(R.id.backgroundPic);
		buyButton = (Button)findViewById(R.id.buyBtn);
		buyButton.setOnClickListener(this);
		
		filmNameView = (TextView)findViewById(R.id.film_name);
		filmGradeView = (TextView)findViewById(R.id.film_grade);
		directorNameView = (TextView)findViewById(R.id.director_name);
		performerNameView = (TextView)findViewById(R.id.performer_name);
		
		dateMonthView =(TextView)findViewById(R.id.date_month);
		dateDayView =(TextView)findViewById(R.id.date_day);
		ticketAmountView = (TextView)findViewById(R.id.ticket_buy_amount);
		filmTypeView = (TextView)findViewById(R.id.filmType);
		
		filmImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		filmImageSwitcher.setOnTouchListener(this);
		filmImageSwitcher.setOnClickListener(this);
		filmImageSwitcher.setFactory(this);
		filmImageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
				
		gestureDetector = new GestureDetector(this);
		currentIndex = 0;
		// get all the views
		
		pictureList = (ListView)findViewById(R.id.movie_pictures);
		// The footer is added as not selectable; its position equals the item count, which
		// onItemClick and onScrollStateChanged ignore.
		pictureList.addFooterView(footerLayout, null, false);
		pictureList.setOnItemClickListener(this);
		pictureList.setOnScrollListener(this);
		
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		topBarLeftButton = (Button)findViewById(R.id.top_bar_left_button);
		topBarLeftButton.setOnClickListener(this);
		
		// Counts launches by storing the previous count plus one.
		final int count = UserPrefs.getFirstIn(this);
		UserPrefs.setFirstIn(this, count+1);
		
		showLoadingDialog = true;
		// An empty area name or one equal to the last saved area loads at once. A different one
		// opens the menu, puts the saved area back into the session, and asks whether to switch to
		// the located city, whose name the OK listener receives.
		final String cityCode = appState.getAreaName();
		if( cityCode!=null && !"".equals(cityCode) ){
			if( cityCode.equals(UserPrefs.getLastAreaName(this)) ){
				loadHotFilms();
			}
			else{
				menuController.showMenu();
				appState.setAreaName(UserPrefs.getLastAreaName(this));
				appState.setAreaNo(UserPrefs.getAreaNo(this,UserPrefs.getLastAreaName(this)));

				locateDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(getResources().getString(R.string.locate_is)+cityCode+getResources().getString(R.string.change))
				.setPositiveButton(R.string.ok,new LocateOkListener(this,cityCode))
				.setNegativeButton(R.string.cancel,new LocateCancelListener(this))
				.create();
				locateDialog.show();
				// The key listener is attached to the dialog after it has been shown.
				locateDialog.setOnKeyListener(new LocateKeyListener(this));
			}
		}
		else loadHotFilms();
	}
	
	@Override
	protected void onDestroy(){
		// Unregisters the receiver that onResume registered, then recycles every bitmap still
		// reachable through the adapter's soft-reference cache, and finally the current bitmap.
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		if( adapter!=null ){
			final Set set = adapter.getFullCache().entrySet();
			for( Iterator iterator = set.iterator(); iterator.hasNext(); ){
				final Map.Entry entry = (Map.Entry)iterator.next();
				Bitmap bitmap;
				if( entry.getValue()==null ) bitmap = null;
				else bitmap = (Bitmap)((SoftReference)entry.getValue()).get();
				if( bitmap!=null ) bitmap.recycle();
			}
		}
		if( currentBitmap!=null ){
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	@Override
	protected void onPause(){
		StatisticsAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// On each resume the film tab is selected and disabled, the finishHomePage receiver is
		// registered again, and the content is shown again if films exist, undoing any hide done
		// by a horizontal fling.
		menuController.selectFilmTab();
		menuController.disableFilmTab();
		menuController.refresh();
		sendBroadcast(new Intent("finish"));
		final IntentFilter filter = new IntentFilter();
		filter.addAction("finishHomePage");
		registerReceiver(finishReceiver,filter);
		if( filmResult!=null && filmResult.items.size()>0 ) setContentVisibility(View.VISIBLE); 
		StatisticsAgent.onResume(this);
	}

	/**
	 * Must run before onResume, which uses menuController.
	 */
	final void initMenuController(){
		menuController = new MainMenuController(this);
		menuController.initViews();
	}
	
	/**
	 * load 首页热映电影
	 */
	final void loadHotFilms(){
		// The cached list for the last saved area is read synchronously. On an IO or JSON error
		// only the stack trace is printed and filmResult keeps its earlier value.
		final String citycode = UserPrefs.getAreaNo(this,UserPrefs.getLastAreaName(this));
		if( UserPrefs.cacheFileExists("HotFilms",citycode) ){
			try{
				FilmApi.getInstance(this);
				filmResult = FilmApi.getHotFilms(citycode);
			}
			catch(IOException e1){
				e1.printStackTrace();
			}
			catch(JSONException e1){
				e1.printStackTrace();
			}
			
			if( filmResult!=null ){
				if( filmResult.items.size()!=0 ){
					pictureNames.clear();
					for( int i=0; i<filmResult.items.size(); i++ ) pictureNames.add(((Film)filmResult.items.get(i)).posterUrl);
					
					currentIndex = 0;
					
					showLoadingDialog = false;
					adapter = new PosterAdapter(this,pictureNames,filmImageSwitcher);
					pictureList.setAdapter(adapter);
					loadCurrentImage();
					showCurrentFilm();
					setContentVisibility(View.VISIBLE);
				}
				else{
					setContentVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					Toast.makeText(this, R.string.no_city_film_data, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		// The network task always starts, even after a cached list has been drawn, so onResult
		// later replaces it. The progress dialog opens only when there is no cache.
		loadTask = new HotFilmsTask(this,citycode,"",DialogUtil.getPageSize(this),this);
		if( !UserPrefs.cacheFileExists("HotFilms",citycode) && showLoadingDialog ){
			progressDialog = DialogUtil.showProgressDialog(this,
					getResources().getString(R.string.prompt),
					getResources().getString(R.string.loading),
					loadTask);
		}
		loadTask.start();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only swipes of more than 80 pixels count. Vertical swipes are checked first, so a diagonal
	 * swipe of more than 80 on both axes moves the selection rather than hiding the panel.
	 */
	@Override
	public boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY) {

		// With no films every fling is consumed and nothing changes.
		if( filmResult==null || (filmResult.items.size()<=0) ) return true;
		// Moving from y=500 to y=400 gives 100 > 80 and selects the next film, unless the last
		// film is already shown.
		if( (ev1.getY()-ev2.getY())>80 ){
			if( currentIndex>=filmResult.items.size()-1 ) return true;
			currentIndex++;
			currentBitmap = adapter.getFullBitmap(currentIndex);
			loadCurrentImage();
			showCurrentFilm();
		}
		else if( (ev1.getY()-ev2.getY())<-80 ){
			if( currentIndex<=0 ) return true;
			currentIndex--;
			currentBitmap = adapter.getFullBitmap(currentIndex);
			loadCurrentImage();
			showCurrentFilm();
		}
		else if( (ev1.getX()-ev2.getX())>80 ){
			if( filmContentLayout.isShown() ) filmContentLayout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_to_left));
			setContentVisibility(View.GONE);
		}
		else if( (ev1.getX()-ev2.getX())<-80 ){
			if( !filmContentLayout.isShown() ) filmContentLayout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_to_right));
			setContentVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
		// Positions outside the item range, such as the footer row, are ignored. Otherwise the
		// tapped row becomes current and its poster and details are shown.
		if( filmResult==null || filmResult.items==null ) return;
		if( position>=0 && position<filmResult.items.size() ){
			currentFilm = (Film)filmResult.items.get(position);
			currentIndex = position;
			currentBitmap = adapter.getFullBitmap(currentIndex);
			loadCurrentImage();
			showCurrentFilm();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, the first visible row becomes the current film, so the large
		// poster follows the list.
		if( scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
			int id = pictureList.getFirstVisiblePosition();
			if( filmResult!=null && id>=0 && id<filmResult.items.size() ){
				currentIndex = id;
				currentBitmap = adapter.getFullBitmap(currentIndex);
				loadCurrentImage();
				showCurrentFilm();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every touch on the poster goes to the gesture detector, and its return value reports
		// whether the touch was consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
