package com.adapter.kol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivo.fjava.kolkatalocaltraintimings.R;
import com.interfaces.kol.busDisplaynode;

import java.util.ArrayList;

/**
 * Rows of buses (bus_layout). busNo holds the bare bus number, since a row click reads it back to look the bus up.
 */
public class CustomAdapterBus extends ArrayAdapter<busDisplaynode> {
    Context context;
    int groupid;
    ArrayList<busDisplaynode> records = new ArrayList<busDisplaynode>();

    public CustomAdapterBus(Context context, int vg, int id, ArrayList<busDisplaynode> records) {
        super(context, vg, id, records);
        this.context = context;
        this.groupid = vg;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        busDisplaynode node = records.get(position);
        ((TextView) itemView.findViewById(R.id.busNo)).setText(node.busNo);
        ((TextView) itemView.findViewById(R.id.busName)).setText(node.busName);
        ((TextView) itemView.findViewById(R.id.operator)).setText(node.operator);
        // ac_nonac is stored as "0" for non-AC, as bus_display reads it.
        ((TextView) itemView.findViewById(R.id.ac_nonac)).setText(node.ac_nonac.equals("0") ? "Non AC" : "AC");
        return itemView;
    }
}
