/*
 * Shows the end-of-stage result screen. onCreate reads the STAGE, TIME, TIMESUP and PAST extras
 * and looks up the stored time for the stage in resultTABLE. On a clear it shows the score, then
 * updates the record if the new time is lower or inserts a first record if there was none. On
 * time-up it shows GameOver instead. onCreate sets okOrNot, and onClick reads it to choose which
 * past value goes into the charaTABLE row whose nob is "user" before StoryActivity starts. An
 * interstitial ad is loaded in onCreate, reloaded each time it closes, and shown on back press and
 * in onDestroy.
 */
package com.app.reneed.orgawong;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClearActivity extends Activity implements View.OnClickListener {

	// テーブル名
	String DATABASE_TABLE_RESULT = "resultTABLE";
	String DATABASE_TABLE_CHARA = "charaTABLE";
	String DATABASE_TABLE_STORY = "storyTABLE";

	/**
	 * database_result is opened in onCreate and database_chara only in onClick; onDestroy closes
	 * both.
	 */
	SQLiteDatabase database_result, database_chara, database_story; // データベース
	CharaDatabase helper_chara;
	ContentValues valuesOp; // データ行の値を保持

	Intent sendIntent; // 起動元からの受け取り

	Cursor resultC, charaC, storyC;

	SimpleDateFormat format;
	Date dateTime;
	String nowTime;
	String sendChara, stageName, sendPast;
	long sendTime;
	String timeSt, stageSt, err; // データベースから所得
	String dateSt; // 任意でString変換
	/**
	 * Holds the _id of the story row that onClick picks, written as the new past value after a
	 * clear.
	 */
	String pastNumber; //記憶するpast番号(_IDがpast番号)

	/**
	 * Taken from the TIMESUP extra with a default of false, so a launch without that extra is
	 * treated as a clear.
	 */
	boolean sendTimeFlag; // 制限時間を超えたかどうか
	boolean whichTime = false; // 以前にスコアがあったかどうか
	/**
	 * Set in each branch of onCreate and read by onClick to choose between advancing the story and
	 * keeping the current past value.
	 */
	boolean okOrNot; // 出力をOK出力にするかNG出力にするか

	/**
	 * timeInt holds the stored time and is meaningful only when whichTime is true.
	 */
	int timeInt, Count0, pastNumInt;
	int timeScore; // 時間結果

	// 画面のビュー
	LinearLayout linearLayout;
	TextView goText, resultText, scoreText, MaxText, congText;

	/**
	 * @param savedInstanceState
	 * 
	 *            シーンが起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.stage_activity);

		// 広告を設置。
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		loadInterstitialAd();

		mInterstitialAd.setAdListener(new AdListener() {
			// 広告ロード完了時の処理
			@Override
			public void onAdLoaded() {
				Log.d("TAG", "LoadedOK");
			}

			// インタースティシャルが閉じられたときに呼び出します。
			// 次に表示するための広告をロードします。
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Reloading as soon as the ad closes means a later showInterstitialAd call can
				// find a loaded ad again.
				loadInterstitialAd();
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}
		});

		sendIntent = getIntent(); // 起動元からのデータを受け取る
		sendChara = sendIntent.getStringExtra("STAGE");
		// TIME defaults to 0 when missing; the long is cast to int below, which keeps only its low
		// 32 bits.
		sendTime = sendIntent.getLongExtra("TIME", 0);
		sendTimeFlag = sendIntent.getBooleanExtra("TIMESUP", false);
		sendPast = sendIntent.getStringExtra("PAST");

		timeScore = (int) sendTime; // 時間結果をint型として利用

		// result.dbに接続。SQLiteOpenHelperを継承したResultDatabaseから読み込む。
		ResultDatabase helper_result = new ResultDatabase(this);
		try {
			database_result = helper_result.getWritableDatabase();

			// ERROR
		} catch (Exception e) {
			Log.e("ERROR:", e.toString());
		}

		// ステージ番号から、結果のクリアタイムをしりたい。
		String query_result = "select * from " + DATABASE_TABLE_RESULT
				+ " where stage = ? order by time desc;";
		try {
			resultC = database_result.rawQuery(query_result,
					new String[] { sendChara });
		} catch (Exception e) {
			Log.e("ERROR:", e.toString());
		}

		// Only when a row exists are timeInt, timeSt and dateSt set and whichTime made true.
		// Otherwise the insert branch below runs.
		if (resultC.moveToFirst()) {
			dateSt = String.valueOf(resultC.getString(resultC.getColumnIndex("date")));

			stageSt = String.valueOf(resultC.getString(resultC.getColumnIndex("stage")));

			timeSt = String.valueOf(resultC.getString(resultC.getColumnIndex("time")));

			// int型に変換。
			timeInt = Integer.parseInt(timeSt);

			// データベースに以前のデータがあるよ
			whichTime = true;
		}
		resultC.close();

		// クリアになった時間を取得。
		dateTime = new Date();
		// Pattern gives a zero-padded, 24-hour timestamp such as year/month/day
		// hour:minute:second, stored as text in the date column.
		format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		nowTime = format.format(dateTime); // クリア時の時間

		// 画面ビューのid設定。
		linearLayout = (LinearLayout) findViewById(R.id.backgroud);
		resultText = (TextView) findViewById(R.id.game_result);
		scoreText = (TextView) findViewById(R.id.score);
		congText = (TextView) findViewById(R.id.congratulations);
		MaxText = (TextView) findViewById(R.id.Max);
		goText = (TextView) findViewById(R.id.goway);

		// 文字フォントサイズ設定
		resultText.setTextSize(FontSize.fontSize(getApplicationContext()) * 58);
		scoreText.setTextSize(FontSize.fontSize(getApplicationContext()) * 21);
		congText.setTextSize(FontSize.fontSize(getApplicationContext()) * 21);
		MaxText.setTextSize(FontSize.fontSize(getApplicationContext()) * 21);
		goText.setTextSize(FontSize.fontSize(getApplicationContext()) * 19);

		// リスナー設置
		goText.setOnClickListener(this);

		// ステージ番号によって、タイトル名を変化させる。
		if (sendChara.equals("ch021")) {
			stageName = "預かり屋の試練";
		} else if (sendChara.equals("ch040")) {
			stageName = "レドの試練";
		} else if (sendChara.equals("ch090")) {
			stageName = "街役人からの依頼";
		} else if (sendChara.equals("ch080")) {
			stageName = "踊り子達からの依頼";
		} else if (sendChara.equals("ch060")) {
			stageName = "小学校からの依頼";
		} else if (sendChara.equals("ch050")) {
			stageName = "美術館からの依頼";
		} else if (sendChara.equals("ch200")) {
			stageName = "最終対決！";
		}

		// 時間切れでなければクリア、時間切れならゲームオーバー
		if (!sendTimeFlag) {
			linearLayout.setBackgroundColor(Color.rgb(0x1D, 0x26, 0x55));
			resultText.setText("Clear！");
			scoreText.setText(stageName + "：" + timeScore + "sec");

			okOrNot = true; // クリア条件を満たしたので、OKを入れる。

			// データベースに結果を挿入
			if (whichTime) { // 以前にクリアがあったかどうか

				// 以前は時間ベスト＞＞＞＞＞＞＞＞今回の時間ベスト
				if (timeScore < timeInt) {

					// 更新させる必要あるやん
					congText.setText("タイムを更新しました！");

					ContentValues values = new ContentValues();
					values.put("date", nowTime);
					values.put("time", timeScore);

					// 記録を更新
					database_result.update(DATABASE_TABLE_RESULT, values,
							"stage=?", new String[] { sendChara });
				}
				// timeSt and dateSt were read before the update, so this shows the previous best
				// even when it was just beaten.
				MaxText.setText("今までの最短時間：" + timeSt + "sec " + dateSt);

				// 以前にクリアがなかった場合
			} else {
				ContentValues values = new ContentValues();
				values.put("date", nowTime);
				values.put("stage", sendChara);
				values.put("time", timeScore);

				// データベースに新規挿入
				if (database_result.insert(DATABASE_TABLE_RESULT, null, values) < 0) {
					Log.e("ERROR:", "DATABASE_INSERT_NG");
				}
			}
			goText.setText("▼進む"); // 「進む」

			// 時間制限をクリアできていなかったら
		} else {
			// The time-up branch writes nothing to resultTABLE and leaves the score,
			// congratulation and best-time texts at their layout values.
			linearLayout.setBackgroundColor(Color.rgb(0x6c, 0x12, 0x19));
			resultText.setText("GameOver");
			goText.setText("▼再挑戦！");

			okOrNot = false;
		}
	}

	/**
	 * 進むをクリックしたときの処理
	 */
	@Override
	public void onClick(View v) {

		if (okOrNot) {
			// データベースのインスタンス生成
			StoryDatabase helper_story = new StoryDatabase(this);
			try {
				// 読み込み、書き込み可能なデータベースを取得
				database_story = helper_story.getWritableDatabase();

				// エラーが出るかもしれない処理
			} catch (Exception e) {
				// エラーが出たら、エラーの内容を表示
				Log.e("ERROR:", e.toString());
			}
			try {
				String query_story = "select * from " + DATABASE_TABLE_STORY
						+ " where _id >= ? order by _id asc;"; // 現在の_id以上の行を取得
				storyC = database_story.rawQuery(query_story,
						new String[] { sendPast });

				Count0 = storyC.getCount();
			} catch (Exception e) {
				// エラーが出たら
				Log.e("ERROR", e.toString());
			}

			// Lands on the third row at or after sendPast: with PAST "12" and ids 12, 13 and 14
			// present, pastNumber becomes "14". Fewer than three rows leaves the cursor past the
			// end, and the getString call below cannot read a row.
			storyC.moveToFirst(); // 1列目を見に行く
			storyC.moveToNext(); // つぎ。
			storyC.moveToNext(); // つぎ。

			pastNumber = storyC.getString(storyC.getColumnIndex("_id"));
			storyC.close();
			// Closing the helper also closes database_story, since both refer to the same
			// connection.
			helper_story.close();

			// データベース
			helper_chara = new CharaDatabase(this);

			try {
				// 読み込み、書き込み可能なデータベースを取得。
				database_chara = helper_chara.getWritableDatabase();

				// 今までのPASTを上書き。データベース
				valuesOp = new ContentValues();
				valuesOp.put("past", pastNumber);

				// Saves the advanced past value so the next StoryActivity run can start from it.
				database_chara.update(DATABASE_TABLE_CHARA, valuesOp,
						"nob = ?", new String[] { "user" });

				// エラーが出るかもしれない処理
			} catch (Exception e) {
				// エラーが出たら、エラーの内容を表示
				Log.e("ERROR:", e.toString());
			}
			// finish() after starting StoryActivity keeps this screen out of the back stack.
			startActivity(new Intent(getApplication(), StoryActivity.class)); // インテント。
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out); // 遷移アニメーション
			finish(); // 終了

		} else {
			// データベース
			helper_chara = new CharaDatabase(this);

			// 読み込み、書き込み可能なデータベースを取得。
			try {
				database_chara = helper_chara.getWritableDatabase();
				valuesOp = new ContentValues();
				// On game over the launcher's own PAST value is written back, so story progress
				// does not advance.
				valuesOp.put("past", sendPast);
				// 現在のPASTを上書きする。
				database_chara.update(DATABASE_TABLE_CHARA, valuesOp,
						"nob = ?", new String[] { "user" });

				// エラーが出るかもしれない処理
			} catch (Exception e) {
				// エラーが出たら、エラーの内容を表示
				Log.e("ERROR:", e.toString());
			}

			startActivity(new Intent(getApplication(), StoryActivity.class)); // インテント。
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out); // 遷移アニメーション
			finish(); // 終了
		}
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
	}

	/**
	 * アクティビティ終了時にデータベースを閉じる
	 */
	protected void onDestroy() {
		super.onDestroy();
		// database_result is closed first. When the screen is left by back press, database_chara
		// was never opened, and the resulting exception is logged by the catch.
		try {
			// データベースを閉じる
			database_result.close();

			database_chara.close();
		} catch (Exception e) {
			// エラーが出たら、エラーの内容を表示
			Log.e("ERROR:", e.toString());
		}
		// Shows the ad only if one has finished loading; otherwise nothing is shown.
		showInterstitialAd();
	}

	// 広告設定
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void showInterstitialAd() {
		if (!mInterstitialAd.isLoaded()) {
			return;
		} else {
			mInterstitialAd.show();
		}
	}

	/**
	 * 戻るボタンで広告表示
	 */
	@Override
	public void onBackPressed() {
		// super finishes the activity; the ad is then shown over whatever screen comes next.
		super.onBackPressed();

		showInterstitialAd();
	}

	/**
	 * Assigned at the start of onCreate, before any listener or helper method uses it.
	 */
	private InterstitialAd mInterstitialAd;
}
