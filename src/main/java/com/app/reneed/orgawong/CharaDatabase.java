/*
 * Creates and fills the SQLite database read by the game screen. On first creation it builds
 * charaTABLE and inserts one row for each line of the chara.csv asset. A version change drops the
 * table and fills it again.
 */
package com.app.reneed.orgawong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CharaDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "chdatabase.db";
    private static final String IMPORT_FILE = "chara.csv";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "charaTABLE";

    private static final String ch = "ch";
    private static final String NO = "nob";
    private static final String XLINE = "xline";
    private static final String TIMEUP = "timeup";
    private static final String PAST = "past";
    private static final String BGM = "bgm";

    /**
     * nob is the primary key, so a CSV line that repeats an nob makes its insert throw; onCreate's
     * catch logs this, and the rest of the import stops.
     */
    private static final String SQL_CREATE_TABLE = "create table "+TABLE_NAME+" (nob primary key, ch text,xline text,timeup text,past text,bgm text)";
    private static final String SQL_DELETE_TABLE = "drop table if exists " + TABLE_NAME;

    Context context;

    CharaDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        try{
            InputStream ins = context.getAssets().open(IMPORT_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins));

            // The asset is opened before the table is created, so if it cannot be opened, no table
            // is made.
            db.execSQL(SQL_CREATE_TABLE);
            String line;
            String[] str;
            while((line = reader.readLine())!= null){
                // Each line must split into at least six comma-separated fields, in the column
                // order nob, ch, xline, timeup, past, bgm; every value is stored as text.
                str = line.split(",");
                db.execSQL(
                        "insert into " + TABLE_NAME + " values" +
                                "('" + str[0] + "','" + str[1] + "','" + str[2] + "','" + str[3] + "','" + str[4] + "','" + str[5] + "')");
            }
            ins.close();
        }catch(Exception e){

            String err = e.toString();
            Log.e("ERROR:",err);
        }
    }
    /**
     * Runs when DATABASE_VERSION is higher than the stored version. All stored rows, the user's
     * bgm setting included, are replaced by the CSV contents.
     */
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }
}
