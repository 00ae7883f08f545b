/*
 * Static helpers used across the app: a long toast, the R class's package, the PayOK flag in the
 * Config preferences, string lookup and bitmaps decoded from assets.
 */
package ir.gh.habibiuon;

import android.content.Context;
import android.graphics.*;
import android.widget.Toast;

import java.io.*;

public class Config {
	public static void showToastDefault(Context c, String s) {
		Toast.makeText(c, s, Toast.LENGTH_LONG).show();
	}

	public static String getPackageName() {
		return R.class.getPackage().getName();
	}

	public static void setPayOK(Context c) {
		// commit writes synchronously, so the flag can be read as soon as this returns.
		c.getSharedPreferences("Config", 0).edit().putBoolean("PayOK", true).commit();
	}

	public static String GetText(Context c, int id) {
		return c.getString(id);
	}

	public static Bitmap getBitmapFromAsset(Context c, String name) {
		try (InputStream in = c.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
