/*
 * Shows stored NotificationEntity records in a RecyclerView, with the user id, title, message and
 * an image decoded from a Base64 string. Each bind fills the item's views, falls back to the
 * profile drawable when the image string is empty, and attaches a click listener that opens a
 * PhotoFullPopupWindow with the same Base64 string and user id. Any exception during a bind is
 * printed, leaving that item partly filled.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RoomDb.NotificationEntity;
import com.IxmeTro.unioncloud.utils.PhotoFullPopupWindow;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PushNotificationAdapter extends RecyclerView.Adapter<PushNotificationAdapter.PushNotiViewHolder> {
    /**
     * Records shown one per item; getItemCount returns its size at each call.
     */
    List<NotificationEntity> notificationEntities;
    Context mContext;
    /**
     * Log tag for this adapter's messages.
     */
    private static final String TAG = "PushNotificationAdapter";
    private String resultsPic;
    private SoapObject response;
    ProgressDialog pDialog;
    ImageView imageView;

    //constructor to store Data
    public PushNotificationAdapter(List<NotificationEntity> notificationEntities,Context mContext) {
        this.notificationEntities = notificationEntities;
        this.mContext = mContext;
    }

    //Inflate the ItemView
    @NonNull
    @Override
    public PushNotiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always inflates the same item layout, using the parent's context rather than mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_notification_whatsapp,parent,false);
        return new PushNotiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PushNotiViewHolder pushNotiViewHolder, final int position) {
        try {
            pushNotiViewHolder.tvUserId.setText(notificationEntities.get(position).getUser_id());
            pushNotiViewHolder.tvTitle.setText(notificationEntities.get(position).getTitle());
            pushNotiViewHolder.tvMessage.setText(notificationEntities.get(position).getMessage());

            // Logs the whole Base64 string at error level on every bind.
            Log.e(TAG, "onBindViewHolder: " + notificationEntities.get(position).getImageBase());
            // equalsIgnoreCase("") is true only for the empty string. A null value throws here,
            // which the catch below prints.
            if (notificationEntities.get(position).getImageBase().equalsIgnoreCase("")) {
                pushNotiViewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile));
            } else {
                //base Image
                byte[] decodedString = Base64.decode(notificationEntities.get(position).getImageBase(), Base64.DEFAULT);
                // BitmapFactory returns null when the bytes are not a supported image format.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                pushNotiViewHolder.imageView.setImageBitmap(decodedByte);
            }

            // The listener reads the entity at the bound position when tapped, not when it was
            // bound.
            pushNotiViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the entity's Base64 string and user id, with null as the fourth
                    // argument.
                    new PhotoFullPopupWindow(mContext, R.layout.popup_photo_full, view, notificationEntities.get(position).getImageBase(), null, notificationEntities.get(position).getUser_id());
                    imageView = pushNotiViewHolder.imageView;
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Count follows the list size, so an empty list shows no items.
        return notificationEntities.size();
    }


    //ViewHolder class
    class PushNotiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per created holder and reused on every bind.
         */
        TextView tvTitle, tvUserId, tvMessage;
        ImageView imageView;

        public PushNotiViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserId = itemView.findViewById(R.id.tv_user_id);
            tvMessage = itemView.findViewById(R.id.tv_message);
            // The image view comes from id whatsaImage in the item layout.
            imageView = itemView.findViewById(R.id.whatsaImage);
        }
    }
}
