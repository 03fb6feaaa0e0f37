/*
 * Runs the app's start under Robolectric with native graphics on a fixed 375x667dp xhdpi screen,
 * waits until the watch list has laid-out rows, prints the tree of visible fragments and every
 * visible non-empty text, and saves the window as a PNG. The server from Launch.server() is
 * stopped in the finally block whatever fails. The two private helpers recurse over fragment
 * managers and over the view hierarchy, both appending to one StringBuilder.
 */
package cn.galnorex.finance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): the app under Robolectric, its host
 * here, against the replacement server. Prints what the main screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w375dp-h667dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Taken before the activity is started; the finally block stops it even when a wait, the
        // drawing or the file write throws.
        ReplacementServer server = Launch.server();
        try {
            final MainActivity main = Launch.start().get();
            // The tab is found by its simple class name used as tag; if no fragment carries that
            // tag, tab is null and the loop below throws.
            OptionalFragment tab = (OptionalFragment) main.getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getSimpleName());
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof UpsDownsFragment) {
                    final RecyclerView rows = ((UpsDownsFragment) page).rvOptional;
                    // Both conditions are needed: the adapter can hold items before the
                    // RecyclerView has laid out any child, and the printout and picture should
                    // contain rows.
                    Launch.runUntil("the watch list", () -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
                }
            }
            StringBuilder out = new StringBuilder("activity: ").append(main.getClass().getName()).append('\n');
            // Children of the activity's manager start two spaces in, under the "activity:" line.
            fragments(main.getSupportFragmentManager(), "  ", out);
            out.append("texts:\n");
            texts(main.getWindow().getDecorView(), out);
            System.out.print(out);

            View window = main.getWindow().getDecorView();
            // Sized to the laid-out decor view; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Relative to the working directory, so the target directory must already exist or
            // FileOutputStream throws.
            File png = new File("target/start.png");
            try (FileOutputStream o = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("window " + window.getWidth() + "x" + window.getHeight() + " written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Lists a fragment only if it is visible and its user-visible hint is set, then recurses into
     * its child manager two spaces deeper; a skipped fragment's whole subtree is skipped, and null
     * entries in the list are ignored.
     */
    private static void fragments(FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment f : manager.getFragments()) {
            if (f != null && f.isVisible() && f.getUserVisibleHint()) {
                out.append(indent).append("fragment: ").append(f.getClass().getName()).append('\n');
                fragments(f.getChildFragmentManager(), indent + "  ", out);
            }
        }
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not shown, or has no on-screen rectangle, is pruned together with all its
        // descendants.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && !TextUtils.isEmpty(((TextView) v).getText())) {
            // Newlines become spaces so each text stays on one output line.
            out.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
