/*
 * Resolves the launcher activity through the package manager, builds it by class name with
 * Robolectric, and prints the text and hint of each visible TextView in its window, walking the
 * view tree depth first.
 */
package app.ejemplo.mobipos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, against the backend named by -Dmobipos.server, and prints
 * what its first screen shows. An example, not run by the plain test command (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws ClassNotFoundException {
        // Prints "null" when no backend was named.
        System.out.println("mobipos.server = " + System.getProperty("mobipos.server"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names only a class, so the class is loaded by name and cast to an
        // Activity type.
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Only each view's own visibility is checked, so a visible TextView inside a hidden group
        // is still printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("  [" + text.getText() + "]" + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
