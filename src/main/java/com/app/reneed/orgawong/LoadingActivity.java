/*
 * Loading screen. It fades the loading text from fully opaque to transparent over 800 ms, keeps it
 * hidden when the fade ends, and then opens StoryActivity with a fade transition and finishes
 * itself.
 */
package com.app.reneed.orgawong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class LoadingActivity extends Activity implements Animation.AnimationListener {

	Animation alphaFadeout; // アニメーション

	TextView loadingText;

	/**
	 * @param savedInstanceState
	 * 
	 *            シーンが起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);

		loadingText = (TextView) findViewById(R.id.loading);
		fadeout(loadingText);
	}

	private void fadeout(TextView v) {
		// アニメーション開始。アルファ変更
		alphaFadeout = new AlphaAnimation(1.0f, 0.0f);
		alphaFadeout.setDuration(800);
		alphaFadeout.setFillEnabled(true);
		// Fill-after keeps the text at alpha 0 after the animation instead of snapping back to
		// visible.
		alphaFadeout.setFillAfter(true);
		alphaFadeout.setAnimationListener(this);

		v.startAnimation(alphaFadeout);
	}

	/**
	 * アニメーション終了時の処理
	 */
	public void onAnimationEnd(Animation animation) {
		// Runs from the AnimationListener callback, so the switch happens only after the full 800
		// ms fade.
		startActivity(new Intent(getApplication(), StoryActivity.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out); // アニメーション付きで画面遷移
		finish(); // アクティビティ終了
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
	}

	/**
	 * アクティビティ終了時
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
