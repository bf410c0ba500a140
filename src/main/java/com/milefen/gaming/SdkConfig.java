package com.milefen.gaming;

/**
 * Where the SDK's server calls go. Both settings are Java system properties:
 * galnovio.environment (Dev or Production) and galnovio.devServer (host:port of the Dev server).
 */
public class SdkConfig {

    public enum Environment {
        Dev,
        Production
    }

    public static final Environment environment =
            Environment.valueOf(System.getProperty("galnovio.environment", "Production"));

    public static final String devServer = System.getProperty("galnovio.devServer", "203.0.113.10:8070");

    /**
     * The base URL that every server call starts with.
     */
    public static String baseUrl() {
        return environment == Environment.Dev ? "http://" + devServer : "https://r.sdk.example";
    }
}
