/*
 * Wraps the payment endpoints. One instance is created on first use, and the context is ignored.
 * Each method posts through ApiClient and passes the typed answer on to its own listener on the
 * main thread. The user id is read from GameState at call time, so an order placed before login
 * carries uid 0.
 */
package com.milefen.gaming.toolbox.payment;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.milefen.gaming.internal.ApiClient;
import com.milefen.gaming.internal.GameState;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.GalnovioException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products and orders. Each call asks the server off the main thread and answers on the main thread.
 */
public class PayTools {
    private static PayTools sInstance;

    /**
     * synchronized so that threads racing on the first call all get the same instance.
     */
    public static synchronized PayTools getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PayTools();
        }
        return sInstance;
    }

    /**
     * Takes the server's answer as it is: onSuccess(list) or onFailure(e).
     */
    public interface ProductListListener extends ApiClient.Callback<List<CommonResponseDataProduct>> {
    }

    public interface NativePayListener {
        void onPaySuccess(int status, String message);

        void onPayFailure(GalnovioException e);
    }

    public interface CheckNativeOrderListener {
        void onSuccess(int status);

        void onFailure(GalnovioException e);
    }

    /**
     * The answer shape shared by both order endpoints; Gson fills the fields by name from data.
     */
    private static class Order {
        String orderId;
        int status;
    }

    /**
     * The empty map is sent as {}. The TypeToken keeps the element type, so Gson builds product
     * objects instead of maps. The listener is passed straight through as the callback.
     */
    public void getProductList(ProductListListener listener) {
        ApiClient.post("/v1/pay/products", new HashMap<String, Object>(),
                new TypeToken<List<CommonResponseDataProduct>>() {
                }.getType(), listener);
    }

    /**
     * Creates an order for the product and reports its status with the order id as the message.
     */
    public void nativePay(int productId, final NativePayListener listener) {
        Map<String, Object> body = new HashMap<>();
        // Read when the call is made, so this is 0 until a login has set it.
        body.put("uid", GameState.getInstance().getUserId());
        body.put("productId", productId);
        ApiClient.post("/v1/pay/order", body, Order.class, new ApiClient.Callback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // The order id goes out as the message argument.
                listener.onPaySuccess(order.status, order.orderId);
            }

            @Override
            public void onFailure(GalnovioException e) {
                listener.onPayFailure(e);
            }
        });
    }

    /**
     * Asks for the status of an order id that nativePay returned.
     */
    public void checkNativeOrder(String orderId, final CheckNativeOrderListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        ApiClient.post("/v1/pay/check", body, Order.class, new ApiClient.Callback<Order>() {
            @Override
            public void onSuccess(Order order) {
                // Only the status is passed on; the order id in the answer is dropped.
                listener.onSuccess(order.status);
            }

            @Override
            public void onFailure(GalnovioException e) {
                listener.onFailure(e);
            }
        });
    }
}
