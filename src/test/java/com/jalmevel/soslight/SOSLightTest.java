package com.jalmevel.soslight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;

@RunWith(RobolectricTestRunner.class)
public class SOSLightTest {

    private static SOSLight start() {
        return Robolectric.buildActivity(SOSLight.class).setup().get();
    }

    /** SDLActivity's layout: the one child of the content frame. */
    private static ViewGroup layout(SOSLight activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startIsTheLauncherAndBuildsTheHiddenInputRowUnderTheBanner() {
        SOSLight activity = start();
        IntentFilterData launcher = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null)
                .getActivityData(SOSLight.class.getName()).getIntentFilters().get(0);
        assertEquals(Intent.ACTION_MAIN, launcher.getActions().get(0));
        assertEquals(Intent.CATEGORY_LAUNCHER, launcher.getCategories().get(0));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ViewGroup layout = layout(activity);
        assertEquals(4, layout.getChildCount());
        assertEquals("Please enter a text", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(layout.getChildAt(1) instanceof EditText);
        assertEquals("OK", ((Button) layout.getChildAt(2)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, layout.getChildAt(i).getVisibility());
        }
        assertTrue(layout.getChildAt(3) instanceof AdView);
    }
}
