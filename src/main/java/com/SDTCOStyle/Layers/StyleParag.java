/*
 * Loads a font asset and applies it to every TextView under a view tree, recording each path used
 * in a shared static set.
 */
package com.SDTCOStyle.Layers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.*;
import android.widget.TextView;

import java.util.*;

public class StyleParag {
	public static final Set<String> AllStyles = new HashSet<String>();

	public static void setStyleTextView(Context c, View root, String StylePath) {
		setTypeface(root, Typeface.createFromAsset(c.getAssets(), StylePath));
		AllStyles.add(StylePath);
	}

	/**
	 * Recurses through ViewGroups; TextView subclasses such as Button also match instanceof and
	 * get the font.
	 */
	static void setTypeface(View v, Typeface t) {
		if (v instanceof TextView)
			((TextView) v).setTypeface(t);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				setTypeface(((ViewGroup) v).getChildAt(i), t);
	}

	public static boolean isEvent(String StylePath) {
		return StylePath.startsWith("event/");
	}
}
