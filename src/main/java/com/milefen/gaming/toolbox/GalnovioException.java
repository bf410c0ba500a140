/*
 * Carries every SDK failure as a message; the constructors build that message from an error code,
 * a string, a caught exception or a sign-in answer.
 */
package com.milefen.gaming.toolbox;

import com.milefen.gaming.toolbox.signin.SigninResult;

/**
 * A failed SDK call; its message says what failed.
 */
public class GalnovioException extends Exception {

    public GalnovioException(ErrorCode errorCode) {
        super(errorCode.name() + ": " + errorCode.message);
    }

    public GalnovioException(String error) {
        super(error);
    }

    public GalnovioException(Exception e) {
        super(e.toString(), e);
    }

    /**
     * Code -100, msg "x" and a null detail give "code -100: x".
     */
    public GalnovioException(SigninResult result) {
        super("code " + result.getCode() + ": " + result.getMsg()
                + (result.getDetail() == null ? "" : ": " + result.getDetail()));
    }
}
