/*
 * Stores user settings and session data as key-value pairs in the private SharedPreferences file
 * "USER", reached through the YsxApplication instance. Typed getters and setters wrap four generic
 * methods. String values read back as "" when absent, and int values read back as -1, which each
 * audio getter replaces with its own default. Writes go through apply, so they return at once and
 * are saved in the background, while later reads in the same process already see them.
 */
package com.dralero.meituo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralero.meituo.YsxApplication;

public class ShareUtils {

    private static String LANG = "LANG";

    private static String AUDIO_TYPE = "AUDIO_TYPE";

    private static String AUDIO_CYL = "AUDIO_CYL";

    private static String AUDIO_WS = "AUDIO_WS";

    private static String AUDIO_TD = "AUDIO_TD";

    private static String AUDIO_JYSZ = "AUDIO_JYSZ";

    private static String IS_FIRST = "IS_FIRST";

    /**
     * The only key whose stored text differs from its field name.
     */
    private static String TOKEN = "X-Token";

    private static String USERNAME = "USERNAME";

    private static String NATION = "NATION";

    private static String SEX = "SEX";

    private static String AGE = "AGE";


    public static String getLANG() {
        return getValue(LANG);
    }

    public static void setLANG(String LANG) {
        ShareUtils.setValue(ShareUtils.LANG, LANG);
    }

    public static int getAudioType() {
        // A missing key reads as -1 and maps to the default 0; a stored -1 cannot be told apart
        // and also gives 0.
        return getIntValue(AUDIO_TYPE)==-1?0:getIntValue(AUDIO_TYPE);
    }

    public static void setAudioType(int type) {
        ShareUtils.setValue(ShareUtils.AUDIO_TYPE, type);
    }

    public static int getAudioCyl() {
        // Defaults to 3 when unset: a fresh install reads -1 here and returns 3.
        return getIntValue(AUDIO_CYL)==-1?3:getIntValue(AUDIO_CYL);
    }

    public static void setAudioCyl(int index) {
        ShareUtils.setValue(ShareUtils.AUDIO_CYL, index);
    }

    public static int getAudioWs() {
        // Defaults to 1 when unset.
        return getIntValue(AUDIO_WS)==-1?1:getIntValue(AUDIO_WS);
    }

    public static void setAudioWs(int index) {
        ShareUtils.setValue(ShareUtils.AUDIO_WS, index);
    }

    public static int getAudioTd() {
        return getIntValue(AUDIO_TD)==-1?0:getIntValue(AUDIO_TD);
    }

    public static void setAudioTd(int index) {
        ShareUtils.setValue(ShareUtils.AUDIO_TD, index);
    }

    public static int getAudioJysz() {
        // Defaults to 3 when unset, like getAudioCyl.
        return getIntValue(AUDIO_JYSZ)==-1?3:getIntValue(AUDIO_JYSZ);
    }

    public static void setAudioJysz(int index) {
        ShareUtils.setValue(ShareUtils.AUDIO_JYSZ, index);
    }


    //IS FIRST
    public static String getIsFirst() {
        return getValue(IS_FIRST);
    }

    public static void setIsFirst(String value) {
        ShareUtils.setValue(ShareUtils.IS_FIRST, value);
    }

    public static String getTOKEN() {
        return getValue(TOKEN);
    }

    public static void setTOKEN(String value) {
        ShareUtils.setValue(ShareUtils.TOKEN, value);
    }

    //GET
    public static String getValue(String obj){
        String value = YsxApplication.getInstance().getSharedPreferences
                ("USER", Context
                .MODE_PRIVATE).getString(obj,"");
        if (TextUtils.isEmpty(value)){
            value = "";
        }
        return value;
    }

    //SET
    public static void setValue(String key, String value){
        SharedPreferences.Editor editor = YsxApplication.getInstance
                ().getSharedPreferences("USER", Context
                .MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }


    //GET
    public static int getIntValue(String obj){
        // -1 is the absent-key marker that the audio getters above test for.
        int value = YsxApplication.getInstance().getSharedPreferences
                ("USER", Context
                        .MODE_PRIVATE).getInt(obj, -1);
        return value;
    }

    //SET
    public static void setValue(String key, int value){
        SharedPreferences.Editor editor = YsxApplication.getInstance
                ().getSharedPreferences("USER", Context
                .MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getUserName() {
        return getValue(USERNAME);
    }

    public static void setUserName(String value) {
        ShareUtils.setValue(ShareUtils.USERNAME, value);
    }

    public static String getNation() {
        return getValue(NATION);
    }

    public static void setNation(String value) {
        ShareUtils.setValue(ShareUtils.NATION, value);
    }

    public static String getSex() {
        String value = getValue(SEX);
        // Normalizes the stored Chinese labels and "boy"/"girl" to "male" or "female"; any other
        // value, including "", passes through unchanged. The comparisons are exact, so "Boy" stays
        // as it is.
        if (value.equals("男"))value = "male";
        if (value.equals("女"))value = "female";
        if (value.equals("boy"))value = "male";
        if (value.equals("girl"))value = "female";
        return value;
    }

    public static void setSex(String value) {
        ShareUtils.setValue(ShareUtils.SEX, value);
    }

    public static String getAge() {
        return getValue(AGE);
    }

    public static void setAge(String value) {
        ShareUtils.setValue(ShareUtils.AGE, value);
    }
}
