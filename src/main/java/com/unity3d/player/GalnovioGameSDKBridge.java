/*
 * Connects the game to the Galnovio gaming SDK through a single shared instance. Analytics,
 * channel and config calls mostly pass straight through, while initialization, login and payment
 * run asynchronously and report back through one registered AndroidListener. Initialization keeps
 * static flags, so the game can ask for status through tryInitSDK at any time and get start and
 * finish notices either at once or when those states are reached. login stores the Context that
 * the later product, pay and order-check calls hand to PayTools, so login or setContext must come
 * before them. setAndroidListener must come before any call that reports results.
 */
package com.unity3d.player;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.GalnovioConfig;
import com.milefen.gaming.GalnovioEvents;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.RedEnvelopeConfig;
import com.milefen.gaming.toolbox.Toolbox;
import com.milefen.gaming.toolbox.GalnovioException;
import com.milefen.gaming.toolbox.payment.PayTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single entry point for the game. Analytics calls go to GalnovioEvents, config lookups go to
 * GalnovioConfig, and login and payment results come back through the AndroidListener.
 */
public class GalnovioGameSDKBridge {
    private static final String TAG = "GalnovioGameSDKBridge";
    /**
     * Created lazily on the first getInstance call and reused for the life of the process.
     */
    private static GalnovioGameSDKBridge instance;

    /**
     * Set by login or setContext, and read by getProducts, nativePay and checkOrder when they
     * fetch PayTools.
     */
    private Context context;
    private Application application;
    /**
     * Reached-state flags, set by doInitSDK and its finish callback; they are static, so they
     * belong to the class rather than the instance.
     */
    private static boolean initStart = false;
    private static boolean initFinished = false;

    /**
     * Pending-report flags set by tryInitSDK when a state is not yet reached. Each is cleared
     * after its deferred callback fires, so several early tryInitSDK calls yield a single deferred
     * report.
     */
    private static boolean waitforStart = false;
    private static boolean waitforFinished = false;

    private AndroidListener androidListener;

    private GalnovioGameSDKBridge() {
    }

    public static GalnovioGameSDKBridge getInstance() {
        if (instance == null) {
            instance = new GalnovioGameSDKBridge();
        }

        return instance;
    }

    public void onLevelStart(int level) {
        GalnovioEvents.onLevelStart(level);
    }

    public void onLevelPassed(int level) {
        GalnovioEvents.onLevelPassed(level);
    }

    public void onLevelFailed(int level) {
        GalnovioEvents.onLevelFailed(level);
    }

    public void onLevelStart(String level) {
        GalnovioEvents.onLevelStart(level);
    }

    public void onLevelPassed(String level) {
        GalnovioEvents.onLevelPassed(level);
    }

    public void onLevelFailed(String level) {
        GalnovioEvents.onLevelFailed(level);
    }

    public void onEnterLaunchLoading() {
        GalnovioEvents.enterLaunchLoading();
    }

    public void enterGame() {
        GalnovioEvents.enterGame();
    }

    public void onFirstBonusSceneShown() {
        GalnovioEvents.onFirstBonusSceneShown();
    }

    public void onRewardedAdImpression(String adScene) {
        GalnovioEvents.onRewardedAdImpression(adScene);
    }

    public void onRewardedAdReward(String adScene) {
        GalnovioEvents.onRewardedAdReward(adScene);
    }

    public void onInterstitialAdImpression(String adScene) {
        GalnovioEvents.onInterstitialAdImpression(adScene);
    }

    public void onUserGuideStep(String step) {
        GalnovioEvents.onUserGuideStep(step);
    }

    public void onUpdatePlayerLevel(int level) {
        GalnovioEvents.onUpdatePlayerLevel(level);
    }

    public void onEvent(String eventName) {
        GalnovioEvents.onEvent(eventName);
    }

    /**
     * Parses jsonStr with Gson into a map of event parameters; if parsing throws, the stack trace
     * is printed and the event is still sent with an empty map.
     */
    public void onEvent(String eventName, String jsonStr) {
        Map<String, String> objectMap;
        try {
            Gson gson = new Gson();
            objectMap = gson.fromJson(jsonStr, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            objectMap = new HashMap();
        }
        GalnovioEvents.onEvent(eventName, objectMap);
    }

    /**
     * Stores the application immediately, then runs doInitSDK directly when already on the main
     * thread. From any other thread it posts to the main looper instead, so initialization starts
     * later and initStart may still be false when this returns.
     */
    public void initSDK(final Application application) {
        setApplication(application);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doInitSDK(application);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doInitSDK(application);
                }
            });
        }
    }

    /**
     * Holds the bridge's lock while starting GameSDK, so tryInitSDK cannot read the flags midway.
     * Example: if the game called tryInitSDK first, waitforStart is true, so onInitStart fires
     * here once and the flag is cleared.
     */
    public synchronized void doInitSDK(Application application) {
        GameSDK.initialize(application, new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {
                // onFinished may fire before or after tryInitSDK. Setting the flag first lets a
                // later tryInitSDK report completion immediately. The flags are shared with
                // tryInitSDK on the game thread, so both check and set them under the bridge's lock.
                synchronized (GalnovioGameSDKBridge.this) {
                    initFinished = true;

                    if (waitforFinished) {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onInitFinished();
                        }
                        waitforFinished = false;
                    }
                }
            }
        });

        // initStart marks that GameSDK.initialize has been called, not that it has finished.
        initStart = true;
        if (waitforStart) {
            if (getAndroidListener() != null) {
                getAndroidListener().onInitStart();
            }

            waitforStart = false;
        }
    }

    /**
     * Example: called after both states are reached, it fires onInitStart and onInitFinished at
     * once; called before doInitSDK, it sets both wait flags and both callbacks come later. The
     * listener is called here without a null check, so a listener must be set before calling this.
     */
    public synchronized void tryInitSDK() {
        // Report states already reached; otherwise defer until doInitSDK reaches them
        if (initStart) {
            getAndroidListener().onInitStart();
        } else {
            waitforStart = true;
        }

        if (initFinished) {
            getAndroidListener().onInitFinished();
        } else {
            waitforFinished = true;
        }
    }

    public void setAndroidListener(AndroidListener androidListener) {
        this.androidListener = androidListener;
    }

    public AndroidListener getAndroidListener() {
        return androidListener;
    }

    public String getChannel() {
        return GameSDK.getChannel();
    }

    public int getInt(String key, int defValue) {
        return GalnovioConfig.getInt(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        return GalnovioConfig.getDouble(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return GalnovioConfig.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return GalnovioConfig.getString(key, defValue);
    }

    public void getProducts() {

        PayTools.getInstance(context).getProductList(new PayTools.ProductListListener() {
            @Override
            public void onSuccess(List<CommonResponseDataProduct> list) {
                // A null list is replaced with an empty one so the game never receives null.
                if (list == null) {
                    getAndroidListener().onGetPayProductsSuccess(new ArrayList<>());
                } else {
                    getAndroidListener().onGetPayProductsSuccess(list);
                }
            }

            @Override
            public void onFailure(GalnovioException e) {
                // The stack trace is printed locally before the message is forwarded.
                e.printStackTrace();
                getAndroidListener().onGetPayProductsFail(e.getMessage());
            }
        });
    }

    public void nativePay(int productId){
        // The result status and message are passed to the game unchanged; unlike the other failure
        // paths, no stack trace is printed here.
        PayTools.getInstance(context).nativePay(productId, new PayTools.NativePayListener() {
            @Override
            public void onPaySuccess(int status, String message) {
                getAndroidListener().onPaySuccess(status, message);
            }

            @Override
            public void onPayFailure(GalnovioException e) {
                getAndroidListener().onPayFailure(e.getMessage());
            }
        });
    }

    public void checkOrder(String orderId) {
        // The order status comes straight from PayTools and is forwarded as an int.
        PayTools.getInstance(context).checkNativeOrder(orderId, new PayTools.CheckNativeOrderListener() {
            @Override
            public void onSuccess(int status) {
                getAndroidListener().onCheckPayOrderSuccess(status);
            }

            @Override
            public void onFailure(GalnovioException e) {
                e.printStackTrace();
                getAndroidListener().onCheckPayOrderFailure(e.getMessage());
            }
        });
    }

    /**
     * Stores the context before logging in so later payment calls reuse it. The login result,
     * including whether the user is new and the red envelope config, goes unchanged to the
     * listener.
     */
    public void login(Context context) {
        Log.i(TAG, "yoloosdk login");
        this.setContext(context);

        Toolbox.getInstance(context).login(new Toolbox.LoginListener() {
            @Override
            public void onSuccess(boolean isNewUser, int userId, RedEnvelopeConfig config) {
                getAndroidListener().onLoginSuccess(isNewUser, userId, config);
            }

            @Override
            public void onFailure(GalnovioException e) {
                getAndroidListener().onLoginFailure(e.getMessage());
            }
        });
    }

    public void open(int type) {
    }

    public void multipleOpen(int type) {
    }

    public void claim(int type, boolean doubleReward, String extraData) {
        Log.d(TAG, "claim: ");
    }

    public void claim(int type, int multiple, String extraData) {
        Log.d(TAG, "claim: type");
    }

    public void claimMutiple(int type, int multiple, String extraData) {
    }

    public void allWithdrawRecords() {
    }

    public void applyForWithdrawal(String wechatId, String cash, String payload, int sections) {
    }

    /**
     * Delegates the per-scene interstitial gate to GameSDK.
     */
    public boolean canShowInterstitial(String adScene) {
        return GameSDK.canShowInterstitial(adScene);
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Set by initSDK before initialization is scheduled.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }
}
