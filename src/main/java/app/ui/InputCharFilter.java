/*
 * Input filter that accepts an edit only when the whole inserted text matches a single pattern:
 * returning null keeps the edit and returning "" drops it.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCharFilter implements InputFilter {
    public final BaseFragment host;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The pattern is compiled again on every edit, and matches() tests the whole source rather
        // than only its start..end range.
        Pattern pattern = Pattern.compile(AlertHelper.decodeString(""));
        Matcher matcher = pattern.matcher(source);

        if (!matcher.matches()) {
            return "";
        }

        return null;
    }
    public InputCharFilter(BaseFragment host) {

        this.host = host;
    }
}
