/*
 * Loads the about page from the server, shows its HTML body in a WebView and displays the app
 * version. onCreate binds the views, sets up the toolbar and then calls getDetail. getDetail shows
 * the loading state, posts to the server and fills the WebView from the callback.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.utils.StringUtils;
import com.dralero.meituo.utils.VersionUtils;
import com.dralero.meituo.utils.other.MJavascriptInterface;
import com.dralero.meituo.utils.other.MyWebViewClient;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        this.initStatusBar(this,true);
        this.initToolBar(this,"关于我们");
        this.showBack(this);
        getDetail();
    }

    /**
     * Sends a parameterless POST to ApiManager.FILE_UPLOAD. Both callbacks hide the loading view
     * first, so the spinner never stays up after a reply or an error.
     */
    public void getDetail(){
        multipleStatusView.showLoading();
        OkHttpUtils
                .post()
                .url(ApiManager.FILE_UPLOAD)
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String error_msg) {
                        multipleStatusView.hideLoading();
                        showToast(error_msg);
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        multipleStatusView.hideLoading();
                        try {
                            // Every "<img" tag gets a block style and a 100% width, so pictures
                            // fit the WebView width. The encoding argument is null; the charset is
                            // given in the MIME type instead.
                            webView.loadData(object.getJSONObject("data").getString("message").replace("<img", "<img style=\"display:block;\" width=\"100%\""),
                                    "text/html; charset=UTF-8", null);
                            // Registers a JavaScript bridge named "imagelistener". It holds the
                            // image URLs taken from the same unmodified message HTML.
                            webView.addJavascriptInterface(new MJavascriptInterface(AboutActivity.this,
                                    StringUtils.returnImageUrlsFromHtml(object.getJSONObject("data").getString("message"))), "imagelistener");
                            webView.setWebViewClient(new MyWebViewClient(AboutActivity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so the version label is set even when the
                        // JSON has no data.message.
                        tvVersion.setText("版本信息：V"+VersionUtils.getVersionName(AboutActivity.this));
                    }
                });
    }
}
