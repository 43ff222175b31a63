/*
 * Runs a story screen one database row at a time. onCreate reads the player row (nob = 'user')
 * from charaTABLE to get the saved position (past), character name and BGM flag, then opens storyC
 * over storyTABLE rows from that position onward. Each tap on the advance button calls readStory.
 * readStory moves storyC forward one row and either hands off to another activity and finishes, or
 * calls displayOn, which rebuilds the layout, starts the row's music and shows the background,
 * characters, dialogue and buttons. Choice buttons call deleteStory, which removes the rows of the
 * branch not taken, reopens storyC and then lets readStory continue. The position is written back
 * to charaTABLE as past when leaving and on every pause.
 */
package com.app.reneed.orgawong;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every tappable view registers this activity as its listener, so onClick tells them apart by
 * comparing the view with the current button fields.
 */
public class StoryActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    LinearLayout bgWall, buttonBar;
    ImageView ch1, ch2, ch3;
    Bitmap bgwall_bitmap, ch10, ch20, ch30;
    Drawable bgwall_drawable;
    TextView selifText, exitText, buttonTxt, bgmTxt, resultText,
            buttonTxt110, buttonTxt111, buttonTxt220, buttonTxt221;
    ContentValues values, valuesNa, valuesRe;
    SQLiteDatabase database_story, database_chara;
    Cursor storyC, charaC, storyAllC;
    int width, height; //背景画像の横幅と高さ

    /**
     * storyNum is the _id of the row storyC currently sits on; it is what gets saved as past.
     */
    String storyNum, err0;
    /**
     * The story* fields hold the columns of the last row readStory read and are overwritten on
     * each call.
     */
    String pastNumber,
            storyBg, storySt, storyGflag, storyPos, storyCh1, storyCh2,
            storyCh3, storySa, storyButton, storyRes, storyRoad,
            allSt, //storyAllCカーソルに入っている情報用
            user, bgmNumber;  //ユーザーキャラデータ、bgmのオンオフのデータ

    String DATABASE_TABLE_STORY = "storyTABLE";
    String DATABASE_TABLE_CHARA = "charaTABLE";
    int Count0; //データカウントナンバー保存用
    int stSongInt;     //intデータbgmtrack格納

    MediaPlayer songPlayer;    //bgm用プレイヤー
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
    /**
     * Holds the song name displayOn last started, so moving to a row with the same song keeps the
     * current playback going instead of restarting it.
     */
    String tempSong = "";

    Intent sendIntent = null; //インテントからプレイヤー名を受け取る。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //CHARA_TABLEからpast等を取得する。
        CharaDatabase cdb = new CharaDatabase(this);
        try {
            database_chara = cdb.getWritableDatabase();
        } catch (Exception e) {
            Log.e("ERROR:", e.toString());
        }
        // Only the row whose nob is 'user' is used throughout this class, for reading and for
        // every update.
        String selectCh = "select * from " + DATABASE_TABLE_CHARA + " where nob = ?;";
        try {
            charaC = database_chara.rawQuery(selectCh, new String[]{"user"});
        } catch (Exception e) {
            e.toString();
        }
        // Only the first matching row is read; its past value is the _id the story resumes from.
        if (charaC.moveToFirst()) {
            pastNumber = String.valueOf(charaC.getString(charaC.getColumnIndex("past")));  //過去のストーリー
            user = String.valueOf(charaC.getString(charaC.getColumnIndex("ch")));        // 選択したユーザーキャラ
            bgmNumber = String.valueOf(charaC.getString(charaC.getColumnIndex("bgm")));    //音のon/off
        }
        charaC.close();

        StoryDatabase sdb = new StoryDatabase(this);
        try {
            database_story = sdb.getWritableDatabase();
        } catch (Exception e) {
            Log.e("ERROR:", e.toString());
        }
        try {
            // The query uses >=, so the resume row itself is included. The cursor starts before
            // the first row, so the first moveToNext in readStory shows that row; for example,
            // past "12" shows row 12 first.
            String selectSt = "select * from " + DATABASE_TABLE_STORY + " where _id >= ? order by _id asc;";
            storyC = database_story.rawQuery(selectSt, new String[]{pastNumber});
            Count0 = storyC.getCount();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }

        //readStoryで、次の画面が表示。
        //イベントでは、onClickリスナーからreadStoryを呼ぶ。
        readStory();
        // This runs after readStory, so a +user+ in the first row is filled in from the stored ch
        // before the PLAYER extra is written to ch.
        sendIntent = getIntent();
        user = sendIntent.getStringExtra("PLAYER");
        if (user != null) {
            values = new ContentValues();
            values.put("ch", user);
            database_chara.update(DATABASE_TABLE_CHARA, values, "nob=?", new String[]{"user"});
        }
    }


    //DisplayOn 一括処理
    private void displayOn(String stSongNumber,
                           String bgWallNumber,
                           String gflag,
                           String stPos,
                           String chaLef,
                           String chaCen,
                           String chaRig,
                           String selif,
                           String buttonFlag,
                           String result,
                           String buttonType) {
        //テーブルレイアウトの変更
        setContentView(R.layout.story_activity);
        // setContentView replaces the whole screen on each call, so every view looked up below is
        // new and buttonBar starts empty. getIdentifier resolves each name to a resource id, or 0
        // if no resource has that name.
        stSongInt = this.getResources().getIdentifier(stSongNumber, "raw", this.getPackageName());
        //選択したストーリーに従い、bg画像や用いるキャラを表示。
        int bgWallInt = this.getResources().getIdentifier(bgWallNumber, "drawable", this.getPackageName());
        // The three character names map to the left, centre and right slots; the name "ch100"
        // leaves a slot untouched below.
        int chaLefInt = getResources().getIdentifier(chaLef, "drawable", getPackageName());
        int chaCenInt = getResources().getIdentifier(chaCen, "drawable", getPackageName());
        int chaRigInt = getResources().getIdentifier(chaRig, "drawable", getPackageName());

        // The view has no size until layout, so the background is scaled inside a one-shot global
        // layout listener, which removes itself on its first call.
        bgWall = (LinearLayout) findViewById(R.id.steel);
        bgWall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // レイアウトからWidth, Heightを取得します。
                bgWall.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If either size is still 0, no background is set on this pass.
                width = bgWall.getWidth();
                height = bgWall.getHeight();
                //横長画像の表示
                if ((width != 0) && (height != 0)) {
                    // The previous background bitmaps are recycled before new ones replace them.
                    // readStory also recycles them before each row it shows.
                    if (bgwall_drawable != null) {
                        ((BitmapDrawable) bgwall_drawable).getBitmap().recycle();
                    }
                    if (bgwall_bitmap != null) {
                        bgwall_bitmap.recycle();
                    }
                    //read image from drawble
                    bgwall_bitmap = BitmapFactory.decodeResource(getResources(), bgWallInt);
                    // The image is stretched to exactly the view's width and height without
                    // keeping its aspect ratio; a 1080x720 view gets a 1080x720 bitmap.
                    bgwall_bitmap = Bitmap.createScaledBitmap(bgwall_bitmap, width,
                            height,
                            false);
                    bgwall_drawable = new BitmapDrawable(bgwall_bitmap);
                    bgWall.setBackground(bgwall_drawable);
                }
            }
        });


        exitText = (TextView) findViewById(R.id.exit);
        exitText.setOnClickListener(this);
        // Every text size is 9 multiplied by the factor FontSize.fontSize returns.
        exitText.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
        selifText = (TextView) findViewById(R.id.textBar);
        selifText.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
        selifText.setText(selif);
        resultText = (TextView) findViewById(R.id.result);
        resultText.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
        bgmTxt = (TextView) findViewById(R.id.bgm);
        bgmTxt.setOnClickListener(this);
        bgmTxt.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
        buttonBar = (LinearLayout) findViewById(R.id.buttonBar);    //ライン設定

        //ボタンに設定するテキスト
        buttonTxt = new TextView(this);
        // buttonTxt is the single advance button. It is created again on every call, and onClick
        // matches it by identity, so only the button on screen now is recognised.
        buttonTxt.setTextColor(Color.rgb(63, 61, 61));
        buttonTxt.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
        //テキストビューを中央揃えで表示実行。
        buttonTxt.setGravity(Gravity.CENTER);
        buttonTxt.setBackgroundResource(R.drawable.button_frame_activity);
        buttonTxt.setOnClickListener(this);

        //一部の結果用キャラ
        if (result.equals("e")) {

            // A result value of "e" means the row has no result text.
            resultText.setText("");
        } else {
            resultText.setText(result);
        }

        // For a slot named "ch100" the ImageView keeps whatever the freshly inflated layout gives
        // it.
        if (!chaLef.equals("ch100")) {
            //キャラ表示ここから
            ch1 = (ImageView) findViewById(
                    R.id.chara1);

            ch10 = BitmapFactory.decodeResource(getResources(), chaLefInt);
            ch1.setImageBitmap(ch10);

        }
        if (!chaCen.equals("ch100")) {
            ch2 = (ImageView) findViewById(
                    R.id.chara2);

            ch20 = BitmapFactory.decodeResource(getResources(), chaCenInt);
            ch2.setImageBitmap(ch20);

        }
        if (!chaRig.equals("ch100")) {
            ch3 = (ImageView) findViewById(
                    R.id.chara3);

            ch30 = BitmapFactory.decodeResource(getResources(), chaRigInt);
            ch3.setImageBitmap(ch30);
        }

        // A gflag of "11" or "22" builds a two-way choice instead of the advance button. Each
        // choice has layout weight 1, so the two share the bar's width equally.
        if (gflag.equals("11")) {

            //ボタン作成ここから
            //一つ目ボタン
            buttonTxt110 = new TextView(this);
            buttonTxt110.setText("街役人からの依頼");
            buttonTxt110.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            buttonTxt110.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
            buttonTxt110.setTextColor(Color.rgb(63, 61, 61));
            buttonTxt110.setGravity(Gravity.CENTER);
            buttonTxt110.setBackgroundResource(R.drawable.button_frame_activity);

            buttonTxt110.setOnClickListener(this);

            //二つ目ボタン
            buttonTxt111 = new TextView(this);
            buttonTxt111.setText("踊り子達からの依頼");
            buttonTxt111.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            buttonTxt111.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
            buttonTxt111.setTextColor(Color.rgb(63, 61, 61));
            buttonTxt111.setGravity(Gravity.CENTER);
            buttonTxt111.setBackgroundResource(R.drawable.button_frame_activity);

            buttonTxt111.setOnClickListener(this);

            // The add order puts buttonTxt111 on the left and buttonTxt110 on the right.
            buttonBar.addView(buttonTxt111);
            buttonBar.addView(buttonTxt110);
        } else if (gflag.equals("22")) {

            //ボタン作成ここから
            //一つ目ボタン
            buttonTxt220 = new TextView(this);
            buttonTxt220.setText("小学校から手掛ける");
            buttonTxt220.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            buttonTxt220.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
            buttonTxt220.setTextColor(Color.rgb(63, 61, 61));
            buttonTxt220.setGravity(Gravity.CENTER);
            buttonTxt220.setBackgroundResource(R.drawable.button_frame_activity);
            buttonTxt220.setOnClickListener(this);

            //二つ目ボタン
            buttonTxt221 = new TextView(this);
            buttonTxt221.setText("美術館を先にしよう");
            buttonTxt221.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            buttonTxt221.setTextSize(9f * FontSize.fontSize(getApplicationContext()));
            buttonTxt221.setTextColor(Color.rgb(63, 61, 61));
            buttonTxt221.setGravity(Gravity.CENTER);
            buttonTxt221.setBackgroundResource(R.drawable.button_frame_activity);

            buttonTxt221.setOnClickListener(this);

            buttonBar.addView(buttonTxt220);
            buttonBar.addView(buttonTxt221);

        } else {
            //テキストを設定する
            if (buttonFlag.equals("1")) {
                // A button flag of "1" uses buttonType, which readStory fills from the road
                // column, as the label; any other value shows an arrow.
                buttonTxt.setText(buttonType);
            } else {
                buttonTxt.setText("▼");
            }
            //textViewを追加
            buttonBar.addView(buttonTxt, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // 音楽をオン/オフにする処理。
        String selectCh = "select * from " + DATABASE_TABLE_CHARA + " where nob = ?;";
        // The BGM flag is read again from the database, so the label follows the saved setting
        // rather than the field.
        try {
            charaC = database_chara.rawQuery(selectCh, new String[]{"user"});
        } catch (Exception e) {
            e.toString();
        }
        if (charaC.moveToFirst()) {
            bgmNumber = String.valueOf(charaC.getString(charaC.getColumnIndex("bgm")));
        }
        charaC.close();
        if (bgmNumber.equals("1")) {
            bgmTxt.setText("BGM ON");
        } else {
            bgmTxt.setText("BGM OFF");
        }

        // Playback restarts only when BGM is on and the song name differs from tempSong. Two rows
        // in a row with the same song name leave the current player running.
        if (bgmNumber.equals("1") && !tempSong.equals(stSongNumber)) {
            // On the first row songPlayer is still null, so isPlaying throws; the catch logs it
            // and creation below still goes ahead. A player that is not playing is left as it is
            // here.
            try {
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.reset();            //初期化
                    songPlayer.release();            //リソース解放
                }
            } catch (Exception e) {
                Log.e("ERROR:", "nullPointerException");
            }

            // stSongInt is the raw id worked out from the row's song name at the top of this
            // method.
            songPlayer = MediaPlayer.create(this, stSongInt);            //リソースからインスタンス化
            songPlayer.setLooping(true);
            songPlayer.seekTo(0);            //再生開始位置に移動
            songPlayer.start();            //再生スタート
            setVolumeControlStream(AudioManager.STREAM_MUSIC);    //ボリュームを端末のメディア用に設定

            // storyBg is the same value that was passed in as stSongNumber, so this records the
            // song just started.
            tempSong = storyBg;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases whichever player finished playing.
        mp.stop();    //再生停止
        mp.reset();    //初期化
        mp.release();    //リソースを解放
    }


    //実際の読み込みストーリーここから
    public void readStory() {
        // Advances storyC one row; from the initial position this lands on the first row of the
        // query.
        storyC.moveToNext();

        // When passed to displayOn, the columns take these roles: bg gives the song name, st the
        // background drawable, gflag the button mode, ch1 to ch3 the characters, sa the dialogue,
        // button the label flag, res the result text and road the button label.
        storyNum = storyC.getString(
                storyC.getColumnIndex("_id"));
        storyBg = storyC.getString(
                storyC.getColumnIndex("bg"));
        storySt = storyC.getString(
                storyC.getColumnIndex("st"));
        storyGflag = storyC.getString(
                storyC.getColumnIndex("gflag"));
        storyPos = storyC.getString(
                storyC.getColumnIndex("pos"));
        storyCh1 = storyC.getString(
                storyC.getColumnIndex("ch1"));
        storyCh2 = storyC.getString(
                storyC.getColumnIndex("ch2"));
        storyCh3 = storyC.getString(
                storyC.getColumnIndex("ch3"));
        storySa = storyC.getString(
                storyC.getColumnIndex("sa"));
        storyButton = storyC.getString(
                storyC.getColumnIndex("button"));
        storyRes = storyC.getString(
                storyC.getColumnIndex("res"));
        storyRoad = storyC.getString(
                storyC.getColumnIndex("road"));

        // Replaces the placeholder "+user+" in the dialogue with the stored ch name; "hi +user+"
        // with ch "hero" becomes "hi hero".
        int user_flag = storySa.indexOf("+user+");
        //user名表示変更
        if (user_flag != -1) {    //indexはfalseで-1
            String selectCh = "select * from " + DATABASE_TABLE_CHARA + " where nob = ?;";
            try {
                charaC = database_chara.rawQuery(selectCh, new String[]{"user"});
            } catch (Exception e) {
                e.toString();
            }
            if (charaC.moveToFirst()) {
                user = String.valueOf(charaC.getString(charaC.getColumnIndex("ch")));
            }
            charaC.close();
            storySa = storySa.replace("+user+", user);
        }
        // mediaPlayerの開始と終了処理
        if (storyNum.equals("8")) {

            //bgm終了処理
            try {
                // Music is stopped and released before switching to the video screen.
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.reset();            //初期化
                    songPlayer.release();            //リソース解放
                }
            } catch (Exception e) {
                Log.e("ERROR:", "songPlayer is NullPointer");
            }
            startActivity(new Intent(getApplication(), VideoActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        } else if (storyNum.equals("9")) {

            startActivity(new Intent(getApplication(), EditNameActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        } else if (storyNum.equals("335")) {

            //bgm終了処理
            try {
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.reset();            //初期化
                    songPlayer.release();            //リソース解放
                }
            } catch (Exception e) {
                Log.e("ERROR:", "songPlayer is NullPointer");
            }
            startActivity(new Intent(getApplication(), EdVideoActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        } else if (storyGflag.equals("4")) {
            try {
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.reset();            //初期化
                    songPlayer.release();            //リソース解放
                }
            } catch (Exception e) {
                Log.e("ERROR:", "songPlayer is NullPointer");
            }

            //新規にカーソルオブジェクトをつくる。
            try {
                // The rows are ordered up to and including the current _id, so moveToLast is the
                // current row and moveToPrevious is the one before it. With rows 40 and 42 left
                // and storyNum 42, allSt becomes "40", because deleted _ids are skipped.
                String selectAllSt = "select * from " + DATABASE_TABLE_STORY + " where _id <= ? order by _id asc;";
                storyAllC = database_story.rawQuery(selectAllSt, new String[]{storyNum});
                Count0 = storyC.getCount();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
            }

            //storyAllCを最後の一つ前の行に移動する。
            storyAllC.moveToLast();
            storyAllC.moveToPrevious();
            allSt = storyAllC.getString(
                    storyAllC.getColumnIndex("_id"));    //本来の表示する読むべきストーリーナンバー
            storyAllC.close();

            //記録したストーリーキャラデータをActionActivityへに渡す。
            Intent action = new Intent(getApplication(), ActionActivity.class);
            action.putExtra("GCHARA", storyRoad);
            action.putExtra("PASTNum", allSt);

            startActivity(action);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (storySt.equals("stn")) {
            //LoadingActivityを開始する
            startActivity(new Intent(getApplication(), LoadingActivity.class));
            //次のストーリー番号をpastに保存する
            storyC.moveToNext();
            storyNum = storyC.getString(
                    storyC.getColumnIndex("_id"));
            //データカウントの着き増し処理
            try {
                // This saved past is the same value onPause writes again when finish pauses the
                // activity.
                values = new ContentValues();
                values.put("past", storyNum);
                database_chara.update(DATABASE_TABLE_CHARA, values, "nob = ?", new String[]{"user"});
            } catch (Exception e) {
                Log.e("ERROR:", e.toString());
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        } else {
            // The shown background is recycled only here, where displayOn replaces the screen. A
            // row that opens another screen leaves it drawn while this one finishes.
            if (bgwall_drawable != null) {
                ((BitmapDrawable) bgwall_drawable).getBitmap().recycle();
            }
            // Any other row is shown on this screen.
            if (bgwall_bitmap != null) {
                bgwall_bitmap.recycle();
            }
            //抽出した情報をDisplayOnに送る

            displayOn(storyBg,
                    storySt,
                    storyGflag,
                    storyPos,
                    storyCh1,
                    storyCh2,
                    storyCh3,
                    storySa,
                    storyButton,
                    storyRes,
                    storyRoad);
        }
    }

    //選択肢選択後、ぺけ仕分け消去するメソッド

    public void deleteStory(String flag) {
        try {
            // Deletes every story row whose pos equals flag, which removes the branch not chosen
            // from the table for good.
            String removeStoryRow = "delete from " + DATABASE_TABLE_STORY + " where pos = " + flag + ";";
            database_story.execSQL(removeStoryRow);
        } catch (Exception e) {
            Log.e("ERROR:", e.toString());
        }

        String reloadStory = "select * from " + DATABASE_TABLE_STORY + " where _id >= ? order by _id asc;";
        // The old cursor is closed and a new one opened, because it was created before the delete.
        storyC.close();
        // The cursor starts at the current _id again, so moveToNext lands on the current row if it
        // survived the delete; readStory then moves past it. With storyNum 30 and rows 31 (pos 2)
        // and 32 (pos 3), deleting "3" leaves the cursor on 30 and the next screen shows 31.
        storyC = database_story.rawQuery(reloadStory, new String[]{storyNum});//読み込み再開のloop文の開始位置
        storyC.moveToNext();
        storyNum = storyC.getString(
                storyC.getColumnIndex("_id"));

        //選択肢を選んだ後、pastを更新する。
        values = new ContentValues();
        // The choice is saved at once, so a restart resumes after the deleted rows are gone.
        values.put("past", storyNum);
        database_chara.update(DATABASE_TABLE_CHARA, values, "nob=?", new String[]{"user"});
    }
    //削除処理終わり

    @Override
    public void onClick(View view) {
        // The advance button only moves to the next row; each choice button first deletes the
        // other branch.
        if (view == buttonTxt) {
            readStory();

        } else if (view == buttonTxt110) {
            // The choice buttons map to these pos values: buttonTxt110 deletes "3", buttonTxt111
            // deletes "2", buttonTxt220 deletes "6" and buttonTxt221 deletes "5".
            deleteStory("3");
            readStory();

        } else if (view == buttonTxt111) {
            deleteStory("2");
            readStory();

        } else if (view == buttonTxt220) {
            deleteStory("6");
            readStory();
        } else if (view == buttonTxt221) {
            deleteStory("5");
            readStory();
        } else if (view == bgmTxt) {
            // 音楽をオン/オフにする処理。
            String selectCh = "select * from " + DATABASE_TABLE_CHARA + " where nob = ?;";
            // The current flag is read from the database before toggling, so the toggle starts
            // from the saved value.
            try {
                charaC = database_chara.rawQuery(selectCh, new String[]{"user"});
            } catch (Exception e) {
                e.toString();
            }
            if (charaC.moveToFirst()) {
                bgmNumber = String.valueOf(charaC.getString(charaC.getColumnIndex("bgm")));
            }
            charaC.close();
            // Turning BGM on creates a new looping player for the current row's song only if
            // nothing is playing. The label changes only when playback actually starts.
            if (bgmNumber.equals("0")) {
                bgmNumber = "1";
                if (songPlayer == null || !songPlayer.isPlaying()) {

                    // A player that was only stopped is released before a new one replaces it.
                    if (songPlayer != null) {
                        songPlayer.stop();
                        songPlayer.reset();            //初期化
                        songPlayer.release();        //リソース解放
                    }

                    songPlayer = MediaPlayer.create(this, stSongInt);
                    songPlayer.setLooping(true);
                    songPlayer.seekTo(0);            //再生開始位置に移動
                    songPlayer.start();            //再生スタート
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);    //ボリュームを端末のメディア用に設定

                    tempSong = storyBg;
                    bgmTxt.setText("BGM ON");
                }
            } else {
                // Turning BGM off stops the player but does not release it; the next turn-on
                // releases it before making a new one.
                bgmNumber = "0";
                if (songPlayer != null && songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.setLooping(false);
                    bgmTxt.setText("BGM OFF");
                }
            }
            //bgmのオン/オフを保存する。
            try {
                // The new flag is saved even when playback did not change.
                valuesNa = new ContentValues();
                valuesNa.put("bgm", bgmNumber);
                database_chara.update(DATABASE_TABLE_CHARA, valuesNa, "nob = ?", new String[]{"user"});
            } catch (Exception e) {
                Log.e("ERROR:", e.toString());
            }

        } else if (view == exitText) {

            // Saving the current _id makes the next onCreate resume at this same row, because its
            // query includes it with >=.
            values = new ContentValues();
            values.put("past", storyNum);
            database_chara.update(DATABASE_TABLE_CHARA, values, "nob=?", new String[]{"user"});
            finish();    //アクティビティを終了する
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause stopped the player, so returning releases it and restarts the current song from
        // the beginning when BGM is on.
        if (bgmNumber.equals("1")) {
            //bgm終了処理
            try {
                if (songPlayer != null) {
                    songPlayer.stop();
                    songPlayer.reset();            //初期化
                    songPlayer.release();            //リソース解放
                }
            } catch (Exception e) {
                Log.e("ERROR:", "nullPointerException");
            }
            // stSongInt still holds the song of the last row displayOn showed.
            songPlayer = MediaPlayer.create(this, stSongInt);
            songPlayer.setLooping(true);
            songPlayer.seekTo(0);            //再生開始位置に移動
            songPlayer.start();            //再生スタート
            setVolumeControlStream(AudioManager.STREAM_MUSIC);    //ボリュームを端末のメディア用に設定

            tempSong = storyBg;
        }
    }

    @Override
    protected void onPause() {
        // Because readStory calls finish after opening another screen, this runs then too and
        // saves storyNum, which is already the advanced _id in the "stn" case.
        super.onPause();
        //ホームボタンおした際にも、この処理にする。

        values = new ContentValues();
        values.put("past", storyNum);
        database_chara.update(DATABASE_TABLE_CHARA, values, "nob=?", new String[]{"user"});
        try {
            // The player is only stopped here; onRestart or onDestroy releases it.
            if (songPlayer.isPlaying()) {
                songPlayer.stop();
            }
        } catch (Exception e) {
            Log.e("ERROR:", "nullPointerException");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, closes both cursors and both databases so that nothing stays open
        // after the screen ends.
        if (songPlayer != null) {
            songPlayer.release();            //リソース解放
        }
        songPlayer = null;
        storyC.close();
        charaC.close();
        database_story.close();
        database_chara.close();
        bgwall_drawable = null;

    }
}
