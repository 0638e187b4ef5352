/*
 * Lets the user find a place by typing. Each text change asks Places autocomplete for predictions
 * limited to the US and a bounding box, and the keyboard search key asks PlaceSearchRequest for
 * geocoded matches. Both result sets land in one PlaceAdapter list, with keypad results placed
 * ahead of the latest autocomplete predictions, which the predictions field keeps for that merge.
 * Picking a row that already has a Geocode returns it at once. Picking an autocomplete row first
 * resolves its full text through PlaceSearchRequest, and onSuccess returns the first match.
 * loadBounds runs before any prediction request, since fetchPredictions reads bounds.
 */
package com.ixsanor.fpl.uimodule.outages.bradenor.activity;

import adapters.PlaceAdapter;

import models.PlaceItem;

import app.reports.PlaceSearchRequest;
import app.reports.ResultCallback;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.ixsanor.fpl.customviews.CustomDialogFragment;

import androidx.fragment.app.DialogFragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.ixsanor.fpl.common.AnswerWrapper;
import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.network.responsepojos.Geocode;
import com.ixsanor.fpl.network.responsepojos.resworsepojos.ResponseBounds;
import com.ixsanor.fpl.utilities.AppLog;
import com.ixsanor.fpl.utilities.AppUtil;

import java.util.ArrayList;

/**
 * Search screen for a wire-down location. It returns the chosen address text and its Geocode to
 * the caller as the result extras "BRADENOR_MAP_SEARCH_TXT" and "BRADENOR_MAP_GEOCODE".
 * Suggestions come from Places autocomplete, and typed searches go through PlaceSearchRequest.
 */
public class BradeNorCustomSearch extends BaseActivity implements ResultCallback {
    /**
     * Passed to the prediction text getters as the style for matched characters, and one shared
     * instance serves every prediction.
     */
    private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    /**
     * Default area that limits autocomplete results; loadBounds replaces it in onCreate when
     * "bradenor_map_bounds" is configured. The builder keeps only the smallest box around all
     * points, so repeated points do not change the result.
     */
    LatLngBounds bounds = new LatLngBounds.Builder()
            .include(new LatLng(30.874293, -81.140709))
            .include(new LatLng(26.800970, -79.439869))
            .include(new LatLng(24.372332, -80.483566))
            .include(new LatLng(24.325376, -82.674041))
            .include(new LatLng(24.325376, -82.674041))
            .include(new LatLng(28.138514, -84.503732))
            .include(new LatLng(29.840298, -87.351350))
            .include(new LatLng(30.130471, -87.673479))
            .include(new LatLng(31.117287, -87.763675))
            .include(new LatLng(31.128317, -84.980483))
            .include(new LatLng(30.852171, -84.555273))
            .include(new LatLng(30.796846, -82.274602))
            .include(new LatLng(30.984821, -81.875162))
            .include(new LatLng(30.874293, -81.140709))
            .build();
    /**
     * Created in onCreate after Places is initialized, and used by each fetchPredictions call.
     */
    private PlacesClient placesClient;
    private PlaceAdapter adapter;
    private EditText searchInput;
    private ImageView clearButton;
    private TextViewCustomFont emptyView;
    /**
     * Both come from the launching intent and stay null if their extras are absent; apiKey matters
     * only when Places is not yet initialized, and searchKey goes to every PlaceSearchRequest.
     */
    private String apiKey, searchKey;
    /**
     * Latest autocomplete rows: showPredictionList replaces this list whole on the UI thread, and
     * onSuccess appends it after keypad results, so a keypad search also shows the current
     * predictions.
     */
    private ArrayList predictions = new ArrayList();

    /**
     * Handles a tapped row. Autocomplete rows carry no Geocode, so their full text is sent as a
     * SEARCHAUTO lookup and onSuccess returns the result; keypad rows already hold a Geocode and
     * are returned here directly.
     */
    private void onPlaceSelected(int position, View v, PlaceItem item) {
        if (item.getGeocode() == null) {
            String queryStr = item.getFullText();
            if (!hasNoConnection()) {
                new PlaceSearchRequest(this, "SEARCHAUTO", searchKey, this).search(queryStr);
            }
            // The event is logged even when hasNoConnection stopped the request.
            AnswerWrapper.CustomEvent("BRADENOR_LOCATION_SEARCH");
        } else {
            String placeAddress = null;
            // Example: primary "100 Main St" and secondary "Miami, FL" give "100 Main St Miami,
            // FL"; with no secondary text only the primary is returned.
            if (item.getSecondaryText() != null) {
                placeAddress = item.getPrimaryText() + " " + item.getSecondaryText();
            } else {
                placeAddress = item.getPrimaryText();
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("BRADENOR_MAP_SEARCH_TXT", placeAddress);
            returnIntent.putExtra("BRADENOR_MAP_GEOCODE", item.getGeocode());
            // RESULT_OK carries both extras, and finish hands control back to the caller.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Runs a SEARCHKEYPAD search when the keyboard's search or done key is pressed. It returns
     * true for those two actions, so the key is consumed even when nothing is sent, and false for
     * any other action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            // hasNoConnection runs first, so an offline user sees the alert even when the field is
            // empty.
            if (!hasNoConnection() && !v.getText().toString().isEmpty()) {
                new PlaceSearchRequest(this, "SEARCHKEYPAD", searchKey, this).search(v.getText().toString());
                AnswerWrapper.CustomEvent("BRADENOR_LOCATION_SEARCH");
            }
            return true;
        }
        return false;
    }

    /**
     * Clearing the text fires the watcher, which hides the clear icon and requests predictions for
     * the empty string.
     */
    private void onClearClick(View v) {
        searchInput.setText("");
    }

    private void onBackClick(View v) {
        finish();
    }

    private void handlePredictions(String query, FindAutocompletePredictionsResponse response) {
        showPredictionList(response, query);
    }

    /**
     * Besides returning the answer, shows the no-internet alert whenever the network is
     * unavailable, so callers need no alert of their own.
     */
    private boolean hasNoConnection() {
        if (!AppUtil.isNetworkAvailable(this)) {
            showAlert(getResources().getString(ResourceIds2.bradenor_no_internet), AppUtil.getLoginErrorTitle(this));
            return true;
        }
        return false;
    }

    /**
     * Shows a one-button dialog. OK and cancel both just dismiss it, with dismissal that tolerates
     * state loss, so it still closes after the activity state is saved.
     */
    private void showAlert(String message, String title) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setBody(message);
        dialogFragment.setTitle(title);
        dialogFragment.setUseCustomListener(true);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            public void onDialogCancel(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
            }

            @Override
            public void onDialogOkClick(DialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
            }
        });
        dialogFragment.setButtonText("OK");
        // Adding the fragment to a finishing or destroyed activity would fail, so in that case the
        // alert is dropped without a message.
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "alert").commit();
        }
    }

    /**
     * Turns an autocomplete response into list rows. The background thread only checks for a null
     * response and posts the work to the UI thread, because views may only be touched there.
     */
    private void showPredictionList(FindAutocompletePredictionsResponse response, String query) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (response == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale answers, since responses can arrive after the user has
                            // typed more. Example: the user types "Ma" and then "Mai", and the
                            // "Ma" result arrives late; it no longer matches the field, so the
                            // "Mai" rows stay.
                            if (query != null && !query.equals(searchInput.getText().toString())) {
                                return;
                            }
                            synchronized (this) {
                                predictions = new ArrayList();

                                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                    // These rows get no Geocode, and that is what makes
                                    // onPlaceSelected resolve them through SEARCHAUTO.
                                    PlaceItem item = new PlaceItem();
                                    item.setPrimaryText(prediction.getPrimaryText(boldStyle).toString());
                                    item.setSecondaryText(prediction.getSecondaryText(boldStyle).toString());
                                    item.setFullText(prediction.getFullText(boldStyle).toString());
                                    predictions.add(item);
                                }
                                adapter.setItems(predictions);
                                adapter.notifyDataSetChanged();
                                // The empty message stays hidden for an empty query, as after
                                // clearing, and shows only when a non-empty query found nothing.
                                if (!predictions.isEmpty()) {
                                    emptyView.setVisibility(View.INVISIBLE);
                                } else {
                                    if (query != null && query.isEmpty()) {
                                        emptyView.setVisibility(View.INVISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    });
                }
            });
            thread.start();


        } catch (Exception ex) {
            AppLog.logVerboseWithTag("BradeNorCustomSearch", "textSearchPlaceList", "Autocomplete Exception");
        }
    }

    /**
     * Asks Places for US-only predictions of the query inside the current bounds rectangle, with
     * no type filter and a new session token on each call. The response goes to handlePredictions
     * with the query it was made for, so showPredictionList can discard it if the field has since
     * changed. A failure only prints its stack trace and leaves the list as it was.
     */
    private void fetchPredictions(String query) {

        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .setCountry("US")
                .setLocationBias(null)
                .setLocationRestriction(RectangularBounds.newInstance(bounds))
                .setTypeFilter(null);


        builder.setSessionToken(AutocompleteSessionToken.newInstance());
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(builder.build());
        task.addOnSuccessListener(response -> handlePredictions(query, response));
        task.addOnFailureListener(Throwable::printStackTrace);
    }

    /**
     * Receives PlaceSearchRequest results. SEARCHAUTO, from a tapped prediction, returns the first
     * Geocode to the caller, or shows a no-result alert when the response is null. Any other code,
     * such as SEARCHKEYPAD, fills the list. An exception in either branch, including a failed
     * cast, is only logged.
     */
    @Override
    public void onSuccess(String requestCode, Object response) {
        try {
            if (requestCode.equalsIgnoreCase("SEARCHAUTO")) {
                if (response != null) {
                    ArrayList<Geocode> address = (ArrayList<Geocode>) response;
                    String placeAddress = address.get(0).getFormattedAddress();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("BRADENOR_MAP_SEARCH_TXT", placeAddress);
                    // The cast picks the Parcelable overload of putExtra.
                    returnIntent.putExtra("BRADENOR_MAP_GEOCODE", (Parcelable) address.get(0));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    // The message comes from configured mobile text, with the bundled string as
                    // fallback, and the alert has an empty title.
                    String loading_message = AppUtil.getMobileText(getApplicationContext(), "bradenor_no_search_item_message",
                            getResources().getString(ResourceIds2.bradenor_no_search_item));
                    showAlert(loading_message, "");
                }
            } else {
                if (response != null) {
                    ArrayList<Geocode> geocodes = (ArrayList<Geocode>) response;
                    // Example: two geocodes and three current predictions give five rows, with the
                    // two geocoded ones first; a null response leaves the list unchanged.
                    ArrayList items = new ArrayList();
                    for (Geocode item : geocodes) {
                        PlaceItem placeItem = new PlaceItem();
                        placeItem.setPrimaryText(item.getFormattedAddress());
                        placeItem.setGeocode(item);
                        items.add(placeItem);
                    }
                    items.addAll(predictions);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (!items.isEmpty()) {
                        emptyView.setVisibility(View.INVISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception ex) {
            AppLog.logVerboseWithTag("BradeNorCustomSearch", "onResponse", "Service Exception");
        }

    }

    @Override
    public void onError(String requestCode, int errorCode) {

    }

    @Override
    public void onFailure(String requestCode) {

    }

    /**
     * Replaces the default bounds with the points in the configured "bradenor_map_bounds" JSON,
     * and an empty value keeps the default. Each latitude and longitude string is parsed with
     * Double.parseDouble, and the box is the smallest one around all points. At least one point is
     * needed, since LatLngBounds.Builder.build throws when nothing was included.
     */
    public void loadBounds() {
        String bound_arr = AppUtil.getMobileText(this.getApplicationContext(), "bradenor_map_bounds", "");
        if (bound_arr.equalsIgnoreCase(""))
            return;
        Gson gson = new Gson();
        ResponseBounds bounds = gson.fromJson(bound_arr, ResponseBounds.class);
        ArrayList<ResponseBounds.Boundaries> listArr = bounds.getBoundaries();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (ResponseBounds.Boundaries lat_long : listArr) {
            LatLng pRhs = new LatLng(Double.parseDouble(lat_long.getLatitude()), Double.parseDouble(lat_long.getLongitude()));
            boundsBuilder.include(pRhs);

        }
        this.bounds = boundsBuilder.build();
    }


    /**
     * Sets up the screen in the order the watcher needs. The views, bounds, intent keys, Places
     * client and adapter all exist before the text listener is attached, because setting the
     * prefilled SEARCH text at the end fires that listener and starts a prediction request at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_bradenor_custom_search);
        clearButton = (ImageView) findViewById(ResourceIds.search_clear_icon);
        emptyView = (TextViewCustomFont) findViewById(ResourceIds.search_empty_text);
        emptyView.setVisibility(View.INVISIBLE);
        loadBounds();
        String search = getIntent().getStringExtra("SEARCH");
        if (getIntent().hasExtra("BRADENOR_GCP_KEYS")) {
            apiKey = getIntent().getStringExtra("BRADENOR_GCP_KEYS");
        }
        if (getIntent().hasExtra("BRADENOR_GCP_SEARH_KEY")) {
            searchKey = getIntent().getStringExtra("BRADENOR_GCP_SEARH_KEY");
        }


        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Initialization is skipped once Places is initialized, so a key from a later launch
            // is not applied here.
            Places.initialize(getApplicationContext(), apiKey);
        }
        // Create a new Places client instance
        placesClient = Places.createClient(this);

        // The adapter starts with no items, and rows arrive through setItems from
        // showPredictionList or onSuccess.
        adapter = new PlaceAdapter(this, null, (position, view, item) -> onPlaceSelected(position, view, item));
        RecyclerView listView = findViewById(ResourceIds.search_result_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        searchInput = findViewById(ResourceIds.search_input);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear icon shows only while the field has text.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                if (s != null) {
                    // Runs on every change, clearing included, so the list follows the current
                    // text.
                    fetchPredictions(s.toString());
                }

            }
        });
        // Makes the keyboard show a search key, which onEditorAction treats the same as done.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        clearButton.setOnClickListener(v -> onClearClick(v));
        View backButton = findViewById(ResourceIds.search_back_button);
        backButton.setOnClickListener(v -> onBackClick(v));
        if (search != null && !search.isEmpty()) {
            searchInput.setText(search);
            // Moves the cursor to the end of the prefilled text.
            searchInput.setSelection(search.length());
        }
    }
}
