/*
 * Stores the theme flag through SharedPrefs and checks that ResourceUtil.getThemeColor resolves C2
 * to C2_night when the flag is true and to C2_day when it is false.
 */
package cn.galnorex.finance.stocklib.them.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.galnorex.finance.stocklib.util.ResourceUtil;

/** A colour read by name is its _night or _day variant as the stored theme says. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeColorTest {

    @Test
    public void colourByNameFollowsTheTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // SharedPrefs has to be initialised before the puts. Each read follows its own put, so the
        // second assertion sees the flag that was just changed.
        SharedPrefs.init(app, "derson");
        SharedPrefs.putBoolean("theme", true);
        assertEquals(app.getColor(cn.galnorex.finance.R.color.C2_night), ResourceUtil.getThemeColor(app, "C2"));
        SharedPrefs.putBoolean("theme", false);
        assertEquals(app.getColor(cn.galnorex.finance.R.color.C2_day), ResourceUtil.getThemeColor(app, "C2"));
    }
}
