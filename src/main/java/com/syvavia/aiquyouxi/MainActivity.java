/*
 * Starts the config request, then immediately opens ActivitySecond, which shows the icon after a
 * delay.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvavia.aiquspeedcps.R;

public class MainActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AiQuYouXi.init(this, "https://config.example/channel/Info/gameAccelerate");

        // The request is asynchronous, so this screen starts before the response arrives.
        Intent intent = new Intent(this, ActivitySecond.class);
        startActivity(intent);
    }

}
