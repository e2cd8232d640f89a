/*
 * Sets up process-wide services when the app process starts: analytics and sharing keys, crash
 * reporting, the audio recorder, the working folders named in Config, the crash-restart screen and
 * the greenDAO session. The static instance and the DAO session are both assigned inside onCreate.
 * Before onCreate runs, getInstance() and getDaoSession() return null, so other code can reach the
 * database through getInstance().getDaoSession() only after that point.
 */
package com.dralero.meituo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.orm.DaoMaster;
import com.dralero.meituo.orm.DaoSession;
import com.dralero.meituo.ui.SplashActivity;

import java.io.File;

import tech.oom.idealrecorder.IdealRecorder;

@SuppressLint("Registered")
public class YsxApplication extends Application {

    private DaoSession daoSession;

    private static YsxApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so getInstance is non-null for anything that runs later
        // in this method.
        application = this;
        UMConfigure.init(YsxApplication.this, "YOUR_UMENG_APPKEY"
                , "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //录音库初始化
        IdealRecorder.getInstance().init(this);
        init();
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setRestartActivityClass(SplashActivity.class);
        initGreenDao();
    }

    /**
     * Creates the four working folders if they are absent. mkdirs also builds any missing parent
     * folders. Its boolean result is not checked, so a failure to create a folder goes unnoticed
     * here.
     */
    private void init() {
        File d = new File(Config.DIR_FILE);
        if (!d.exists()) {
            d.mkdirs();
        }
        File d2 = new File(Config.DIR_DATA);
        if (!d2.exists()) {
            d2.mkdirs();
        }
        File d3 = new File(Config.DIR_ZIPS);
        if (!d3.exists()) {
            d3.mkdirs();
        }
        File d4 = new File(Config.DIR_TXT);
        if (!d4.exists()) {
            d4.mkdirs();
        }
    }

    public static YsxApplication getInstance() {
        return application;
    }


    /************************************greenDAO接口**************************************/
    private void initGreenDao() {
        //通过 DaoMaster 的内部类 DevOpenHelper 获得一个数据库连接对象
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "meituo.db");
        // Opens or creates meituo.db synchronously on the main thread during startup.
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        //通过 DaoMaster 创建 DaoSession 数据库操作对象
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null if called before onCreate has reached initGreenDao.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

}
