/*
 * Sets phone numbers on a MaskedEditText and checks both the grouped text it shows and the digits
 * getRawText returns.
 */
package cn.galnorex.finance.weight.editText;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login and register phone field: shown grouped 3-4-4, read back as its 11 digits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskedEditTextTest {

    @Test
    public void groupsThePhoneNumberAndReadsBackItsDigits() {
        MaskedEditText field = new MaskedEditText(RuntimeEnvironment.getApplication());
        field.setText("13800138000");
        assertEquals("138 0013 8000", field.getText().toString());
        assertEquals("13800138000", field.getRawText());
        // This text holds 13 digits mixed with a dash and a space. Only the first 11, 13800138000,
        // come back.
        field.setText("1-38 0013800099");
        assertEquals("13800138000", field.getRawText());
    }
}
