package com.app.reneed.orgawong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens stdatabase.db and, on first creation, fills storyTABLE from the asset story.csv with one
 * row per line. Deleting the file (EdVideoActivity) brings every story row back on the next open.
 */
public class StoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stdatabase.db";
    private static final String IMPORT_FILE = "story.csv";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "storyTABLE";

    /**
     * _id is an integer key, so "_id >= ?" compares rows by number. All other columns are text.
     */
    private static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME + " (_id integer primary key, bg text,st text,gflag text,pos text,ch1 text,ch2 text,ch3 text,sa text,button text,res text,road text)";
    private static final String SQL_INSERT = "insert into " + TABLE_NAME + " values(?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String SQL_DELETE_TABLE = "drop table if exists " + TABLE_NAME;

    Context context;

    StoryDatabase(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        try{
            InputStream ins = context.getAssets().open(IMPORT_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins));

            db.execSQL(SQL_CREATE_TABLE);
            String line;
            while((line = reader.readLine())!= null){
                // Each line holds the twelve fields _id, bg, st, gflag, pos, ch1, ch2, ch3, sa,
                // button, res, road, none of them empty.
                db.execSQL(SQL_INSERT, line.split(","));
            }
            ins.close();
        }catch(Exception e){
            Log.e("ERROR:",e.toString());
        }
    }

    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        db.execSQL(SQL_DELETE_TABLE);
        onCreate(db);
    }
}
