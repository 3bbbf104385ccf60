// Stand-in for the publisher's helper library, which no registry here serves.
package com.leyo.floatutil;

import android.content.Context;

/** Finds resource ids by name in the app's own resources. */
public class ResourceUtil {
    public static int getStyleId(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
