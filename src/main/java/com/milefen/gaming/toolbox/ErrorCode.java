package com.milefen.gaming.toolbox;

/**
 * Failures that the SDK finds by itself, before asking the server.
 */
public enum ErrorCode {
    NO_RED_ENVELOPE("no red envelope to multiply: complete a sign-in first");

    final String message;

    ErrorCode(String message) {
        this.message = message;
    }
}
