/*
 * A base for the app's Robolectric tests. Before each test it deletes the whole tote folder tree,
 * then constructs a GetFilePath, ahead of any test file writes. The static helpers write and read
 * files, press buttons with the looper idled, and check and open each started page.
 */
package net.miterix.treasuresoftheearth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared steps: an empty Documents/tote folder before each test, files written into it, and the
 * pages followed the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ToteTest {

    /**
     * Worked out once when the class loads, in the yyyy-MM-dd form that the tests expect in the
     * app's daily file names.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void emptyToteFolder() {
        delete(new File(GetFilePath.dir_tote));
        new GetFilePath();
    }

    /**
     * Deletes children before their parent, because File.delete can't remove a folder that still
     * has files. listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static void write(String path, String... lines) throws IOException {
        // FileWriter replaces any file already at path, and every line, the last one too, ends
        // with a newline.
        FileWriter writer = new FileWriter(path);
        for (String line : lines) {
            writer.write(line + "\n");
        }
        writer.close();
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        // Runs the work posted by the click, so toasts and started pages are there when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The intent of the next page that the app started, after checking that it opens `page`. */
    static Intent started(Activity from, Class<? extends Activity> page) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // page started. A page must have been started, or the intent is null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens that page as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> page) {
        // Built with the started intent, so the new page gets any extras the earlier page put on
        // it.
        return Robolectric.buildActivity(page, started(from, page)).setup().get();
    }
}
