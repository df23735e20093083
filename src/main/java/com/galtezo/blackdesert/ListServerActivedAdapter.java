/*
 * Binds each ObjectServerStatus to one item_server row by putting its name and speed text into two
 * TextViews. The ArrayAdapter holds the caller's list itself, so later changes to that list appear
 * once the adapter is notified.
 */
package com.galtezo.blackdesert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a server: its name and its speed. The list is shown as it is, not copied.
 */
public class ListServerActivedAdapter extends ArrayAdapter<ObjectServerStatus> {

    public ListServerActivedAdapter(Context context, ArrayList<ObjectServerStatus> listData) {
        super(context, R.layout.item_server, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are reset. Inflating with attachToRoot
        // false leaves it to the ListView to add the row.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_server, parent, false);
        ObjectServerStatus server = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtServerName)).setText(server.getServerName());
        ((TextView) convertView.findViewById(R.id.txtSpeed)).setText(server.getSpeed());
        return convertView;
    }
}
