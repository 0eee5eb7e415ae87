/*
 * Shows the non-seat-selection ticket sessions for the cinema held in AppSession and passes a
 * tapped session on to the pay-confirm screen. onCreate builds the top bar and a list header, then
 * loadTickets starts a CommonTicketsTask with this activity as its listener. onResult fills the
 * ListView from the response, and onFinished closes the progress dialog. onItemClick copies the
 * chosen SessionInfo into AppSession and intent extras. For a user with no stored ID it opens a
 * login screen with request code 2 instead, and onActivityResult then reloads the list after a
 * successful login.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.CinemaTicketListAdapter;
import cn.ellator.wofilm.model.CommentData;
import cn.ellator.wofilm.entity.SessionInfo;
import cn.ellator.wofilm.task.CommonTicketsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 非选座影院场次列表页面
 * 
 */
public class CinemaCommonTicketsListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TaskListener {
    /**
     * 列表控件
     */
    private ListView ticketListView;


    /**
     * Created anew on each successful result; until then the list shows only its header row.
     */
    private CinemaTicketListAdapter ticketAdapter;


    /**
     * 场次信息请求任务
     */
    private CommonTicketsTask ticketsLoadTask;


    /**
     * 进度条
     */
    private ProgressDialog progressDialog;


    /**
     * 返回的数据对象
     */
    private CommentData ticketsResponse;

    private TextView headerExtraText;


    private TextView headerContentText;
    private MainMenuController pageController;
    private ActivityHelper activityHelper;
    private Button leftButton;
    private TextView titleText;
    private RelativeLayout leftLayout;
    private InclinedTextView rightText;
    private RelativeLayout rightLayout;
    private RelativeLayout headerView;
    private LayoutInflater inflater;
    private TextView headerLinkText;
    
    /**
     * Raw list of SessionInfo items from the last successful response; onItemClick indexes it
     * after removing the header offset.
     */
    private List ticketList;

    /**
     * 加载场次信息
     */
    private void loadTickets() {
        // A stored user ID of -1 means nobody is logged in, and the task then gets an empty user
        // string; otherwise the ID is sent as text, e.g. 1024 becomes "1024".
        if (UserPrefs.getUserId(CinemaCommonTicketsListActivity.this) != -1) {
     
            ticketsLoadTask = new CommonTicketsTask(this, AppSession.getInstance().getCinemaNo(), "" + UserPrefs.getUserId(this), this);
        } else {
          
            ticketsLoadTask = new CommonTicketsTask(this, AppSession.getInstance().getCinemaNo(), "", this);
        }
        // The running task is passed to the progress dialog as well, and the dialog is kept in a
        // field so onFinished can dismiss it.
        progressDialog = DialogUtil
                .showProgressDialog(
                        this,
                        getResources().getString(R.string.prompt),
                        getResources().getString(R.string.loading),
                        ticketsLoadTask);
        ticketsLoadTask.start();
    }


    /**
     * Closes the progress dialog if it is still showing; if no response has been stored by now,
     * the load is reported as a network failure.
     */
    @Override
	public final void onFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (ticketsResponse == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}
    
    /**
     * 加载场次信息
     * 
     * @param data
     *            回调的数据对象
     */

    @Override
	public final void onResult(Object data) {
		ticketsResponse = (CommentData) data;
		// A status of "0" in info.title marks success; any other value shows info.url as the toast
		// text and leaves any earlier adapter in place.
		if ("0".equals(ticketsResponse.info.title)) {
			ticketList = ticketsResponse.items;
			ticketAdapter = new CinemaTicketListAdapter(
					CinemaCommonTicketsListActivity.this, ticketList);
			ticketListView.setAdapter(ticketAdapter);
		} else {
			Toast.makeText(this, ticketsResponse.info.url, Toast.LENGTH_SHORT)
					.show();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the login screen started from onItemClick; only a successful return
        // triggers a reload, while the statistics call runs for every result.
        if (resultCode == RESULT_OK && requestCode == 2) {
            loadTickets();
        }

        StatisticsAgent.onPageResult(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ellator_cinema_common_tickets_list);
       
       activityHelper = new ActivityHelper(this);
       // Registered here and unregistered in onDestroy.
       activityHelper.register();      
        pageController = new MainMenuController(this);
        pageController.initViews();
        // The cinema tab is disabled once here; onResume selects it again on every resume.
        pageController.disableCinemaTab();
        
        titleText = (TextView) findViewById(R.id.top_bar_middle_text);
        titleText.setText(AppSession.getInstance().getCinemaName());

        leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
        leftLayout.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.top_bar_left_button);
        leftButton.setOnClickListener(this);

        rightText = (InclinedTextView) findViewById(R.id.right_up_txt);
        rightText.setText(" 影院详情");
        rightText.setOnClickListener(this);
        rightLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
        rightLayout.setOnClickListener(this);

        
        
        inflater = LayoutInflater.from(this);

        // Inflated with no parent, so it reaches the screen only through addHeaderView below.
        headerView = (RelativeLayout) inflater.inflate(
                R.layout.cinema_common_tickets_list_header_layout, null);
        headerContentText = (TextView) headerView
                .findViewById(R.id.intention_content);
        headerContentText.setText(R.string.no_seat_ticket);
        headerLinkText = (TextView) headerView
                .findViewById(R.id.intention_content_2);
        headerLinkText.setText(R.string.common);
        // setFlags replaces all paint flags with the underline flag alone, marking this text as
        // tappable.
        headerLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        headerLinkText.setVisibility(View.VISIBLE);
        // Tapping this header text opens the explanation dialog in onClick, case
        // intention_content_2.
        headerLinkText.setOnClickListener(this);
        headerExtraText = (TextView) headerView
                .findViewById(R.id.intention_content_3);
        headerExtraText.setText(R.string.see_film);
        headerExtraText.setVisibility(View.VISIBLE);
        ticketListView = (ListView) findViewById(R.id.cinema_common_list);
        // The header takes list position 0, which is why onItemClick subtracts one; it is added
        // here, before onResult ever calls setAdapter.
        ticketListView.addHeaderView(headerView);
        
        // Loading starts before the item listener is set, but rows exist only once onResult
        // installs the adapter.
        loadTickets();
     
        ticketListView.setOnItemClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityHelper.unregister();
    }


    /**
     * 点击场次事件
     * 
     * @param parent
     *            原型对象
     * @param view
     *            原型控件
     * @param position
     *            选擇的項行
     * @param id
     *            主鍵
     */

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Users without a stored ID (-1) are sent to login instead of to payment.
        if (UserPrefs.getUserId(CinemaCommonTicketsListActivity.this) != -1) {
            Logger.debug("dbg", "position===>" + position);
            // 列表第一行是头部视图
            int realposition = position - 1;
            // Tapping the header gives position 0, so realposition is -1 and the tap is ignored;
            // row position 3 maps to ticketList index 2.
            if (realposition >= 0) {
                Intent intent = new Intent();
      
               
					// The session's width, scale and subtitle fields are stored in AppSession as
					// list price, sale price and ticket name.
					AppSession.getInstance().setListPrice(
							((SessionInfo) ticketList.get(realposition)).width);
					AppSession.getInstance().setSalePrice(
							((SessionInfo) ticketList.get(realposition)).scale);
					AppSession.getInstance().setTicketName(
							((SessionInfo) ticketList.get(realposition)).subtitle);

					String filmDate = ((SessionInfo) ticketList
							.get(realposition)).cinema;
					
                    					
					String filmShowDate = "";
					// For level 2 the cinema field is a date passed through
					// Utils.formatLongDateTime; otherwise it is a day count, so "30" becomes
					// "30天".
					if (((SessionInfo) ticketList.get(realposition)).level == 2) {
						filmShowDate = Utils.formatLongDateTime(filmDate);
					} else {
						filmShowDate = filmDate + "天";
					}

					AppSession.getInstance().setValidPeriod(filmShowDate);
					AppSession.getInstance().setTicketNo(
							((SessionInfo) ticketList.get(realposition)).title);
					AppSession.getInstance().setTicketType(
							((SessionInfo) ticketList.get(realposition)).count);
					
					intent.setClass(CinemaCommonTicketsListActivity.this,
							CommonTicketPayConfirmActivity.class);
					intent.putExtra("range",
							((SessionInfo) ticketList.get(realposition)).hall);
					// The cast throws ClassCastException if the items list is not Serializable.
					intent.putExtra("rangeList",
							(Serializable) ((SessionInfo) ticketList
									.get(realposition)).items);
                    // The same items list is only logged here: first its size, then one entry per
                    // line.
                    List ap = new ArrayList();
                    ap = ((SessionInfo) ticketList.get(realposition)).items;
                    Logger.info("trace", "rangeList.size()===>" + ap.size());
                    for(int i=0;i<ap.size();i++)
                    {
                    	  Logger.info("trace", "rangeList===>" + ap.get(i));
                    }
					// Every order from this screen sends an empty actNo.
					intent.putExtra("actNo", "");
					intent.putExtra("orderType", 1);// 非选座
					intent.putExtra("commonTitle",AppSession.getInstance().getCinemaName());
					intent.putExtra("memo", ((SessionInfo) ticketList.get(realposition)).time);
					this.startActivity(intent);
            }
        } else {
            // Both branches start a login activity with request code 2, which onActivityResult
            // answers with a reload.
            if ("app".equals("library")) {
                startActivityForResult(new Intent().setClass(
                        CinemaCommonTicketsListActivity.this,
                        LoginLibraryActivity.class), 2);
            } else {
                startActivityForResult(new Intent().setClass(
                        CinemaCommonTicketsListActivity.this,
                        LoginPageActivity.class), 2);
            }
         
        }

    }


    @Override
    protected void onPause() {
        StatisticsAgent.onPagePause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The controller is refreshed first, then the cinema tab is selected again on each resume.
        pageController.refresh();
        pageController.selectCinemaTab();
        StatisticsAgent.onPageResume(this);
    }


    /**
     * 点击返回、查看影院详情和查看说明弹框入口
     */
    @Override
    public void onClick(View view) {
        // The right layout and its text both open the cinema detail page; the left layout and its
        // button both finish this screen.
        switch (view.getId()) {
        case R.id.right_up_button_layout:
        case R.id.right_up_txt:

            startActivity(new Intent().setClass(this,
                    CinemaDetailActivity.class));

            break;
        case R.id.intention_content_2:

            new AlertDialog.Builder(this)
                    .setTitle(R.string.common)
                    .setMessage(R.string.common_detail)
                    .setPositiveButton(R.string.ok,
                            new DismissTicketsDialogListener(this)).create()
                    .show();
            break;
        case R.id.leftBtnLayout:
        case R.id.top_bar_left_button:
        	this.finish();
            break;
        default:
            break;
        }
    }

}
