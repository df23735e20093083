/*
 * Adds nothing to its parent, so each unknown-server row is bound by the same getView, with its
 * name and its getSpeed text.
 */
package com.galtezo.blackdesert;

import android.content.Context;

import java.util.ArrayList;

/**
 * Unknown servers show in the same rows as active ones; their speed reads "Unknown".
 */
public class ListServeUnknownAdapter extends ListServerActivedAdapter {

    public ListServeUnknownAdapter(Context context, ArrayList<ObjectServerStatus> listData) {
        super(context, listData);
    }
}
