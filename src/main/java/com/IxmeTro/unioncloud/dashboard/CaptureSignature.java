package com.IxmeTro.unioncloud.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.IxmeTro.unioncloud.R;

import java.io.ByteArrayOutputStream;

/**
 * The customer signs with a finger; "Save" gives the signature back to the caller as resultCode 1
 * with the PNG bytes in the extra "byteArray".
 */
public class CaptureSignature extends Activity {

    private SignatureView mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_signature);
        mSignature = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.signature_pad)).addView(mSignature);

        findViewById(R.id.btn_clear_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignature.clear();
            }
        });
        findViewById(R.id.btn_save_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                mSignature.picture().compress(Bitmap.CompressFormat.PNG, 100, bytes);
                setResult(1, new Intent().putExtra("byteArray", bytes.toByteArray()));
                finish();
            }
        });
    }

    public void toBackCrm(View view) {
        finish();
    }

    // Draws the strokes of the finger
    private static class SignatureView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap picture() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
