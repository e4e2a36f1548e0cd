/*
 * Robolectric tests that drive the SOSLight activity through the methods its native side calls:
 * the text entry row, banner placement, screen sizes, URL launching, logging and the camera torch.
 * Each test builds a fresh activity with start() and reaches its views through layout(). The
 * children are expected in a fixed order: prompt, edit field, OK button, banner. After any call
 * whose effect the test checks on the views, idle() drains the main looper so that work queued
 * there runs before the assertions.
 */
package com.jalmevel.soslight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;

import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SOSLightTest {

    /**
     * setup() takes the activity through create, start and resume. By the time it returns, the
     * content view and its child layout exist and have been measured.
     */
    private static SOSLight start() {
        return Robolectric.buildActivity(SOSLight.class).setup().get();
    }

    /** SDLActivity's layout: the one child of the content frame. */
    private static ViewGroup layout(SOSLight activity) {
        // The first cast is the window's content frame. The second is the single layout set as its
        // content view. All view lookups in these tests index into that layout's children.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Without this drain, anything queued on the main looper stays pending, and visibility or
     * position checks would still see the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startIsTheLauncherAndBuildsTheHiddenInputRowUnderTheBanner() {
        SOSLight activity = start();
        // The manifest is read straight from the source tree. The first intent filter of SOSLight
        // must be the MAIN/LAUNCHER pair.
        IntentFilterData launcher = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null)
                .getActivityData(SOSLight.class.getName()).getIntentFilters().get(0);
        assertEquals(Intent.ACTION_MAIN, launcher.getActions().get(0));
        assertEquals(Intent.CATEGORY_LAUNCHER, launcher.getCategories().get(0));
        // The activity must keep the screen on. A zero result from this mask means the flag is
        // missing.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ViewGroup layout = layout(activity);
        // The layout has exactly four children. The first three start invisible, and the banner
        // stays last.
        assertEquals(4, layout.getChildCount());
        assertEquals("Please enter a text", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(layout.getChildAt(1) instanceof EditText);
        assertEquals("OK", ((Button) layout.getChildAt(2)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, layout.getChildAt(i).getVisibility());
        }
        assertTrue(layout.getChildAt(3) instanceof AdView);
    }

    @Test
    public void launchUrlStartsAViewIntentForTheUrl() {
        SOSLight activity = start();
        activity.launchUrl("https://example.org/morse");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/morse"), started.getData());
    }

    @Test
    public void doLogLogsAtDebugUnderTheTagAndReturnsIt() {
        assertEquals("Morse", start().DoLog("Morse", "... --- ..."));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Morse").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("... --- ...", item.msg);
    }

    @Test
    public void showEditPlacesAndFocusesTheRowAndHidesIt() {
        SOSLight activity = start();
        ViewGroup layout = layout(activity);
        TextView prompt = (TextView) layout.getChildAt(0);
        EditText edit = (EditText) layout.getChildAt(1);
        Button ok = (Button) layout.getChildAt(2);

        activity.ShowEdit(true);
        // ShowEdit's changes only appear after the looper drains.
        idle();
        for (View view : new View[] {prompt, edit, ok}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // The edit field sits 3 px below the prompt's height. The edit field and the OK button
        // then share that y.
        assertEquals(prompt.getHeight() + 3, edit.getY(), 0);
        // The edit field takes the width the button leaves, less a 10 px gap. For a 320 px layout
        // and an 88 px button, the field is 222 px wide and the button starts at x 222.
        assertEquals(layout.getWidth() - ok.getWidth() - 10, edit.getWidth());
        assertEquals(layout.getWidth() - ok.getWidth() - 10, ok.getX(), 0);
        assertEquals(edit.getY(), ok.getY(), 0);
        assertTrue(edit.isFocused());

        activity.ShowEdit(false);
        idle();
        for (View view : new View[] {prompt, edit, ok}) {
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
    }

    @Test
    public void getEditTextReturnsTheTextOffTheUiThreadAndEmptyOnIt() throws Exception {
        SOSLight activity = start();
        ((EditText) layout(activity).getChildAt(1)).setText("SOS");

        // getEditText runs on a separate thread. The loop keeps idling the main looper until the
        // task finishes, so any work it waits on from the UI thread can still run.
        FutureTask<String> text = new FutureTask<>(activity::getEditText);
        new Thread(text).start();
        while (!text.isDone()) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("SOS", text.get());

        // Called on the main thread itself, it returns the empty string instead of the entered
        // "SOS".
        assertEquals("", activity.getEditText());
    }

    @Test
    public void editHasFocusUntilOkIsPressed() {
        // Touch mode is set before the activity starts, so focus behaves as it does on a
        // touchscreen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SOSLight activity = start();
        activity.ShowEdit(true);
        idle();
        assertTrue(activity.EditHasFocus());

        // Child 2 is the OK button. Clicking it must drop the edit field's focus.
        layout(activity).getChildAt(2).performClick();
        assertFalse(activity.EditHasFocus());
    }

    @Test
    public void showAdPlacesAndShowsTheBannerAndHideAdHidesIt() {
        SOSLight activity = start();
        View banner = layout(activity).getChildAt(3);

        assertTrue(activity.HideAd(0));
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // The banner's x and y are the second and third arguments, 12 and 34.
        assertTrue(activity.ShowAd(0, 12, 34, 332, 84));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(12, banner.getX(), 0);
        assertEquals(34, banner.getY(), 0);
    }

    @Test
    public void sizesAreTheLayoutsAndTheBanners() {
        SOSLight activity = start();
        float density = activity.getResources().getDisplayMetrics().density;
        View content = activity.findViewById(android.R.id.content);
        assertTrue(activity.getRealWidth() > 0);
        assertEquals(content.getWidth(), activity.getRealWidth());
        assertEquals(content.getHeight(), activity.getRealHeight());
        // The banner size is 320 by 50 dp converted to pixels. At density 1.5 that gives 480 by
        // 75.
        assertEquals(Math.round(320 * density), activity.getAdWidth(0));
        assertEquals(Math.round(50 * density), activity.getAdHeight(0));
    }

    @Test
    public void flashlightAsksForTheCameraAndLightsTheTorchThenReleasesIt() {
        SOSLight activity = start();
        // The package manager reports a camera flash, so Flashlight goes ahead with the torch.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        assertEquals(0, activity.Flashlight(true));
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // While the torch is lit, the open camera is kept in the static SOSLight.cam. Turning the
        // torch off releases the camera and sets that field back to null.
        Camera cam = SOSLight.cam;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
        assertTrue(shadowOf(cam).isPreviewing());

        assertEquals(0, activity.Flashlight(false));
        assertTrue(shadowOf(cam).isReleased());
        assertNull(SOSLight.cam);
    }

    @Test
    public void flashlightFailsWithoutAFlashAndWhenAlreadyOff() {
        SOSLight activity = start();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // With no flash feature, the result is 1 and no camera is opened.
        assertEquals(1, activity.Flashlight(true));
        assertNull(SOSLight.cam);

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Turning off a torch that was never lit also returns 1, even when a flash is present.
        assertEquals(1, activity.Flashlight(false));
    }
}
