// Stand-in for Umeng share's UMImage: SharePopupView's thumbnail URL, not used by the text share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
