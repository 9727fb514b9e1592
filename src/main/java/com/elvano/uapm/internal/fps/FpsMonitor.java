/*
 * Runs frame monitoring on two HandlerThreads. Each frame timestamp from FrameUpdateManager is
 * posted to the FPSHandler on the monitor thread, which computes statistics and posts snapshots to
 * a JankHandler on the jank thread, and that handler writes them to files under UAPM's root path.
 * Level load, start and stop calls become messages, so they run in order with the frames already
 * queued. A start with a scene and a level registers the monitor for frames; stop unregisters it,
 * flushes the final config and FPS records, and waits for the writes.
 */
package com.elvano.uapm.internal.fps;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.elvano.uapm.UAPM;
import com.elvano.uapm.callback.FrameCallback;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.MD5Utils;
import com.elvano.uapm.utils.YZFileUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FpsMonitor implements FrameCallback {
    /**
     * Message codes for the monitor thread; the jank thread uses its own codes 1 to 3, which the
     * FPSHandler senders set.
     */
    private final static int HANDLER_PROCESS = 1;
    private final static int HANDLER_START = 0;
    private final static int HANDLER_STOP = 2;
    private final static int HANDLER_LOAD = 3;

    private FPSHandler mFpsHandler;
    private JankHandler mJankHandler;

    public FpsMonitor() {
        HandlerThread monitorThread = new HandlerThread("monitorThread");
        HandlerThread jankThread = new HandlerThread("jankThread");
        monitorThread.start();
        jankThread.start();
        // Every branch runs on the monitor thread, so FPSHandler state is touched only there; the
        // outer catch drops any error so the looper keeps running.
        mFpsHandler = new FPSHandler(monitorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.what == HANDLER_START) {
                        String sceneName = msg.getData().getString("scene_name", "");
                        String levelId = msg.getData().getString("level_id", "");
                        int quality = msg.getData().getInt("quality", 0);

                        // A start without a scene or a level keeps the previous state and does not
                        // register for frames.
                        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(levelId)) {
                            // ignore
                        } else {
                            // Resets the statistics, then registers for frames and writes the
                            // config right at level start, so a config file exists even if the
                            // level never stops.
                            start(sceneName, levelId, quality);
                            FrameUpdateManager.instance().addFrameListener(FpsMonitor.this);
                            /* 触发Config写入 */
                            startCollectConfig(mJankHandler);
                        }
                    } else if (msg.what == HANDLER_STOP) {
                        // The completion time is set before the config is queued, so the final
                        // JSON includes it; the FPS flush then sends any records held since the
                        // last batch of ten.
                        mFpsHandler.stop();
                        FrameUpdateManager.instance().removeFrameListener(FpsMonitor.this);
                        startCollectConfig(mJankHandler);
                        startCollectFPS(mJankHandler);
                    } else if (msg.what == HANDLER_PROCESS) {
                        try {
                            processFrame(msg, mJankHandler);
                        } catch (Throwable throwable) {
                            BCoreLog.e("UAPM processFrame 处理帧数据异常:"+throwable.getMessage());
                        }
                    } else if (msg.what == HANDLER_LOAD) {
                        // When no start has run, fpsBean is null, and the outer catch drops the
                        // resulting error.
                        load();
                    }
                } catch (Throwable throwable) {
                }
            }
        };
        // File writes run here, off the thread that processes frames; each branch catches its own
        // errors.
        mJankHandler = new JankHandler(jankThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    ArrayDeque<String> jankFpsBuffer = null;
                    try {
                        String sceneId = msg.getData().getString("scene_id");

                        jankFpsBuffer = (ArrayDeque<String>) msg.getData().getSerializable("jankFpsBuffer");
                        // Dumps that are empty or have no level id are skipped.
                        if (sceneId != null && jankFpsBuffer != null && jankFpsBuffer.size() > 0) {
                            FpsMonitor.this.writeFrame(sceneId, jankFpsBuffer);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else if (msg.what == 2) {
                    ArrayDeque<String> fpsItemBean = null;
                    try {
                        fpsItemBean = (ArrayDeque<String>) msg.getData().getSerializable("fpsItemBean");
                        String sceneId = msg.getData().getString("scene_id");
                        if (fpsItemBean != null && fpsItemBean.size() > 0) {
                            FpsMonitor.this.writeFPS(sceneId, fpsItemBean);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else if (msg.what == 3) {
                    try {
                        String configJson = msg.getData().getString("configJson");
                        String sceneId = msg.getData().getString("scene_id");
                        FpsMonitor.this.writeConfig(sceneId, configJson);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        };
    }

    private void writeConfig(String levelId, String configJson) {
        // The path is "configs/<md5 of user id>_<level id>" under the root path.
        String path = UAPM.getRootPath() + "configs/" + MD5Utils.md5Hex(UAPM.userId) + "_" + levelId;
        File file = new File(path);
        // mkdirs also creates the parent folders; the leaf folder it makes is removed again, and
        // any file already at the path is deleted, so the write always starts from a fresh file.
        if (!file.exists()) file.mkdirs();
        if (file.isDirectory()) file.delete();
        if (file.exists()) file.delete();

        YZFileUtils.write(configJson, file);
        BCoreLog.v("采集Config 写入文件path:" + path);
    }

    private void writeFPS(String levelId, ArrayDeque<String> fpsItemBean) {
        String path = UAPM.getRootPath() + "monitor/" + MD5Utils.md5Hex(UAPM.userId) + "_" + levelId + File.separator + "fps";
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        // Creates the folders up to ".../fps" and removes the leaf folder; unlike writeConfig, an
        // existing file at this path is not deleted first.
        if (file.isDirectory()) file.delete();

        StringBuffer stringBuffer = new StringBuffer();
        for (String fps : fpsItemBean) {
            // Records are joined with a trailing separator, e.g. "a|b|".
            stringBuffer.append(fps).append("|");
        }

        YZFileUtils.write(stringBuffer.toString(), file);
        BCoreLog.v("采集FPS 写入文件path:" + path);
        fpsItemBean.clear();
    }

    /**
     * Counts frame dumps on the jank thread; writeFrame accepts counts 0 to 10, so a level gets at
     * most 11 dumps.
     */
    int frameWriteCount = 0;

    private void writeFrame(String sceneId, ArrayDeque<String> jankFpsBuffer) {
        if (frameWriteCount <= 10){
            String path = UAPM.getRootPath() + "monitor/" + MD5Utils.md5Hex(UAPM.userId) + "_" + sceneId + File.separator + "frame";
            File file = new File(path);
            if (!file.exists()) file.mkdirs();
            if (file.isDirectory()) file.delete();

            StringBuffer stringBuffer = new StringBuffer();
            for (String fps : jankFpsBuffer) {
                stringBuffer.append(fps).append("|");
            }

            YZFileUtils.write(stringBuffer.toString(), file);
            BCoreLog.v("采集帧数据 写入文件path:" + path);
            jankFpsBuffer.clear();
            frameWriteCount++;
        }
    }

    @Override
    public void doFrame(long timeMillis) {
        if (mFpsHandler != null) {
            Message msg = mFpsHandler.obtainMessage();
            msg.what = HANDLER_PROCESS;
            // The long is boxed to a Long, which processFrame casts back.
            msg.obj = timeMillis;
            mFpsHandler.sendMessage(msg);
        }
    }

    public void load() {
        if (mFpsHandler != null) {
            // Queued after any pending start, so the load time goes onto the bean of the most
            // recently started level.
            mFpsHandler.sendEmptyMessage(HANDLER_LOAD);
        }
    }

    public void start(String sceneName, String levelId, int quality) {
        // Resets the frame-dump budget for the new level on the jank thread, which alone counts it,
        // after the dumps already queued there.
        mJankHandler.post(() -> frameWriteCount = 0);
        if (mFpsHandler != null) {
            Message msg = mFpsHandler.obtainMessage();
            msg.what = HANDLER_START;
            Bundle data = new Bundle();
            data.putString("scene_name", sceneName);
            data.putString("level_id", levelId);
            data.putInt("quality", quality);
            msg.setData(data);
            mFpsHandler.sendMessage(msg);
        }
    }

    /**
     * Waits, up to 2 s, until the final config and FPS are written, so that the report pass that
     * follows in levelFinished sees them.
     */
    public void stop() {
        if (mFpsHandler != null) {
            mFpsHandler.sendEmptyMessage(HANDLER_STOP);
            final CountDownLatch written = new CountDownLatch(1);
            // The countdown passes through both queues: on the monitor thread it runs only after
            // HANDLER_STOP has queued its writes, and on the jank thread only after those writes
            // finish.
            mFpsHandler.post(() -> mJankHandler.post(written::countDown));
            try {
                // The result of await is ignored, so stop() returns after 2 s even if the writes
                // are still pending.
                written.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

}
