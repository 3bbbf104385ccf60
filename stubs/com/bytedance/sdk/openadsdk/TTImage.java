// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;
    private final int width;
    private final int height;

    TTImage(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return imageUrl != null && width > 0 && height > 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
