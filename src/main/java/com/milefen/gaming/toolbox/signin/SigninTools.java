/*
 * Singleton front end for daily sign-in that reads sign-in state from GameState's signin config
 * and runs each request on a single worker thread. completeSignin queues a SigninTask, and the
 * task calls SigninClient.signIn. On a success without a business error, the task stores the
 * returned red-envelope id, may update the balance, marks the day as signed, bumps the count and
 * sends an inner SigninComplete event. multiple later uses the stored red-envelope id to ask for a
 * multiplied reward, so it only proceeds after a sign-in in this process has returned an id.
 * SigninTask results reach the listener through the main looper.
 */
package com.milefen.gaming.toolbox.signin;

import android.content.Context;
import android.os.Handler;

import com.milefen.gaming.GalnovioEvents;
import com.milefen.gaming.events.InnerEvents;
import com.milefen.gaming.internal.GameState;
import com.milefen.gaming.toolbox.ErrorCode;
import com.milefen.gaming.toolbox.RedEnvelopeTools;
import com.milefen.gaming.toolbox.GalnovioException;
import com.milefen.gaming.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SigninTools {

    // fields
    private static SigninTools sInstance;
    /**
     * Bound to the context's main looper; every SigninTask notification is posted through it, so
     * listeners run on the UI thread.
     */
    private final Handler mainHandler;
    private final Context context;
    private final SigninClient signinClient;

    /**
     * Unbounded, so extra sign-in calls wait their turn in order instead of being rejected.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * One core thread and one maximum thread, so tasks run strictly one at a time in submission
     * order. The balance and count updates in run therefore never interleave. The 1-second
     * keep-alive only affects threads above the core size.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, taskQueue);

    /**
     * -1 means no red-envelope id has been received yet. A SigninTask sets it on the worker
     * thread, and multiple reads it on the caller's thread.
     */
    private int redEnvelopeId = -1;

    private static final Logger logger = new Logger(SigninTools.class.getSimpleName());

    private SigninTools(Context context) {
        this.context = context;

        this.signinClient = new SigninClient(context);

        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Synchronized lazy creation. The context from the first call is kept for the life of the
     * process, and contexts passed later are ignored.
     */
    public static synchronized SigninTools getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SigninTools(context);
        }
        return sInstance;
    }

    /*
     * public methods
     */

    public boolean allowSign() {
        return GameState.getInstance().getSigninConfig().allowSign();
    }

    public int getSigninDays() {
        return GameState.getInstance().getSigninConfig().getCount();
    }

    public List<Integer> getSigninList() {
        return GameState.getInstance().getSigninConfig().getConfigList();
    }

    /**
     * True only for a multiple of 2 or more; a value of 1 or less means there is nothing to
     * multiply.
     */
    public boolean allowMultiple() {
        return GameState.getInstance().getSigninConfig().getMultiple() > 1;
    }

    /**
     * 领取每日签到
     *
     * @param listener 领取签到监听
     */
    public void completeSignin(SigninListener listener) {
        // A null key makes the task leave sign_key out of the completion event.
        completeSignin(null, listener);
    }

    /*
     * public methods
     */

    public void completeSignin(String signKey, SigninListener listener) {
        // Returns at once; the outcome arrives later through the listener on the main thread.
        executor.execute(new SigninTask(signKey, listener));
    }

    public void multiple(final SigninMultipleListener listener) {

        // Without an earlier sign-in that returned an id, this fails immediately on the calling
        // thread with NO_RED_ENVELOPE and makes no request.
        if (redEnvelopeId == -1) {
            listener.onFailure(new GalnovioException(ErrorCode.NO_RED_ENVELOPE));
            return;
        }

        RedEnvelopeTools.create(context, "inner").multipleRedEnvelope((long) redEnvelopeId, new RedEnvelopeTools.MultipleRedEnvelopeListener() {
            @Override
            public void onFailure(GalnovioException e) {
                listener.onFailure(e);
            }

            @Override
            public void onSuccess(Integer first, Integer second, Map<String, Integer> beishu) {
                // The second value is stored as the new balance before the listener is told.
                GameState.getInstance().setBalance(second);
                listener.onMultipleSuccess(first, second);
            }
        });
    }

    /*
     * inner task
     */

    private class SigninTask implements Runnable {

        /**
         * May be null, in which case every notification is skipped but the state updates in run
         * still happen.
         */
        private final SigninListener listener;
        private final String signKey;

        SigninTask(String signKey, SigninListener listener) {
            this.listener = listener;
            this.signKey = signKey;
        }

        private void notifySuccess(int count, int item) {
            listener.onSigninSuccess(count, item);
        }

        private void notifyResponseError(SigninResult result) {
            listener.onFailure(new GalnovioException(result.getData().getError()));
        }

        private void notifyException(Exception e) {
            listener.onFailure(new GalnovioException(e));
        }

        private void notifyFailure(SigninResult result) {
            listener.onFailure(new GalnovioException(result));
        }

        @Override
        public void run() {
            try {
                // The balance is read before the request so a first bonus can be detected: a
                // player at 0 before this sign-in triggers onFirstBonusOpen.
                int previousBalance = GameState.getInstance().getBalance();

                SigninResult result = signinClient.signIn(signKey);
                // Code 0 with an error in data is a business failure. Any other code, including
                // the -100 built for a non-200 status, is a request failure.
                if (result.getCode() == 0) {
                    if (result.getData().getError() != null) {
                        // business fail
                        if (listener != null) {
                            mainHandler.post(() -> notifyResponseError(result));
                        }
                    } else {
                        //Signin success
                        int count = result.getData().getCount();
                        int bonus = result.getData().getBonus();
                        if (result.getData().getRedEnvelopeId() != null) {
                            // Kept for a later multiple call; a reply without an id leaves the
                            // previous id in place.
                            redEnvelopeId = result.getData().getRedEnvelopeId().intValue();
                        }
                        // Only a positive bonus overwrites the balance, and setBalance receives
                        // the bonus value itself.
                        if (bonus > 0) {
                            // get bonus
                            GameState.getInstance().setBalance(bonus);
                        }

                        // For example, with previousBalance 0 and bonus 50 the balance becomes 50
                        // and the first-bonus event fires; with previousBalance 30 it does not
                        // fire.
                        if (previousBalance == 0) {
                            //onetime
                            GalnovioEvents.onFirstBonusOpen();
                        }
                        // allowSign == false  count++
                        GameState.getInstance().getSigninConfig().setAllowSign(false);
                        // The event below reads the count after this update, so it reports the new
                        // day count.
                        GameState.getInstance().getSigninConfig().updateCount();


                        // open signIn events
                        Map<String, Object> attrs = new HashMap<>();

                        attrs.put("key", GameState.getInstance().getSigninConfig().getCount());

                        if (signKey != null) {
                            attrs.put("sign_key", signKey);
                        }

                        GalnovioEvents.sendInnerEvent(InnerEvents.Type.SigninComplete, attrs);
                        if (listener != null) {
                            // count and bonus are captured locals, so the posted notification
                            // reports this reply's values even if state changes before it runs.
                            mainHandler.post(() -> notifySuccess(count, bonus));
                        }
                    }
                } else {
                    // request fail
                    if (listener != null) {
                        mainHandler.post(() -> notifyFailure(result));
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    // Any exception, such as an IOException from the network or a parse error, is
                    // reported as a failure and its stack trace is printed; no state is updated.
                    mainHandler.post(() -> notifyException(e));
                }
                e.printStackTrace();
            }
        }
    }


    /*
     * listener
     */

    public interface SigninListener {
        /**
         * item receives the bonus from the sign-in reply.
         */
        void onSigninSuccess(int count, int item);

        void onFailure(GalnovioException e);
    }

    public interface SigninMultipleListener {
        /**
         * Both values come from the red-envelope reply, and after_one_chai has already been saved
         * as the balance.
         */
        void onMultipleSuccess(int chai_num, int after_one_chai);

        void onFailure(GalnovioException e);
    }
}
