/*
 * After each page load, enables JavaScript and injects a script that sets an onclick on every img
 * element. Each click passes the image's src to window.imagelistener.openImage, so it only works
 * when an object with that method, such as MJavascriptInterface, is exposed to the page as
 * imagelistener.
 */
package com.dralero.meituo.utils.other;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    public MyWebViewClient(Context context) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // JavaScript is switched on before the javascript: URL is loaded, because that URL needs
        // it.
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistener.openImage(this.src);};}})()");
    }
}
