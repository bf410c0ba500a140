package com.milefen.gaming.toolbox;

import com.milefen.gaming.toolbox.signin.SigninConfig;

/**
 * The red-envelope part of the login answer: the balance and the sign-in config.
 */
public class RedEnvelopeConfig {
    int balance;
    SigninConfig signin;
}
