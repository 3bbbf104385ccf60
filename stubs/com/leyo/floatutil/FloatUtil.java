// Stand-in for the publisher's helper library, which no registry here serves.
package com.leyo.floatutil;

import android.app.Activity;

public class FloatUtil {
    /** This program shows no float window, so there is none to hide. */
    public static void hideFloatWindow(Activity activity) {
    }
}
