/*
 * Builds a fresh row from the groupid layout for each position and copies three text fields of
 * that train_list entry into it. The rows follow the list's order.
 */
package com.adapter.kol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivo.fjava.kolkatalocaltraintimings.R;
import com.interfaces.kol.train_list;

import java.util.ArrayList;

/**
 * Rows of one train's stops (trainlist): station code, name and arrival.
 */
public class CustomAdapterTrain extends ArrayAdapter<train_list> {
    Context context;
    int groupid;
    /**
     * Points at the constructor's list, which ArrayAdapter shares, so its size sets the row count
     * and positions index it directly.
     */
    ArrayList<train_list> records = new ArrayList<train_list>();

    public CustomAdapterTrain(Context context, int vg, int id, ArrayList<train_list> records) {
        super(context, vg, id, records);
        this.context = context;
        this.groupid = vg;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        // The list view passes a position below the adapter's count, so get stays in range.
        train_list node = records.get(position);
        ((TextView) itemView.findViewById(R.id.tv_station_code)).setText(node.station_code);
        ((TextView) itemView.findViewById(R.id.tv_station_name)).setText(node.Station_name);
        ((TextView) itemView.findViewById(R.id.tv_arrival)).setText(node.arrival_time);
        return itemView;
    }
}
