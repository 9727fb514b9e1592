package com.elvano.uapm.callback;

import com.elvano.uapm.utils.ConfigBean;

/**
 * Hears the config fetch: code 0 with the config, else a failure code and null.
 */
public interface OnConfigCallback {
    void onResult(int code, ConfigBean config);
}
