/*
 * Interface holding shared int codes and the confirmation dialog title.
 */
package kk.story.whats.whatsappstory.extras;

public interface Constants {

    int SAVED_IMAGE = 387;
    int RECENT_IMAGE = 72;
    String titleConfirm = "Confirm";

}
