/*
 * Has no layout of its own. onCreate launches the camera or the gallery at once, and
 * onActivityResult decodes the returned picture, passes it through fit, writes it as a JPEG in the
 * cache directory and finishes with the result. showImagePickerOptions is a separate static helper
 * that only reports the user's choice through PickerOptionListener; the caller then starts this
 * activity with the matching option. Every path through onActivityResult ends in finish, with
 * RESULT_CANCELED on cancel or error.
 */
package com.IxmeTro.unioncloud.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks a picture with the camera (image_picker_option 0) or from the gallery (1), crops it to the
 * aspect ratio asked for (lock_aspect_ratio, aspect_ratio_x, aspect_ratio_Y), scales it down to
 * max_width x max_height (set_bitmap_max_width_height), and gives back the Uri of the picked file
 * in the extra "path".
 */
public class ImagePickerActivity extends Activity {

    /**
     * Callbacks for the two rows of the choice dialog; exactly one of them is called per tap.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * The request codes equal the image_picker_option values: 0 for the camera and 1 for the
     * gallery.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Set profile picture");
        builder.setItems(new String[]{"Take a picture", "Choose from gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 is the camera; any other index goes to the gallery callback.
                if (which == 0) {
                    listener.onTakeCameraSelected();
                } else {
                    listener.onChooseGallerySelected();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 0, including a missing extra (-1), opens the gallery.
        if (getIntent().getIntExtra("image_picker_option", -1) == 0) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent also counts as a cancel, because both branches below read from it.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap picture;
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Without an output file requested, the camera returns only a small thumbnail in
                // the "data" extra.
                picture = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode; the null then fails in fit
                // or in compress and ends up in the catch.
                picture = BitmapFactory.decodeStream(in);
                in.close();
            }
            picture = fit(picture);
            // A timestamped name keeps earlier picks from being overwritten; the file lives in the
            // cache directory, which the system may clear.
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // A Uri is Parcelable, so the receiver reads it with getParcelableExtra.
            setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry! Failed to pick the picture", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Crops to the locked aspect ratio, around the centre, then scales down to the largest size asked for
    private Bitmap fit(Bitmap picture) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            int x = intent.getIntExtra("aspect_ratio_x", 1);
            int y = intent.getIntExtra("aspect_ratio_Y", 1);
            // Takes the widest crop that fits both sides at x:y. For example, a 4000x3000 picture
            // at 1:1 gives min(4000, 3000*1/1) = 3000, a height of 3000, and a crop starting at
            // (500, 0).
            int width = Math.min(picture.getWidth(), picture.getHeight() * x / y);
            // Integer division rounds down. For example, 1000x1000 at 16:9 gives a width of 1000
            // and a height of 9000/16 = 562, rather than 562.5.
            int height = width * y / x;
            picture = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2,
                    width, height);
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // Capped at 1 so that small pictures are never enlarged. For example, 3000x3000 with
            // limits of 1000x800 gives min(0.333, 0.267) = 0.267, which yields 800x800.
            float scale = Math.min(1f, Math.min(intent.getIntExtra("max_width", 1000) / (float) picture.getWidth(),
                    intent.getIntExtra("max_height", 1000) / (float) picture.getHeight()));
            picture = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                    Math.round(picture.getHeight() * scale), true);
        }
        return picture;
    }
}
