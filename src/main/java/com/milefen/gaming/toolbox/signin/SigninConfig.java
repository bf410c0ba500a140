package com.milefen.gaming.toolbox.signin;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in state that login gives: whether today's sign-in is open, the days signed so far, the
 * bonus of each day and the multiple offered for the red envelope.
 */
public class SigninConfig {
    private boolean allowSign;
    private int count;
    private List<Integer> configList = new ArrayList<>();
    private int multiple;

    public boolean allowSign() {
        return allowSign;
    }

    public void setAllowSign(boolean allowSign) {
        this.allowSign = allowSign;
    }

    public int getCount() {
        return count;
    }

    /**
     * One more day signed.
     */
    public void updateCount() {
        count++;
    }

    public List<Integer> getConfigList() {
        return configList;
    }

    public int getMultiple() {
        return multiple;
    }
}
