/*
 * Phone field that rewrites its own text after every edit. The text is cut to at most 11 digits
 * and regrouped with a space after the third and seventh digit. The cursor is put back after the
 * same number of digits it followed before. getRawText reads the text through the same digit
 * filter.
 */
package cn.galnorex.finance.weight.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone-number field: keeps at most 11 digits and shows them grouped 3-4-4 ("138 0013 8000");
 * getRawText returns the digits alone.
 */
public class MaskedEditText extends EditText {

    private static final int MAX_DIGITS = 11;

    /**
     * Set while the watcher replaces the text, so the afterTextChanged call caused by that
     * replacement returns early instead of recursing.
     */
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String masked = mask(digits(s));
                if (!masked.contentEquals(s)) {
                    // Counts the digits left of the cursor before the text changes. A selection
                    // end of -1 is clamped to 0.
                    int cursor = digits(s.subSequence(0, Math.max(0, getSelectionEnd()))).length();
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                    // Typing the fourth digit turns "1381" into "138 1". The cursor followed 4
                    // digits, so it goes to position 5.
                    setSelection(positionOf(masked, cursor));
                }
            }
        });
    }

    /** The digits of the field, without the grouping spaces. */
    public String getRawText() {
        return digits(getText());
    }

    private static String digits(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        // Digits after the eleventh are dropped, so a longer pasted number is cut short.
        for (int i = 0; i < s.length() && sb.length() < MAX_DIGITS; i++) {
            if (Character.isDigit(s.charAt(i))) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    private static String mask(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // Position in the masked text just after the given number of digits.
    private static int positionOf(String masked, int digitCount) {
        int seen = 0;
        for (int i = 0; i < masked.length(); i++) {
            // Returns the first position with that many digits before it. For 3 digits in "138 0"
            // this is 3, just before the space.
            if (seen == digitCount) {
                return i;
            }
            if (Character.isDigit(masked.charAt(i))) {
                seen++;
            }
        }
        return masked.length();
    }
}
