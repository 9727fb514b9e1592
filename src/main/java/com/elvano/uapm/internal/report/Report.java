/*
 * Uploads performance data stored on disk, plus a one-off device profile, from a single background
 * HandlerThread. init keeps the context and GPU strings, builds the OSS client from UAPM's config,
 * starts the handler thread, registers a battery receiver, ensures a device id preference and
 * schedules the profile post one second later. Each report pass first posts all config JSON files
 * as one batch to the collect URL, deleting them when the server answers code 0. It then zips one
 * monitor folder and uploads it asynchronously to OSS, while uploadCache keeps in-flight folders
 * from being picked twice.
 */
package com.elvano.uapm.internal.report;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvano.uapm.UAPM;
import com.elvano.uapm.internal.cpu.CpuUsage;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.BatteryReceiver;
import com.elvano.uapm.utils.ConfigBean;
import com.elvano.uapm.utils.HttpResponse;
import com.elvano.uapm.utils.HttpUtil;
import com.elvano.uapm.utils.MD5Utils;
import com.elvano.uapm.utils.PreferenceTools;
import com.elvano.uapm.utils.Tools;
import com.elvano.uapm.utils.YZFileUtils;
import com.elvano.uapm.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Report {

    /**
     * Null until initOSS finds a config; while it is null, reportOSS releases the folder without
     * uploading.
     */
    private OSS oss;

    /**
     * Message code for a full report pass, which handles configs and then one monitor folder.
     */
    private static final int HANDLER_REPORT = 1;
    /**
     * Message code for the one-off device profile post, which init sends with a one-second delay.
     */
    private static final int HANDLER_UAPM_BASE = 2;
    private Context context;

    /**
     * GPU strings passed into init and sent unchanged in the device profile.
     */
    private String gpuVendor;
    private String gpuRenderer;
    private String gpuVersion;

    /**
     * Handler on the reportThread looper, created once by start; while it is null, reportUAPM does
     * nothing and init schedules nothing.
     */
    private Handler mReportHandler;

    /**
     * The collector: domestic for gameArea 0, else overseas; the system property "uapm.url" points
     * it at another host's /collect.
     */
    private static String collectUrl() {
        String host = System.getProperty("uapm.url");
        if (host != null) {
            return host + "/collect";
        }
        // Both callers check that the init bean is non-null before reaching here.
        return UAPM.getInitBean().getGameArea() == 0 ? "https://collect.domestic.example" : "https://collect.overseas.example";
    }

    //上报开关
    private boolean allowReport() {
        return UAPM.getInitBean() != null;
    }

    private void buildDeviceId(Context context) {
        String tempDeviceId = PreferenceTools.getString(context, "key_device_id");
        // An id is generated only when none is stored: the android id plus the current millis,
        // hashed with MD5, so the saved id stays fixed across runs.
        if ("".equals(tempDeviceId)) {
            tempDeviceId = Tools.getAndroidId(context) + "_" + System.currentTimeMillis();
            PreferenceTools.saveString(context, "key_device_id", MD5Utils.md5Hex(tempDeviceId));
        }
    }

    /**
     * Names of monitor folders picked for upload and not yet finished. It is a synchronized Vector
     * because entries are also removed in the asynchronous upload callbacks.
     */
    private Vector<String> uploadCache = new Vector<>();

    public static Report instance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final Report sInstance = new Report();
    }

    /**
     * Runs on the report thread; the blocking config upload finishes before the monitor folder is
     * looked at.
     */
    private void report() {
        //上报报告配置
        reportConfig();
        //上报monitor文件
        reportFile();
    }

    //上报config文件
    private void reportConfig() {
        // Joined to getRootPath with no separator added.
        String configPath = UAPM.getRootPath() + "configs";
        List<String> files = new ArrayList<>();
        File f = new File(configPath);
        if (f.exists() && f.isDirectory()) {
            File[] fs = f.listFiles();

            int reportCount = fs.length;//文件数量
            int maxReportCount = 100;//最大上报数量

            // Only the first 100 listing entries are looked at per pass, and skipped entries count
            // toward that limit; with 250 files, entries 0 to 99 are handled now and the rest wait
            // for later passes.
            if (reportCount > maxReportCount) {
                reportCount = maxReportCount;
            }
            for (int i = 0; i < reportCount; i++) {
                //过滤当前正在写入的文件以及目录
                if (!(MD5Utils.md5Hex(UAPM.userId) + "_" + UAPM.getMonitor().level_id).equals(fs[i].getName())) {
                    if (!fs[i].isDirectory()) {
                        files.add(fs[i].getAbsolutePath());
                    }
                }
            }

            if (files.size() == 0) {
                BCoreLog.d("暂无config数据");
                return;
            }

            if (allowReport()) {
                JSONArray reportJa = new JSONArray();
                String fileContent = null;
                for (int i = 0; i < files.size(); i++) {
                    try {
                        File configFile = new File(files.get(i));
                        fileContent = YZFileUtils.readFileContent(configFile);
                        // Each file holds one JSON object, and all of them are sent together as
                        // one JSON array.
                        JSONObject reportJo = new JSONObject(fileContent);
                        reportJa.put(reportJo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                String ret = null;
                try {
                    // Nothing is posted when no file could be parsed.
                    if (reportJa.length() > 0) {
                        Map map = new HashMap();
                        map.put("data", reportJa.toString());
                        HttpResponse response = new HttpResponse();
                        String url = collectUrl();
                        // Blocking POST on the report thread; the whole array travels in the
                        // single form field data.
                        HttpUtil.postBody(url, map, new HashMap<String, String>(), response);
                        ret = response.getMessage();
                        BCoreLog.d(ret);
                        // The response must be JSON with a code field. Code 0 deletes the sent
                        // files, while any other code keeps them for the next pass, and a parse
                        // failure is swallowed by the catch below.
                        int code = Integer.parseInt(new JSONObject(ret).get("code").toString());
                        if (code == 0) {
                            for (String filePath : files) {
                                File f1 = new File(filePath);
                                if (f1.exists()) {
                                    f1.delete();
                                    BCoreLog.d(f1.getAbsolutePath() + "文件已删除");
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    //上报文件
    private void reportFile() {
        BCoreLog.d("reportFile start");
        String filePath = UAPM.getRootPath() + "monitor";
        File f = new File(filePath);
        if (f.exists() && f.isDirectory()) {
            File[] fs = f.listFiles();
            // An empty or unreadable monitor folder ends the pass.
            if (fs == null || fs.length <= 0) {
                return;
            }

            File uploadFile = null;
            // Picks at most one folder per pass: the first subdirectory that is not the current
            // level's folder and not already in uploadCache. Plain files in monitor are ignored.
            for (File file : fs) {
                if (file.isDirectory()) {
                    //过滤当前正在写入的文件夹，以及正在上传的文件夹
                    if (!(MD5Utils.md5Hex(UAPM.userId) + "_" + UAPM.getMonitor().level_id).equals(file.getName())) {
                        if (!uploadCache.contains(file.getName())) {
                            uploadFile = file;
                            // Marked before the upload starts so that a pass queued meanwhile
                            // cannot pick it again; each failure path below removes it again.
                            uploadCache.add(uploadFile.getName());
                            break;
                        }
                    }
                }
            }

            if (uploadFile != null) {
                try {

                    BCoreLog.d("需要上报的文件夹路径：" + uploadFile.getAbsolutePath());

                    //定义ZIP文件相关信息
                    String zipDirectory = UAPM.getRootPath() + "cache";
                    // A folder named a1b2_7 becomes cache/a1b2_7.zip under the root path, and a
                    // later attempt writes to the same path.
                    String zipFilePath = zipDirectory + "/" + uploadFile.getName() + ".zip";

                    BCoreLog.d("需要上报的zip路径：" + zipFilePath);

                    File zipDir = new File(zipDirectory);
                    if (!zipDir.exists()) {
                        zipDir.mkdirs();
                    }
                    //将目录进行ZIP压缩
                    ZipUtils.ZipFolder(uploadFile.getAbsolutePath() , zipFilePath);

                    File zipFile = new File(zipFilePath);
                    // If zipping produced no file, the folder is released for a later pass.
                    if (zipFile.exists() && zipFile.isFile()) {
                        reportOSS(zipFile, uploadFile);
                    } else {
                        uploadCache.remove(uploadFile.getName());
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any exception from zipping or starting the upload releases the folder so
                    // that a later pass can retry it.
                    uploadCache.remove(uploadFile.getName());
                }

            } else {
                try {
                    BCoreLog.d("没有file需要上报");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            BCoreLog.d("没有monitor文件夹");
        }
    }

    //上报OSS
    private void reportOSS(final File zipfile, final File uploadFile) {

        final ConfigBean config = UAPM.getConfig();
        // Without a client or config the folder is released and stays on disk for a later pass.
        if (oss == null || config == null) {
            BCoreLog.e("请先初始化OSS服务");
            uploadCache.remove(uploadFile.getName());
            return;
        }

        if (zipfile == null) {
            BCoreLog.e("zipfile == null");
            uploadCache.remove(uploadFile.getName());
            return;
        }

        // Every underscore in the zip name becomes a path separator in the object key, so
        // a1b2_7.zip is stored as a1b2/7.zip in the configured bucket.
        final String reportName = zipfile.getName().replace('_', '/');
        BCoreLog.e("reportName:" + reportName);
        PutObjectRequest put = new PutObjectRequest(config.getmBucketName(), reportName, zipfile.getAbsolutePath());

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                BCoreLog.d("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Returns at once; the folder stays in uploadCache until one of these callbacks runs.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                BCoreLog.d("文件上传成功:" + reportName);
                // On success the cache entry is cleared and both the source folder and its zip are
                // deleted, with deleteFolder also given the zip file's path.
                uploadCache.remove(uploadFile.getName());
                YZFileUtils.deleteFolder(uploadFile.getAbsolutePath());
                BCoreLog.d("文件删除:" + uploadFile.getAbsolutePath());
                YZFileUtils.deleteFolder(zipfile.getAbsolutePath());
                BCoreLog.d("文件删除:" + zipfile.getAbsolutePath());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure only the cache entry is cleared; the folder and its zip stay, and the
                // next pass zips the folder again to the same path.
                uploadCache.remove(uploadFile.getName());
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    BCoreLog.e(serviceException.getErrorCode());
                    BCoreLog.e(serviceException.getRequestId());
                    BCoreLog.e(serviceException.getHostId());
                    BCoreLog.e(serviceException.getRawMessage());
                }
            }
        });
    }

    //上报UAPM基础数据
    private void reportUAPMBase(Context context, String gameId, String preAgreeUserId) {
        try {
            // Skipped without a log when the game id or user id is missing, or when there is no
            // init bean yet.
            if (gameId != null && preAgreeUserId != null) {
                if (UAPM.getInitBean() == null) {
                    return;
                }
                JSONObject jo = new JSONObject();
                jo.put("game_id", gameId);
                jo.put("dev_model", Build.MODEL);
                jo.put("os_version", Tools.getAndroidVersion());
                jo.put("battery_level", Tools.getBattery());
                jo.put("game_version", Tools.getVersionName(context));
                jo.put("prinodor_id", "");
                jo.put("pre_account", preAgreeUserId);
                jo.put("openGL_version", Tools.getGLESVersion(context));
                jo.put("cpu_max_khz", CpuUsage.getMaxCpuFreq());
                jo.put("cpu_min_khz", CpuUsage.getMinCpuFreq());
                jo.put("cpu_core_num", CpuUsage.getNumCores());
                jo.put("cpu_model", CpuUsage.getCpuName());
                jo.put("gpu_render", gpuRenderer);
                jo.put("gpg_provider", gpuVendor);
                jo.put("gpu_version", gpuVersion);
                jo.put("resolution", Tools.getResolution(context));
                jo.put("tag", "collect_uapm_info");
                // Read from the preference that buildDeviceId fills, which init calls before it
                // schedules this post.
                jo.put("deviceInfo_id", PreferenceTools.getString(context, "key_device_id"));//设备ID
                JSONArray ja = new JSONArray();
                ja.put(jo);
                Map map = new HashMap();
                map.put("data", ja.toString());
                HttpResponse response = new HttpResponse();
                String url = collectUrl();
                // Uses the same collector and form field as the config upload; the result is only
                // logged, and there is no retry.
                HttpUtil.postBody(url, map, new HashMap<String, String>(), response);
                String ret = response.getMessage();
                BCoreLog.e(ret);
                int code = Integer.parseInt(new JSONObject(ret).get("code").toString());
                if (code == 0) {
                    BCoreLog.d("[UAPMBase]上传成功");
                }
            }
        } catch (Throwable ex) {
            // Any failure, including a response that is not JSON or lacks a code field, is only
            // logged.
            BCoreLog.d("[UAPMBase]上传失败:" + ex.getMessage());
        }
    }

    /**
     * Each call registers another battery receiver and schedules another profile post. initOSS
     * runs before start, so the client exists before any pass, and a null config leaves oss null.
     */
    public void init(Context context, String gpuVendor, String gpuRenderer, String gpuVersion) {
        this.context = context;
        this.gpuVendor = gpuVendor;
        this.gpuRenderer = gpuRenderer;
        this.gpuVersion = gpuVersion;

        initOSS(context);
        start();
        //电池监听器
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        context.registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        buildDeviceId(context);
        if (mReportHandler != null) {
            mReportHandler.sendEmptyMessageDelayed(HANDLER_UAPM_BASE, 1000);
        }
    }

    public void initOSS(Context context) {
        ConfigBean config = UAPM.getConfig();
        if (config != null) {

            String endpoint = config.getmEndPoint();
            String aliyunPoint = config.getmStsApi();
            // Credentials are fetched by the OSS SDK provider from the STS endpoint in the config.
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(aliyunPoint);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(8000); // 连接超时
            conf.setSocketTimeout(8000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        }
    }

    public void reportUAPM() {
        if (mReportHandler != null) {
            // Removing a pending report first collapses repeated calls into one queued pass; a
            // pass that is already running is not affected.
            mReportHandler.removeMessages(HANDLER_REPORT);
            mReportHandler.sendEmptyMessage(HANDLER_REPORT);
        }
    }

    public void start() {
        // The thread and handler are created only on the first call; later calls keep the existing
        // handler.
        if (mReportHandler == null) {
            HandlerThread ht = new HandlerThread("reportThread");
            ht.start();
            mReportHandler = new Handler(ht.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Both message kinds run on this one thread, so report passes and the profile
                    // post never overlap.
                    if (msg.what == HANDLER_REPORT) {
                        report();
                    } else if (msg.what == HANDLER_UAPM_BASE) {
                        // The game id and user id are read when the message is handled, not when
                        // init ran.
                        reportUAPMBase(context, UAPM.getInitBean() != null ? UAPM.getInitBean().getGameId() : null, UAPM.userId);
                    }
                }
            };
        }
    }
}
