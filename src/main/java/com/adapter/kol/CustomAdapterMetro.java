/*
 * Maps each Metro_display_node to one row. The source and destination station names are each put
 * before their time, and units are added after the travel time and the distance.
 */
package com.adapter.kol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivo.fjava.kolkatalocaltraintimings.R;
import com.interfaces.kol.Metro_display_node;

import java.util.ArrayList;

/**
 * Rows of metros (metro_layout): the times at both stations, the travel time and the distance.
 */
public class CustomAdapterMetro extends ArrayAdapter<Metro_display_node> {
    Context context;
    int groupid;
    /**
     * The constructor sets this to its list, which ArrayAdapter also holds, so the positions the
     * list view passes index it directly.
     */
    ArrayList<Metro_display_node> records = new ArrayList<Metro_display_node>();

    public CustomAdapterMetro(Context context, int vg, int id, ArrayList<Metro_display_node> records) {
        super(context, vg, id, records);
        this.context = context;
        this.groupid = vg;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        // Each station name is joined to its time with a space: Source Esplanade with time 10:05
        // shows as "Esplanade 10:05", and a travelTime of 12 shows as "12 min".
        Metro_display_node node = records.get(position);
        ((TextView) itemView.findViewById(R.id.arrival)).setText(node.Source + " " + node.MetorArivalTime);
        ((TextView) itemView.findViewById(R.id.departure)).setText(node.Destination + " " + node.MetroDestTime);
        ((TextView) itemView.findViewById(R.id.duration)).setText(node.travelTime + " min");
        ((TextView) itemView.findViewById(R.id.distance)).setText(node.travelDistance + " km");
        return itemView;
    }
}
