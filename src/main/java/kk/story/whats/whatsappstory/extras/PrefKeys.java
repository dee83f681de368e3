/*
 * Key names for SharedPreferences entries, including the PrefData file name used by the video
 * adapter.
 */
package kk.story.whats.whatsappstory.extras;

public interface PrefKeys {
    String shKeyArrayListCount = "arrayListCount";
    String shKeyCheckBox = "checkBox";
    String shKeyPrefData = "PrefData";
    String shKeyLongClickState = "longClickState";
    String keyNotificationPref = "notificationKey";
}
