/*
 * Shows a list of pages read live from the Firebase node "l3s1", under a banner ad. onCreate loads
 * the ad and registers a value listener that rebuilds the pages whenever the node changes. It then
 * decides once whether to show the list or the offline layout, and binds the adapter. The
 * listener, onPause and onDestroy share the adapter and listener fields, so onDestroy removes the
 * same listener instance that onCreate added.
 */
package com.ixlator.primarysorani;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Stage3S1Activity extends AppCompatActivity {

    private DatabaseReference mDatabase;
    private ProgressBar loading;
    private PageAdapter adapter;
    /**
     * Kept as a field so onDestroy can detach the exact instance registered in onCreate.
     */
    private ValueEventListener postListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_layout);
        //Admob
        AdView adView;
        adView  = findViewById(R.id.adView);
        AdRequest adRequest1
                = new AdRequest
                .Builder()
                .build();
        adView.loadAd(adRequest1);


        ListView listView = findViewById(R.id.LV);

        loading = findViewById(R.id.loading);
        mDatabase = FirebaseDatabase.getInstance().getReference("l3s1");

        final ArrayList<Page> pages = new ArrayList<>();
        // Receives the whole node on every change, so the list is rebuilt each time. It uses
        // adapter, which is assigned further down, so the adapter must exist before the first
        // callback arrives.
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                adapter.clear();
                for (DataSnapshot snapshot :dataSnapshot.getChildren()) {
                    String image = snapshot.child("img").getValue(String.class);
                    String sound = snapshot.child("sound").getValue(String.class);

                    // A child with no hassound value yields null here, and unboxing it into the
                    // primitive throws NullPointerException.
                    boolean isHasSound = snapshot.child("hassound").getValue(Boolean.class);

                    Log.e("DAta its ","isHasSound " + isHasSound);
                    if (isHasSound == true){
                        // Turns the sound name into a raw resource id: "cat" gives the id of
                        // R.raw.cat, and a name with no matching file gives 0.
                        int resID = getResources().getIdentifier(sound, "raw", getPackageName());
                        pages.add(new Page(image, resID, isHasSound));
                    } else {
                        // Pages without sound carry R.string.space where the raw id would go.
                        pages.add(new Page(image, R.string.space, isHasSound));
                    }
                    adapter.notifyDataSetChanged();
                    // This runs inside the loop, so a node with no children never hides the
                    // progress bar.
                    loading.setVisibility(View.GONE);

                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w("xxxxxxxx", "loadPost:onCancelled",
                        databaseError.toException());
            }
        };
        mDatabase.addValueEventListener(postListener);

        LinearLayout connect;
        connect = findViewById(R.id.connect);
        Network network = new Network();
        // The check is made once here, so the choice stays fixed if connectivity changes later.
        if (network.isNetworkAvailable(Stage3S1Activity.this)){
            listView.setVisibility(View.VISIBLE);
            connect.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            connect.setVisibility(View.VISIBLE);
        }

        // The adapter is built on the same pages list the listener fills.
        adapter = new PageAdapter(this, pages);
        listView.setAdapter(adapter);

        Window window = Stage3S1Activity.this.getWindow();
        // FLAG_SECURE keeps this screen out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    protected void onPause() {
        adapter.releaseMediaPlayer();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stop listening once the screen is gone.
        mDatabase.removeEventListener(postListener);

        super.onDestroy();
    }
}
