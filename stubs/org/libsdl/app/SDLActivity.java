// Stand-in for SDL's SDLActivity. The real one loads the native libraries and runs the native app on its
// own thread; that engine can't run here. This plain Activity gives only what SOSLight uses: the layout
// that SDL puts its surface in, set as the content view, and the static context.
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SDLActivity extends Activity {
    protected static ViewGroup mLayout;
    private static SDLActivity mSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mLayout = new RelativeLayout(this);
        setContentView(mLayout);
    }

    public static Context getContext() {
        return mSingleton;
    }
}
