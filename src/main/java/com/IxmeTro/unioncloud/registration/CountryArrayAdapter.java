/*
 * Feeds a fixed array of country names to an AdapterView such as a spinner, one inflated row per
 * entry with the name in its textCountry view. The row count is the array length, and both the
 * item and the id are just the position, so a selection listener that wants the name must index
 * the same array it passed in.
 */
package com.IxmeTro.unioncloud.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

public class CountryArrayAdapter extends BaseAdapter {

    Context context;
    String[] countries;
    /**
     * Keeps the caller's array reference, so getCount and getView follow whatever that array
     * holds.
     */
    CountryArrayAdapter(Context context, String[] country){
        this.context = context;
        this.countries = country;
    }
    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public Object getItem(int position) {
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each visible
        // entry costs one inflation.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.select_country_text,null);
        TextView textView =  view.findViewById(R.id.textCountry);
        // Position comes from the AdapterView and stays within 0 to countries.length - 1 because
        // getCount returns the array length.
        textView.setText(countries[position]);
        return view;
    }
}
