/*
 * Shows the servers whose entries on the status page at StaticVariable.url carry "orange" markup,
 * each with the speed text "Unknown". onCreateView inflates the layout, creates an empty list and
 * starts a background task. The task fetches and parses the page with Jsoup, adding a fixed set of
 * entries if nothing matches. On the UI thread it fills the ListView and stores the list in
 * StaticVariable.listUnknownServer. A button opens FullListServerActivity with a "type" extra of
 * 2.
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

public class FragmentUnknownServer extends Fragment {

    View myFragmentView;
    ArrayList<ObjectServerStatus> listDataUnknown;

    public FragmentUnknownServer() {
    }

    public static FragmentUnknownServer newInstance(String param1, String param2) {
        FragmentUnknownServer fragment = new FragmentUnknownServer();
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
        myFragmentView = inflater.inflate(R.layout.fragment_unknownserver, container, false);
        // The list must exist before the task is built on the next line, because the task copies
        // this reference when it is constructed. Building the task first would give it the
        // previous list, or null on the first call.
        listDataUnknown = new ArrayList<ObjectServerStatus>();
        new GetInformationServerStatus().execute();
        TextView btnFullList = myFragmentView.findViewById(R.id.btnFullList_Unknown);
        btnFullList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), FullListServerActivity.class);
                // The intent sends type 2 where FragmentActiveServer sends 1.
                intent.putExtra("type", 2);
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
        final View myFragmentView = FragmentUnknownServer.this.myFragmentView;
        final ArrayList<ObjectServerStatus> listDataUnknown = FragmentUnknownServer.this.listDataUnknown;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If this fetch throws IOException, the loop and the fallback are both skipped, so
                // onPostExecute shows an empty list.
                Document doc = Jsoup.connect(StaticVariable.url).get();

                Elements serverList = doc.select("li.white");
                for (int i = 0; i < serverList.size(); i++) {
                    value = serverList.get(i).html();
                    // "orange" may appear anywhere in the entry's markup, not just in the icon's
                    // class.
                    if(value.contains("orange"))
                    {
                        // Only this exact span string is removed, and the remaining markup becomes
                        // the server name unchanged. For example, an entry ending in
                        // "...orange\"></i></span>Beta" gives the name "Beta". If the entry holds
                        // only the span, it becomes empty and is skipped.
                        value = value.replace("<span><i class=\"fa fa-question orange\"></i></span>", "");
                        if(!value.isEmpty())
                            listDataUnknown.add(new ObjectServerStatus(value,"Unknown"));
                    }
                }

                // Fallback entries when the page listed no unknown servers
                if(listDataUnknown.size()==0)
                {
                    listDataUnknown.add(new ObjectServerStatus("Aontacht","Unknown"));
                    listDataUnknown.add(new ObjectServerStatus("Dochas","Unknown"));
                    listDataUnknown.add(new ObjectServerStatus("Tuath","Unknown"));
                    listDataUnknown.add(new ObjectServerStatus("Perun","Unknown"));
                    listDataUnknown.add(new ObjectServerStatus("Solas","Unknown"));
                    listDataUnknown.add(new ObjectServerStatus("Thalia","Unknown"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            ListView lv1 = myFragmentView.findViewById(R.id.listUnknown);
            // This runs on the UI thread once doInBackground has finished filling the list.
            lv1.setAdapter(new ListServeUnknownAdapter(myFragmentView.getContext().getApplicationContext(), listDataUnknown));
            StaticVariable.listUnknownServer = listDataUnknown;
        }
    }
}
