/*
 * Shows a poster gallery. onCreate reads the serializable list extra "postStr", wraps it in a
 * BigPosterAdapter and sets that adapter on the BigPosterGallery. ActivityHelper is registered in
 * onCreate and unregistered in onDestroy.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.BigPosterAdapter;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.view.BigPosterGallery;

import java.util.List;

/**
 * 功 能: 海报;
 * 
 */ 
public class PosterViewActivity extends BaseActivity {

	private BigPosterGallery posterGallery;
	private BigPosterAdapter posterAdapter;
	 
	private ActivityHelper activityHelper;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_poster_view);
		
		activityHelper = new ActivityHelper(this);

		activityHelper.register();
		Intent intent= this.getIntent();
		// The list is handed to the adapter as received; a missing extra gives null here.
		List postStr = (List) intent.getSerializableExtra("postStr");
		posterAdapter = new BigPosterAdapter(this, postStr);
		posterGallery = (BigPosterGallery) findViewById(R.id.big_view_galley);
		posterGallery.setAdapter(posterAdapter);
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
