/*
 * Shows centered toasts through a single shared Toast, cancelling the one on screen first so a new
 * message replaces it instead of queuing behind it.
 */
package com.dralero.meituo.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dralero.meituo.YsxApplication;

public class ToastUtils {

    /**
     * Captured once, when the class loads, so the application instance must exist before the first
     * call.
     */
    private static Context context = YsxApplication.getInstance();

    private static Toast toast;

    public static void showToast(String text, int time){

        if (toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(context, text, time);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

    }

}
