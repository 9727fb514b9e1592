/*
 * Holds one level's identity, timing, frame and memory statistics, which FPSHandler fills in on
 * the monitor thread and serializes to JSON for the config file. The max and average setters keep
 * running values instead of storing their input, and the counter setters add one per call. isValid
 * gates each message that FPSHandler sends. setUserId derives the upload file name from the level
 * id, so the level id has to be set first.
 */
package com.elvano.uapm.internal.fps;

import android.text.TextUtils;

import com.elvano.uapm.utils.MD5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FpsCombBean implements Serializable {

    private String user_id;
    private String oss_file_name;

    private String scene_name;
    private String level_id;
    private String level_start_time;
    private String level_load_time;
    private String level_complete_time;

    public List<String> getFps_data() {
        return fps_data;
    }

    private int quality;
    private float max_fps;
    private float avg_fps;
    private int shake_fps_num;
    private int low_fps_num;
    private int long_fps_num;
    private int caton_fps_num;

    private long max_pss;
    private long avg_pss;

    public String getDeviceInfo_id() {
        return deviceInfo_id;
    }

    public void setDeviceInfo_id(String deviceInfo_id) {
        this.deviceInfo_id = deviceInfo_id;
    }

    private String deviceInfo_id;

    private List<String> fps_data = new ArrayList<>();

    public String getScene_name() {
        return scene_name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_start_time() {
        return level_start_time;
    }

    public String getLevel_load_time() {
        return level_load_time;
    }

    public String getLevel_complete_time() {
        return level_complete_time;
    }

    public int getQuality() {
        return quality;
    }

    public float getMax_fps() {
        return max_fps;
    }

    public float getAvg_fps() {
        return avg_fps;
    }

    public int getShake_fps_num() {
        return shake_fps_num;
    }

    public int getLow_fps_num() {
        return low_fps_num;
    }

    public int getLong_fps_num() {
        return long_fps_num;
    }

    public int getCaton_fps_num() {
        return caton_fps_num;
    }

    public long getMax_pss() {
        return max_pss;
    }

    public long getAvg_pss() {
        return avg_pss;
    }

    /**
     * Keeps the largest sample; the field starts at 0, so only positive samples are ever kept.
     */
    public void setMax_pss(long max_pss) {
        if (max_pss > this.max_pss) {
            this.max_pss = max_pss;
        }
    }

    /**
     * A running blend, not a true mean: 0 counts as unset, so the first sample is taken as it is,
     * and each later one is averaged with the current value, e.g. 100 then 51 gives (100 + 51) / 2
     * = 75 with integer division.
     */
    public void setAvg_pss(long avg_pss) {
        if (this.avg_pss == 0) {
            this.avg_pss = avg_pss;
        } else {
            this.avg_pss = (this.avg_pss + avg_pss) / 2;
        }
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setLevel_start_time(String level_start_time) {
        this.level_start_time = level_start_time;
    }

    public void setLevel_load_time(String level_load_time) {
        this.level_load_time = level_load_time;
    }

    public void setLevel_complete_time(String level_complete_time) {
        this.level_complete_time = level_complete_time;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setMax_fps(int fps) {
        if (fps > max_fps) {
            this.max_fps = fps;
        }
    }

    /**
     * The same blend as setAvg_pss but in float: window rates of 60, 50 and 40 give 60, then 55,
     * then 47.5, so later windows weigh more than earlier ones.
     */
    public void setAvg_fps(int fps) {
        if (this.avg_fps == 0) {
            this.avg_fps = fps;
        } else {
            this.avg_fps = (this.avg_fps + fps) / 2;
        }
    }

    /**
     * These counters take no argument; each call adds one event.
     */
    public void setShake_fps_num() {
        this.shake_fps_num++;
    }

    public void setLow_fps_num() {
        this.low_fps_num++;
    }

    public void setLong_fps_num(int long_fps_num) {
        this.long_fps_num = long_fps_num;
    }

    public void setCaton_fps_num() {
        this.caton_fps_num++;
    }

    /**
     * Adds and returns a "levelId_time" entry; the list shows in toString but not in the JSON.
     */
    public String setFps_data() {
        String fps_data = level_id + "_" + System.currentTimeMillis();
        this.fps_data.add(fps_data);
        return fps_data;
    }

    public String getOss_file_name() {
        return oss_file_name;
    }

    public void setOss_file_name(String oss_file_name) {
        this.oss_file_name = oss_file_name;
    }

    /**
     * The name is "<md5 of user id>/<level id>.zip" using level_id as it stands now; a later
     * setLevel_id does not change it.
     */
    public void setUserId(String userId) {
        this.user_id = userId;
        this.oss_file_name = MD5Utils.md5Hex(userId) + "/" + level_id + ".zip";
    }


    private String collect_tag = "collect_uapm_statistics";
    /**
     * One JSONObject is reused by every toJsonString() call. put replaces earlier values, and a
     * null value removes its key, so strings that are still unset, such as level_complete_time
     * before stop(), are left out.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing user id, scene or level blocks
     * all sends.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(user_id)
                && !TextUtils.isEmpty(scene_name)
                && !TextUtils.isEmpty(level_id);

    }

    /**
     * Any exception from put is swallowed, and whatever was put up to that point is returned.
     */
    public String toJsonString() {
        try {

            jsonObject.put("deviceInfo_id", deviceInfo_id);
            jsonObject.put("scene_name", scene_name);
            jsonObject.put("level_id", level_id);
            jsonObject.put("level_start_time", level_start_time);
            jsonObject.put("level_load_time", level_load_time);
            jsonObject.put("level_complete_time", level_complete_time);
            jsonObject.put("quality", quality);
            jsonObject.put("max_fps", max_fps);
            jsonObject.put("avg_fps", avg_fps);
            jsonObject.put("shake_fps_num", shake_fps_num);
            jsonObject.put("low_fps_num", low_fps_num);
            jsonObject.put("long_fps_num", long_fps_num);
            jsonObject.put("caton_fps_num", caton_fps_num);

            jsonObject.put("max_memory", max_pss);
            jsonObject.put("avg_memory", avg_pss);
            jsonObject.put("oss_file_name", oss_file_name);
            jsonObject.put("user_id", user_id);

            jsonObject.put("tag", collect_tag);
        } catch (Throwable e) {
        }

        return jsonObject.toString();
    }


    @Override
    public String toString() {
        // Debug text; it leaves out the user, device, file name and memory fields.
        return "FpsBean{" +
                "scene_name='" + scene_name + '\'' +
                ", level_id='" + level_id + '\'' +
                ", level_start_time='" + level_start_time + '\'' +
                ", level_load_time='" + level_load_time + '\'' +
                ", level_complete_time='" + level_complete_time + '\'' +
                ", quality=" + quality +
                ", max_fps=" + max_fps +
                ", avg_fps=" + avg_fps +
                ", shake_fps_num=" + shake_fps_num +
                ", low_fps_num=" + low_fps_num +
                ", long_fps_num=" + long_fps_num +
                ", caton_fps_num=" + caton_fps_num +
                ", fps_data=" + fps_data +
                '}';
    }
}
