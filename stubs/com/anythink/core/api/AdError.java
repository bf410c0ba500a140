package com.anythink.core.api;

/** Stand-in for TopOn's AdError: a description of why a load or show failed. */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    /** As in TopOn, returns the error's full text instead of printing it. */
    public String printStackTrace() {
        return toString();
    }

    @Override
    public String toString() {
        return "AdError{desc=" + desc + "}";
    }
}
