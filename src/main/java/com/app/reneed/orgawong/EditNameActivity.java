/*
 * Name-entry screen. Pressing the button with an empty field turns the prompt text red. With a
 * name entered, it sets past to "10" on the charaTABLE row whose nob is "user" and starts
 * StoryActivity with the name as the PLAYER extra. All texts are sized by the FontSize
 * screen-width ratio, and onPause finishes the activity.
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
import android.widget.EditText;
import android.widget.TextView;

public class EditNameActivity extends Activity implements View.OnClickListener {

	String DATABASE_TABLE_CHARA = "charaTABLE"; // テーブル名

	// データベース
	SQLiteDatabase database_chara;
	Cursor charaC;
	ContentValues valuesOp; // データ行の値を保持

	String player;

	TextView buttonName, announce, nameText;
	EditText playerName;

	/**
	 * @param savedInstanceState
	 * 
	 *            名前入力画面が起動した際の設定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_activity);

		buttonName = (TextView) findViewById(R.id.nameButton0);
		buttonName.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);
		buttonName.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.nameText1);
		nameText.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);

		playerName = (EditText) findViewById(R.id.nameEdit0);
		playerName.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);

		announce = (TextView) findViewById(R.id.nameText0);
		announce.setTextSize(FontSize.fontSize(getApplicationContext()) * 11);

	}

	/**
	 * リスナーボタンを押したときの処理
	 */
	public void onClick(View v) {
		// 選択したビューを特定。
		if (v == buttonName) {
			player = playerName.getText().toString();
			// Only a completely empty field is rejected; a name made of spaces passes.
			if (player.equals("")) {
				announce.setTextColor(Color.RED);

			} else {
				CharaDatabase helper_chara = new CharaDatabase(this);

				try {
					// 書き込みモードでデータベースを開く。
					database_chara = helper_chara.getWritableDatabase();

					// 今までのPASTを上書き。
					valuesOp = new ContentValues();
					// The value is stored as the string "10", matching the string past values
					// written elsewhere.
					valuesOp.put("past", "10");

					database_chara.update(DATABASE_TABLE_CHARA, valuesOp,
							"nob = ?", new String[] { "user" });

					// エラーが出るかもしれない処理
				} catch (Exception e) {
					// エラーが出たら、エラーの内容を表示
					Log.e("ERROR:", e.toString());
				}
				// Closes the connection before leaving, since this activity keeps no later use for
				// it.
				helper_chara.close();

				Intent intent = new Intent(getApplication(), StoryActivity.class); // インテント。
				// The name is handed on only through the intent; it is not written to charaTABLE
				// here.
				intent.putExtra("PLAYER", player);
				startActivity(intent);
			}
		}
	}

	/**
	 * 画面が非表示になるとき
	 */
	protected void onPause() {
		super.onPause();
		// Finishing on pause removes this screen once StoryActivity covers it.
		finish();
	}

	/**
	 * アクティビティ終了時
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

}
