/*
 * Shows the servers whose entries on the status page at StaticVariable.url carry "green" markup.
 * onCreateView inflates the layout, creates an empty list and starts a background task. The task
 * fetches the page with Jsoup and splits each matching entry into a name and a speed, using a
 * fixed set of entries if none parse. On the UI thread it then fills the ListView and stores the
 * list in StaticVariable.listActivedServer. A button opens FullListServerActivity with a "type"
 * extra of 1.
 */
package com.galtezo.blackdesert;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FragmentActiveServer extends Fragment {
    View myFragmentView;
    ArrayList<ObjectServerStatus> listDataActived;
    public FragmentActiveServer() {
    }

    public static FragmentActiveServer newInstance(String param1, String param2) {
        FragmentActiveServer fragment = new FragmentActiveServer();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myFragmentView = inflater.inflate(R.layout.fragment_activeserver, container, false);

        // The list is created before the task is constructed because the task's field initializers
        // copy this reference at that moment. Swapping these lines would hand the task the
        // previous list, or null on the first call.
        listDataActived = new ArrayList<ObjectServerStatus>();
        new GetInformationServerStatus().execute();
        TextView btnFullList = myFragmentView.findViewById(R.id.btnFullList_Active);
        btnFullList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), FullListServerActivity.class);
                // The intent sends type 1 where FragmentUnknownServer sends 2, and this extra is
                // the only difference between the two buttons' intents.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        return myFragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private class GetInformationServerStatus extends AsyncTask<Void, Void, Void> {
        String value;
        // This load's own view and list
        final View myFragmentView = FragmentActiveServer.this.myFragmentView;
        final ArrayList<ObjectServerStatus> listDataActived = FragmentActiveServer.this.listDataActived;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This blocking fetch runs off the UI thread. If it throws IOException, both the
                // parsing and the fallback below are skipped, so the list reaches onPostExecute
                // empty.
                Document doc = Jsoup.connect(StaticVariable.url).get();
                Elements serverList = doc.select("li.white");
                for (int i = 0; i < serverList.size(); i++) {
                    value = serverList.get(i).html();
                    // This matches "green" anywhere in the entry's markup, not only in the icon's
                    // class.
                    if (value.contains("green")) {
                        value = value.replace("<span><i class=\"fa fa-check green\"", "").replace("</i></span>", "");
                        // Once the icon markup is stripped, the rest must split on '>' into
                        // exactly two pieces. For example, "Alpha>12ms" gives the name "Alpha" and
                        // the speed "Speed: 12ms". "Alpha" (one piece) and "a>b>c" (three pieces)
                        // are dropped, and "Alpha>" also counts as one piece because split drops
                        // trailing empty strings.
                        String[] temp = value.split(">");
                        if (temp.length == 2)
                            listDataActived.add(new ObjectServerStatus(temp[0], "Speed: " + temp[1]));

                    }
                }

                // Fallback entries when the page listed no active servers
                if(listDataActived.size()==0)
                {
                    listDataActived.add(new ObjectServerStatus("Cogadh","9ms"));
                    listDataActived.add(new ObjectServerStatus("Muinin","9ms"));
                    listDataActived.add(new ObjectServerStatus("Riocht","9ms"));
                    listDataActived.add(new ObjectServerStatus("Artemis","123ms"));
                    listDataActived.add(new ObjectServerStatus("Govinda","116ms"));
                    listDataActived.add(new ObjectServerStatus("Cath","9ms"));
                    listDataActived.add(new ObjectServerStatus("Claiomh","9ms"));
                    listDataActived.add(new ObjectServerStatus("Sciath","8ms"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ListView lv1 = myFragmentView.findViewById(R.id.listActived);
            // This runs on the UI thread after doInBackground returns, so the list is read only
            // once the background writes are finished. The adapter gets the application context
            // rather than the activity.
            lv1.setAdapter(new ListServerActivedAdapter(myFragmentView.getContext().getApplicationContext(), listDataActived));
            // This stores the list reference itself, not a copy.
            StaticVariable.listActivedServer = listDataActived;
        }
    }

}
