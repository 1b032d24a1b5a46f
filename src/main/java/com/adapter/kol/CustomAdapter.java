package com.adapter.kol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvivo.fjava.kolkatalocaltraintimings.R;
import com.interfaces.kol.Train_display_node;

import java.util.ArrayList;

/**
 * Rows of trains (train_layout). train_no holds the bare number, since a row click reads it back to look the train up.
 */
public class CustomAdapter extends ArrayAdapter<Train_display_node> {
    Context context;
    int groupid;
    ArrayList<Train_display_node> records = new ArrayList<Train_display_node>();

    public CustomAdapter(Context context, int vg, int id, ArrayList<Train_display_node> records) {
        super(context, vg, id, records);
        this.context = context;
        this.groupid = vg;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        Train_display_node node = records.get(position);
        ((TextView) itemView.findViewById(R.id.train_no)).setText(node.trainNo);
        ((TextView) itemView.findViewById(R.id.train_name)).setText(node.trainName);
        // TrainArivalTime is the time at the source station, TrainDepartureTime at the destination.
        ((TextView) itemView.findViewById(R.id.arrival)).setText(node.TrainArivalTime);
        ((TextView) itemView.findViewById(R.id.departure)).setText(node.TrainDepartureTime);
        return itemView;
    }
}
