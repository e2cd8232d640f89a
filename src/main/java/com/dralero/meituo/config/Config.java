/*
 * Holds process-wide mutable static state: the current file selection, numeric tables for audio
 * options, and the app's storage folders under the external storage root. Each directory path ends
 * with "/", so callers such as SearchAdapter append file names directly or pass the path as a
 * download target.
 */
package com.dralero.meituo.config;

import android.os.Environment;

import com.dralero.meituo.entity.FileInfoEntity;

public class Config {
    public static int AUDIO_NUM = 0;//当前文件的 音频总数
    public static int[] TD = {16,
            12};//录音和播放方式声道数
    public static int[] CYL = {48000
            , 44100, 22050, 16000};//采样率
    public static int[] WS = {2
            , 2
            , 3};//位宽
    public static String currentFileName;//当前录音的 唯一的key

    public static FileInfoEntity currFile;//当前选中的录音名
    public static FileInfoEntity currFile2;//当前选中的录音名

    public static String DIR_ROOT = Environment.getExternalStorageDirectory() + "/meituo/";
    public static String DIR_FILE = Environment.getExternalStorageDirectory() + "/meituo/audio/";
    public static String DIR_DATA = Environment.getExternalStorageDirectory() + "/meituo/db/";
    public static String DIR_ZIPS = Environment.getExternalStorageDirectory() + "/meituo/zips/";
    public static String DIR_TXT = Environment.getExternalStorageDirectory() + "/meituo/txt/";
}
