// Stand-in for com.facebook.ads.AdSize of the Facebook Audience Network SDK (not reachable here).
package com.facebook.ads;

/**
 * A banner size in dp; width -1 means the full width of the parent.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
