package com.quasalin.yoloogame.ad;

/**
 * @brief 广告回调
 */
public interface AndroidCallback {

    /**
     * @param result 1成功
     *               2未准备
     *               3未完成
     *               4关闭
     * @param msg    错误信息
     */
    void onResult(int result, String msg);

}
