/*
 * Password input that starts masked. showPassword and hidePassword swap only the transformation
 * used to display the text, not the text itself, and each then puts the cursor after the last
 * character.
 */
package cn.galnorex.finance.weight.editText;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field, hidden at first; the screen's eye button switches it between showPassword and
 * hidePassword, keeping the cursor at the end.
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Applied in the constructor so the field is masked from the first time it is drawn.
        hidePassword();
    }

    public void showPassword() {
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        setSelection(length());
    }

    public void hidePassword() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setSelection(length());
    }
}
