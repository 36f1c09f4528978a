/*
 * Checks single rules one at a time: tag line defaults, zip checks and lookup, a save that fails,
 * the winner's start-time cutoff and a wrong admin password. Like PageFlowTest, each test sets up
 * files or ToteApp fields before it builds the page or object under test. It then reads the result
 * from toasts, started intents, ToteApp fields or the static winner fields.
 */
package net.miterix.treasuresoftheearth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The rules and error paths that the pages rest on and that PageFlowTest doesn't take.
 */
public class RulesTest extends ToteTest {

    @Test
    public void taglineComesFromConfigWithItsDefault() throws Exception {
        // The config file exists but has no tagline key, so the page shows its fallback.
        // StartTest, with no config file at all, expects different text.
        write(GetFilePath.configfile, "requirephone=0");
        assertEquals("Trade Shows", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.textView_tagline));
        write(GetFilePath.configfile, "tagline=Gem and Mineral Show");
        assertEquals("Gem and Mineral Show",
                text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.textView_tagline));
    }

    @Test
    public void requiredZipNeedsFiveDigits() throws Exception {
        // With requirezipcode=1, a zip of only four digits is rejected with a toast and no page is
        // started.
        write(GetFilePath.configfile, "requirezipcode=1");
        ActivityAddress page = Robolectric.buildActivity(ActivityAddress.class).setup().get();
        type(page, R.id.editText_zip, "1000");
        click(page, R.id.nextPage);
        assertEquals("Please Enter a 5 digit US Zip Code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void unknownZipClearsCityAndState() throws Exception {
        // A zip table with just one row, for 10001, so 99999 is not found.
        write(GetFilePath.zipcodefile, "10001,New York,New York,NY");
        ToteApp app = PageFlowTest.app();
        // City and state are set beforehand, so the check below shows that a failed lookup clears
        // them.
        app.City = "Boston";
        app.State = "MA";
        ActivityAddress page = Robolectric.buildActivity(ActivityAddress.class).setup().get();
        type(page, R.id.editText_zip, "99999");
        click(page, R.id.nextPage);
        started(page, ActivityPhoneEmail.class);
        // City and state are now empty, which leaves two leading spaces before the zip.
        assertEquals("  99999", app.City + " " + app.State + " " + app.ZipCode);
    }

    @Test
    public void failedSaveStaysOnReviewPage() {
        // A folder sits at the path of today's csv file, so the save can't write it and the page
        // shows the error toast.
        new File(GetFilePath.dir_tote + TODAY + ".csv").mkdir();
        PageFlowTest.fillRegistration("12 Elm St");
        ActivityApprove page = Robolectric.buildActivity(ActivityApprove.class).setup().get();
        click(page, R.id.nextPage);
        assertEquals("An Error occured.  Please let us know", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void winnerIsDrawnOnlyFromRowsAfterTheStartTime() throws Exception {
        // A header, a line that is not a registration, and rows one second before, at, and one
        // second after 08:00:00.
        write(GetFilePath.dir_tote + "2026-03-14.csv",
                "\"timestamp\",\"firstname\",\"lastname\",\"address\",\"city\",\"state\",\"zip\",\"phone\",\"email\" ",
                "not a registration",
                "\"2026-03-14 07:59:59\",\"Early\",\"Bird\",\"1 A St\",\"Denver\",\"CO\",\"80202\",\"1\",\"e@x.org\" ",
                "\"2026-03-14 08:00:00\",\"On\",\"Time\",\"2 B St\",\"Denver\",\"CO\",\"80202\",\"2\",\"o@x.org\" ",
                "\"2026-03-14 08:00:01\",\"Just\",\"After\",\"3 C St\",\"Denver\",\"CO\",\"80202\",\"3\",\"j@x.org\" ");

        // With a start of 08:00:00, only the 08:00:01 row counts, so a row stamped exactly at the
        // start time is left out. The winner's name and count are static fields, read after
        // Winner() runs.
        new getWinner("2026-03-14.csv", "08:00:00").Winner();
        assertEquals("Just After 1", getWinner.WinningName + " " + getWinner.WinningCount);

        // With a start of 08:00:01, no row is later, so the name becomes the fallback message and
        // the count is 0.
        new getWinner("2026-03-14.csv", "08:00:01").Winner();
        assertEquals("Unable to Find a Winner 0", getWinner.WinningName + " " + getWinner.WinningCount);
    }

    @Test
    public void wrongAdminPasswordStaysWithToast() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the starts made during setup, so the null check below only sees what the password
        // answer starts.
        shadowOf(start).clearNextStartedActivities();
        click(start, R.id.JumpToAdmin);
        // With no adminpassword set, no password opens the admin page, "0" included.
        PageFlowTest.answerPassword("0");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
