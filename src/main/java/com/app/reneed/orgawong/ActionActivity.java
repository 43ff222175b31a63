/*
 * Runs one timed round of a tap game on a square grid. The charaTABLE row for the passed character
 * gives the grid size, the time limit in seconds and the background image name, and the row with
 * nob "user" holds the music on/off setting. Once the grid has been measured, it is filled with
 * tiles and two timers start: one counts down the seconds, the other tints a random unhit tile
 * every 800 ms. Tapping the tinted tile marks it hit and fades it out. When every tile is hit or
 * time runs out, reset passes the stage, elapsed seconds and outcome to ClearActivity.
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
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class ActionActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    GridLayout gridLayout;
    TextView bgmText,exitText;
    TextView timesUpText;
    int gridWidth,gridHeight;
    int gridMargin;
    /**
     * Index into the tile arrays of the tile that is tinted now; onClick only accepts a tap on
     * imgSq[target].
     */
    int target;
    int SumXLine;
    /**
     * One entry per tile: 0 until the tile is hit, then 1. TargetAndColor ends the round when no 0
     * is left.
     */
    int[] targetOn;
    /**
     * Drawable resource id looked up by the name in the past column, used for the background.
     */
    int stSteelInt;
    String stString;
    LinearLayout bgWall;
    RelativeLayout[] relativeLayout;
    ImageView[] imgSq;
    ImageView[]imgEq;

    Bitmap iceSq;
    Bitmap iceEq;
    Drawable bgwall_drawable;
    Bitmap bgwall_bitmap;

    AlphaAnimation alphaFadeoutAf;
    AlphaAnimation alphaFadeoutBf;
    /**
     * Set on each TargetAndColor tick: true while at least one tile is still unhit.
     */
    boolean endOrNot;
    /**
     * False until the first target is tinted, so the first tick has no earlier tint to clear.
     */
    boolean once = false;
    CountdownThread count;
    TargetAndColor change;
    /**
     * Read from the database in seconds, then multiplied by 1000 in onCreate; from then on it is
     * milliseconds for both timers.
     */
    long timesUp;

    String enemy;//Chara
    /**
     * Holds elapsed whole seconds, refreshed on each countdown tick and sent on as TIME.
     */
    long clearTime;//Clear Time
    String gameOverPast;//GameOver Num
    /**
     * Becomes true only in CountdownThread.onFinish, which marks a round lost to time.
     */
    boolean timeNg = false;
    /**
     * Milliseconds left at the last countdown tick; the pause popup restarts both timers from this
     * value.
     */
    long tempTime;

    Intent sendIntent;
    String xLineString;
    int xLineInt;
    TextView popupText;
    LinearLayout popLayout;

	MediaPlayer songPlayer;

    /**
     * bgmNumber is "1" for music on and any other value for off, as read from the user row.
     */
    String bgmNumber, bgmString;
    String tempSong = "";

    //for Database
    String DATABASE_TABLE_CHARA = "charaTABLE";
    SQLiteDatabase database_chara;
    String sqlsel_charaPast;
    Cursor charaC;
    ContentValues values;
    String err;

    /**
     * Loads the round settings and applies the music setting. Building the tiles waits until the
     * grid has been measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_activity);

        bgmText = (TextView)findViewById(R.id.bgm);
        bgmText.setTextSize(FontSize.fontSize(getApplicationContext())*9);
        bgmText.setOnClickListener(this);

        exitText = (TextView)findViewById(R.id.exit);
        exitText.setTextSize(FontSize.fontSize(getApplicationContext()) * 9);
        exitText.setOnClickListener(this);

        timesUpText = (TextView)findViewById(R.id.result);
        timesUpText.setTextSize(FontSize.fontSize(getApplicationContext())*9);

        // GCHARA selects the character row; PASTNum is passed on unchanged to ClearActivity.
        sendIntent = getIntent();
        //past chara
        enemy = sendIntent.getStringExtra("GCHARA");
        //past gameoverNum
        gameOverPast = sendIntent.getStringExtra("PASTNum");

        CharaDatabase helper_chara = new CharaDatabase(this);

        try{
            database_chara = helper_chara .getWritableDatabase();
        }catch(Exception e){
            err = e.toString();
            Log.e("ERROR:",err);
        }

        //xlineをデータベースから取得
        sqlsel_charaPast = "select * from "+DATABASE_TABLE_CHARA+" where ch = ?;";
        try{
            // Looks up the row by its ch column with the passed character bound as an argument,
            // not joined into the SQL text.
            charaC = database_chara.rawQuery(sqlsel_charaPast, new String[]{enemy});
        }catch(Exception e){
            err = e.toString();
            Log.e("ERROR:",err);
        }
        // With no matching row, xLineInt and timesUp stay 0 and stString stays null.
        if (charaC.moveToFirst()) {
            xLineString = String.valueOf(charaC.getString(charaC
                    .getColumnIndex("xline")));
            // xline is stored as text, so it is parsed here; it sets both the column count and the
            // row count.
            xLineInt = Integer.parseInt(xLineString);
            timesUp = Long.parseLong(charaC.getString(charaC
                    .getColumnIndex("timeup")));
            stString = String.valueOf(charaC.getString(charaC
                    .getColumnIndex("past")));
            bgmString = String.valueOf(charaC.getString(charaC
                    .getColumnIndex("bgm")));
        }
        charaC.close();

        //bgmをデータベースから取得
        sqlsel_charaPast = "select * from "+DATABASE_TABLE_CHARA+" where nob = ?;";
        try{
            // The row whose nob is "user" carries the player's bgm setting, kept apart from the
            // character rows.
            charaC = database_chara.rawQuery(sqlsel_charaPast, new String[]{"user"});
        }catch(Exception e){
            err = e.toString();
        }
        if (charaC.moveToFirst()) {
            bgmNumber = String.valueOf(charaC.getString(charaC
                    .getColumnIndex("bgm")));

        }
        charaC.close();

        //背景のwallを一旦削除
        stSteelInt = getResources().getIdentifier(stString, "drawable", getPackageName());
        bgWall = (LinearLayout)findViewById(R.id.action_game);
        if(bgwall_drawable != null){
            ((BitmapDrawable)bgwall_drawable).getBitmap().recycle();
        }

        // Any value other than "1" is shown as off.
        if(bgmNumber.equals("1")){
            bgmText.setText("BGM ON");
        }else{
            bgmText.setText("BGM OFF");
        }

        if(bgmNumber.equals("1")){
            try{
                if(songPlayer.isPlaying()){
                    songPlayer.stop();
                    songPlayer.reset();
                    songPlayer.release();
                }
            }catch(Exception e){
                Log.e("ERROR:","nullPointerException");
            }
            // The bg10 track loops from its start; setVolumeControlStream makes the volume keys
            // adjust the music stream while this screen is shown.
            songPlayer = MediaPlayer.create(ActionActivity.this, R.raw.bg10);
            songPlayer.setLooping(true);
            songPlayer.seekTo(0);
            songPlayer.start();
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }


        gridLayout = (GridLayout) findViewById(R.id.action_grid);
        gridLayout.setColumnCount(xLineInt);
        gridLayout.setRowCount(xLineInt);
        // For example, xline 4 gives 16 tiles, so targetOn starts as 16 zeros.
        SumXLine = xLineInt * xLineInt;
        targetOn = new int[SumXLine];
        //Game Time
        timesUp = timesUp * 1000;




        // Width and height read 0 until layout has run, so tile sizes can only be worked out in
        // this callback.
        gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //gridLayoutが表示される直前にwidth height 値を取得
            @Override
            public void onGlobalLayout() {
                gridWidth = gridLayout.getWidth();
                gridHeight = gridLayout.getHeight();
                if (gridWidth != 0 && gridHeight != 0) {
                    // The listener removes itself at once so the tiles and timers are created only
                    // one time, even though layout passes repeat.
                    gridLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    //画面サイズにbgwallの拡大,縮小
                    bgwall_bitmap = BitmapFactory.decodeResource(getResources(), stSteelInt);
                    // Stretches the background bitmap to exactly the grid's measured size, without
                    // keeping its aspect ratio.
                    bgwall_bitmap = Bitmap.createScaledBitmap(bgwall_bitmap, gridWidth, gridHeight, false);
                    bgwall_drawable = new BitmapDrawable(bgwall_bitmap);
                    bgWall.setBackground(bgwall_drawable);

                    // Side margin that centres a square board in a wider grid: width 1080 and
                    // height 720 give (1080 − 720) / 2 = 180 on each side.
                    gridMargin = (gridWidth - gridHeight) / 2;
                    imgSq = new ImageView[SumXLine];
                    imgEq = new ImageView[SumXLine];
                    relativeLayout = new RelativeLayout[SumXLine];
                    // Each pass builds one cell, a front tile over a hidden back tile in a
                    // RelativeLayout, and adds it to the grid in index order.
                    for (int i = 0; i < imgSq.length; i++) {
                        imgSq[i] = new ImageView(ActionActivity.this);
                        imgEq[i] = new ImageView(ActionActivity.this);
                        relativeLayout[i] = new RelativeLayout(ActionActivity.this);
                        //画像を指定
                        iceSq = BitmapFactory.decodeResource(getResources(), R.drawable.icebf);
                        //画像を画面サイズに合わせて拡大、縮小
                        iceSq = Bitmap.createScaledBitmap(iceSq, gridHeight / xLineInt, gridHeight / xLineInt, false);
                        //画像を指定
                        iceEq = BitmapFactory.decodeResource(getResources(), R.drawable.iceaf);
                        //画像を画面サイズに合わせて拡大、縮小
                        iceEq = Bitmap.createScaledBitmap(iceEq, gridHeight / xLineInt, gridHeight / xLineInt, false);

                        //　Setting Objects
                        //　imgSq setImage, setScaleType, setOnclick,
                        imgSq[i].setImageBitmap(iceSq);
                        // Tile bitmaps are gridHeight / xLineInt pixels square, so height 720 with
                        // xline 4 gives 180 by 180; CENTER draws them without scaling.
                        imgSq[i].setScaleType(ImageView.ScaleType.CENTER);
                        imgSq[i].setOnClickListener(ActionActivity.this);

                        //imgEqの設定
                        imgEq[i].setImageBitmap(iceEq);
                        imgEq[i].setScaleType(ImageView.ScaleType.CENTER);
                        // The back tile starts hidden. It has the same listener, but onClick only
                        // reacts to front tiles.
                        imgEq[i].setVisibility(View.INVISIBLE);
                        imgEq[i].setOnClickListener(ActionActivity.this);

                        //非表示のimgEqとその前面のimgSqをrelativeLayoutに格納
                        relativeLayout[i].addView(imgEq[i]);
                        // Added second, the front tile is drawn over the back tile.
                        relativeLayout[i].addView(imgSq[i]);

                        //gridLayout set margin
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) gridLayout.getLayoutParams();
                        // Only the left and right margins change, and they are set again to the
                        // same values on every pass.
                        marginParams.setMargins(gridMargin, marginParams.topMargin, gridMargin, marginParams.bottomMargin);
                        gridLayout.setLayoutParams(marginParams);

                        gridLayout.addView(relativeLayout[i]);

                    }

                    // Both timers run for the full time limit: the countdown ticks every second
                    // and the target changer every 800 ms.
                    count = new CountdownThread(timesUp, 1000);
                    count.start();
                    change = new TargetAndColor(timesUp, 800);
                    change.start();

                }
            }
        });

    }

    //Back from Pause when START once
    @Override
    public void onRestart(){
        // Runs when the screen returns after being stopped. onPause has cancelled the timers, so a
        // full-screen pause popup holds the game until it is dismissed.
        super.onRestart();

        //Pause
        popLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.popup_layout,null);
        // Tapping the pause text is what closes the popup.
        popupText = (TextView)popLayout.findViewById(R.id.pause);

        rePauseWindow = new PopupWindow(this);
        rePauseWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rePauseWindow.setContentView(popLayout);
        rePauseWindow.setBackgroundDrawable (this.getResources().getDrawable(R.drawable.popup_background));
        rePauseWindow.setOutsideTouchable(true);
        rePauseWindow.setFocusable(true);
        // Shown anchored to its own inflated layout, and filling the screen through MATCH_PARENT.
        rePauseWindow.showAsDropDown(popLayout);
        // Every dismissal, by the text or by a tap outside the popup, starts both timers again.
        rePauseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // New timers replace the cancelled ones and run only for the milliseconds left at
                // the last countdown tick, not for the full limit.
                count = new CountdownThread(tempTime,1000);
                count.start();
                change = new TargetAndColor(tempTime,800);
                change.start();
            }
        });
        popupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissal the field is set to null, so onDestroy skips it, and the text
                // view is removed from the popup layout.
                if(rePauseWindow.isShowing()) {
                    rePauseWindow.dismiss();
                    rePauseWindow = null;
                    popLayout.removeView(popupText);
                }
            }
        });

        //bgm
        if(bgmNumber.equals("1")){
            // Any player left from before is stopped and released, then a fresh one starts from
            // the beginning while music is on.
            try{
                if(songPlayer != null && songPlayer.isPlaying()){
                    songPlayer.stop();
                    songPlayer.reset();
                    songPlayer.release();
                }
            }catch(Exception e){
                Log.e("ERROR:","nullPointerException");
            }
            songPlayer = MediaPlayer.create(ActionActivity.this, R.raw.bg10);
            songPlayer.setLooping(true);
            songPlayer.seekTo(0);
            songPlayer.start();
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Stops the music and cancels both timers, so the round's clock halts while the screen is
     * hidden; tempTime keeps the time that was left.
     */
    @Override
    public void onPause(){
        super.onPause();
        try{
            if(songPlayer != null && songPlayer.isPlaying()){
                songPlayer.stop();
                songPlayer.reset();
                songPlayer.release();
            }
        }catch(Exception e){
            Log.e("ERROR:","nullPointerException");
        }

        // Timers are cancelled only when both exist; they are null before layout and after reset.
        if(count != null && change != null) {
            count.cancel();
            change.cancel();
        }
    }

    /**
     * Releases the player, cancels any running timers, closes the database and dismisses a pause
     * popup whose field is still set.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        try{
            songPlayer.reset();
            songPlayer.release();
            songPlayer = null;
        }catch(Exception e){
            Log.e("ERROR:","nullPointException");
        }

        if(count != null && change != null) {
            count.cancel();
            change.cancel();
        }
        bgwall_drawable = null;
        // The database opened in onCreate is closed here, so no query may run after this.
        database_chara.close();
        if(rePauseWindow != null){
            // No timers start again for a screen that is going away.
            rePauseWindow.setOnDismissListener(null);
            rePauseWindow.dismiss();
        }

    }
    /**
     * Handles taps on the tiles, the exit text and the BGM text. Taps on any other tile, back
     * tiles included, have no effect.
     */
    @Override
    public void onClick(View v){
        // Only the front tile of the current target counts. The hit is recorded and its fade
        // starts, while moving the tint waits for the next 800 ms tick.
        if(v == imgSq[target]){
            targetOn[target] = 1;
            fadeout_before(imgSq[target]);
        }else if(v == exitText){
            // Both timers are stopped before finishing, so neither fires again after the screen
            // closes.
            if(count != null && change != null){
                count.cancel();
                change.cancel();
            }
            finish();
        }else if(v == bgmText){
            // The stored setting is read again from the user row, and that value decides which way
            // the toggle goes.
            String sqlsel = "select * from "+DATABASE_TABLE_CHARA+" where nob = ?;";
            try{
                charaC = database_chara.rawQuery(sqlsel, new String[]{"user"});
            }catch(Exception e){
                err = e.toString();
            }
            if (charaC.moveToFirst()) {
                bgmNumber =String.valueOf(charaC.getString(charaC.getColumnIndex("bgm")));
            }
            charaC.close();


            // A stored "0" turns music on: a new looping player replaces any earlier one, and the
            // label becomes BGM ON.
            if(bgmNumber.equals("0")){
                bgmNumber = "1";
                try{
                    if(songPlayer == null || !songPlayer.isPlaying()){
                        if(songPlayer != null){
                            songPlayer.release();
                        }
                        songPlayer = MediaPlayer.create(ActionActivity.this,R.raw.bg10);
                        songPlayer.setLooping(true);
                        songPlayer.seekTo(0);
                        songPlayer.start();
                        setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        bgmText.setText("BGM ON");
                    }
                }catch(Exception e){
                    Log.e("ERROR:","songPlayer is NullPointer");
                }
            }else{
                // Any other value turns music off. The player is stopped but kept, and the label
                // changes only if it was playing.
                bgmNumber = "0";
                try{
                    if(songPlayer.isPlaying()){
                        songPlayer.stop();
                        songPlayer.setLooping(false);
                        bgmText.setText("BGM OFF");
                    }
                }catch(Exception e){
                    Log.e("ERROR:","songPlayer is NullPointer");
                }
            }
            try{//現在の状態をDataBaseにUpdate
                values = new ContentValues();
                values.put("bgm", bgmNumber);
                // The new value is written back to the user row, so the next onCreate reads the
                // same setting.
                database_chara.update(DATABASE_TABLE_CHARA,values, "nob = ?", new String[]{"user"});
            }catch(Exception e){
                err = e.toString();
                Log.e("ERROR:",err);
            }
        }
    }

    /**
     * Pause popup shown by onRestart; it is set to null when dismissed through its text, and
     * onDestroy checks it before dismissing.
     */
    private PopupWindow rePauseWindow;

    /**
     * On every tick it moves the tint to a new unhit tile, and it ends the round as a clear once
     * every tile is hit.
     */
    class TargetAndColor extends CountDownTimer{

        TargetAndColor(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        /**
         * Reaching the end of the time limit does nothing more here; the countdown timer reports
         * the timeout.
         */
        public void onFinish(){
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each row gives alpha, red, green and blue for Color.argb. Every row has alpha 158 of
            // 255, so tiles stay partly visible under the tint.
            int[][] color = {
                    {158,170,61,61},
                    {158,61,61,170},
                    {158,255,213,0},
                    {158,61,170,61},
                    {158,226,170,61},
                    {158,61,170,170}
            };


            // An earlier target that was not hit loses its tint; a hit target keeps it, since its
            // front tile has already faded.
            if(once){
                if(targetOn[target] < 1) {
                    imgSq[target].setColorFilter(null);
                    imgEq[target].setColorFilter(null);
                }
            }

            // Scans targetOn for a 0; the first one found is enough to keep playing.
            endOrNot = false;
            for(int n = 0; n < SumXLine;n++){
                if(targetOn[n] < 1){
                    endOrNot = true;
                    break;
                }else{
                    endOrNot = false;
                }
            }
            if(endOrNot) {
                // Draws random indexes until one lands on an unhit tile; with 1 unhit tile out of
                // 16, that takes 16 draws on average.
                target = (int) (Math.random() * SumXLine);
                while (targetOn[target] > 0) {
                    target = (int) (Math.random() * SumXLine);
                    if (targetOn[target] < 1){
                        break;
                    }
                }

                Random rnd = new Random();
                int r = rnd.nextInt(color.length);
                // The same random colour tints both the front tile and the back tile of the
                // target.
                imgSq[target].setColorFilter(Color.argb(color[r][0],color[r][1],color[r][2],color[r][3]));
                imgEq[target].setColorFilter(Color.argb(color[r][0],color[r][1],color[r][2],color[r][3]));
                once = true;
            }else{
                // No unhit tile is left, so the round is cleared and reset passes timeNg, still
                // false, to ClearActivity.
                timesUpText.setText("Clear!");
                reset(enemy,clearTime,timeNg,gameOverPast);

            }

        }
    }

    /**
     * Shows the seconds left, tracks elapsed time for the result, and ends the round as a loss
     * when the time limit runs out.
     */
    class CountdownThread extends CountDownTimer {
        /**
         * Formatting a millisecond count with the ss pattern gives its seconds within a minute as
         * two digits: 7000 ms gives "07".
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("ss", Locale.US);

        CountdownThread(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }
        /**
         * When time runs out, timeNg marks the loss and reset sends the last elapsed seconds to
         * ClearActivity.
         */
        @Override
        public void onFinish(){
            timeNg = true;
            timesUpText.setText("00");

            reset(enemy,clearTime,timeNg,gameOverPast);
        }
        @Override
        public void onTick(long millisUntilFinished){
            int[] color = {
                    149,170,61,61
            };
            // Once the display reads 05, the counter's background turns reddish and stays that
            // colour for the rest of the round.
            if("05".equals(dateFormat.format(millisUntilFinished))){
                timesUpText.setBackgroundColor(Color.argb(color[0],color[1],color[2],color[3]));
            }

            // Elapsed time is the limit minus the time left: a 30000 limit with 22000 left gives
            // 8000 ms, formatted as "08" and stored as clearTime 8.
            long sec4ClearTime = timesUp - millisUntilFinished;
            tempTime = millisUntilFinished;
            String clearTimeS = dateFormat.format(sec4ClearTime);
            clearTime = Long.parseLong(clearTimeS);

            String second = dateFormat.format(millisUntilFinished);

            timesUpText.setText(second);

        }
    }


    /**
     * Ends the round: it stops and drops both timers, opens ClearActivity with the stage, elapsed
     * seconds, timeout flag and the passed PASTNum value, then closes this screen.
     */
    public void reset(String enemy,long clearTime,boolean timeNG,String gameOverPast){
        count.cancel();
        change.cancel();
        count = null;
        change = null;
        Intent intent = new Intent(getApplication(), ClearActivity.class);
        intent.putExtra("STAGE",enemy);
        intent.putExtra("TIME",clearTime);
        intent.putExtra("TIMESUP",timeNG);
        intent.putExtra("PAST",gameOverPast);
        startActivity(intent);
        finish();

    }

    //透明度を設定
    private void fadeout_before(ImageView imgView) {
        // Fades the given front tile from opaque to clear over 60 ms. Fill-after keeps it
        // invisible, and this activity is told when the fade starts so the back tile can follow.
        targetOn[target] = 1;
        alphaFadeoutBf = new AlphaAnimation(1.0f, 0.0f);
        alphaFadeoutBf.setDuration(60);
        alphaFadeoutBf.setFillEnabled(true);
        alphaFadeoutBf.setFillAfter(true);
        alphaFadeoutBf.setAnimationListener(this);
        imgView.startAnimation(alphaFadeoutBf);
    }

    //前面の画像のフェード開始時に背面の画像もフェード
    private void fadeout_after(ImageView imgView) {
        // Fades the back tile over 82 ms and holds it fully transparent after the fade ends.
        alphaFadeoutAf = new AlphaAnimation(1.0f, 0.0f);
        alphaFadeoutAf.setStartTime(58);
        alphaFadeoutAf.setDuration(82);
        alphaFadeoutAf.setFillEnabled(true);
        alphaFadeoutAf.setFillAfter(true);
        alphaFadeoutAf.setAnimationListener(this);
        imgView.startAnimation(alphaFadeoutAf);
    }

    /**
     * Only the front-tile fade starts the back-tile fade, using the current target index, so both
     * layers of the same cell fade together.
     */
    public void onAnimationStart(Animation animation){
        if(animation == alphaFadeoutBf){
            fadeout_after(imgEq[target]);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation){
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }
}
