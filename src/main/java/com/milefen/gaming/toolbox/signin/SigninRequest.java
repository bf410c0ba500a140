package com.milefen.gaming.toolbox.signin;

import android.content.Context;

import com.galnovio.idleracing.resources.R;
import com.milefen.gaming.internal.GameState;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The parameters of one sign-in: the app key, the sign key, and the secret and multiple that the
 * signature covers. The secret defaults to the app key and the multiple to 1.
 */
public class SigninRequest {
    private final String key;
    private String signKey;
    private String secret;
    private int multiple = 1;
    private String sign;

    public SigninRequest(Context context) {
        this.key = context.getString(R.string.yl_key);
        this.secret = key;
    }

    public String getKey() {
        return key;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The MD5 hex of the key, user id, sign key, multiple and secret.
     */
    public void sign() {
        String text = key + "&" + GameState.getInstance().getUserId() + "&" + signKey + "&" + multiple + "&" + secret;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            sign = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
