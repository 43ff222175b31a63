package com.app.reneed.orgawong;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Plays the opening video. When it completes, it sets the user's past to "9" and opens the story,
 * whose row 9 opens the name entry.
 */
public class VideoActivity extends Activity {

	CharaDatabase helper_chara;
	SQLiteDatabase database_chara;
	ContentValues valuesOp; // データ行の値を保持

	String DATABASE_TABLE_CHARA = "charaTABLE"; // テーブル名

	VideoView opVideoView;

	/**
	 * @param savedInstanceState
	 * 
	 *            オープニング画面が起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.op_activity);

		helper_chara = new CharaDatabase(this);

		opVideoView = (VideoView) findViewById(R.id.opVideo);
		opVideoView.requestFocus();

		// 動画の指定
		opVideoView.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.op);

		// プレパレーション
		opVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						opVideoView.seekTo(0);
						opVideoView.start();
					}
				});

		// 終了
		opVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						try {
							// 書き込みモードでデータベースを開く。
							database_chara = helper_chara.getWritableDatabase();

							// 次は名前入力の行(9)から。
							valuesOp = new ContentValues();
							valuesOp.put("past", "9");

							database_chara.update(DATABASE_TABLE_CHARA,
									valuesOp, "nob = ?", new String[] { "user" });

						} catch (Exception e) {
							Log.e("ERROR:", e.toString());
						}
						helper_chara.close();
						startActivity(new Intent(getApplication(), StoryActivity.class));
					}

				});
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
		// Leaving this screen, including the jump to the story, ends the activity.
		finish();
	}
}
