/*
 * Exercises the CRM visit form. A signature drawn on CaptureSignature returns to CrmActivity as
 * PNG bytes and is shown there, and submitting asks for each picture in turn. stroke turns a flat
 * list of x,y pairs into one touch gesture on the signature pad.
 */
package com.IxmeTro.unioncloud.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrmActivityTest {

    /**
     * All events share one timestamp; the first pair is sent as DOWN, the last as UP and any
     * between as MOVE. For 20,100,80,40,140,110,260,30 that is DOWN at (20,100), MOVE at (80,40)
     * and (140,110), then UP at (260,30); a single pair sends only DOWN.
     */
    private static void stroke(View pad, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void drawnSignatureComesBackToTheVisitForm() {
        CrmActivity crm = Robolectric.setupActivity(CrmActivity.class);
        crm.findViewById(R.id.getSign).performClick();
        Intent signing = shadowOf(crm).getNextStartedActivityForResult().intent;
        CaptureSignature capture = Robolectric.buildActivity(CaptureSignature.class, signing).setup().get();
        View pad = ((ViewGroup) capture.findViewById(R.id.signature_pad)).getChildAt(0);
        // Laying the pad out at 300 by 150 fixes its size, which is why the saved bitmap comes
        // back 300 wide.
        pad.layout(0, 0, 300, 150);
        stroke(pad, 20, 100, 80, 40, 140, 110, 260, 30);
        capture.findViewById(R.id.btn_save_signature).performClick();

        assertTrue(capture.isFinishing());
        assertEquals(1, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        byte[] png = result.getByteArrayExtra("byteArray");
        Bitmap signature = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(300, signature.getWidth());

        // The result code 1 and the intent from CaptureSignature are fed back to the form as the
        // answer to its own request.
        shadowOf(crm).receiveResult(signing, 1, result);
        ImageView shown = crm.findViewById(R.id.iv_crm_signature);
        assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void asksForThePicturesBeforeTheVisitIsSubmitted() {
        CrmActivity crm = Robolectric.setupActivity(CrmActivity.class);
        crm.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please click first picture.. !", ShadowToast.getTextOfLatestToast());
        crm.findViewById(R.id.iv_crm1).performClick();
        Intent camera = shadowOf(crm).getNextStartedActivityForResult().intent;
        // The bitmap is returned under "data", the extra the camera capture action uses for its
        // thumbnail, and with RESULT_OK the form shows it and moves on to asking for the second
        // picture.
        shadowOf(crm).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(214, 244, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) crm.findViewById(R.id.iv_crm1)).getDrawable());
        crm.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please click second picture.. !", ShadowToast.getTextOfLatestToast());
    }
}
