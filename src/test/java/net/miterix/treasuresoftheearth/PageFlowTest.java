/*
 * Drives each registration page, the admin page and the email page through their own buttons,
 * checking the ToteApp fields the pages share, the files they write and the page they start next.
 * Each test first writes config or data files, or sets ToteApp fields, and only then builds the
 * page under test. click idles the main looper after each press. next checks the started intent
 * and opens that page, so a run of clicks follows the path a user takes.
 */
package net.miterix.treasuresoftheearth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * One test a page or admin task (the start screen's is StartTest), each through the pages' own
 * buttons.
 */
public class PageFlowTest extends ToteTest {

    /**
     * A regular expression for a time stamp: a four-digit year, then two-digit month, day, hour,
     * minute and second. Saved rows and log lines carry the time of the run, so tests match this
     * pattern instead of a fixed value.
     */
    static final String STAMP = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    /**
     * The application Robolectric is running; the pages read and write their registration fields
     * here.
     */
    static ToteApp app() {
        return (ToteApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Sets every registration field in ToteApp, so the review and winner pages have a full entry.
     * The address is a parameter so that one test can use an address with a comma in it.
     */
    static void fillRegistration(String address) {
        ToteApp app = app();
        app.FirstName = "Ann";
        app.Lastname = "Lee";
        app.Address = address;
        app.City = "New York";
        app.State = "NY";
        app.ZipCode = "10001";
        app.PhoneNumber = "555-0100";
        app.EmailAddress = "ann@example.com";
    }

    /**
     * Call this only after a click has opened the password dialog. It types into that dialog's
     * input, presses the positive button, then idles the looper so that the toast or started page
     * is in place for the next assert.
     */
    static void answerPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void namePageStoresNamesAndMovesOn() {
        // Set before the page is built, so the check below shows that the page fills its field
        // from ToteApp.
        app().FirstName = "Ann";
        ActivityName page = Robolectric.buildActivity(ActivityName.class).setup().get();
        assertEquals("Ann", text(page, R.id.editText_firstname));
        // The name is typed inside double quotes, and the check below expects Lee, so the page
        // drops the quote marks before it stores the name.
        type(page, R.id.editText_lastname, "\"Lee\"");

        click(page, R.id.nextPage);
        next(page, ActivityAddress.class);
        assertEquals("Lee", app().Lastname);
        // The earlier intent was already taken by next, so the intent checked here can only come
        // from the back button.
        click(page, R.id.prevPage);
        next(page, MainActivity.class);
    }

    @Test
    public void addressPageLooksUpCityAndState() throws Exception {
        // The tote folder is emptied before each test, so the shipped zip table is copied into
        // place; it must map 10001 to New York, NY for the check below to pass.
        Files.copy(Paths.get("src/main/tote/config/zipcodes.csv"), Paths.get(GetFilePath.zipcodefile));
        ActivityAddress page = Robolectric.buildActivity(ActivityAddress.class).setup().get();
        type(page, R.id.editText_address, "12 Elm St");
        type(page, R.id.editText_zip, "10001");

        click(page, R.id.nextPage);
        next(page, ActivityPhoneEmail.class);
        // Four fields are joined with bars, so one assert checks them all and a failure shows
        // every value.
        assertEquals("12 Elm St|10001|New York|NY",
                app().Address + "|" + app().ZipCode + "|" + app().City + "|" + app().State);
        click(page, R.id.prevPage);
        next(page, ActivityName.class);
    }

    @Test
    public void phoneEmailPageRequiresEmailThenMovesOn() throws Exception {
        // requireemail=1 turns on the email check, so the first press below, made without an
        // email, only shows a toast.
        write(GetFilePath.configfile, "requireemail=1");
        ActivityPhoneEmail page = Robolectric.buildActivity(ActivityPhoneEmail.class).setup().get();
        type(page, R.id.editText_phone, "555-0100");

        click(page, R.id.nextPage);
        assertEquals("Please Enter a valid email address", ShadowToast.getTextOfLatestToast());
        // No page was started, so the user stays here to fix the email.
        assertNull(shadowOf(page).getNextStartedActivity());

        type(page, R.id.editText_email, "ann@example.com");
        click(page, R.id.nextPage);
        next(page, ActivityApprove.class);
        assertEquals("555-0100 ann@example.com", app().PhoneNumber + " " + app().EmailAddress);
        click(page, R.id.prevPage);
        next(page, ActivityAddress.class);
    }

    @Test
    public void reviewPageShowsAndSavesRegistration() throws Exception {
        fillRegistration("12 Elm St");
        ActivityApprove page = Robolectric.buildActivity(ActivityApprove.class).setup().get();
        assertEquals("Ann Lee", text(page, R.id.textView_name));
        assertEquals("12 Elm St", text(page, R.id.textView_address));
        // The city line is city, comma, state, then zip.
        assertEquals("New York, NY 10001", text(page, R.id.textView_city));
        assertEquals("555-0100", text(page, R.id.textView_phone));
        assertEquals("ann@example.com", text(page, R.id.textView_email));

        click(page, R.id.nextPage);
        assertEquals("Your Registration Was Saved", ShadowToast.getTextOfLatestToast());
        next(page, activityThankYou.class);
        // The save goes to a file named by today's date. Splitting on newlines gives two rows, a
        // header and this one entry, because the folder began empty.
        String[] rows = read(GetFilePath.dir_tote + TODAY + ".csv").split("\n");
        assertEquals(2, rows.length);
        // The header and each data row end with a space after their last quoted field.
        assertEquals("\"timestamp\",\"firstname\",\"lastname\",\"address\",\"city\",\"state\",\"zip\","
                + "\"phone\",\"email\" ", rows[0]);
        assertTrue(rows[1], rows[1].matches("\"" + STAMP + "\",\"Ann\",\"Lee\",\"12 Elm St\",\"New York\","
                + "\"NY\",\"10001\",\"555-0100\",\"ann@example.com\" "));
        click(page, R.id.prevPage);
        next(page, ActivityPhoneEmail.class);
    }

    @Test
    public void thankYouPageReturnsHomeByTimerOrButton() throws Exception {
        // thankyoutimeout is in milliseconds: at 1000 ms nothing has started, and at 2000 ms the
        // page starts home and finishes.
        write(GetFilePath.configfile, "thankyoutimeout=2000");
        activityThankYou page = Robolectric.buildActivity(activityThankYou.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        started(page, MainActivity.class);
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(activityThankYou.class).setup().get();
        // The button goes home at once. Idling the full 2000 ms afterwards and finding no second
        // start shows the timer no longer fires.
        click(page, R.id.nextPage);
        started(page, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void adminNameOrAdminButtonAndPasswordOpenAdminPage() throws Exception {
        // Two routes lead to the admin page, and both ask for adminpassword: the start screen's
        // admin button, and typing the admin first and last name on the name page.
        write(GetFilePath.configfile, "adminfirst=Head", "adminlast=Office", "adminpassword=gem5");
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(start, R.id.JumpToAdmin);
        answerPassword("gem5");
        next(start, ActivityManage.class);

        ActivityName name = Robolectric.buildActivity(ActivityName.class).setup().get();
        type(name, R.id.editText_firstname, "Head");
        type(name, R.id.editText_lastname, "Office");
        click(name, R.id.nextPage);
        answerPassword("gem5");
        next(name, ActivityManage.class);

        password_prompt2 prompt = Robolectric.buildActivity(password_prompt2.class).setup().get();
        assertNotNull(prompt.findViewById(R.id.editTextDialogUserInput));
    }

    @Test
    public void pickAWinnerDrawsSavedRegistrationAsTyped() throws Exception {
        // An address with a comma shows that a comma inside a quoted field survives both the save
        // and the draw.
        fillRegistration("12 Elm St, Apt 3");
        click(Robolectric.buildActivity(ActivityApprove.class).setup().get(), R.id.nextPage);
        // A file that is not .csv in the same folder; the file list below counts 1, so the page
        // leaves it out.
        write(GetFilePath.dir_tote + "notes.txt", "not a registration file");

        ActivityManage page = Robolectric.buildActivity(ActivityManage.class).setup().get();
        Spinner files = page.findViewById(R.id.listview_files);
        assertEquals(1, files.getCount());
        assertEquals(TODAY + ".csv", files.getSelectedItem());
        Spinner hours = page.findViewById(R.id.spinner_hours);
        assertEquals("08", hours.getSelectedItem());
        // The hour list starts at "08". Picking its first entry lets the draw find the row saved a
        // moment ago.
        hours.setSelection(0);

        click(page, R.id.PickAWinner);
        assertEquals("Ann Lee", text(page, R.id.textView_winner));
        assertEquals("12 Elm St, Apt 3", text(page, R.id.textView_winner_adx));
        assertEquals("New York, NY 10001", text(page, R.id.textView_winner_city));
        assertEquals("555-0100", text(page, R.id.textView_winner_phone));
        assertEquals("ann@example.com", text(page, R.id.textView_winner_email));
        assertTrue(text(page, R.id.textView_winner_time).matches("Registration completed: " + STAMP));
        // One entry was saved, so the count is 1.
        assertEquals("Number of entries found: 1", text(page, R.id.textView_count));
    }

    @Test
    public void adminPageNavigates() {
        ActivityManage page = Robolectric.buildActivity(ActivityManage.class).setup().get();
        // Each press is checked with next before the following press, so every intent is matched
        // to its own button.
        click(page, R.id.ReturnHome);
        next(page, MainActivity.class);
        click(page, R.id.EmailRegistrations);
        next(page, activitysendemail.class);
        click(page, R.id.ExitApplication);
        assertTrue(page.isFinishing());
    }

    @Test
    public void emailPageSendsTickedFiles() throws Exception {
        // emailcopyto becomes the CC address and emailbody opens the message text. No subject or
        // address key is set, so the page shows the defaults checked below.
        write(GetFilePath.configfile, "emailcopyto=boss@example.com", "emailbody=Files");
        String first = GetFilePath.dir_tote + "2026-12-01.csv";
        String second = GetFilePath.dir_tote + "2026-12-02.csv";
        write(first, "a");
        write(second, "b");
        // The .txt file is left out of the choices below, which count only the two .csv files.
        write(GetFilePath.dir_tote + "notes.txt", "c");
        activitysendemail page = Robolectric.buildActivity(activitysendemail.class).setup().get();
        assertEquals("Treasures of the Earth trade show registrations", text(page, R.id.editText_emailsubject));
        assertEquals("registrations@tradeshow.example", text(page, R.id.editText_emailadx));

        // Pressing send with nothing ticked only shows a toast and starts nothing.
        click(page, R.id.SendMailButton);
        assertEquals("Please select at least one file to be sent.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        MultiSelectionSpinner files = page.findViewById(R.id.spinner_multifile);
        files.performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, choices.getCount());
        // Clicking rows 0 and 1 goes through the spinner's onClick, so both files are ticked and
        // the spinner's text lists two names.
        choices.performItemClick(null, 0, 0);
        choices.performItemClick(null, 1, 1);
        assertEquals(2, files.getSelectedItem().toString().split(", ").length);
        click(page, R.id.SendMailButton);

        // The send intent is wrapped in a chooser and sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"registrations@tradeshow.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Treasures of the Earth trade show registrations", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"boss@example.com"}, email.getStringArrayExtra(Intent.EXTRA_CC));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body is emailbody, a newline, then one line for each attached file path.
        assertTrue(body, body.startsWith("Files\n") && body.contains("\n - Adding file: " + first)
                && body.contains("\n - Adding file: " + second));
        // The attachments are compared as sets, so the order in which the files are attached
        // doesn't matter to the test.
        assertEquals(new HashSet<Uri>(Arrays.asList(Uri.fromFile(new File(first)), Uri.fromFile(new File(second)))),
                new HashSet<Uri>(email.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        click(page, R.id.ReturnHome);
        next(page, MainActivity.class);
    }

    @Test
    public void missingZipFileIsLogged() throws Exception {
        // No zip table is copied here, and the folder was emptied, so the lookup finds no file and
        // logs the failure.
        ActivityAddress page = Robolectric.buildActivity(ActivityAddress.class).setup().get();
        type(page, R.id.editText_zip, "10001");
        click(page, R.id.nextPage);

        // The log file is named by today's date with -log.txt.
        String log = read(GetFilePath.dir_logs + TODAY + "-log.txt");
        // (?m) lets ^ and $ match at each line, so one line must be a time stamp, a space, the
        // message, then a trailing space.
        assertTrue(log, Pattern.compile("(?m)^" + STAMP + " ZipReaader:SearchZip: File Not Found 10001 $").matcher(log).find());
    }
}
