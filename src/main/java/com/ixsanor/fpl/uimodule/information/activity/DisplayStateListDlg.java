/*
 * Shows a dialog-style list of US states and the District of Columbia with one radio button per
 * row, and returns the chosen entry's two-letter code to the caller. onCreate fills the parallel
 * name list and name-to-code map, then checks the row given by the "POSITION" extra. A tap checks
 * the new row and starts a short background wait. It then hops back to the UI thread to put the
 * code and index into the result and finish. The list index is the shared key between the adapter,
 * the click position and the returned "citySelectPos".
 */
package com.ixsanor.fpl.uimodule.information.activity;

import app.res.LayoutIds;
import app.res.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayStateListDlg extends AppCompatActivity {

    /**
     * State names in display order. A row's position is its index here.
     */
    ArrayList states;
    /**
     * Maps each name in states to its code. Keys must match the list strings exactly, or the
     * lookup yields null.
     */
    HashMap<String, String> stateCodes;
    private int selectedPos;

    /**
     * Redraws the list so the tapped row shows as checked before the delayed return closes the
     * screen.
     */
    private void onStateClicked(StateListAdapter adapter, AdapterView<?> parent, View view, int position,long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
        new Thread(() -> returnAfterDelay(position)).start();
    }

    /**
     * Example: position 4 reads "California" from states and maps it to "CA", so the result
     * carries "CA" and 4.
     */
    private void returnSelection(int position) {
        selectedPos = position;
        Intent intent = new Intent();
        intent.putExtra("cityselect",stateCodes.get(states.get(position)));
        intent.putExtra("citySelectPos", position);
        // Result code 999 rather than RESULT_OK, so the caller has to test for 999 to read these
        // extras.
        setResult(999, intent);
        finish();
    }

    // Waits briefly off the UI thread, then returns the selection on the UI thread.
    private void returnAfterDelay(final int position) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // If interrupted, the wait ends early, but the selection is still returned below.
            e.printStackTrace();
        }
        // setResult and finish run back on the UI thread because this method runs on the worker
        // thread started by onStateClicked.
        runOnUiThread(() -> returnSelection(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.k);

        try {
            // With no "POSITION" extra, the first entry (Alabama, index 0) is checked and scrolled
            // to.
            int position = getIntent().getIntExtra("POSITION", 0);

            states = new ArrayList<>();
            stateCodes = new HashMap<>();
            // Fresh collections are created just before filling, so a repeat onCreate starts empty
            // instead of appending duplicates.
            populateStates();
            ListView listState = findViewById(ResourceIds.Wb);
            StateListAdapter adapter = new StateListAdapter(states, this);
            adapter.setSelected(position);
            listState.setAdapter(adapter);
            listState.setSelection(position);
            // The listener captures this same adapter, so onStateClicked updates the instance the
            // ListView is drawing.
            listState.setOnItemClickListener((parent, view, position1, id) -> onStateClicked(adapter, parent, view, position1, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends 51 entries in alphabetical order, with "Dist Of Columbia" placed between Delaware
     * and Florida. Each add is paired with a put for the same name, so list positions and map keys
     * stay in step. Reordering lines here changes which index a caller's saved "POSITION" refers
     * to.
     */
    public void populateStates() {

        states.add("Alabama");
        stateCodes.put("Alabama", "AL");
        states.add("Alaska");
        stateCodes.put("Alaska", "AK");
        states.add("Arizona");
        stateCodes.put("Arizona", "AZ");
        states.add("Arkansas");
        stateCodes.put("Arkansas", "AR");
        states.add("California");
        stateCodes.put("California", "CA");
        states.add("Colorado");
        stateCodes.put("Colorado", "CO");
        states.add("Connecticut");
        stateCodes.put("Connecticut", "CT");
        states.add("Delaware");
        stateCodes.put("Delaware", "DE");
        states.add("Dist Of Columbia");
        stateCodes.put("Dist Of Columbia", "DC");
        states.add("Florida");
        stateCodes.put("Florida", "FL");
        states.add("Georgia");
        stateCodes.put("Georgia", "GA");
        states.add("Hawaii");
        stateCodes.put("Hawaii", "HI");
        states.add("Idaho");
        stateCodes.put("Idaho", "ID");
        states.add("Illinois");
        stateCodes.put("Illinois", "IL");
        states.add("Indiana");
        stateCodes.put("Indiana", "IN");
        states.add("Iowa");
        stateCodes.put("Iowa", "IA");
        states.add("Kansas");
        stateCodes.put("Kansas", "KS");
        states.add("Kentucky");
        stateCodes.put("Kentucky", "KY");
        states.add("Louisiana");
        stateCodes.put("Louisiana", "LA");
        states.add("Maine");
        stateCodes.put("Maine", "ME");
        states.add("Maryland");
        stateCodes.put("Maryland", "MD");
        states.add("Massachusetts");
        stateCodes.put("Massachusetts", "MA");
        states.add("Michigan");
        stateCodes.put("Michigan", "MI");
        states.add("Minnesota");
        stateCodes.put("Minnesota", "MN");
        states.add("Mississippi");
        stateCodes.put("Mississippi", "MS");
        states.add("Missouri");
        stateCodes.put("Missouri", "MO");
        states.add("Montana");
        stateCodes.put("Montana", "MT");
        states.add("Nebraska");
        stateCodes.put("Nebraska", "NE");
        states.add("Nevada");
        stateCodes.put("Nevada", "NV");
        states.add("New Hampshire");
        stateCodes.put("New Hampshire", "NH");
        states.add("New Jersey");
        stateCodes.put("New Jersey", "NJ");
        states.add("New Mexico");
        stateCodes.put("New Mexico", "NM");
        states.add("New York");
        stateCodes.put("New York", "NY");
        states.add("North Carolina");
        stateCodes.put("North Carolina", "NC");
        states.add("North Dakota");
        stateCodes.put("North Dakota", "ND");
        states.add("Ohio");
        stateCodes.put("Ohio", "OH");
        states.add("Oklahoma");
        stateCodes.put("Oklahoma", "OK");
        states.add("Oregon");
        stateCodes.put("Oregon", "OR");
        states.add("Pennsylvania");
        stateCodes.put("Pennsylvania", "PA");
        states.add("Rhode Island");
        stateCodes.put("Rhode Island", "RI");
        states.add("South Carolina");
        stateCodes.put("South Carolina", "SC");
        states.add("South Dakota");
        stateCodes.put("South Dakota", "SD");
        states.add("Tennessee");
        stateCodes.put("Tennessee", "TN");
        states.add("Texas");
        stateCodes.put("Texas", "TX");
        states.add("Utah");
        stateCodes.put("Utah", "UT");
        states.add("Vermont");
        stateCodes.put("Vermont", "VT");
        states.add("Virginia");
        stateCodes.put("Virginia", "VA");
        states.add("Washington");
        stateCodes.put("Washington", "WA");
        states.add("West Virginia");
        stateCodes.put("West Virginia", "WV");
        states.add("Wisconsin");
        stateCodes.put("Wisconsin", "WI");
        states.add("Wyoming");
        stateCodes.put("Wyoming", "WY");

    }

    /**
     * Binds the shared name list to recycled rows, each holding a label and a radio button. Only
     * the row at selected is checked.
     */
    private static class StateListAdapter extends BaseAdapter {

        final ArrayList states;
        final Context context;
        /**
         * Starts at 0 until onCreate or a click sets it.
         */
        private int selected = 0;

        StateListAdapter(ArrayList states, Context context) {
            this.states = states;
            this.context = context;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, so the click path reads names from the states list rather than through
            // the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its index, matching the position used everywhere else.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StateViewHolder holder;
            // A row is inflated only when there is no view to reuse. A reused view gets its cached
            // child views from the tag, so findViewById runs once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutIds.Z1, parent, false);
                holder = new StateViewHolder();
                holder.text = convertView.findViewById(ResourceIds.u2);
                holder.radio = convertView.findViewById(ResourceIds.V9);
                convertView.setTag(holder);
            } else {
                holder = (StateViewHolder) convertView.getTag();
            }
            holder.text.setText((CharSequence) states.get(position));
            // A recycled row may still be checked from earlier use, so every bind sets the check
            // state explicitly and clears it on all rows but selected.
            holder.radio.setChecked(position == selected);
            return convertView;
        }

    }

    /**
     * Caches a row's label and radio button so rebinding skips the view lookups.
     */
    private static final class StateViewHolder {
        TextView text;
        RadioButton radio;
    }

}
