/*
 * Finds the launcher activity through the package manager, as a home screen does, and builds it
 * with that launch intent. The test then checks the start screen: it clears ToteApp's registration
 * fields, shows its fallback tag line, asks for storage write permission, and opens the name page
 * from its start button.
 */
package net.miterix.treasuresoftheearth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's launcher entry, in the ToteApp application.
 */
public class StartTest extends ToteTest {

    @Test
    public void launcherOpensStartScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ToteApp) context).FirstName = "Old";
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named by the launcher entry. asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, start.getClass());
        assertEquals("", ((ToteApp) start.getApplication()).FirstName);
        // Config is missing here, so this is the tag line fallback for that case.
        assertEquals("Default Tag Line", text(start, R.id.textView_tagline));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        click(start, R.id.startRegistration);
        next(start, ActivityName.class);
    }
}
