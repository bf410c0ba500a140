/*
 * Shared helpers for the ad classes: SDK initialization from string resources, the cached current
 * Unity activity, debug logging, and resource lookup by name. initSDK falls back to the activity
 * when given no context. It skips initialization when either the id or key resource is empty,
 * which includes a missing resource because the lookup then returns "".
 */
package com.quasalin.yoloogame.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.milefen.adsdk.GalnovioAdSDK;

/**
 * @description : topon广告
 */
public class YLGameAD {
  public static String TAG = "GalnovioGame";

  private static Activity activity;

  public static void initSDK(Context context) {

    if (context == null) context = getActivity();

    String appId = getResourceStr(context, "yl_topon_appid");
    String appKey = getResourceStr(context, "yl_topon_appkey");

    if (appId.isEmpty() || appKey.isEmpty()) {
      return;
    }

    GalnovioAdSDK.init(context, appId, appKey);
    showLog("广告初始化完成:" + appId);
  }

  public static Activity getActivity() {
    // Cached on the first call, so a later change of UnityPlayer.currentActivity is not picked up.
    if (activity == null) activity = UnityPlayer.currentActivity;
    return activity;
  }

  public static String showLog(String msg) {
    Log.d(TAG, msg);
    return msg;
  }

  public static String getResourceStr(Context context, String key) {
    try {
      // Looks up the resource by name at run time. An unknown name gives id 0, getString then
      // throws, and the catch below logs the key and returns "".
      return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    } catch (Exception e) {
      Log.e(TAG, "getResourceStr: 没有这个键值:" + key, e);
      return "";
    }
  }
}
