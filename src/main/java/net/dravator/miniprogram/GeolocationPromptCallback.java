package net.dravator.miniprogram;

import kotlin.jvm.functions.Function0;

/**
 * Sets the page's geolocationRefused flag, after which geolocation prompts go to the default chrome
 * client handling.
 */
public final class GeolocationPromptCallback implements Function0<Object> {
    public final MiniWebChromeClient client;

    public GeolocationPromptCallback(MiniWebChromeClient miniWebChromeClient) {
        this.client = miniWebChromeClient;
    }

    @Override
    public final Object invoke() {
        this.client.page.geolocationRefused = true;
        return null;
    }
}
