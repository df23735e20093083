/*
 * Shows one of the two shared server lists full screen, chosen by the intent's int extra "type". A
 * value of 1, or no extra at all, picks the active list and its adapter; any other value picks the
 * unknown list.
 */
package com.galtezo.blackdesert;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists StaticVariable.listActivedServer for type 1, StaticVariable.listUnknownServer for type 2.
 * A list that no load has published yet shows empty.
 */
public class FullListServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_list_server);
        boolean actived = getIntent().getIntExtra("type", 1) == 1;
        ArrayList<ObjectServerStatus> listData = actived ? StaticVariable.listActivedServer : StaticVariable.listUnknownServer;
        // A null list is replaced by a fresh empty one, so the adapter never receives null.
        if (listData == null)
            listData = new ArrayList<ObjectServerStatus>();
        ListView lv1 = findViewById(R.id.listFull);
        lv1.setAdapter(actived ? new ListServerActivedAdapter(this, listData) : new ListServeUnknownAdapter(this, listData));
    }
}
