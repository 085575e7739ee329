// Stand-in for Huawei's HMS games kit: the buoy is a small view with a word on it, over the activity.
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BuoyClient {

    private final Activity activity;
    private TextView buoy;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        if (buoy == null) {
            buoy = new TextView(activity);
            buoy.setText("HMS");
            buoy.setTextColor(Color.WHITE);
            buoy.setBackgroundColor(Color.RED);
        }
        if (buoy.getParent() == null) {
            activity.addContentView(buoy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideFloatWindow() {
        if (buoy != null && buoy.getParent() != null) {
            ((ViewGroup) buoy.getParent()).removeView(buoy);
        }
    }
}
