package com.unity3d.player;

import static standin.TestSupport.answer;
import static standin.TestSupport.await;
import static standin.TestSupport.listen;

import android.app.Activity;

import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.GalnovioException;
import com.milefen.gaming.toolbox.signin.SigninTools;
import com.quasalin.yoloogame.ad.AndroidCallback;
import com.quasalin.yoloogame.ad.InterstitialAdScene;
import com.quasalin.yoloogame.ad.SingleVideoAD;
import com.quasalin.yoloogame.ad.YLGameAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start: does Unity's part, as the game would, against the stand-in server that the README
 * starts. Unity cannot run here, so this runs under Robolectric; it is not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Holds what print has recorded since the last waitForAnswer.
     */
    private final List<String> answers = new ArrayList<>();

    private void print(String answer) {
        System.out.println(answer);
        answers.add(answer);
    }

    private void waitForAnswer(Runnable call) {
        // Cleared before the call, so only output from this call can end the wait, which lasts up
        // to ten seconds of main-looper runs.
        answers.clear();
        call.run();
        await(() -> !answers.isEmpty());
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any SDK call, as the Unity host would.
        UnityPlayer.currentActivity = activity;
        GalnovioGameSDKBridge bridge = GalnovioGameSDKBridge.getInstance();
        Map<String, List<Object>> results = listen();

        bridge.initSDK(activity.getApplication());
        bridge.tryInitSDK();
        await(() -> results.containsKey("onInitFinished"));

        bridge.onEnterLaunchLoading();
        bridge.enterGame();
        bridge.onLevelStart(1);
        bridge.onEvent("buy", "{\"item\":\"car\"}");
        // All getters run before the single line is printed. Keys missing from the server's config
        // would print the defaults given here.
        print("getInt(max_level) = " + bridge.getInt("max_level", 0)
                + ", getDouble(speed_factor) = " + bridge.getDouble("speed_factor", 0)
                + ", getBoolean(double_reward) = " + bridge.getBoolean("double_reward", false)
                + ", getString(welcome) = " + bridge.getString("welcome", "")
                + ", getChannel() = " + bridge.getChannel()
                + ", canShowInterstitial(level_end) = " + bridge.canShowInterstitial("level_end"));

        answer(results, "onLoginSuccess", () -> bridge.login(activity));
        SigninTools signin = SigninTools.getInstance(activity);
        // The success and failure callbacks both print, so either one ends the wait.
        waitForAnswer(() -> signin.completeSignin(new SigninTools.SigninListener() {
            @Override
            public void onSigninSuccess(int count, int item) {
                print("onSigninSuccess count=" + count + " bonus=" + item);
            }

            @Override
            public void onFailure(GalnovioException e) {
                print("signin onFailure " + e.getMessage());
            }
        }));
        waitForAnswer(() -> signin.multiple(new SigninTools.SigninMultipleListener() {
            @Override
            public void onMultipleSuccess(int chai_num, int after_one_chai) {
                print("onMultipleSuccess " + chai_num + " balance=" + after_one_chai);
            }

            @Override
            public void onFailure(GalnovioException e) {
                print("multiple onFailure " + e.getMessage());
            }
        }));

        // The products list comes from the server's data file. The first product's id is used for
        // the pay below.
        List<?> products = (List<?>) answer(results, "onGetPayProductsSuccess", bridge::getProducts).get(0);
        for (Object product : products) {
            print("product " + ((CommonResponseDataProduct) product).id + " " + ((CommonResponseDataProduct) product).name);
        }
        int productId = ((CommonResponseDataProduct) products.get(0)).id;
        String orderId = (String) answer(results, "onPaySuccess", () -> bridge.nativePay(productId)).get(1);
        // Nothing marks this order paid here, so the check reports it unpaid.
        answer(results, "onCheckPayOrderSuccess", () -> bridge.checkOrder(orderId));

        // Every ad result goes through this callback. Each openAd wait ends at its first result,
        // whether success or error.
        AndroidCallback adCallback = (result, msg) -> print("ad result " + result + " " + msg);
        YLGameAD.initSDK(null);
        InterstitialAdScene.preLoad();
        waitForAnswer(() -> InterstitialAdScene.openAd("example", adCallback));
        SingleVideoAD.preLoadAd();
        waitForAnswer(() -> SingleVideoAD.openAd("example", adCallback));
    }
}
