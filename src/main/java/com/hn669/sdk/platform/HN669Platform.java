/*
 * Gives the game one lazily created entry point to the BelbeTor platform under HN669 types. Most
 * calls forward their arguments straight to BelbeTorPlatform. The exception is init, which
 * installs an adapter that wraps BelbeTor tokens, verify data and product lists in HN669 wrappers
 * before they reach the game's listener. Results of login, logout, payment, product and
 * anti-addiction queries come back through that listener, so they reach the game only via the
 * listener given to init.
 */
package com.hn669.sdk.platform;

import android.app.Activity;

import com.hn669.sdk.HN669PayParams;
import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.HN669UserExtraData;
import com.hn669.sdk.verify.HN669Token;
import com.hn669.sdk.verify.HN669Verify;
import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.platform.BelbeTorInitV2Listener;
import com.belbetor.sdk.platform.BelbeTorPlatform;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台类。
 */
public class HN669Platform {
    /**
     * A single shared instance, created on the first getInstance call and reused by every later
     * call.
     */
    private static HN669Platform instance;

    /**
     * 构造方法。
     */
    private HN669Platform() {
    }

    /**
     * 获取实例对象。
     *
     * @return 实例对象。
     */
    public static HN669Platform getInstance() {
        if (null == instance) {
            instance = new HN669Platform();
        }

        return instance;
    }

    /**
     * 退出游戏。
     *
     * @param listener 退出结果监听器。
     */
    public void exitGame(final HN669ExitListener listener) {
        // Unlike init, the HN669 exit listener is handed to BelbeTor directly, without an adapter.
        BelbeTorPlatform.getInstance().exitGame(listener);
    }

    /**
     * 初始化游戏平台。
     *
     * @param listener 初始化结果监听器。
     */
    public void init(final Activity activity, final HN669InitListener listener) {
        // The adapter turns each BelbeTor callback into HN669 types before calling the game's
        // listener. With a null listener, every callback is a no-op.
        BelbeTorPlatform.getInstance().init(activity, new BelbeTorInitV2Listener() {
            @Override
            public void onInitResult(final int code, final String message) {
                if (null != listener) {
                    listener.onInitResult(code, message);
                }
            }

            @Override
            public void onLoginResult(final int code, final BelbeTorToken data) {
                if (null != listener) {
                    // A new wrapper is made for each callback. A null token still yields a
                    // non-null HN669Token, whose getters then return superclass defaults.
                    listener.onLoginResult(code, new HN669Token(data));
                }
            }

            @Override
            public void onLogout() {
                if (null != listener) {
                    listener.onLogout();
                }
            }

            @Override
            public void onPayResult(final int code, final String message) {
                if (null != listener) {
                    listener.onPayResult(code, message);
                }
            }

            @Override
            public void onPreventAddictionResult(final BelbeTorVerify data) {
                // Only listeners that implement the V2 interface receive anti-addiction data. A
                // plain HN669InitListener, or a null listener (instanceof is false for null),
                // drops the callback.
                if (listener instanceof HN669InitV2Listener) {
                    ((HN669InitV2Listener) listener).onPreventAddictionResult(new HN669Verify(data));
                }
            }

            @Override
            public void onProductQueryResult(final List<BelbeTorProductQueryResult> result) {
                if (null != listener) {
                    // The copy is a fresh list with the same size and order: three BelbeTor items
                    // give three wrappers at the same positions, and an empty list gives an empty
                    // one.
                    final ArrayList<HN669ProductQueryResult> hn669Result = new ArrayList<>();
                    for (final BelbeTorProductQueryResult item : result) {
                        hn669Result.add(new HN669ProductQueryResult(item));
                    }

                    listener.onProductQueryResult(hn669Result);
                }
            }

            @Override
            public void onSwitchAccount(final BelbeTorToken data) {
                if (null != listener) {
                    // This uses the same wrapping as login, so the switched account arrives as a
                    // new HN669Token around the BelbeTor token.
                    listener.onSwitchAccount(new HN669Token(data));
                }
            }
        });
    }

    /**
     * 登录游戏平台。
     *
     * @param activity 上下文环境。
     */
    public void login(final Activity activity) {
        BelbeTorPlatform.getInstance().login(activity);
    }

    /**
     * 注销游戏平台。
     * {@link com.hn669.sdk.platform.HN669InitListener#onLogout()}
     */
    public void logout() {
        // The no-argument form always passes clearAccount as true. Either form reports its outcome
        // through onLogout on the init listener.
        logout(true);
    }

    /**
     * 注销游戏平台。
     * {@link com.hn669.sdk.platform.HN669InitListener#onLogout()}
     */
    public void logout(final boolean clearAccount) {
        BelbeTorPlatform.getInstance().logout(clearAccount);
    }

    /**
     * 发起支付请求。
     *
     * @param activity 上下文环境。
     * @param params   支付请求参数。
     */
    public void pay(final Activity activity, final HN669PayParams params) {
        // The params object is passed to BelbeTor as is.
        BelbeTorPlatform.getInstance().pay(activity, params);
    }

    /**
     * 查询防沉迷信息。
     * <p>
     * 在{@link HN669InitV2Listener#onPreventAddictionResult(HN669Verify)}里面取结果。
     */
    public void queryPreventAddictionInfo() {
        // Nothing is returned here. The result reaches the game only when its init listener is an
        // HN669InitV2Listener.
        BelbeTorPlatform.getInstance().queryPreventAddictionInfo();
    }

    /**
     * 查询商品信息。
     * <p>
     * 结果在{@link HN669InitListener#onProductQueryResult(List)}回调里面取得。
     *
     * @param activity 上下文环境。
     */
    public void queryProducts(final Activity activity) {
        // The products arrive later through onProductQueryResult, each wrapped in an
        // HN669ProductQueryResult.
        BelbeTorPlatform.getInstance().queryProducts(activity);
    }

    /**
     * 显示账号中心面板。
     */
    public void showAccountCenter() {
        BelbeTorPlatform.getInstance().showAccountCenter();
    }

    /**
     * 提交用户额外数据。
     *
     * @param data 额外数据。
     */
    public void submitExtraData(final HN669UserExtraData data) {
        // The HN669 data object is passed to BelbeTor as is.
        BelbeTorPlatform.getInstance().submitExtraData(data);
    }
}
