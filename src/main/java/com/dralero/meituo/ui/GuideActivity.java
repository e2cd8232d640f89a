/*
 * Shows a swipeable guide banner whose page images come from the server, and leaves for the login
 * screen when the user taps enter or skip. initView creates the banner, setListener attaches the
 * enter/skip callback, and getPics fills the pages once the request succeeds. The banner has no
 * pages until then. Leaving stores "0" through ShareUtils.setIsFirst before LoginActivity starts
 * and this screen finishes.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.bumptech.glide.Glide;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    private BGABanner mBackgroundBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(this, false);
        initView();
        setListener();
        getPics();
    }

    private void initView() {
        // The content view is set here so the findViewById call below can find the banner.
        setContentView(R.layout.activity_guide);
        mBackgroundBanner = findViewById(R.id.banner_guide_background);
    }

    private void setListener() {
        // 设置进入按钮和跳过按钮控件资源 id 及其点击监听器
        mBackgroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // The flag is stored before navigating away. finish removes the guide from the
                // back stack, so Back from login does not return here.
                ShareUtils.setIsFirst("0");
                startActivity(LoginActivity.class);
                finish();
            }
        });

    }

    private void getPics() {
        OkHttpUtils.post().url(ApiManager.PAGE_YD)
                .build().execute(new MyHttpCallback() {
            @Override
            public void onError(String message) {
                // A failed request only shows a toast, and the banner stays without pages.
                showToast(message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONArray arrays = jsonObject.getJSONArray("data");
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < arrays.length(); i++) {
                        ImageView imageView = new ImageView(GuideActivity.this);
                        // FIT_XY stretches each image to fill the page and ignores its aspect
                        // ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Glide loads asynchronously. The view is added to the banner at once, and
                        // its image appears when the load completes.
                        Glide.with(GuideActivity.this).load(arrays.getJSONObject(i).getString("pic")).into(imageView);
                        views.add(imageView);
                    }
                    // Creates one page per element of the data array, in array order. An empty
                    // array gives the banner no pages.
                    mBackgroundBanner.setData(views);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void processLogic() {
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only once at creation.
        mBackgroundBanner.setBackgroundResource(android.R.color.white);
    }
}
