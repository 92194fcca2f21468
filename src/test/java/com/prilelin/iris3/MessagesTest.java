/*
 * These tests drive the Messages screen inside a Robolectric-hosted Home activity, against the
 * replacement server that the Ui.Server rule starts fresh from its seed for each test. Each test
 * signs in and opens Messages through openMessages. It fills the form with spinner picks,
 * key-by-key typing and clicks, then sends with send. It reads the outcome from the latest toast
 * or alert dialog, and from the Sent list, which sentRows reads by binding each adapter row
 * itself. Because every test starts from the seed, the demo user's Sent list already holds three
 * rows before anything is sent, and the expected row counts include them.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilelin.iris3.activity.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Messages screen creates and sends device settings and lists the sent messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Before each test the rule grants the fine location permission and starts the replacement
     * server, retrying for up to ten minutes while the port is busy; after the test it stops the
     * server, so no sent message carries over into the next test.
     */
    @Rule
    public final Ui.Server server = new Ui.Server();

    /** Signs in and opens Messages from the side menu. */
    private static Home openMessages(String user, String password) {
        // Login returns only after Home has been started and settled; the side menu is then slid
        // open by drawing frames, and clickText settles both before and after the tap.
        Home home = Ui.login(user, password);
        Ui.openSideMenu(home);
        Ui.clickText(home.findViewById(R.id.menu_frame), "Messages");
        return home;
    }

    /** Types the text key by key, so the field's input filters see each keystroke. */
    private static void type(Home home, int fieldId, String text) {
        EditText field = home.findViewById(fieldId);
        for (char c : text.toCharArray()) {
            // Appending one character at a time makes every input filter on the field judge each
            // one-character insertion, so a keystroke that would push the value out of range is
            // dropped while the earlier keys stay; a single setText would be filtered as a whole.
            field.getText().append(c);
        }
    }

    private static void send(Home home) {
        // Settling runs fifteen rounds of 200 ms of main-looper time, so the send request and its
        // answer both finish before the test asserts anything.
        home.findViewById(R.id.btn_save).performClick();
        Ui.settle();
    }

    /** The Sent list's row at this position, opened by a tap. */
    @SuppressWarnings("unchecked")
    private static View openedRow(Home home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is created and bound for each position instead of reading the laid-out
        // children, so rows scrolled out of view are read too; the holder is never attached to the
        // list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The tap expands the row, and the assertion below checks that its response part became
        // visible before its texts are read.
        holder.itemView.performClick();
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.response_layout).getVisibility());
        return holder.itemView;
    }

    /** The Sent list's rows, each opened by a tap: "status | question | value". */
    private static List<String> sentRows(Home home) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        // The adapter is read again on each pass; while the list has no adapter the result is an
        // empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = openedRow(home, i);
            out.add(text(row, R.id.tv_sms_status) + " | " + text(row, R.id.tv_sms_content) + " | " + text(row, R.id.tv_interval));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Home home, int id) {
        // The lookup starts at the window's decor view, so it finds views in any fragment of the
        // window, not only in one layout.
        return text(home.getWindow().getDecorView(), id);
    }

    @Test
    public void sendTwoSettingsToAGatewayAndSeeThemInSentNewestFirst() {
        Home home = openMessages("demo", "demo123");
        assertEquals("Create Message", home.getTitle().toString());
        assertEquals("Reporting interval (minutes)", text(home, R.id.tv_question_1_title));
        // Question 4 is GPS mode; its title is checked because it is the first entry of each sent
        // pair in the Sent rows below.
        assertEquals("GPS mode", text(home, R.id.tv_question_4_title));
        Ui.pick(home, R.id.common_mode_spinner, "SMS");
        Ui.pick(home, R.id.group_spinner, "North Fleet");
        // The device spinner fills only after a group is picked, and its first entry is the
        // "Select" placeholder.
        assertEquals("[Select, Truck MH-01, Truck MH-02, Truck GJ-03, Truck RJ-04]",
                Ui.spinnerLabels(home.findViewById(R.id.device_spinner)).toString());
        Ui.pick(home, R.id.device_spinner, "Truck MH-01");
        type(home, R.id.edit_text_question_1_value, "30");
        home.findViewById(R.id.radio_btn_outdoor).performClick();

        send(home);

        assertEquals("Message has been sent successfully", Ui.latestToast());
        // On success the form is cleared: the interval field is emptied and the GPS radio group
        // reports -1, meaning no button is checked.
        assertEquals("", text(home, R.id.edit_text_question_1_value));
        assertEquals(-1, ((RadioGroup) home.findViewById(R.id.gps_radio_spinner)).getCheckedRadioButtonId());
        assertEquals("Sent Messages", home.getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sent_message_layout).getVisibility());
        List<String> rows = sentRows(home);
        // Two new rows plus the three seeded ones. The newest come first, so GPS mode (question 4)
        // is listed above the reporting interval (question 1); rows 2 to 4 are seed data.
        assertEquals(5, rows.size());
        assertEquals("Sent | GPS mode | Value : outdoor", rows.get(0));
        assertEquals("Sent | Reporting interval (minutes) | Value : 30 Minutes", rows.get(1));
        assertEquals("Sent | Power save mode | Value : on", rows.get(2));
        assertEquals("Sent | GPS mode | Value : outdoor", rows.get(3));
        assertEquals("Delivered | Reporting interval (minutes) | Value : 30 Minutes", rows.get(4));
    }

    @Test
    public void nothingIsSentWhileTheMessageTypesAreMissing() {
        // Held past the app's request timeout, the message type request fails.
        server.delay("message_type", 6000);
        // No spinner is picked, yet the alert is the retry message rather than the command-mode
        // one, which shows that the missing message types are checked before any form field.
        Home home = openMessages("demo", "demo123");
        type(home, R.id.edit_text_question_1_value, "5");
        send(home);
        assertEquals("Please try after sometime!", Ui.latestAlertMessage());
    }

    @Test
    public void sendingChecksCommandModeThenGroupThenDeviceThenTheNumberOfSettings() {
        Home home = openMessages("demo", "demo123");
        type(home, R.id.edit_text_question_1_value, "5");
        send(home);
        assertEquals("Please select the command mode.", Ui.latestAlertMessage());
        Ui.pick(home, R.id.common_mode_spinner, "Data");
        send(home);
        assertEquals("Please select the group.", Ui.latestAlertMessage());
        Ui.pick(home, R.id.group_spinner, "South Fleet");
        send(home);
        assertEquals("Please select the device.", Ui.latestAlertMessage());
        // a form with no setting filled in is refused with the same message as one with too many
        ((EditText) home.findViewById(R.id.edit_text_question_1_value)).setText("");
        // All three spinners now pass, and the only setting field has been emptied, so the count
        // check is reached with zero settings.
        Ui.pick(home, R.id.device_spinner, "Van KA-05");
        send(home);
        assertEquals("You can send maximum of 5 message!", Ui.latestAlertMessage());
        // The title stays Create Message, so a refused send keeps the form open instead of
        // switching to Sent.
        assertEquals("Create Message", home.getTitle().toString());
    }

    @Test
    public void sixSettingsAreRefusedAndFiveAreSent() {
        Home home = openMessages("demo", "demo123");
        Ui.pick(home, R.id.common_mode_spinner, "SMS");
        Ui.pick(home, R.id.group_spinner, "North Fleet");
        Ui.pick(home, R.id.device_spinner, "Truck MH-02");
        type(home, R.id.edit_text_question_1_value, "10");
        type(home, R.id.edit_text_question_2_value, "60");
        home.findViewById(R.id.radio_btn_deep_indoor).performClick();
        home.findViewById(R.id.radio_btn_very_low).performClick();
        // The six settings are two intervals, two radio choices and two switches, one more than
        // the limit of five.
        home.findViewById(R.id.panic_switch_compat).performClick();
        home.findViewById(R.id.temperature_switch_compat).performClick();
        send(home);
        assertEquals("You can send maximum of 5 message!", Ui.latestAlertMessage());
        assertEquals("Create Message", home.getTitle().toString());

        // Switching temperature off again leaves exactly five settings, which are accepted.
        home.findViewById(R.id.temperature_switch_compat).performClick();
        send(home);
        assertEquals("Message has been sent successfully", Ui.latestToast());
        List<String> rows = sentRows(home);
        // Five new rows plus the three seeded ones. Newest first reverses the form order: panic,
        // power save, GPS, ping interval, reporting interval.
        assertEquals(8, rows.size());
        assertEquals("[Sent | Panic button | Value : on, Sent | Power save mode | Value : verylow, "
                + "Sent | GPS mode | Value : deepindoor, Sent | Ping interval (minutes) | Value : 60 Minutes, "
                + "Sent | Reporting interval (minutes) | Value : 10 Minutes]", rows.subList(0, 5).toString());
    }

    @Test
    public void intervalFieldsTakeOnlyMinutesFrom1To33121() {
        Home home = openMessages("demo", "demo123");
        type(home, R.id.edit_text_question_1_value, "0");
        // A lone "0" is below the minimum of 1, so the filter drops it and the field stays empty.
        assertEquals("", text(home, R.id.edit_text_question_1_value));
        type(home, R.id.edit_text_question_1_value, "331210");
        // The keys "33121" pass one by one; the last "0" would make 331210, above 33121, so only
        // that key is dropped.
        assertEquals("33121", text(home, R.id.edit_text_question_1_value));
        type(home, R.id.edit_text_question_2_value, "33122");
        // "3312" is within range, but the final "2" would make 33122, one above the maximum, so it
        // is dropped.
        assertEquals("3312", text(home, R.id.edit_text_question_2_value));

        ((EditText) home.findViewById(R.id.edit_text_question_2_value)).setText("");
        Ui.pick(home, R.id.common_mode_spinner, "SMS");
        Ui.pick(home, R.id.group_spinner, "North Fleet");
        Ui.pick(home, R.id.device_spinner, "Truck RJ-04");
        send(home);
        assertEquals("Sent | Reporting interval (minutes) | Value : 33121 Minutes", sentRows(home).get(0));
    }

    @Test
    public void sentViewFiltersByGroupAndSaysWhenAGroupHasNoMessages() {
        Home home = openMessages("demo", "demo123");
        // Switching to Sent hides the save button, because there is nothing to send from this
        // view.
        Ui.clickText(home.findViewById(R.id.create_or_sent_message_layout), "Sent");
        assertEquals("Sent Messages", home.getTitle().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_save).getVisibility());
        assertEquals("[All Groups, North Fleet, South Fleet, Reserve Yard]",
                Ui.spinnerLabels(home.findViewById(R.id.sent_group_spinner)).toString());
        // "All Groups" shows all three seeded rows, which belong to different groups.
        assertEquals(3, sentRows(home).size());

        Ui.pick(home, R.id.sent_group_spinner, "Reserve Yard");
        // The seed has no message for this group, so the list is empty and the no-message label is
        // shown in its place.
        assertEquals(0, sentRows(home).size());
        assertTrue(home.findViewById(R.id.tv_no_message).isShown());
        assertEquals("No messages found", text(home, R.id.tv_no_message));

        Ui.pick(home, R.id.sent_group_spinner, "North Fleet");
        // Only one of the three seeded rows belongs to this group, and the label is hidden again
        // once rows exist.
        assertEquals("[Delivered | Reporting interval (minutes) | Value : 30 Minutes]", sentRows(home).toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_message).getVisibility());
        View row = openedRow(home, 0);
        assertEquals("10 Dec 2026 09:00 AM", text(row, R.id.tv_sms_date_time));
        // The status icon is checked through the resource it was created from; it must be the
        // delivered drawable, matching the row's Delivered status.
        assertEquals(R.drawable.delivered, shadowOf(((ImageView) row.findViewById(R.id.sms_status_icon))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wirelessViewCompanySendsToItsNodes() {
        // For this user the groups are rooms and the devices are nodes named A1 to A3, so the same
        // form sends to nodes instead of trucks.
        Home home = openMessages("nodes", "nodes123");
        Ui.pick(home, R.id.common_mode_spinner, "Data");
        Ui.pick(home, R.id.group_spinner, "Cold Room A");
        assertEquals("[Select, A1, A2, A3]", Ui.spinnerLabels(home.findViewById(R.id.device_spinner)).toString());
        Ui.pick(home, R.id.device_spinner, "A2");
        home.findViewById(R.id.temperature_switch_compat).performClick();
        send(home);
        assertEquals("Message has been sent successfully", Ui.latestToast());
        // Besides the row just sent, the seed holds one Received row for this user.
        assertEquals("[Sent | Temperature sensor | Value : on, Received | Temperature sensor | Value : on]",
                sentRows(home).toString());
    }
}
