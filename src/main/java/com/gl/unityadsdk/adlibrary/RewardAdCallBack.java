package com.gl.unityadsdk.adlibrary;

/**
 * 游戏实现的激励广告回调 (Unity hands it in through AndroidJavaProxy)
 */
public interface RewardAdCallBack {

    void rewardAdShowError(String error);

    /**
     * @param isComplete "true" when the ad was watched to the end, "false" when it was closed early
     */
    void rewardAdShowComplete(String isComplete);
}
