/*
 * Creates the single MCApi on the first call and returns that same instance afterwards.
 */
package com.weldatra.open;

/**
 * The game's way to the SDK.
 */
public class MCApiFactory {

    private static MCApi mcApi;

    public static MCApi getMCApi() {
        if (mcApi == null) {
            mcApi = new MCApi();
        }
        return mcApi;
    }
}
