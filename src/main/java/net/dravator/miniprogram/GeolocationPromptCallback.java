package net.dravator.miniprogram;

/**
 * Sets the page's fullscreenActive flag, after which geolocation prompts go to the default chrome
 * client handling.
 */
public final class GeolocationPromptCallback implements pt.a_2 {
    public final MiniWebChromeClient client;

    public GeolocationPromptCallback(MiniWebChromeClient miniWebChromeClient) {
        this.client = miniWebChromeClient;
    }

    @Override
    public final Object invoke() {
        this.client.page.fullscreenActive = true;
        return null;
    }
}
