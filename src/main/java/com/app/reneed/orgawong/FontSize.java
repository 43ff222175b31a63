/*
 * Computes a text-size multiplier from the ratio of the display width to the width of the drawable
 * "size" bitmap. For example, a 1080 px wide screen and a 360 px wide bitmap give 3.0, so a factor
 * of 11 becomes size 33.
 */
package com.app.reneed.orgawong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class FontSize {

	Context context;

	public FontSize() {
	}

	// 画面幅に合わせた文字サイズの倍率を計算する
	public static float fontSize(Context context) {

		// 基準となる画像sizeを読み込む
		Bitmap check = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.size);

		// WindowManagerを取得
		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));

		Display display = windowManager.getDefaultDisplay();

		// 画面の幅
		int x;

		// APIレベル13未満の場合
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Before API 13, Display.getSize is unavailable, so the older getWidth call is used.
			x = display.getWidth();

			// APIレベル13以上の場合
		} else {
			Point point = new Point();

			display.getSize(point);
			x = point.x;
		}

		// 画面幅と基準画像の幅の比を返す。
		return (float) x / check.getWidth();
	}
}
