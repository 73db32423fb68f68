/*
 * Finds a drawable's resource id from its name within the app's own package; getIdentifier returns
 * 0 when no such drawable exists.
 */
package com.dralaza.gaochun.utils;

import android.content.Context;
import android.content.res.Resources;

public class GetResIDByNameUtil {
	public static int getResId(Context context, String iconName) {
		Resources resources = context.getResources();
		return resources.getIdentifier(context.getPackageName()
				+ ":drawable/" + iconName, null, null);
	}
}
