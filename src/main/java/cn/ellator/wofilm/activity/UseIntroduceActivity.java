/*
 * Shows a swipeable gallery of five usage-guide images: onCreate binds the layout's gallery to an
 * adapter over guideImages and attaches a click listener, while onPause and onResume pass the
 * activity to com.b.b.e before the superclass call.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.view.BigPosterGallery;

/**
 * 使用说明
 */
public class UseIntroduceActivity extends Activity {
	
	/**
	 * 需要显示的引导使用图片
	 */
	public static int[] guideImages = { R.drawable.ellator_use_1, R.drawable.ellator_use_2,
		R.drawable.ellator_use_3,R.drawable.ellator_use_4,R.drawable.ellator_use_5,};
	
	private BigPosterGallery gallery;  // 引导使用图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_use_introduce);
	
		gallery = (BigPosterGallery) this.findViewById(R.id.useIntroPic);
		gallery.setOnItemClickListener(new HomeJumpItemListener(this));
		// Both context arguments are this same activity instance.
		UsePicAdapter adapter = new UsePicAdapter(this, UseIntroduceActivity.this, guideImages);
		gallery.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onPause(){
		com.b.b.e.c(this);
		super.onPause();
	}

	protected void onResume() {
		com.b.b.e.d(this);
		super.onResume();
	}
	
}
