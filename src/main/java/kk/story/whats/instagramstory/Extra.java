/*
 * Builds a Toast from the given text and duration and shows it at once.
 */
package kk.story.whats.instagramstory;

import android.content.Context;
import android.widget.Toast;

public class Extra {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
