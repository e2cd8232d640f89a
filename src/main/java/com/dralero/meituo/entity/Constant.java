/*
 * Holds one app-wide string constant, APP_ID, for static use.
 */
package com.dralero.meituo.entity;

public class Constant {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
