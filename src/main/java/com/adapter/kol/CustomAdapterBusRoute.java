/*
 * Turns each busDisplaynode of a list into one row of the inflated layout and fills only its
 * bus-stop text, taken from the node's stopage field. The stops show in the order the list holds
 * them.
 */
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
 * Rows of one bus's stops (bus_list).
 */
public class CustomAdapterBusRoute extends ArrayAdapter<busDisplaynode> {
    Context context;
    int groupid;
    /**
     * The constructor replaces this with its list, the same one handed to ArrayAdapter, so
     * records.get agrees with the row count the list view asks for.
     */
    ArrayList<busDisplaynode> records = new ArrayList<busDisplaynode>();

    public CustomAdapterBusRoute(Context context, int vg, int id, ArrayList<busDisplaynode> records) {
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
        ((TextView) itemView.findViewById(R.id.busstop)).setText(node.stopage);
        return itemView;
    }
}
