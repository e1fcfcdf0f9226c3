/*
 * Hides the soft keyboard for whichever view has focus in the given Activity.
 */
package com.lanlevio.huanle.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 */

public class KeyBoardUtils {
    private static InputMethodManager manager;

    public static void hideInput(Context context) {
        // The manager is cached from the first context passed in.
        if (manager == null) {
            manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // context must be an Activity or this cast fails; when no view has focus, nothing happens.
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
