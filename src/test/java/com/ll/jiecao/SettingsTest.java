/*
 * Tests the path from the options menu into settings, and the about screen. A picture post is
 * shown first so that the image disk cache holds a file. Settings must then show a non-zero cache
 * size, clearing must bring it to 0B and leave no files in the cache directory, and the about and
 * update entries must open the about screen and toast that version 1.0 is the latest.
 */
package com.ll.jiecao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ll.jiecao.ui.SAboutActivity;
import com.ll.jiecao.ui.SSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsTest extends AppTestCase {

    @Test
    public void theMenuOpensSettingsWhichMeasuresAndClearsTheCacheOpensAboutAndChecksForUpdates() throws Exception {
        server.add("段子", "picture", "http://127.0.0.1:8642/pic/sample.png", 160, 120);
        MainActivity main = startApp();
        rows(tab(main, 0), 1);
        final ImageView picture = (ImageView) tab(main, 0).getChildAt(0).findViewById(R.id.img);
        // Waiting for the picture makes sure its file is in the disk cache before the size is
        // measured.
        idleUntil(() -> showsPicture(picture));
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SSettingActivity settings = Robolectric.buildActivity(SSettingActivity.class, intent).setup().get();

        final TextView size = (TextView) settings.findViewById(R.id.txtCach);
        idleUntil(() -> size.getText().length() > 0);
        assertNotEquals("0B", size.getText().toString());
        settings.findViewById(R.id.ml_clearcach).performClick();
        idleUntil(() -> size.getText().toString().equals("0B"));
        // Only files are counted, so folders left inside the cache directory do not fail the
        // check.
        assertEquals(0, ImageLoader.getInstance().getDiskCache().getDirectory().listFiles(File::isFile).length);

        settings.findViewById(R.id.ml_about).performClick();
        assertEquals(SAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.update).performClick();
        assertEquals("当前版本 1.0 已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsItsText() {
        SAboutActivity about = Robolectric.buildActivity(SAboutActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("节操段子"));
    }
}
