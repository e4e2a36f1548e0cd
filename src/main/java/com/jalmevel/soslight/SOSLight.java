/*
 * Runs an SDL activity that shares its layout with an ad banner, a text prompt (label, one-line
 * edit field and OK button) and a camera-flash torch. onCreate builds the extra views hidden and
 * adds them to the inherited mLayout, and the public methods then show, hide, place and query
 * them. Methods that change views hand the work to the UI thread with View.post, so they return
 * before the change happens, and getEditText waits a fixed second for its posted copy into
 * EditStr. Flashlight keeps the opened camera in the static cam from the call that turns it on
 * until the call that turns it off and releases it.
 */
package com.jalmevel.soslight;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.libsdl.app.SDLActivity;

public class SOSLight extends SDLActivity {
    private static final String TAG = "SOSLight";
    private AdView mAdView;
    private EditText mEdit;
    private TextView mText;
    private Button mButton;
    private Space mSpace;
    /**
     * Written on the UI thread by the Runnable in getEditText and read by the thread that called
     * getEditText.
     */
    public String EditStr;

    public void launchUrl(String urlAsString) {
        Log.d(TAG, "launchUrl(): " + urlAsString);
        // startActivity throws ActivityNotFoundException if no installed activity handles
        // ACTION_VIEW for this URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAsString));
        startActivity(browserIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Admob init
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // The banner is added to mLayout near the end of onCreate but gets no ad until ShowAd
        // posts a load request.
        this.mAdView = new AdView(this.getContext());
        this.mAdView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            );

        // EditText
        this.mEdit = new EditText(this.getContext());
        this.mText = new TextView(this.getContext());
        this.mButton = new Button(this.getContext());
        this.mText.setText("Please enter a text");
        this.mButton.setText("OK");
        this.mEdit.setLeft(10);
        // Puts the edit field 3 pixels below the label, using the label's height as it reads at
        // this point.
        this.mEdit.setY(this.mText.getHeight() + 3);
        this.mEdit.setWidth(SOSLight.mLayout.getWidth() - this.mButton.getWidth() - 10);
        this.mEdit.setSingleLine(true);
        this.mEdit.setMaxLines(1);
        this.mEdit.setY(this.mText.getHeight() + 3);
        // Shows the label Morse on the keyboard's action key, with KEYCODE_ENTER as the action id.
        this.mEdit.setImeActionLabel("Morse", KeyEvent.KEYCODE_ENTER);
        this.mButton.setX(SOSLight.mLayout.getWidth() - this.mButton.getWidth() - 10);
        this.mButton.setY(this.mEdit.getY());
        this.mText.setVisibility(View.INVISIBLE);
        this.mEdit.setVisibility(View.INVISIBLE);
        this.mButton.setVisibility(View.INVISIBLE);
        this.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus is the only thing OK does, so a caller that polls EditHasFocus
                // sees false once OK is pressed.
                SOSLight.this.mEdit.clearFocus();
            }
        });
        // Each view is added once here, and later methods only move them and toggle their
        // visibility.
        SOSLight.mLayout.addView(this.mText);
        SOSLight.mLayout.addView(this.mEdit);
        SOSLight.mLayout.addView(this.mButton);
        SOSLight.mLayout.addView(this.mAdView);

        this.mAdView.setAdSize(AdSize.BANNER);
        this.mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Logs msg under tag at debug level and returns the tag.
     */
    public String DoLog(String tag, String msg)
    {
        Log.d(tag, msg);
        return tag;
    }

    public void ShowEdit(final boolean visible)
    {
        // Posting runs the change on the UI thread, so the method returns before the views are
        // updated.
        mEdit.post(new Runnable() {
            @Override
            public void run() {
                if (visible)
                {
                    SOSLight.this.mText.setVisibility(View.VISIBLE);
                    SOSLight.this.mEdit.setLeft(10);
                    SOSLight.this.mEdit.setY(SOSLight.this.mText.getHeight() + 3);
                    // Width and positions are worked out again from current sizes, for example a
                    // 1080 px layout and a 200 px button give an 870 px field and a button at x =
                    // 870.
                    SOSLight.this.mEdit.setWidth(SOSLight.mLayout.getWidth() - SOSLight.this.mButton.getWidth() - 10);
                    SOSLight.this.mEdit.setVisibility(View.VISIBLE);
                    SOSLight.this.mButton.setX(SOSLight.mLayout.getWidth() - SOSLight.this.mButton.getWidth() - 10);
                    SOSLight.this.mButton.setY(SOSLight.this.mEdit.getY());
                    SOSLight.this.mButton.setVisibility(View.VISIBLE);
                    // Focus goes to the field, which is how EditHasFocus reports that the prompt
                    // is open.
                    SOSLight.this.mEdit.requestFocus();
                } else {
                    SOSLight.this.mText.setVisibility(View.INVISIBLE);
                    SOSLight.this.mEdit.setVisibility(View.INVISIBLE);
                    SOSLight.this.mButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public String getEditText() throws InterruptedException {
        // EditStr is reset first, so if the posted copy has not run when the sleep ends, the empty
        // string is returned.
        EditStr = "";
        mEdit.post(new Runnable() {
            @Override
            public void run() {
                EditStr = SOSLight.this.mEdit.getText().toString();
            }
        } );

        // Give the UI thread time to copy the text
        Thread.sleep(1000);

        return EditStr;
    }

    public boolean ShowAd(int id, final int x1, final int y1, final int x2, final int y2)
    {
        this.mAdView.post(new Runnable() {
            @Override
            public void run() {
                // Only the top-left corner is set from x1 and y1, and the banner keeps the size
                // chosen by setAdSize in onCreate.
                SOSLight.this.mAdView.setY(y1);
                SOSLight.this.mAdView.setX(x1);
                SOSLight.this.mAdView.setVisibility(View.VISIBLE);
                Log.d("Lampe", "" + x1 + "/" + y1 + "/" + x2 + "/" + y2);
                Log.d("Ad", "" + SOSLight.this.mAdView.getLeft() + "/" +
                        SOSLight.this.mAdView.getTop() + "/" +
                        SOSLight.this.mAdView.getRight() + "/" +
                        SOSLight.this.mAdView.getBottom());
                // A new request is built and loaded on every call, so showing the banner again
                // asks for a fresh ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                SOSLight.this.mAdView.loadAd(adRequest);
            }
        });

        return true;
    }

    public boolean HideAd(int id)
    {
        this.mAdView.post(new Runnable() {
            @Override
            public void run() {
                SOSLight.this.mAdView.setVisibility(View.INVISIBLE);
            }
        });

        return true;
    }

    public boolean EditHasFocus()
    {
        // Read directly rather than through post, so it reports the focus as last set on the UI
        // thread.
        return mEdit.hasFocus();
    }

    public int getRealWidth()
    {
        // Returns the layout's laid-out size in pixels, which is 0 before the first layout pass.
        return mLayout.getWidth();
    }

    public int getRealHeight()
    {
        return mLayout.getHeight();
    }

    public int getAdWidth(int id)
    {
        return mAdView.getWidth();
    }

    public int getAdHeight(int id)
    {
        return mAdView.getHeight();
    }



    public static Camera cam = null;
    /**
     * Returns 0 when the flash was switched on or off, and 1 when the device has no flash or an
     * exception was caught.
     */
    public int Flashlight(boolean On)
    {
        int res = 1;
        final int MyCameraRequest = 0;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so this call goes on without waiting for the user's
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MyCameraRequest);
        }

        if (On) {
            try {
                PackageManager pm = getPackageManager();

                // does the device have a flash?
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    cam = Camera.open();
                    Camera.Parameters p = cam.getParameters();
                    // Torch mode lights the flash continuously, and startPreview below is what
                    // switches it on.
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    cam.setParameters(p);
                    cam.startPreview();
                    res = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                PackageManager pm = getPackageManager();

                // does the device have a flash?
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // If no camera was opened earlier, cam is null and the resulting exception is
                    // caught, so the method returns 1.
                    cam.stopPreview();
                    cam.release();
                    // Clearing cam after release means a later off call cannot reuse the released
                    // camera.
                    cam = null;
                    res = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
