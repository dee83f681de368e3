/*
 * Asks the package manager for every activity of this package that answers a launcher intent,
 * builds each through the Robolectric lifecycle, and prints its title, its visible view tree and
 * any dialog on show. Nothing is asserted, so the test fails only if an activity throws while
 * starting.
 */
package kk.story.whats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, the Android host here: each launcher activity of the manifest
 * as Android would start it, printing what its screen shows. Run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Limiting the query to this package keeps activities of other packages out of the list.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // A copy of the launcher intent with the component set gives each activity the intent
            // Android would send; setup takes it from create through resume to visible.
            Activity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            System.out.println("== " + screen.getSimpleName() + " (title: " + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView(), "  ");
            // Reports the most recent dialog created in the run, and only if it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName gives the bare name, e.g. web_login for R.id.web_login.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither id nor text, such as plain layouts, are not printed, but their
        // children still are, at the same indent.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
