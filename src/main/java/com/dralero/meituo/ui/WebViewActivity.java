package com.dralero.meituo.ui;

/**
 * The user agreement, opened from the agreement popup.
 */
public class WebViewActivity extends XyActivity {
}
