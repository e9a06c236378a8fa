package com.IxmeTro.unioncloud.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.IxmeTro.unioncloud.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ksoap2.serialization.SoapObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void galleryPictureComesBackSquareAndIsStoredAsTheEmployeesPhoto() throws Exception {
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(gallery)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the user board asks for a profile picture from the gallery
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("image_picker_option", 1).putExtra("lock_aspect_ratio", true)
                .putExtra("aspect_ratio_x", 1).putExtra("aspect_ratio_Y", 1);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, ask).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        Bitmap square = BitmapFactory.decodeFile(picked.getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // the user board sends it with UpdateEmpPhoto and shows what GetEmpPhoto gives back
        String photo = Base64.encodeToString(Files.readAllBytes(new File(picked.getPath()).toPath()), Base64.DEFAULT);
        SoapObject updated = (SoapObject) Backend.call("UpdateEmpPhoto", "loginname", Backend.CORPORATE_ID, "EmpCode", "E1", "Photo", photo);
        assertEquals("Photo Updated Successfully", updated.getProperty(0).toString());
        SoapObject stored = (SoapObject) Backend.call("GetEmpPhoto", "loginname", Backend.CORPORATE_ID, "Empcode", "E1");
        byte[] back = Base64.decode(stored.getProperty(0).toString(), Base64.DEFAULT);
        assertEquals(200, BitmapFactory.decodeByteArray(back, 0, back.length).getWidth());
    }
}
