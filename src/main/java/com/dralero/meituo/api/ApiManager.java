/*
 * Builds the server endpoint URLs by appending a path to HOST. HOST comes from the system property
 * meituo.host, with a fixed fallback address. Each URL is concatenated once, at class
 * initialization, so changing HOST afterwards does not change the URLs. The fields are not final,
 * so any caller can reassign them.
 */
package com.dralero.meituo.api;

public class ApiManager {
    private static String HOST = System.getProperty("meituo.host", "http://203.0.113.10:10003");
    public static String HTTP_LOGIN = HOST + "/front/luyin/login";
    public static String HTTP_REGISTER = HOST + "/front/luyin/register";
    public static String MODIFY_PWD = HOST + "/front/luyin/forgetPwd";
    public static String USER_INFO = HOST + "/front/luyin/center";
    public static String FILE_UPLOAD = HOST + "/front/luyin/upload";
    public static String SEARCH_FILE = HOST + "/front/luyin/searchFlatFile";
    public static String FILE_DOWNLOAD = HOST + "/front/luyin/findFileUrl";
    public static String AUDIO_NUM = HOST + "/front/luyin/noisyData";//上传音频数量
    public static String DOWNSUCCESS = HOST + "/front/luyin/isDownSuccess";//TXT下载成功
    public static String CHOOSE_GJ = HOST + "/front/luyin/languageNationList";//首页选择国家
    public static String SET_SETUP_INFO = HOST + "/front/luyin/uploadCustomerSystem";//更新系统设置
    public static String GET_SETUP_INFO = HOST + "/front/luyin/getCustomerSystem";//获取系统设置
    public static String OTHERSET=HOST+"/front/luyin/otherSet";//其他设置
    public static String KEFU=HOST+"/api/my/kf";//客服
    public static String PAGE_YD=HOST+"/api/guide/guide";//操作指南

}
