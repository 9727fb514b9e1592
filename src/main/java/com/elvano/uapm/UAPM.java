/*
 * Static entry point for level-based frame-rate monitoring. initContext must run first, because
 * fetchConfig hands mContext to UAPMUtils. init then fetches the config and, when it is enabled,
 * prepares Report and InitBean. After setUserId, each level runs loadLevel, loadLevelComplete and
 * levelFinished, which start FPS sampling, mark rendering begun, and stop, clear and report. A
 * five-minute CountDownTimer ends a level that is never finished. UAPMUpdate forwards per-frame
 * deltas to FrameUpdateManager.
 */
package com.elvano.uapm;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.elvano.uapm.callback.OnConfigCallback;
import com.elvano.uapm.internal.bean.MonitorBean;
import com.elvano.uapm.internal.fps.Fps;
import com.elvano.uapm.internal.fps.FrameUpdateManager;
import com.elvano.uapm.internal.report.Report;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.ConfigBean;
import com.elvano.uapm.utils.InitBean;
import com.elvano.uapm.utils.MD5Utils;
import com.elvano.uapm.utils.UAPMUtils;

import java.io.File;
import java.util.Random;

public class UAPM {
    private static final String FILE_HEAD = "upam";//文件夹
    private static final long LEVEL_TIME_OVER = 5 * 60 * 1000;//关卡超时时间
    private static final String VERSION = "1.0.1";
    private static Context mContext;
    private static ConfigBean configBean;
    private static InitBean initBean;
    private static MonitorBean mMonitor = new MonitorBean();
    /**
     * isInit is set on any successful fetch. isOpen is set only when the config's isOpen is 1.
     * Every public setter and level method returns at once while isOpen is false, including before
     * the config has arrived.
     */
    private static boolean isInit = false;
    private static boolean isOpen = false;
    public static String userId = "";
    public static int globalQuality = 1;
    private static int targetFrameRate;
    /**
     * Counts the retries after failed fetches. init resets it, so each init makes at most four
     * attempts: the first fetch plus retries at counts 0, 1 and 2.
     */
    private static int reInitCount = 0;
    /**
     * Holds at most one live timer, because each loadLevel cancels the old one before creating a
     * new one.
     */
    private static CountDownTimer countDownTimer = null;

    private UAPM() {
    }

    public static void initContext(Context context) {
        mContext = context;
        BCoreLog.initClientLog(context);
        BCoreLog.e("------------------------------");
        BCoreLog.e("------UAPM VERSION:" + VERSION + "------");
        BCoreLog.e("------------------------------");
        BCoreLog.d("uapm initContext成功");
    }

    public static void init(final String appId, final String appKey, final String gameId, final int gameType, final String gpuVendor, final String gpuRenderer, final String gpuVersion) {
        reInitCount = 0;
        fetchConfig(appId, appKey, gameId, gameType, gpuVendor, gpuRenderer, gpuVersion);
    }

    private static void fetchConfig(final String appId, final String appKey, final String gameId, final int gameType, final String gpuVendor, final String gpuRenderer, final String gpuVersion) {
        UAPMUtils.init(mContext, appId, appKey, gameId, gameType, new OnConfigCallback() {
            @Override
            public void onResult(int code, ConfigBean config) {
                if (code == 0) {
                    // With a successful fetch but isOpen not 1, isInit is still true, yet Report
                    // is never initialised and initBean stays null.
                    isInit = true;
                    configBean = config;
                    if (config.getIsOpen() == 1) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                    if (isOpen) {
                        Report.instance().init(mContext, gpuVendor, gpuRenderer, gpuVersion);
                        initBean = new InitBean(appId, gameId, gameType);
                        BCoreLog.d("uapm init成功");
                    } else {
                        BCoreLog.d("uapm isOpen: false [UAPM后台关闭]");
                    }
                } else {
                    // A failed config fetch is fetched again with the same arguments, up to three times.
                    if (reInitCount < 3) {
                        reInitCount++;
                        fetchConfig(appId, appKey, gameId, gameType, gpuVendor, gpuRenderer, gpuVersion);
                        BCoreLog.d("uapm init失败，开启重试");
                    } else {
                        BCoreLog.d("uapm init失败,功能无法正常运行,请检查appid和appkey是否正常");
                    }
                }
            }
        });
    }

    //用户ID
    public static void setUserId(String userId) {
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return;
        }
        // loadLevel refuses to start without a non-empty userId, so this must be called first.
        UAPM.userId = userId;
        BCoreLog.d("setUserId:" + userId);
    }

    //设定目标帧率
    public static void setTargetFrameRate(int targetFrameRate) {
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return;
        }
        UAPM.targetFrameRate = targetFrameRate;
        BCoreLog.d("setTargetFrameRate:" + targetFrameRate);
    }


    public static void setGlobalQuality(int globalQuality) {
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return;
        }
        UAPM.globalQuality = globalQuality;
        BCoreLog.d("setGlobalQuality:" + globalQuality);
    }

    // 加载关卡(场景)开始
    public static String loadLevel(String sceneName) {
        String sid = "";
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return sid;
        }
        BCoreLog.d("loadLevel sceneName:" + sceneName + "  quality:" + globalQuality);
        if (!isInit) {
            BCoreLog.e("请先进行初始化");
            return sid;
        }
        if (TextUtils.isEmpty(userId)) {
            BCoreLog.e("请先设置USER_ID");
            return sid;
        }
        //关卡未释放(未做关卡结束处理)，则在内部先做一次关卡结束釋放
        if (mMonitor.isWork) {
            levelFinished();
        }
        // The sid hashes scene name, current millis and a random 0 to 998. For example, "menu" at
        // time t with 42 hashes "menu_t_42", so reloading the same scene gives a new id.
        sid = MD5Utils.md5Hex(sceneName + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(999));
        mMonitor.add(sceneName, sid);
        // FPS采集开始
        Fps.instance().work(sceneName, sid, globalQuality);

        //设置关卡监测事件，若关卡时间超过5分钟则，自动停止对该关卡的帧率监测
        finalizeCountDownTimer();
        setCountDownTimer();
        return sid;
    }

    // 加载关卡(场景)开始
    public static String loadLevelAndQuality(String sceneName, int quality) {
        String sid = "";
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return sid;
        }
        BCoreLog.d("loadLevel sceneName:" + sceneName + "  quality:" + quality);
        if (!isInit) {
            BCoreLog.e("请先进行初始化");
            return sid;
        }
        if (TextUtils.isEmpty(userId)) {
            BCoreLog.e("请先设置USER_ID");
            return sid;
        }
        //关卡未释放(未做关卡结束处理)，则在内部先做一次关卡结束釋放
        if (mMonitor.isWork) {
            levelFinished();
        }
        sid = MD5Utils.md5Hex(sceneName + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(999));
        mMonitor.add(sceneName, sid);
        // FPS采集开始[性能计数开始]
        Fps.instance().work(sceneName, sid, quality);

        //设置关卡监测事件，若关卡时间超过5分钟则，自动停止对该关卡的帧率监测
        finalizeCountDownTimer();
        setCountDownTimer();

        return sid;
    }

    //加载关卡(场景)结束，渲染开始
    public static void loadLevelComplete() {
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return;
        }
        BCoreLog.d("loadLevelComplete");
        if (!isInit) {
            BCoreLog.e("请先进行初始化");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            // Unlike loadLevel, a missing userId returns here without logging an error.
            return;
        }
        Fps.instance().load();
    }

    //关卡(场景)结束
    public static void levelFinished() {
        if (!isOpen) {
            BCoreLog.d("uapm is closed");
            return;
        }
        BCoreLog.d("levelFinished");
        if (!isInit) {
            BCoreLog.e("请先进行初始化");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // FPS sampling is stopped before the monitor is cleared and the report is sent.
        Fps.instance().shutdown();
        mMonitor.clear();
        Report.instance().reportUAPM();
        // Cancelling here also means a level finished by hand will not be finished again when its
        // five-minute timer runs out.
        finalizeCountDownTimer();
    }

    /**
     * No isOpen or isInit check is made here; every frame delta is passed on.
     */
    public static void UAPMUpdate(long dt) {
        FrameUpdateManager.instance().doFrame(dt);
    }

    private static void setCountDownTimer() {
        // The timer runs 300000 ms with 60000 ms ticks, and only onFinish acts. Android's
        // CountDownTimer delivers callbacks through a Handler on the creating thread, so loadLevel
        // must be called on a thread with a Looper.
        countDownTimer = new CountDownTimer(LEVEL_TIME_OVER, 60 * 1000) {
            @Override
            public void onTick(long time) {
            }

            @Override
            public void onFinish() {
                BCoreLog.d("对局超时，自动结束对决采集。");
                levelFinished();
            }
        };
        countDownTimer.start();
    }

    private static void finalizeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public static Context getContext() {
        return mContext;
    }

    public static ConfigBean getConfig() {
        return configBean;
    }

    public static InitBean getInitBean() {
        return initBean;
    }

    public static MonitorBean getMonitor() {
        return mMonitor;
    }

    public static String getRootPath() {
        // Gives the app files directory followed by "upam" and a separator, for example
        // "<filesDir>/upam/". It returns an empty string if initContext has not been called.
        return mContext != null ? mContext.getFilesDir() + File.separator + FILE_HEAD + File.separator : "";
    }
}
