/*
 * All the work happens in the constructor: it inflates the given layout as a full-screen popup,
 * picks the picture, sets the caption, wires Close to dismiss and shows the popup centred over the
 * anchor's window. The layout must contain iv_photo_full, tv_photo_caption and btn_photo_close;
 * otherwise findViewById returns null and the constructor throws.
 */
package com.IxmeTro.unioncloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

/**
 * A picture shown over the whole screen with its caption, until Close is tapped. The picture is
 * the bitmap when one is given, else the Base64 image, else the profile placeholder.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageBase, Bitmap bitmap, String caption) {
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        // A bitmap that was passed in takes priority, so the Base64 string is decoded only when
        // there is no bitmap and the string is not empty.
        if (bitmap == null && imageBase != null && !imageBase.equals("")) {
            byte[] decoded = Base64.decode(imageBase, Base64.DEFAULT);
            // Bytes that do not form an image give null, which falls through to the placeholder;
            // Base64.decode itself throws IllegalArgumentException on malformed Base64.
            bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        ImageView image = (ImageView) view.findViewById(R.id.iv_photo_full);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.profile);
        }
        ((TextView) view.findViewById(R.id.tv_photo_caption)).setText(caption);
        view.findViewById(R.id.btn_photo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The anchor only supplies the window; with CENTER, no offsets and a full-size popup, the
        // popup covers the whole screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
