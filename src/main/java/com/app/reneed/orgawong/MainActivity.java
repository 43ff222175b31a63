/*
 * Title screen with title, start and exit texts sized by the FontSize screen-width ratio. Start
 * opens StoryActivity with a fade, and exit finishes the activity. The background bitmap is
 * decoded and scaled to the layout size each time the window gains focus, because layout
 * dimensions are only known after the first layout pass. onPause finishes the activity, so opening
 * StoryActivity also ends this screen.
 */
package com.app.reneed.orgawong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements View.OnClickListener {

	// 画面の文字
	TextView titleText, startText, exitText;

	// スクリーンのレイアウト
	LinearLayout linearLayout;

	// 背景画像
	Bitmap backBitmap;
	Drawable backDrawable;

	private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

	/**
	 * @param savedInstanceState
	 * 
	 *            シーンが起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトル削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		// 引数にAndroidのアプリID
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		// 文字設定
		titleText = (TextView) findViewById(R.id.title);
		titleText
				.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);

		startText = (TextView) findViewById(R.id.start);
		startText
				.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);
		// リスナー設定
		startText.setOnClickListener(this);

		exitText = (TextView) findViewById(R.id.exit);
		exitText.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);
		// リスナー設定
		exitText.setOnClickListener(this);

		// タイトルのアルファアニメーションを呼び出す。
		AnimeCg.alpha(titleText, 1, 0, 3500);
	}

	/**
	 * 画面のクリック時の挙動を実装
	 */
	public void onClick(View v) {
		// StartTextをタップすると、Activityを読込み。
		if (v == startText) {
			// インテント。
			startActivity(new Intent(getApplication(), StoryActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out); // アニメーション

			// 終了
		} else if (v == exitText) {
			finish();
		}
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
		// Finishing on pause means the title screen does not stay in the back stack behind
		// StoryActivity.
		finish();
	}

	/**
	 * アクティビティ終了時に背景の参照を外す
	 */
	protected void onDestroy() {
		super.onDestroy();
		backDrawable = null;
	}

	/**
	 * 背景の表示サイズを自動で画面サイズに調整
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		linearLayout = (LinearLayout) findViewById(R.id.mainBack);

		// Losing focus changes nothing; only regaining focus rebuilds the background.
		if (hasFocus) {
			// レイアウトの幅と高さ
			int width = linearLayout.getWidth();
			int height = linearLayout.getHeight();

			// 前の背景画像を解放
			if (backBitmap != null)
				backBitmap.recycle();

			// 背景画像を読み込む
			backBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.st033);

			// レイアウトの大きさに拡大縮小
			backBitmap = Bitmap.createScaledBitmap(backBitmap, width, height, false);

			backDrawable = new BitmapDrawable(backBitmap);

			// 背景に設定
			linearLayout.setBackground(backDrawable);
		}
	}
}
