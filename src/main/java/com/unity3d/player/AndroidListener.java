/*
 * Callback contract the game implements to receive bridge results; init, login, product list,
 * payment and order-check outcomes arrive here from GalnovioGameSDKBridge. The bridge calls these
 * without a null check on the listener, so one must be registered before any request.
 */
package com.unity3d.player;

import com.milefen.gaming.toolbox.RedEnvelopeConfig;

import java.util.List;

/**
 * Receives results from GalnovioGameSDKBridge. Each request reports through a success and failure
 * pair, and failures carry only the exception message, never the exception itself.
 */
public interface AndroidListener {

    /**
     * Called from tryInitSDK on the caller's thread, or later from doInitSDK on the main thread
     * when the report was deferred.
     */
    void onInitStart();

    void onInitFinished();

    void onLoginSuccess(boolean isNewUser, int userId, RedEnvelopeConfig config);

    void onLoginFailure(String message);

    void onClaimShouldShowOpenRedEnvelopeUI(boolean shouldShow);

    void onOpenSuccess(int coins, int diamonds);

    void onOpenFailure(String message);

    void onDoubleSuccess(int coins, int diamonds);

    void onDoubleFailure(String message);

    void onClaimShouldPlayRedEnveloperCollapseAnimation();

    void onClaimSuccess(boolean shouldUpdateGold, boolean shouldUpdateDiamond);

    void onClaimFailure(String message);

    void onClaimMutipleSuccess(boolean shouldUpdateGold, int coins, boolean shouldUpdateDiamond, int diamonds);

    /**
     * Raw list of CommonResponseDataProduct items; an empty list replaces a null result.
     */
    void onGetPayProductsSuccess(List products);

    void onGetPayProductsFail(String message);

    void onPaySuccess(int status, String message);

    void onPayFailure(String message);

    void onCheckPayOrderSuccess(int status);

    void onCheckPayOrderFailure(String message);

    void onWithdrawRecordsSuccess(List records);

    void onWithdrawRecordsFail(String message);

    void onWithDrawSuccess(String ruleCode, String openId, int sections);

    void onWithDrawFail(String message);
}
