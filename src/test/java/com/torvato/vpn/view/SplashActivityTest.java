package com.torvato.vpn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torvato.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsTheStatus() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TextView status = activity.findViewById(R.id.tv_status);
        assertTrue(status.isShown());
        assertEquals("Loading servers…", status.getText().toString());
    }
}
