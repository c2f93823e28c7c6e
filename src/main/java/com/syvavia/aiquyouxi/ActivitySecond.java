/*
 * After a delay, shows the floating speed icon over this screen.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.syvavia.aiquspeedcps.R;

public class ActivitySecond extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The 3000 ms delay gives the config request started in MainActivity time to finish. If it
        // has not finished, the preference is still false and nothing is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AiQuYouXi.showFloatingView(ActivitySecond.this);
            }
        }, 3000);
    }
}
