package com.milefen.gaming.events;

/**
 * Events that the SDK sends by itself, through GalnovioEvents.sendInnerEvent.
 */
public class InnerEvents {

    public enum Type {
        SigninComplete
    }
}
