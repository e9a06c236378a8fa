/*
 * Follows an employee's photo upload under Robolectric. The user board's upload button starts
 * ImagePickerActivity, and the picker asks for the camera. Given a 400×200 bitmap, the picker
 * returns a file Uri to a 200×200 image. Handed that result, the board stores the photo, so a
 * board opened afterwards shows it in place of the blank profile drawable. setUp starts the fake
 * backend with an admin signed in, adds staff E1, signs E1 in as an employee and grants every
 * permission up front, so no permission request interrupts the flow.
 */
package com.IxmeTro.unioncloud.utils;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.user.UserBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao");
        backend.signIn("E1", "CE1", "Emp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCameraPictureComesBackSquareAndIsTheEmployeesPhotoFromThenOn() {
        UserBoardActivity board = Robolectric.setupActivity(UserBoardActivity.class);
        board.findViewById(R.id.uplaodPic).performClick();
        // A lambda cannot assign a local variable, so each poll keeps the intent it took in this
        // one-element array. An intent started for another activity is passed over and the next
        // poll takes the following one.
        Intent[] ask = new Intent[1];
        waitFor(() -> (ask[0] = shadowOf(board).getNextStartedActivity()) != null
                && ask[0].getComponent().getClassName().equals(ImagePickerActivity.class.getName()));

        // The picker is built from the board's own intent, so it sees whatever extras the board
        // put in.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, ask[0]).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        Bitmap square = BitmapFactory.decodeFile(picked.getPath());
        // Both sides equal the shorter side of the 400×200 picture the camera returned.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // The picker's result is handed back to the board with the very intent the board started,
        // as the activity result would arrive on a device.
        shadowOf(board).receiveResult(ask[0], Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> "Photo Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // the board opened again shows the stored photo in place of the blank profile picture
        UserBoardActivity again = Robolectric.setupActivity(UserBoardActivity.class);
        ImageView photo = again.findViewById(R.id.emp_pic);
        // Constant states are compared rather than drawables, to tell the stored photo from the
        // profile placeholder. The wait is needed because the photo may be set only after
        // setupActivity returns.
        Drawable.ConstantState blank = again.getResources().getDrawable(R.drawable.profile).getConstantState();
        waitFor(() -> photo.getDrawable().getConstantState() != blank);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }
}
