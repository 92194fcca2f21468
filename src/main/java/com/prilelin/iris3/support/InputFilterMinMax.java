package com.prilelin.iris3.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit whose resulting text is a number outside [min, max]. An empty result, a lone
 * "-" and text that is not a number are left alone.
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals("-")) {
            return null;
        }
        if (!result.matches("-?\\d+")) {
            // Not a number: the field's input type decides.
            return null;
        }
        // More than 18 digits cannot be in an int range.
        if (result.replace("-", "").length() > 18) {
            return "";
        }
        long value = Long.parseLong(result);
        return value < min || value > max ? "" : null;
    }
}
