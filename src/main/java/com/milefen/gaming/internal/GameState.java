package com.milefen.gaming.internal;

import com.milefen.gaming.toolbox.signin.SigninConfig;

/**
 * The logged-in user's state: user id, balance and sign-in config. Before login the user id and
 * balance are 0 and the sign-in config allows nothing.
 */
public class GameState {
    private static final GameState instance = new GameState();

    private volatile int userId;
    private volatile int balance;
    private volatile SigninConfig signinConfig = new SigninConfig();

    public static GameState getInstance() {
        return instance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public SigninConfig getSigninConfig() {
        return signinConfig;
    }

    public void setSigninConfig(SigninConfig signinConfig) {
        this.signinConfig = signinConfig;
    }
}
