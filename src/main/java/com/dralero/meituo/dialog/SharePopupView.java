/*
 * Bottom popup that shares a web link through the Umeng social library to one of four platforms.
 * Callers set the link, title, description and thumbnail URL through chained setters. onCreate
 * binds each platform label to its own ItemClickListener and binds the cancel label to dismiss.
 * The fields are read only when a platform is tapped, so setters called after showing still take
 * effect.
 */
package com.dralero.meituo.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dralero.meituo.R;

public class SharePopupView extends BottomPopupView {

    public SharePopupView(@NonNull Context context) {
        super(context);
    }

    private String url;
    private String title;
    private String descr;
    private String imgUrl;

    public SharePopupView setUrl(String url) {
        this.url = url;
        return this;
    }

    public SharePopupView setTitle(String title) {
        this.title = title;
        return this;
    }

    public SharePopupView setDescr(String descr) {
        this.descr = descr;
        return this;
    }

    public SharePopupView setImgUrl(String img) {
        this.imgUrl = img;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvWx = findViewById(R.id.tv_wx);
        TextView tvPyq = findViewById(R.id.tv_pyq);
        TextView tvQzone = findViewById(R.id.tv_qzone);
        TextView tvQq = findViewById(R.id.tv_qq);
        TextView tvQx = findViewById(R.id.tv_qx);
        // Only the cancel label closes the popup; the platform listeners never call dismiss.
        tvQx.setOnClickListener(v -> {
            dismiss();
        });
        tvWx.setOnClickListener(new ItemClickListener(SHARE_MEDIA.WEIXIN));
        tvPyq.setOnClickListener(new ItemClickListener(SHARE_MEDIA.WEIXIN_CIRCLE));
        tvQzone.setOnClickListener(new ItemClickListener(SHARE_MEDIA.QZONE));
        tvQq.setOnClickListener(new ItemClickListener(SHARE_MEDIA.QQ));
    }

    /**
     * Holds the platform fixed at construction. All four listeners read the same outer fields, so
     * they differ only in their target platform.
     */
    private class ItemClickListener implements OnClickListener {

        private SHARE_MEDIA platform;

        public ItemClickListener(SHARE_MEDIA platform) {
            this.platform = platform;
        }

        @Override
        public void onClick(View v) {
            // Builds the web media from the current field values on every click, so nothing is
            // kept between taps.
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(getContext(), imgUrl));  //缩略图
            web.setDescription(descr);//描述
            // The context is cast to Activity, so the popup must be created with an Activity
            // context or this throws ClassCastException. The callback methods are empty, so the
            // share result is ignored and the popup stays open afterwards.
            new ShareAction((Activity) getContext()).setPlatform(platform)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .share();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

}
