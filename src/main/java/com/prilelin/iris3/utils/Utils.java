package com.prilelin.iris3.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.RadioGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.application.NimbleApplication;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.model.MessageModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: labels, dates, list lookups, validation and alerts.
 */
public class Utils {

    /** The pattern of every date/time the server writes, e.g. "2026-12-01 09:30:00". */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The pattern dates are shown in, e.g. "01 Dec 2026 09:30 AM". */
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy hh:mm a";

    /**
     * True for the contract-based customer (company "SREI", any case).
     */
    public static boolean checkCompanyName(String companyName) {
        return "SREI".equalsIgnoreCase(companyName);
    }

    /**
     * Severity id to label: "0" and "1" Normal, "2" Attention, "3" Critical, "4" Fault. Any other
     * value is returned as it is.
     */
    public static String checkSeverity(String severity) {
        if ("0".equals(severity) || "1".equals(severity)) {
            return "Normal";
        } else if ("2".equals(severity)) {
            return "Attention";
        } else if ("3".equals(severity)) {
            return "Critical";
        } else if ("4".equals(severity)) {
            return "Fault";
        }
        return severity;
    }

    /**
     * Severity number to label, with the same labels as checkSeverity.
     */
    public static String getAlertValue(int alertValue) {
        return checkSeverity(String.valueOf(alertValue));
    }

    public static String getBatteryUnit(int battery) {
        return battery + "%";
    }

    /**
     * Parses a server date. Never returns null: text that does not parse gives new Date(0).
     */
    public static Date convertStringToDate(String date) {
        Date parsed = parseServerDate(date);
        return parsed == null ? new Date(0) : parsed;
    }

    /**
     * Display form of a server date, e.g. "01 Dec 2026 09:30 AM". Text that does not parse is
     * returned unchanged.
     */
    public static String parseDate(String date) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(parsed);
    }

    /**
     * Display form of a sent message's date, the same as parseDate.
     */
    public static String parseSmsDate(String date) {
        return parseDate(date);
    }

    /**
     * The time from start to end, such as "2h 15m", or "15m" under an hour. "" when either date
     * does not parse.
     */
    public static String timeDiff(String start, String end) {
        Date startDate = parseServerDate(start);
        Date endDate = parseServerDate(end);
        if (startDate == null || endDate == null) {
            return "";
        }
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        long hours = minutes / 60;
        if (hours != 0) {
            return hours + "h " + (minutes % 60) + "m";
        }
        return minutes + "m";
    }

    private static Date parseServerDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Joins the values with "," (no spaces); an empty list gives "".
     */
    public static String emailOrNumberValues(List<String> values) {
        return TextUtils.join(",", values);
    }

    /**
     * "on" when the switch is on, "" when it is off. A word, not "1": the Sent list shows numeric
     * values as seconds turned into minutes.
     */
    public static String enableSwitchValues(SwitchCompat switchCompat) {
        return switchCompat.isChecked() ? "on" : "";
    }

    /**
     * GPS mode of the checked radio button: "indoor", "outdoor" or "deepindoor"; "" when none is
     * checked.
     */
    public static String gpsModeForMessage(RadioGroup radioGroup) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_btn_indoor:
                return "indoor";
            case R.id.radio_btn_outdoor:
                return "outdoor";
            case R.id.radio_btn_deep_indoor:
                return "deepindoor";
            default:
                return "";
        }
    }

    /**
     * Power save mode of the checked radio button: "on", "low" or "verylow"; "" when none is
     * checked.
     */
    public static String powerSaveMode(RadioGroup radioGroup) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_btn_on:
                return "on";
            case R.id.radio_btn_low:
                return "low";
            case R.id.radio_btn_very_low:
                return "verylow";
            default:
                return "";
        }
    }

    /**
     * Position of value in the list, or 0 when it is absent.
     */
    public static int getIndex(List<String> list, String value) {
        int index = list.indexOf(value);
        return index < 0 ? 0 : index;
    }

    /**
     * Position of the model whose name matches (trimmed, ignoring case), or 0 when none does.
     */
    public static int getIndexFromList(List<CommonModel> list, String name) {
        if (name == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            String itemName = list.get(i).getName();
            if (itemName != null && itemName.trim().equalsIgnoreCase(name.trim())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The question of the message type whose format key (the text before "=") equals the key of
     * command ("key=value"). "" when none matches or command is empty.
     */
    public static String getMessageQuestion(List<MessageModel> messageTypes, String command) {
        if (command == null || command.isEmpty()) {
            return "";
        }
        String key = command.split("=")[0].trim();
        for (MessageModel messageType : messageTypes) {
            if (messageType.getMessageFormat() != null
                    && messageType.getMessageFormat().split("=")[0].trim().equals(key)) {
                return messageType.getQuestion();
            }
        }
        return "";
    }

    /**
     * Diagonal of the screen in inches.
     */
    public static double getScreenInch(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * True when there is a connected network.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) NimbleApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True for integer text that Integer.parseInt accepts.
     */
    public static boolean isNumeric(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for exactly 10 digits.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{10}");
    }

    public static int minutesToSeconds(int minutes) {
        return minutes * 60;
    }

    public static int secondsToMinutes(int seconds) {
        return seconds / 60;
    }

    /**
     * Shows the message in a dialog with an OK button.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
