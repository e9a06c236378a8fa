/*
 * Manages the day time zones of the access controller. onCreateView wires the fields and, when
 * online, starts a ZoneTask that loads the list. Loading and saving both go through
 * WeekPassTimeZoneFragment.call, given the operation plus alternating field names and values. The
 * reply of a load is split into rows by WeekPassTimeZoneFragment.rows with FIELDS. The zones list
 * backs the ListView row for row, and onItemClick relies on that to copy a tapped row into the
 * fields.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The day pass page of UploadTimezone: the company's day time zones (DayTimeZone_Get), each a
 * number and the hours of the day it lets a card in, which the week time zones name for each day.
 * A tap on one puts it in the fields; Save stores the fields (DayTimeZone_Save), replacing the
 * zone saved under that number.
 */
public class DayPassTimeZoneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The tags read from each row, in the order the code indexes them: 0 the zone number, 1 the
     * start, 2 the end.
     */
    private static final String[] FIELDS = {"ZoneNo", "StartTime", "EndTime"};

    private Context mContext;
    private EditText etZoneNo, etStart, etEnd;
    private ListView zoneList;
    /**
     * Replaced on each load and empty until the first one succeeds; it must stay in step with the
     * adapter's items.
     */
    private List<String[]> zones = new ArrayList<>();

    public DayPassTimeZoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_pass_time_zone, container, false);
        mContext = getActivity();
        etZoneNo = (EditText) view.findViewById(R.id.et_day_zone_no);
        etStart = timePicker((EditText) view.findViewById(R.id.et_day_zone_start));
        etEnd = timePicker((EditText) view.findViewById(R.id.et_day_zone_end));
        zoneList = (ListView) view.findViewById(R.id.day_zone_list);
        zoneList.setOnItemClickListener(this);
        view.findViewById(R.id.btn_save_day_zone).setOnClickListener(this);
        // When offline at creation nothing is loaded and no message appears; the list stays empty
        // until a later save succeeds and reloads it.
        if (CommonMethod.isOnline(mContext)) {
            new ZoneTask().execute("DayTimeZone_Get");
        }
        return view;
    }

    private EditText timePicker(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-padded 24-hour HH:mm, e.g. hour 7 and minute 5 give 07:05.
                        field.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                    }
                }, 9, 0, true).show();
            }
        });
        return field;
    }

    @Override
    public void onClick(View view) {
        if (CommonMethod.isOnline(mContext)) {
            // After the operation name come name/value pairs; the zone number is trimmed, and the
            // times are sent as shown, empty if never picked.
            new ZoneTask().execute("DayTimeZone_Save", "ZoneNo", etZoneNo.getText().toString().trim(),
                    "StartTime", etStart.getText().toString(), "EndTime", etEnd.getText().toString());
        } else {
            Toasty.warning(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes zones directly, because the adapter's items were built from zones in
        // the same order.
        etZoneNo.setText(zones.get(position)[0]);
        etStart.setText(zones.get(position)[1]);
        etEnd.setText(zones.get(position)[2]);
    }

    /** An operation of this page: the list (DayTimeZone_Get) or a save, which loads the list again. */
    private class ZoneTask extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground and read in onPostExecute to tell a load from a save.
         */
        String op;

        @Override
        protected String doInBackground(String... params) {
            op = params[0];
            // Everything after the operation name is passed on as the name/value list.
            return WeekPassTimeZoneFragment.call(mContext, op, Arrays.copyOfRange(params, 1, params.length));
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toasty.error(mContext, mContext.getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            } else if (op.equals("DayTimeZone_Get")) {
                try {
                    zones = WeekPassTimeZoneFragment.rows(result, FIELDS);
                } catch (Exception e) {
                    // A reply that cannot be split into rows empties the list instead of keeping
                    // the old zones.
                    zones = new ArrayList<>();
                }
                List<String> items = new ArrayList<>();
                for (String[] zone : zones) {
                    items.add(zone[0] + ": " + zone[1] + " - " + zone[2]);
                }
                zoneList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
            } else {
                Toasty.info(mContext, result, Toast.LENGTH_SHORT).show();
                // Only the SAVED reply reloads the list; any other reply is just shown.
                if (result.equals(WeekPassTimeZoneFragment.SAVED)) {
                    new ZoneTask().execute("DayTimeZone_Get");
                }
            }
        }
    }
}
