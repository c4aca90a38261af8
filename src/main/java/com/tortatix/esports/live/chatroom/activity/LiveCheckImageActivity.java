/*
 * Full-screen viewer for a single image. start() puts the image address in the "url" extra.
 * onCreate inflates the layout, and initView reads that extra back and has ImageLoader draw it
 * into the large ImageView. Tapping the surrounding layout closes the screen.
 */
package com.tortatix.esports.live.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.ui.BaseActivity;

public class LiveCheckImageActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG = LiveCheckImageActivity.class.getSimpleName();
	private RelativeLayout layout_image;
	private ImageView image_large;
	private Context mContext;
	private String url;

	public static void start(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, LiveCheckImageActivity.class);
		// The "url" key must match the one initView reads with getStringExtra.
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_largeimage);
		initView(this);
	}

	private void initView(Context context) {
		mContext = context;
		url = getIntent().getStringExtra("url");
		layout_image = (RelativeLayout) findViewById(R.id.layout_image);
		image_large = (ImageView) findViewById(R.id.image_large);
		// Only the container gets the listener, so onClick's sole handled case is a tap on
		// layout_image, which calls finish().
		layout_image.setOnClickListener(this);
		ImageLoader.getInstance(mContext).loadImageToView(mContext, url, image_large);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_image:
			finish();
			break;
		default:
			break;
		}
	}


}
