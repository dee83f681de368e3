/*
 * Converts dp to pixels by screen density, rounding to nearest; 10 dp at density 2.0 gives 20.
 */
package kk.story.whats.whatsappstory.extras;

import android.content.Context;

public class CompatUtils {
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
