/*
 * Captures a photo with the system camera app and shows a scaled copy in the screen's ImageView.
 * onClick launches the capture intent under CAMERA_REQUEST. onActivityResult takes the returned
 * bitmap and scales it into iv. The send button first runs isValidate, which treats an ImageView
 * with no drawable as no picture taken, and only then shows its warning toast.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;

import es.dmoral.toasty.Toasty;

public class PictureActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult and compared in onActivityResult, so results
     * from any other request are ignored.
     */
    private static final int CAMERA_REQUEST = 1888;
    private ImageView iv;
    private Button capture, send;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sendpicture);


        mContext = this;


        getViewID();
    }

    private void getViewID() {
        capture = (Button) findViewById(R.id.btn_capture);
        send = (Button) findViewById(R.id.btn_send);
        iv = (ImageView) findViewById(R.id.imageView1);

        capture.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    public void toBackActivity(View view) {
        PictureActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture: {

                Toasty.info(mContext,
                        "Capture Picture",
                        Toast.LENGTH_LONG).show();

                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Adds an extra keyed "android.intent.extras.CAMERA_FACING" with value 1. Camera
                // apps that do not read this key ignore it, and the capture still proceeds.
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);


            }

            break;
            case R.id.btn_send: {

                Toast.makeText(mContext, "Mark Attendance", Toast.LENGTH_LONG).show();

                if (isValidate()) {

                    Toasty.warning(mContext,
                            "No network connection. Please connect with internet",
                            Toast.LENGTH_LONG).show();

                }
            }
            break;
        }


    }


    private boolean isValidate() {
        // getDrawable stays null until onActivityResult sets a bitmap, so sending is refused until
        // a capture has succeeded.
        if (iv.getDrawable() == null) {
            Toasty.info(mContext, "Please click picture first.. !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled capture returns no data
        if (requestCode == CAMERA_REQUEST && data != null && data.getExtras() != null) {

            // Without an output URI in the intent, the camera app returns only a small thumbnail
            // bitmap under the "data" extra, which is what is read here.
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            // Scales to a fixed 107 by 122 pixels with filtering, so the source aspect ratio is
            // not preserved.
            Bitmap resized = Bitmap.createScaledBitmap(photo, 107, 122, true);
            iv.setImageBitmap(resized);

        }

    }


}
