/*
 * Sets the launcher layout. On first creation only, it adds the active-server and unknown-server
 * fragments to their two containers in a single transaction.
 */
package com.galtezo.blackdesert;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher screen: holds the active-server and the unknown-server screens, one above the other.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores both fragments itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerActive, FragmentActiveServer.newInstance("", ""))
                    .add(R.id.containerUnknown, FragmentUnknownServer.newInstance("", ""))
                    .commit();
        }
    }
}
