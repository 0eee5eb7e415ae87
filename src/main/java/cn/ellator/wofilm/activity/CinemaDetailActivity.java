/*
 * Shows details of the cinema whose number is held in AppSession: name, grade, address, phone,
 * route text, description and two images. onCreate wires the views and starts a CinemaInfoTask
 * with this activity as its listener. onResult fills the texts from the CinemaDetail and starts
 * one ImageDownloadThread per image, each reporting to its own Handler. onClick handles the map,
 * comments and back navigation, plus a confirm-before-dial phone dialog. It also handles paired
 * views that swap visibility between short and full text, and two buttons acting as tabs.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.CinemaDetail;
import cn.ellator.wofilm.task.CinemaInfoTask;
import cn.ellator.wofilm.task.ImageDownloadThread;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.util.List;

/**
 * 影院介绍页面
 * 
 * @功能描述：主要功能有显示影院海报,影院终端海报，影院地址，联系电话，乘车路线
 * 
 * 
 */

public class CinemaDetailActivity extends BaseActivity implements
        View.OnClickListener, TaskListener {
	private MainMenuController pageController;
    /**
     * 影院海报,影院终端海报控件
     */
    ImageView cinemaPicView;
    ImageView terminalPicView;
    /**
     * Poster and terminal bitmaps; onDestroy recycles whichever one is non-null and clears the
     * field.
     */
    Bitmap cinemaPicBitmap, terminalPicBitmap;
    private TextView cinemaNameText;
    private TextView cinemaGradeText;
    private TextView cinemaAddressText;
    private TextView cinemaAddressTotalText;
    private TextView phoneText;
    private TextView terminalAddrText;
    private TextView busLineText;
    private TextView busLineTotalText;

    /**
     * Null until onResult runs, so the map and phone cases in onClick check it and do nothing on
     * taps before loading.
     */
    private CinemaDetail cinemaInfo;

    /**
     * 影院详情请求任务
     */
    private CinemaInfoTask detailTask;

    // 拨打电话的号码
    String phoneNumber;


    /**
     * 进度条
     */
    private ProgressDialog progressDialog;
    /**
     * strategyButton and terminalAddrButton act as a two-tab switch: each case in onClick selects
     * one of them, deselects the other, and shows one of the two detail layouts.
     */
    private Button strategyButton;
    private Button mapButton;
    private Button terminalAddrButton;
    private TextView cinemaDescText;
    private RelativeLayout terminalDetailLayout;
    private RelativeLayout cinemaAddrDetailLayout;
    private ActivityHelper activityHelper;

    /* 定义一个显示海报的handler */
    private Handler picHandler = new CinemaPosterHandler(this);

    /* 定义一个显示终端图的handler */
    private Handler terminalHandler = new TerminalPicHandler(this);
    private RelativeLayout leftLayout;
    private Button leftButton;
    private TextView titleText;
    private InclinedTextView rightText;
    private RelativeLayout rightLayout;


    /**
     * 加载影院信息
     */
    @Override
	public final void onFinished() {
		// Closes the progress dialog if it is still showing; a null cinemaInfo means no result was
		// stored, and this is reported as a network failure.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (cinemaInfo == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}
    
    /*
     * 加载影院信息
     * 
     * @param data 回调的数据对象
     */

    @Override
	public final void onResult(Object data) {
		cinemaInfo = (CinemaDetail) data;
		// A status of "0" in info.title means success; otherwise info.url is shown as the message
		// and no view is filled.
		if ("0".equals(cinemaInfo.info.title)) {
			// CinemaDetail fields map to views as follows: title is the name, score the grade,
			// language the address (short and full views), releaseDate the phone, poster the
			// terminal address, and director the description.
			cinemaNameText.setText(cinemaInfo.title);
			cinemaGradeText.setText(String.valueOf(cinemaInfo.score));
			cinemaAddressText.setText(cinemaInfo.language);
			cinemaAddressTotalText.setText(cinemaInfo.language);
			phoneText.setText(cinemaInfo.releaseDate);
			// country holds the route text; the short and the full view both get the same string
			// with spaces added after punctuation.
			busLineText.setText(Utils.addSpacesAfterPunctuation(cinemaInfo.country));
			busLineTotalText.setText(Utils.addSpacesAfterPunctuation(cinemaInfo.country));
			terminalAddrText.setText(cinemaInfo.poster);
			cinemaDescText.setText(cinemaInfo.director);

			// actors holds the poster URLs and synopsis the terminal image URL.
			List picUrls = cinemaInfo.actors;
			Logger.info("trace", "picUrls.size===>" + picUrls.size());
			String terUrl = cinemaInfo.synopsis;
			Logger.info("trace", "terUrl===>" + terUrl);

			// Only the first poster URL is fetched; with an empty list no download starts and the
			// background set in onCreate remains.
			if (!picUrls.isEmpty()) {
				Logger.info("trace", "picUrls.get(0)===>" + picUrls.get(0));
				new ImageDownloadThread((String) picUrls.get(0), picHandler).start();
			}
			// The terminal image download starts whether or not a poster URL exists.
			new ImageDownloadThread(terUrl, terminalHandler).start();

		} else {
			Toast.makeText(this, cinemaInfo.info.url, Toast.LENGTH_SHORT).show();
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ellator_cinema_introduce);
        activityHelper = new ActivityHelper(this);
        // Paired with unregister in onDestroy.
        activityHelper.register();
        pageController = new MainMenuController(this);
        pageController.initViews();
        titleText = (TextView) findViewById(R.id.top_bar_middle_text);
        titleText.setText(R.string.cinema_detail);

        leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
        leftLayout.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.top_bar_left_button);
        leftButton.setOnClickListener(this);

        rightText = (InclinedTextView) findViewById(R.id.right_up_txt);
        rightText.setText(" 影院评论");
        rightText.setOnClickListener(this);
        rightLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
        rightLayout.setOnClickListener(this);

        cinemaPicView = (ImageView) findViewById(R.id.cinema_detail_pic);
        // These default backgrounds show until downloaded images arrive through the handlers.
        cinemaPicView.setBackgroundResource(R.drawable.ellator_movie_default_cinema_bg);
        terminalPicView = (ImageView) findViewById(R.id.terminal_detail_pic);
        terminalPicView
				.setBackgroundResource(R.drawable.ellator_movie_default_cinema_bg);
        mapButton = (Button) findViewById(R.id.map_check_btn);
        mapButton.setOnClickListener(this);
        cinemaNameText = (TextView) findViewById(R.id.cinema_name);
        // 设置显示影院名称单行滚动显示
        cinemaNameText.setSelected(true);
        cinemaGradeText = (TextView) findViewById(R.id.cinema_grade);
        cinemaAddressText = (TextView) findViewById(R.id.cinema_address);
        cinemaAddressText.setOnClickListener(this);
        cinemaAddressTotalText = (TextView) findViewById(R.id.cinema_address_total);
        cinemaAddressTotalText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.cinema_phone);
        // Underlined to mark the phone number as tappable; setFlags leaves only this flag set.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneText.setOnClickListener(this);
        busLineText = (TextView) findViewById(R.id.bus_line);
        busLineText.setOnClickListener(this);
        
        busLineTotalText = (TextView) findViewById(R.id.bus_line_total);
        busLineTotalText.setOnClickListener(this);
        
        strategyButton = (Button) findViewById(R.id.cinema_stratege_btn);
        strategyButton.setOnClickListener(this);
        // The strategy tab starts selected, matching the onClick case cinema_stratege_btn.
        strategyButton.setSelected(true);
        terminalAddrButton = (Button) findViewById(R.id.terminal_addr_btn);
        terminalAddrButton.setOnClickListener(this);
        terminalDetailLayout = (RelativeLayout) findViewById(R.id.terminal_addr_detail);
        cinemaAddrDetailLayout = (RelativeLayout) findViewById(R.id.cinema_addr_detail);
        terminalAddrText = (TextView) findViewById(R.id.terminal_addr);
        cinemaDescText = (TextView) findViewById(R.id.cinemaDesc);
       // The task is created only after every view that onResult writes to has been found.
       detailTask = new CinemaInfoTask(this, AppSession.getInstance().getCinemaNo(), this);
  
        // The dialog receives the task and is stored so onFinished can close it.
        progressDialog = DialogUtil.showProgressDialog(this,
                getResources().getString(R.string.prompt),
                getResources().getString(R.string.loading), detailTask);
        detailTask.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory, and the field is then nulled so the recycled bitmap is
        // not reused.
        if (cinemaPicBitmap != null) {
            cinemaPicBitmap.recycle();
            cinemaPicBitmap = null;
        }
        if (terminalPicBitmap != null) {
            terminalPicBitmap.recycle();
            terminalPicBitmap = null;
        }
        activityHelper.unregister();
    }

    @Override
    protected void onPause() {
        StatisticsAgent.onPagePause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Here the tab setup runs before super.onResume: the cinema tab is selected, then
        // disabled.
        pageController.refresh();
        pageController.selectCinemaTab();
        pageController.disableCinemaTab();
        StatisticsAgent.onPageResume(this);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.map_check_btn:
            // Before any result arrives there is no location to show, so the tap is ignored.
            if (cinemaInfo == null) {
                break;
            }
            Intent intent = new Intent(this, MapViewBaiduActivity.class);
            // genre and duration are sent as the lat and lng extras; title and language go as name
            // and address.
            intent.putExtra("lat", cinemaInfo.genre);
            intent.putExtra("lng", cinemaInfo.duration);
            intent.putExtra("cinemaName", cinemaInfo.title);
            intent.putExtra("cinemaAddress", cinemaInfo.language);
            startActivity(intent);
            StatisticsAgent.onEvent(this, "Cinema_Location");
            break;
        
        case R.id.right_up_button_layout:
        case R.id.right_up_txt:
        	
            Intent cIntent = new Intent();
           
            cIntent.setClass(CinemaDetailActivity.this, MemberCommentsActivity.class);
            // commentsType is set to "cinema" for the comments screen.
            cIntent.putExtra("commentsType", "cinema");
            startActivity(cIntent);
            StatisticsAgent.onEvent(this, "Cinema_Commemt");
            break;
            
        case R.id.top_bar_left_button:
        case R.id.leftBtnLayout:
            finish();
            break;

        case R.id.cinema_phone:
            // Only a non-blank releaseDate (the phone) opens the dial prompt; every "-" is removed
            // first, so "0755-1234" is stored as "07551234".
            if (cinemaInfo != null && cinemaInfo.releaseDate != null && !"".equals(cinemaInfo.releaseDate.trim())) {
                phoneNumber = cinemaInfo.releaseDate;
                // 判断是否存在"-",如果存在去掉"-"
                if (phoneNumber.contains("-")) {

                    phoneNumber = phoneNumber.replace("-", "");
                }
                // Dialing is left to CallPhoneListener on the positive button; the cleaned number
                // stays in the phoneNumber field.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.fix_dial)
                        .setPositiveButton(R.string.ok,
                                new CallPhoneListener(this))
                        .setNegativeButton(R.string.cancel,
                                new DismissCinemaDialogListener(this)).create()
                        .show();
            }
            break;

        case R.id.bus_line:
            // Each tap swaps the short and full route views; the two address cases below work the
            // same way.
            busLineText.setVisibility(View.GONE);
            busLineTotalText.setVisibility(View.VISIBLE);
            break;
        case R.id.bus_line_total:
            busLineTotalText.setVisibility(View.GONE);
            busLineText.setVisibility(View.VISIBLE);
            break;
        case R.id.cinema_address:
            cinemaAddressText.setVisibility(View.GONE);
            cinemaAddressTotalText.setVisibility(View.VISIBLE);
            break;
        case R.id.cinema_address_total:
            cinemaAddressTotalText.setVisibility(View.GONE);
            cinemaAddressText.setVisibility(View.VISIBLE);
            break;
        case R.id.terminal_addr_btn:
            // Selecting terminalAddrButton shows cinemaAddrDetailLayout and hides
            // terminalDetailLayout; the strategy case below reverses both the selection and the
            // visibility.
            strategyButton.setSelected(false);
            terminalAddrButton.setSelected(true);
            terminalDetailLayout.setVisibility(View.GONE);
            cinemaAddrDetailLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.cinema_stratege_btn:
            strategyButton.setSelected(true);
            terminalAddrButton.setSelected(false);
            cinemaAddrDetailLayout.setVisibility(View.GONE);
            terminalDetailLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
