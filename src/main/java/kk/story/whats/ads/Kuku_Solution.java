/*
 * Static ad settings read across the app; being static, they last for the whole process.
 */
package kk.story.whats.ads;

/**
 * Ad switches and ad unit ids. The ids are Google's published test units and a Facebook test
 * placement, so no real ad account is named.
 */
public class Kuku_Solution {
    /**
     * Mutable, unlike the ids; LoginActivityTest sets it to false and puts it back to true after
     * each test.
     */
    public static boolean isActive_adMob = true;
    public static final String FB_INTRESTITIAL_AD_PUB_ID_2 = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String AD_MOB_INTRESTITIAL_AD_PUB_ID_2 = "ca-app-pub-3940256099942544/1033173712";
    public static final String AD_MOB_BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
}
