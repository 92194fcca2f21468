/*
 * Tests Utils' static helpers by feeding each one fixed inputs and asserting exact outputs. The
 * helpers covered are company-name matching, server date parsing, formatting and durations,
 * severity codes to labels, list lookups with index 0 as fallback, comma joins, minute and second
 * conversion, and email and mobile checks. The tests share no state, so they can run in any order.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules in Utils that the screens rest on: company choice, server dates, lookups and joins. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void contractCompanyIsSreiInAnyCaseOnly() {
        // Matching ignores case, as the upper- and lower-case inputs show; any other name gives
        // false, and null gives false instead of throwing.
        assertTrue(Utils.checkCompanyName("SREI"));
        assertTrue(Utils.checkCompanyName("srei"));
        assertFalse(Utils.checkCompanyName("Acme Freight"));
        assertFalse(Utils.checkCompanyName(null));
    }

    @Test
    public void serverDatesParseSortAndShowTheirDuration() {
        // Server dates take the year-month-day hour:minute:second form, and a later time gives a
        // later Date, which is what sorting by time relies on.
        assertTrue(Utils.convertStringToDate("2026-12-01 09:30:00").before(Utils.convertStringToDate("2026-12-01 10:00:00")));
        // An unreadable date still gives a date, so sorting alerts never meets a null.
        assertEquals(0L, Utils.convertStringToDate("soon").getTime());
        // parseDate rewrites a date as day, short month, year and 12-hour time with AM/PM, and
        // returns text it cannot read unchanged, as "soon" shows.
        assertEquals("01 Dec 2026 09:30 AM", Utils.parseDate("2026-12-01 09:30:00"));
        assertEquals("soon", Utils.parseDate("soon"));
        // 09:30 to 11:45 is 135 minutes, shown as "2h 15m"; under an hour the hours part is
        // dropped ("15m"), and an empty start gives an empty string.
        assertEquals("2h 15m", Utils.timeDiff("2026-12-01 09:30:00", "2026-12-01 11:45:00"));
        assertEquals("15m", Utils.timeDiff("2026-12-01 09:30:00", "2026-12-01 09:45:00"));
        assertEquals("", Utils.timeDiff("", "2026-12-01 09:45:00"));
    }

    @Test
    public void severityNumbersNameTheSpinnerEntries() {
        // Codes "1" to "4" map in order to the four labels that follow "All" in the alert screen's
        // severity spinner.
        assertEquals("Normal", Utils.checkSeverity("1"));
        assertEquals("Attention", Utils.checkSeverity("2"));
        assertEquals("Critical", Utils.checkSeverity("3"));
        assertEquals("Fault", Utils.checkSeverity("4"));
    }

    @Test
    public void lookupsFallBackToThePlaceholderRow() {
        List<CommonModel> groups = new ArrayList<>();
        for (String name : new String[]{"Select Group", "North Fleet"}) {
            CommonModel model = new CommonModel();
            model.setName(name);
            groups.add(model);
        }
        // The name match trims and ignores case, so " north fleet " finds row 1; no match and an
        // empty list both give 0, the "Select Group" placeholder row.
        assertEquals(1, Utils.getIndexFromList(groups, " north fleet "));
        assertEquals(0, Utils.getIndexFromList(groups, "Nowhere"));
        assertEquals(0, Utils.getIndexFromList(new ArrayList<CommonModel>(), "North Fleet"));
        // rangeOf(-10, 50) puts "-10" at index 0, so "20" sits at 20 + 10 = 30; a value outside
        // the list gives 0.
        assertEquals(30, Utils.getIndex(rangeOf(-10, 50), "20"));
        assertEquals(0, Utils.getIndex(rangeOf(1, 10), "99"));
    }

    /**
     * Builds one string per integer from min to max inclusive, e.g. (1, 10) gives ten entries, "1"
     * to "10".
     */
    private static List<String> rangeOf(int min, int max) {
        List<String> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    @Test
    public void listsJoinWithCommasAndUnitsConvert() {
        // Values join with commas only, with no spaces or trailing comma; an empty list gives "".
        assertEquals("111,222", Utils.emailOrNumberValues(new ArrayList<>(Arrays.asList("111", "222"))));
        assertEquals("", Utils.emailOrNumberValues(new ArrayList<String>()));
        // 30 minutes × 60 = 1800 seconds, and the reverse conversion divides back to 30.
        assertEquals(1800, Utils.minutesToSeconds(30));
        assertEquals(30, Utils.secondsToMinutes(1800));
        // An address with no domain fails; a ten-digit number passes, while nine digits fail.
        assertTrue(Utils.isEmailValid("ops@acme.example"));
        assertFalse(Utils.isEmailValid("ops@"));
        assertTrue(Utils.isValidMobile("9876543210"));
        assertFalse(Utils.isValidMobile("987654321"));
    }
}
