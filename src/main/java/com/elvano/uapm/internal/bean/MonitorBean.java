package com.elvano.uapm.internal.bean;

/**
 * The level being monitored: whether one is, and its scene and level id. After clear() there is
 * no current level.
 */
public class MonitorBean {
    public boolean isWork = false;
    public String scene_name;
    public String level_id;

    public void add(String sceneName, String sid) {
        scene_name = sceneName;
        level_id = sid;
        isWork = true;
    }

    public void clear() {
        scene_name = null;
        level_id = null;
        isWork = false;
    }
}
