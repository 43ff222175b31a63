/*
 * Plays the raw video resource "ed" full screen as the ending. When playback completes it sets
 * past to "1" on the charaTABLE row whose nob is "user", closes the helper, deletes the
 * "stdatabase.db" database and opens MainActivity. onPause finishes the activity, so leaving the
 * screen before the video ends skips that completion work.
 */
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

public class EdVideoActivity extends Activity {
	
	CharaDatabase helper_chara;
	SQLiteDatabase database_chara;
	ContentValues valuesOp; // データ行の値を保持
	
	String DATABASE_TABLE_CHARA = "charaTABLE"; // テーブル名

	VideoView edVideoView;

	/**
	 * @param savedInstanceState
	 * 
	 *            エンディング画面が起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ed_activity);
		
		helper_chara = new CharaDatabase(this);
		
		edVideoView = (VideoView) findViewById(R.id.edVideo);
		edVideoView.requestFocus();

		// 動画の指定
		// VideoViewにURIをセット．リソースIDはgetIdentifierで取得
		int id = getResources().getIdentifier("ed", "raw", getPackageName());
		// Builds an android.resource URI from the package name and the numeric resource id, which
		// VideoView can open as a path.
		String path = "android.resource://" + getPackageName() + "/" + id;

		edVideoView.setVideoPath(path);

		// プレパレーション
		edVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Playback starts only once the player is prepared, rewound to the
						// beginning first.
						edVideoView.seekTo(0);
						edVideoView.start();
					}
				});

		// 終了
		edVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						
						try {
							// 書き込みモードでデータベースを開く。
							database_chara = helper_chara.getWritableDatabase();
							
							// 今までのPASTを上書き。
							valuesOp = new ContentValues();
							valuesOp.put("past", "1");
							
							database_chara.update(DATABASE_TABLE_CHARA,
									valuesOp, "nob = ?", new String[] { "user" });
							
							// エラーが出るかもしれない処理
						} catch (Exception e) {
							// エラーが出たら、エラーの内容を表示
							Log.e("ERROR:", e.toString());
						}
						// The helper is closed before the database file is deleted and before the
						// next activity starts.
						helper_chara.close();
						EdVideoActivity.this.deleteDatabase("stdatabase.db");
						Intent intent = new Intent(getApplication(), MainActivity.class);
						startActivity(intent);
					}

				});
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
		// Finishing on pause ends this screen whenever it is hidden, including when MainActivity
		// comes to the front.
		finish();
	}

	/**
	 * アクティビティ終了時
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

}
