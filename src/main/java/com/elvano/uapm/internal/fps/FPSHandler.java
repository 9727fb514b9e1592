/*
 * Turns a stream of frame timestamps, delivered as messages on the monitor looper, into per-level
 * statistics and hands snapshots of them to a second handler for writing. start() resets all state
 * and builds a fresh FpsCombBean. processFrame() runs once per frame and keeps the last four frame
 * intervals, one-second FPS windows and a rolling frame buffer. The three startCollect methods
 * package the frame buffer, the FPS records or the bean's JSON into messages with what 1, 2 and 3.
 * load() and stop() stamp times onto the bean, so start() must run before them.
 */
package com.elvano.uapm.internal.fps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvano.uapm.UAPM;
import com.elvano.uapm.internal.pss.Pss;
import com.elvano.uapm.utils.PreferenceTools;

import java.util.ArrayDeque;

public class FPSHandler extends Handler {
    /* 帧数据缓存最多保存的帧数 */
    public static final int MAX_FRAME_SIZE = 100;
    /* 最多保存10个上报时段内的数据 */
    public static final int MAX_FPS_SIZE = 10;

    /*上一帧*/
    long prv = 0;
    /*循环队列数据*/
    long n1 = 0, n2 = 0, n3 = 0, n4 = 0;
    /**
     * current is the frame being handled. prv is the previous frame's time in ms, and 0 means no
     * frame has been seen yet. n1 to n4 are the last four intervals, with n4 the newest; a slot
     * holding 0 counts as empty, so the first four intervals fill the slots in order, and only
     * later frames shift them and run the checks.
     */
    long current = 0;

    /*1秒循环统计时长*/
    long windowTime = 0;
    /**
     * windowTime sums the intervals of the current window; once it reaches 1000 ms, windowFrames
     * is that window's FPS.
     */
    int windowFrames = 0;
    int prevFps = 0;

    long fpsCount = 0;
    /**
     * Recent frames as "time_interval" strings; when full, the oldest entry is dropped.
     */
    ArrayDeque<String> frameBuffer = new ArrayDeque<>(MAX_FRAME_SIZE);
    /**
     * Jank level of the current FPS window: 0 for none, otherwise 1 or 2 from the latest stall in
     * it; it is cleared when the window closes.
     */
    int jank = 0;
    boolean isCollect = false;
    /**
     * Janks counted since the last finished capture; detection stops after 11 of them until
     * stopCollectFrame() resets the count.
     */
    int jankCount = 0;

    Bundle frameBundle = null;
    Bundle fpsBundle = null;
    Bundle configBundle = null;

    /**
     * One "time_fps_jank" record per closed window, sent in batches of MAX_FPS_SIZE.
     */
    ArrayDeque<String> fpsBeanBuffer = new ArrayDeque<>(MAX_FPS_SIZE);

    FpsCombBean fpsBean;
    long currentTime;
    long appPss;

    public FPSHandler(Looper looper) {
        super(looper);
    }

    public void load() {
        // Requires start() to have created fpsBean; stop() has the same need.
        fpsBean.setLevel_load_time(String.valueOf(System.currentTimeMillis()));
    }

    public void start(String sceneName, String levelId, int quality) {
        prv = 0;
        n1 = 0;
        n2 = 0;
        n3 = 0;
        n4 = 0;
        windowTime = 0;
        windowFrames = 0;
        current = 0;

        fpsCount = 0;
        fpsBean = new FpsCombBean();
        frameBuffer.clear();

        fpsBeanBuffer.clear();

        jank = 0;
        jankCount = 0;

        frameBundle = new Bundle();
        fpsBundle = new Bundle();
        configBundle = new Bundle();

        currentTime = 0;
        appPss = -1;

        fpsBean.setScene_name(sceneName);
        fpsBean.setQuality(quality);
        fpsBean.setLevel_id(levelId);
        fpsBean.setLevel_start_time(String.valueOf(System.currentTimeMillis()));
        // setUserId builds the upload file name from level_id, so setLevel_id must already have
        // run, as it does above.
        fpsBean.setUserId(UAPM.userId);

        if (UAPM.getContext() != null) {
            fpsBean.setDeviceInfo_id(PreferenceTools.getString(UAPM.getContext(), "key_device_id"));
        }
    }

    /**
     * msg.obj must be a boxed Long timestamp in ms, as FpsMonitor.doFrame sends it; anything else
     * throws, and the caller catches and logs it.
     */
    public void processFrame(Message msg, Handler jankHandler) throws Throwable {
        current = (Long) msg.obj;
        if (prv == 0) {
            prv = current;
        } else {
            if (n1 == 0) {
                n1 = current - prv;
            } else if (n2 == 0) {
                n2 = current - prv;
            } else if (n3 == 0) {
                n3 = current - prv;
            } else if (n4 == 0) {
                n4 = current - prv;
            } else {
                n1 = n2;
                n2 = n3;
                n3 = n4;
                n4 = current - prv;
                // currentTime is refreshed only here, so the frame-buffer entries for the first
                // four intervals carry the 0 set by start().
                currentTime = System.currentTimeMillis();
                /* 超过前三帧平均耗时的2倍且大于83.33ms即视为卡顿 */
                if (n4 > ((n1 + n2 + n3) / 3 * 2) && n4 > 83.33 && jankCount <= 10) {
                    // Example: earlier intervals of 16, 17 and 16 ms give (49 / 3) * 2 = 32 with
                    // integer division, so an interval of 90 ms is level 1 and 130 ms is level 2;
                    // a 60 ms interval passes the first test but not the 83.33 ms floor.
                    jank =1;
                    /*出现比较长的卡顿记录2*/
                    if (n4 > 125) {
                        jank = 2;
                    }
                    /* 采集帧数据 jankFpsBuffer*/
                    isCollect = true;
                    // Sends the frames leading up to this stall at once; the current interval is
                    // added only further down.
                    startCollectFrame(jankHandler);
                    jankCount++;

                    // For the first five janks the buffer is emptied, so the next send at
                    // MAX_FRAME_SIZE holds only frames after the stall.
                    if (jankCount <= 5) {
                        frameBuffer.clear();
                    }
                }
                /* 统计超过100ms的耗时帧（Caton，即卡顿） */
                if (n4 > 100) {
                    fpsBean.setCaton_fps_num();
                }
                /* windowTime windowFrames 用于统计时段内的FPS */
                windowTime += n4;
                windowFrames++;
                // Example: at a steady 16 to 17 ms per frame, the sum passes 1000 ms after about
                // 60 frames, which gives a window FPS of 60.
                if (windowTime >= 1000) {
                    fpsCount++;

                    fpsBean.setAvg_fps(windowFrames);
                    fpsBean.setMax_fps(windowFrames);

                    if (windowFrames < 18) {
                        fpsBean.setLow_fps_num();
                    }

                    // prevFps is not reset by start(), so the first comparison in a new level uses
                    // the previous level's last value.
                    if (prevFps == 0) {
                        prevFps = windowFrames;
                    } else {
                        if (Math.abs(windowFrames - prevFps) >= 8) {
                            fpsBean.setShake_fps_num();
                        }
                        prevFps = windowFrames;
                    }

                    /* 每秒的FPS统计为一条记录：时间_帧数_卡顿等级 */
                    String fpsData = currentTime + "_" + windowFrames+"_" + jank;
                    // Before the eleventh record is queued, the ten held records are flushed
                    // together with a Pss value and the bean's JSON; startCollectFPS empties the
                    // queue only when the bean is valid.
                    if (fpsBeanBuffer.size() >= MAX_FPS_SIZE) {
                        /* 存入到文件中 */

                        /* 获取PSS AVG_PSS MAX_PSS */
                        if (UAPM.getContext() != null) {
                            appPss = Pss.instance().getPssInfo(UAPM.getContext());
                            fpsBean.setAvg_pss(appPss);
                            fpsBean.setMax_pss(appPss);
                        }
                        startCollectFPS(jankHandler);
                        /* 获取Config Info */
                        startCollectConfig(jankHandler);
                    }
                    fpsBeanBuffer.offer(fpsData);

                    windowTime = 0;
                    windowFrames = 0;
                    jank = 0;
                }

            }
            // Capacity is checked before the add, so the buffer never holds more than
            // MAX_FRAME_SIZE entries.
            if (frameBuffer.size() >= MAX_FRAME_SIZE) {
                if (isCollect) {
                    /* 写入文件 */
                    startCollectFrame(jankHandler);
                    /* 重置卡顿采集标记 */
                    stopCollectFrame();
                }
                frameBuffer.poll();
            }

            // current - prv is read before prv moves on, e.g. "<ms>_16".
            frameBuffer.offer(currentTime + "_" + (current - prv));

            prv = current;
        }
    }

    /**
     * Sends a shallow clone in a new Bundle, so the jank thread gets a queue and a message that this
     * thread will not change later.
     * Nothing is sent while the bean lacks user, scene or level.
     */
    public void startCollectFrame(Handler handler) {
        if (fpsBean != null && fpsBean.isValid()) {
            frameBundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = 1;
            frameBundle.putSerializable("jankFpsBuffer", frameBuffer.clone());
            frameBundle.putString("scene_id", fpsBean.getLevel_id());
            msg.setData(frameBundle);
            handler.sendMessage(msg);
        }
    }

    public void startCollectFPS(Handler handler) {
        // The queue is cloned into the message and then cleared, so the next batch starts empty.
        if (fpsBean != null && fpsBean.isValid()) {

            fpsBundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = 2;
            fpsBundle.putSerializable("fpsItemBean", fpsBeanBuffer.clone());
            fpsBundle.putString("scene_id", fpsBean.getLevel_id());
            msg.setData(fpsBundle);
            handler.sendMessage(msg);

            fpsBeanBuffer.clear();
        }
    }

    /**
     * The JSON is taken as a string now, so later bean updates on this thread do not reach the
     * message.
     */
    public void startCollectConfig(Handler handler) {
        if (fpsBean != null && fpsBean.isValid()) {
            configBundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = 3;
            configBundle.putString("configJson", fpsBean.toJsonString());
            configBundle.putString("scene_id", fpsBean.getLevel_id());
            msg.setData(configBundle);
            handler.sendMessage(msg);
        }
    }

    public void stopCollectFrame() {
        isCollect = false;
        jankCount = 0;
    }

    public void stop() {
        fpsBean.setLevel_complete_time(String.valueOf(System.currentTimeMillis()));
    }
}
