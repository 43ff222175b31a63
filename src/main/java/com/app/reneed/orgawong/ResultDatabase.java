/*
 * Opens result.db, which holds resultTABLE with date, stage and time columns. On first creation it
 * builds the table and inserts one row per line of the result.csv asset. An upgrade drops the
 * table and runs onCreate again, so stored results are replaced by the CSV contents.
 */
package com.app.reneed.orgawong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResultDatabase extends SQLiteOpenHelper {

	Context context;

	private static final String DATABASE_NAME = "result.db";
	private static final String TABLE_NAME = "resultTABLE";
	private static final String IMPORT_FILE = "result.csv";

	private static final int DATABASE_VERSION = 1;

	/**
	 * The column order date, stage, time must match the CSV field order, because the inserts below
	 * give values by position.
	 */
	private static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + "date" + " text," + "stage" + " text," + "time"
			+ " int)";

	private static final String DATE = "date";

	private static final String STAGE = "stage";

	private static final String TIME = "time";

	private static final String SQL_DELETE_TABLE = "drop table if exists "
			+ TABLE_NAME;

	ResultDatabase(Context context) {

		// 親クラスのコンストラクタ呼び出し
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// テーブルを作成し、CSVから初期データを読み込む
	public void onCreate(SQLiteDatabase db) {
		// The asset is opened before the table is created, so a missing CSV leaves no table at all
		// and only logs the error.
		try {
			// CSVファイルの読み込み
			InputStream input_stream = context.getAssets()
					.open(IMPORT_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					input_stream));
			String file_line; // CSVファイルから読み込んだ一行を文字列として入れる
			// テーブル作成
			db.execSQL(SQL_CREATE_TABLE);

			// CSVの１行分のデータを取得
			while ((file_line = reader.readLine()) != null) {

				// CSVファイルの「,」で区切ってcolumnに入れる。
				String[] column = file_line.split(",");
				StringBuilder sb = new StringBuilder();

				// SQLクエリの作成
				sb.append("insert into " + TABLE_NAME + " values(");
				// Each value is placed in single quotes; time's int column type converts the
				// quoted number to an integer.
				sb.append("'" + column[0] + "','");
				sb.append(column[1] + "','");
				sb.append(column[2] + "'");
				sb.append(")");

				// クエリ作成したSQLを実行することで、1行分追加される
				db.execSQL(sb.toString());
			}
			// ストリームを閉じる
			input_stream.close();

		} catch (Exception e) {
			Log.e("ERROR:", e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DELETE_TABLE);
		// Dropping and recreating reseeds from the CSV, discarding any results recorded since.
		onCreate(db);
	}

}
