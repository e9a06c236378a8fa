/*
 * Checks the selfie screen. Sending before any picture is refused. Capturing starts the camera
 * with the facing extra set to 1, and the returned bitmap is shown resized in the image view. Only
 * after a picture is held does sending move on to the network check, which refuses here.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    @Test
    public void showsTheSelfieTakenAndOnlyThenGoesOnToSend() {
        PictureActivity screen = Robolectric.setupActivity(PictureActivity.class);
        screen.findViewById(R.id.btn_send).performClick();
        // No camera intent has been started yet, so this refusal comes before any capture.
        assertEquals("Please click picture first.. !", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_capture).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Read with a default of 0, so an intent without the extra fails this check.
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // A 640 by 480 input is shown as 107 by 122, so the view holds a resized copy rather than
        // the camera's bitmap.
        assertEquals(107, shown.getWidth());
        assertEquals(122, shown.getHeight());

        screen.findViewById(R.id.btn_send).performClick();
        // Reaching the network message shows that the missing-picture check now passes.
        assertEquals("No network connection. Please connect with internet", ShadowToast.getTextOfLatestToast());
    }
}
