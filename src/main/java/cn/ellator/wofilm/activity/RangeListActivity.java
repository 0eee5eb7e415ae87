/*
 * Lists the string entries of the "rangeList" intent extra in a plain ListView titled 使用范围查看, with
 * a back button that finishes the screen. ActivityHelper is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.ellator.wofilm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.Logger;

import java.util.ArrayList;

/**
 * 功  能: 使用范围查看；
 */
public class RangeListActivity extends BaseActivity implements OnClickListener {

	private Button leftButton;
	private TextView titleText;// 标题名称
	private ArrayList<String> rangeList;
	private ListView rangeListView; // 列表view
	private ActivityHelper activityHelper;

	@Override
	public void onClick(View arg0) {
		final int vId  = arg0.getId();
		
		if (vId  == R.id.top_bar_left_button
				|| vId  == R.id.leftBtnLayout) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_use_range);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText("使用范围查看");
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		// getStringArrayListExtra returns null when the extra is absent, and the debug log then
		// records a size of 0.
		this.rangeList = this.getIntent().getStringArrayListExtra("rangeList");
		Logger.debug("tpr", "rangeList=lkjh=>"
				+ (this.rangeList == null ? 0 : this.rangeList.size()));
		rangeListView = (ListView) this.findViewById(R.id.commonCinemaList);
		// With no list, no adapter is set and the list view stays empty. Otherwise each entry
		// becomes one row, using the platform's simple_list_item_1 layout and its text1 view.
		if (this.rangeList != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					rangeList);
			rangeListView.setAdapter(adapter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
