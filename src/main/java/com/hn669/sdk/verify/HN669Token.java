/*
 * Presents a BelbeTorToken under the HN669 type. Each getter returns the wrapped token's value
 * when one was given at construction, and otherwise the inherited superclass value. HN669SDK and
 * HN669Platform create these around tokens they receive from BelbeTor, so callers never handle
 * BelbeTor types directly.
 */
package com.hn669.sdk.verify;

import com.belbetor.sdk.verify.BelbeTorToken;

/**
 * 登录授权信息。
 */
public class HN669Token extends BelbeTorToken {
    /**
     * This field is final, so a wrapper keeps the same source token for its whole life. A null
     * here switches every getter to the superclass.
     */
    private final BelbeTorToken instance;

    /**
     * 构造方法。
     */
    public HN669Token() {
        // With nothing wrapped, this object behaves like a plain BelbeTorToken.
        this(null);
    }

    /**
     * 构造方法。
     *
     * @param instance 实例对象。
     */
    public HN669Token(BelbeTorToken instance) {
        this.instance = instance;
    }

    @Override
    public String getAppId() {
        if (null != instance) {
            return instance.getAppId();
        }

        return super.getAppId();
    }

    @Override
    public String getChannelID() {
        if (null != instance) {
            return instance.getChannelID();
        }

        return super.getChannelID();
    }

    @Override
    public String getChannelUserID() {
        if (null != instance) {
            return instance.getChannelUserID();
        }

        return super.getChannelUserID();
    }

    @Override
    public String getChannelUserName() {
        if (null != instance) {
            return instance.getChannelUserName();
        }

        return super.getChannelUserName();
    }

    @Override
    public String getChannelUserNick() {
        if (null != instance) {
            return instance.getChannelUserNick();
        }

        return super.getChannelUserNick();
    }

    @Override
    public String getCreateTime() {
        if (null != instance) {
            return instance.getCreateTime();
        }

        return super.getCreateTime();
    }

    @Override
    public Long getLastLoginTime() {
        if (null != instance) {
            return instance.getLastLoginTime();
        }

        return super.getLastLoginTime();
    }

    @Override
    public String getName() {
        if (null != instance) {
            return instance.getName();
        }

        return super.getName();
    }

    @Override
    public String getToken() {
        if (null != instance) {
            return instance.getToken();
        }

        return super.getToken();
    }

    @Override
    public String getUserId() {
        if (null != instance) {
            return instance.getUserId();
        }

        return super.getUserId();
    }

    /**
     * When a token is wrapped, success is read from it, so a failed login reports false even
     * though the wrapper itself is not null.
     */
    @Override
    public boolean isSuccess() {
        if (null != instance) {
            return instance.isSuccess();
        }

        return super.isSuccess();
    }
}
