/*
 * Exposes openImage to page JavaScript, which hands the image URL to whatever app handles
 * ACTION_VIEW for it.
 */
package com.dralero.meituo.utils.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class MJavascriptInterface {

    private Context context;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String img) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(img));
        // The flag lets the start work when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
