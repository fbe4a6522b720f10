/*
 * Holds state for all ad helpers: a ready flag set by subclasses, a failure counter and a
 * disposable container, plus one static close listener that any helper's setter overwrites for
 * every helper.
 */
package com.gl.unityadsdk.adlibrary.base;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseSubADHelper {

    // 连续失败次数上限, 之后延迟 DELAY_TIME 秒再加载
    public static final int FAIL_COUNT = 3;
    public static final long DELAY_TIME = 30;

    // 所有广告共用一个关闭监听
    public static AdCloseListener mAdCloseListener;

    protected int mFailNum = 0;
    protected CompositeDisposable mCompositeDisposable;
    private boolean ready = false;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return ready;
    }

    public interface AdCloseListener {
        void rewardAdClosed(Integer finishStatus);
    }
}
