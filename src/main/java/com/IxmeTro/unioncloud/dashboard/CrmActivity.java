/*
 * Collects four camera photos, a captured signature and free text of up to 300 characters for a
 * form screen. Each photo slot launches the camera with its own request code. onActivityResult
 * stores the returned thumbnail, scaled to 107×122, in the matching Bitmap field and shows it. A
 * separate CaptureSignature screen returns the signature bytes. Submitting runs isValidate, which
 * requires all five bitmaps, and then JPEG-encodes each one to Base64. A TextWatcher keeps a
 * remaining-character counter up to date as the user types.
 */
package com.IxmeTro.unioncloud.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;

import java.io.ByteArrayOutputStream;

public class CrmActivity extends Activity implements View.OnClickListener{

    private Context mContext;

    /**
     * Four distinct request codes let onActivityResult tell which photo slot a camera result
     * belongs to.
     */
    private static final int CAMERA_REQUEST1 = 1884;
    private static final int CAMERA_REQUEST2 = 1885;
    private static final int CAMERA_REQUEST3 = 1886;
    private static final int CAMERA_REQUEST4 = 1887;

    /**
     * Each stays null until its capture succeeds, and isValidate depends on that null state.
     */
    private Bitmap photo1, photo2, photo3, photo4, photosig;
    private ImageView IVCrm1, IVCrm2, IVCrm3, IVCrm4, signImage;
    private TextView mTextView;
    /**
     * Overwritten by every encodeTobase64 call, so it holds the bytes of the most recently encoded
     * image.
     */
    public byte[] mbyte;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);

        mContext = this;
        // Wires the buttons and image slots before the counter and text field are looked up.
        getViewID();

        mTextView = (TextView) findViewById(R.id.mTextView);
        EditText editTextData = (EditText) findViewById(R.id.et_data_text);

        editTextData.addTextChangedListener(charCountWatcher);
    }

    private void getViewID() {

        Button btnSignature;
        btnSignature=(Button)findViewById(R.id.getSign);// get sign button
        Button mSubmit = (Button) findViewById(R.id.btn_submit);
        signImage=(ImageView)findViewById(R.id.iv_crm_signature); // to display generate signature
        IVCrm1 = (ImageView)findViewById(R.id.iv_crm1);
        IVCrm2 = (ImageView)findViewById(R.id.iv_crm2);
        IVCrm3 = (ImageView)findViewById(R.id.iv_crm3);
        IVCrm4 = (ImageView)findViewById(R.id.iv_crm4);

        IVCrm1.setOnClickListener(this);
        IVCrm2.setOnClickListener(this);
        IVCrm3.setOnClickListener(this);
        IVCrm4.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // Tapping the signature image and pressing the sign button both open CaptureSignature with
        // request code 0.
        signImage.setOnClickListener(onButtonClick);

        btnSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(CrmActivity.this,CaptureSignature.class);
                startActivityForResult(intent, 0);
            }
        });

    }

    View.OnClickListener onButtonClick=new  View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(CrmActivity.this,CaptureSignature.class);
            startActivityForResult(intent, 0);

        }
    };

    private final TextWatcher charCountWatcher = new TextWatcher() {
        // Fixed limit used to compute the remaining count and to detect when the text is full.
        int maxCharCount = 300;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 120 typed characters show 180. Each change also resets the colour to
            // black.
            mTextView.setText(String.valueOf(maxCharCount - s.length()));
            mTextView.setTextColor((getResources().getColor(R.color.text_black)));
        }
        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged runs after onTextChanged, so at exactly 300 characters the
            // highlight colour replaces the black set just before. Any other length stays black.
            if (s.length() == maxCharCount) {
                mTextView.setTextColor(ContextCompat.getColor(CrmActivity.this, R.color.fbutton_color_pomegranate));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // All four photo cases follow the same pattern: a short toast, a capture intent, and
            // the slot's own request code.
            case R.id.iv_crm1:

                Toast.makeText(mContext, "1", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // This extra asks for the front camera. Camera apps that don't read it will ignore
                // it.
                intent1.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intent1, CAMERA_REQUEST1);

                break;
            case R.id.iv_crm2:

                Toast.makeText(mContext, "2", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intent2, CAMERA_REQUEST2);

                break;
            case R.id.iv_crm3:

                Toast.makeText(mContext, "3", Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent3.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intent3, CAMERA_REQUEST3);

                break;
            case R.id.iv_crm4:

                Toast.makeText(mContext, "4", Toast.LENGTH_SHORT).show();
                Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent4.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(intent4, CAMERA_REQUEST4);

                break;
            case R.id.btn_submit:
                // Encoding runs only when all five images are present.
                if (isValidate()){
                    convertImagebit64();
                }
                break;
        }
    }

    private boolean isValidate() {
        // Fields are checked in order, and only the first missing one is reported. For example, if
        // photo2 and the signature are both missing, only the second-picture message appears.
        if (photo1 == null) {
            Toast.makeText(mContext, "Please click first picture.. !", Toast.LENGTH_LONG).show();
            return false;
        } else if (photo2 == null) {
            Toast.makeText(mContext, "Please click second picture.. !", Toast.LENGTH_LONG).show();
            return false;
        } else if (photo3 == null) {
            Toast.makeText(mContext, "Please click third picture.. !", Toast.LENGTH_LONG).show();
            return false;
        } else if (photo4 == null) {
            Toast.makeText(mContext, "Please click fourth picture.. !", Toast.LENGTH_LONG).show();
            return false;
        } else if (photosig == null) {
            Toast.makeText(mContext, "Please input signature.. !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void convertImagebit64(){

        // Each bitmap goes through encodeTobase64, so mbyte ends up holding photo4's bytes.
        String imageBase64sig = encodeTobase64(photosig);
        String imageBase641 = encodeTobase64(photo1);

        String imageBase642 = encodeTobase64(photo2);

        String imageBase643 = encodeTobase64(photo3);

        String imageBase644 = encodeTobase64(photo4);

    }

    @SuppressLint("InlinedApi")
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 is written into an in-memory stream, and its bytes are then
        // Base64-encoded with the DEFAULT flag, which inserts line breaks.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        mbyte = baos.toByteArray();
        return Base64.encodeToString(mbyte, Base64.DEFAULT);
    }

    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This branch is tested before any request code, so a result code of 1 is treated as a
        // signature whatever request produced it. Camera results normally carry RESULT_OK or
        // RESULT_CANCELED and fall through to the checks below.
        if(resultCode == 1) {
            // make a Bitmap of this
            photosig = BitmapFactory.decodeByteArray(data.getByteArrayExtra("byteArray"),0,data.getByteArrayExtra("byteArray").length);

            // The signature is displayed at its decoded size, without the scaling applied to
            // photos.
            signImage.setImageBitmap(photosig);

        }else if (requestCode == CAMERA_REQUEST1) {
            if (resultCode == RESULT_OK) {

                // With no output location in the capture intent, the camera returns only a small
                // thumbnail under the "data" extra.
                photo1 = (Bitmap) data.getExtras().get("data");
                // Scaling to exactly 107×122 ignores the source aspect ratio. The scaled copy
                // replaces the thumbnail in the field.
                photo1 = Bitmap.createScaledBitmap(photo1,107,122,true);
                IVCrm1.setImageBitmap(photo1);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled image capture
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == CAMERA_REQUEST2) {
            if (resultCode == RESULT_OK) {

                photo2 = (Bitmap) data.getExtras().get("data");
                photo2 = Bitmap.createScaledBitmap(photo2,107,122,true);
                IVCrm2.setImageBitmap(photo2);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled image capture
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == CAMERA_REQUEST3) {
            if (resultCode == RESULT_OK) {

                photo3 = (Bitmap) data.getExtras().get("data");
                photo3 = Bitmap.createScaledBitmap(photo3,107,122,true);
                IVCrm3.setImageBitmap(photo3);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled image capture
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == CAMERA_REQUEST4) {
            if (resultCode == RESULT_OK) {

                photo4 = (Bitmap) data.getExtras().get("data");
                photo4 = Bitmap.createScaledBitmap(photo4,107,122,true);
                IVCrm4.setImageBitmap(photo4);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled image capture
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
