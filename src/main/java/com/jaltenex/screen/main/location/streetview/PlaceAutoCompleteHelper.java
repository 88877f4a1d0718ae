/*
 * Ties an AutoCompleteTextView to the Places Geo Data API: typing runs SuggestionAdapter's filter,
 * which on a worker thread asks fetchSuggestions for predictions and publishes them back as
 * Suggestion rows. Picking a row resolves its place id through getPlaceById and hands the Place,
 * or a failed Status, to the SuggestionListener. Both paths need the GoogleApiClient connected:
 * while disconnected, typing yields an empty list and a pick reports API_NOT_CONNECTED.
 * startGoogleApiClient and stopGoogleApiClient let the owner connect and disconnect along its
 * lifecycle; both listeners are optional and each use checks for null.
 */
package com.jaltenex.screen.main.location.streetview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.jaltenex.entity.Suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows place suggestions for the text typed in an AutoCompleteTextView and reports the place the
 * user picks. It owns a Places GoogleApiClient, connected on creation and by startGoogleApiClient,
 * disconnected by stopGoogleApiClient.
 */
public class PlaceAutoCompleteHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = PlaceAutoCompleteHelper.class.getSimpleName();

    /**
     * Longest wait for suggestions; the wait runs on the filter's worker thread.
     */
    private static final long SUGGESTION_TIMEOUT_SECONDS = 60;

    public interface SuggestionListener {
        void onSuggestResult(Place place, AutoCompleteTextView act);

        /**
         * Called for a failed place lookup, a failed suggestion query or a pick made while
         * disconnected.
         */
        void onSuggestFail(Status status);

        void onSuggestConnectionFailed(ConnectionResult connectionResult);
    }

    public interface FocusListener {
        /**
         * Called each time the text view gains focus, not when it loses it.
         */
        void onFocus(AutoCompleteTextView act);
    }

    private final AutoCompleteTextView mAutoCompleteTextView;
    private final SuggestionAdapter mAdapter;
    private final GoogleApiClient mGoogleApiClient;
    /**
     * Both listeners may stay null; every use checks for that first.
     */
    private SuggestionListener mSuggestionListener;
    private FocusListener mFocusListener;

    public PlaceAutoCompleteHelper(AutoCompleteTextView autoCompleteTextView) {
        mAutoCompleteTextView = autoCompleteTextView;
        Context context = autoCompleteTextView.getContext();
        // Only the Geo Data API is added, and this helper receives the connection callbacks
        // itself.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mAdapter = new SuggestionAdapter(context);
        mAutoCompleteTextView.setAdapter(mAdapter);
        // The adapter's item at the clicked position is the picked Suggestion, since the drop-down
        // list comes from this adapter.
        mAutoCompleteTextView.setOnItemClickListener(
                (parent, view, position, id) -> onSuggestionChosen(mAdapter.getItem(position)));
        mAutoCompleteTextView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && mFocusListener != null) {
                mFocusListener.onFocus(mAutoCompleteTextView);
            }
        });
        // The screen may create the helper after its onResume, so the client connects here too;
        // a later startGoogleApiClient then does nothing.
        startGoogleApiClient();
    }

    public void setOnSuggestResultListener(SuggestionListener listener) {
        mSuggestionListener = listener;
    }

    public void setOnFocusListener(FocusListener listener) {
        mFocusListener = listener;
    }

    /**
     * Does nothing while connected or connecting.
     */
    public void startGoogleApiClient() {
        mGoogleApiClient.connect();
    }

    public void stopGoogleApiClient() {
        // After this, typing gives no suggestions and a pick fails with API_NOT_CONNECTED until
        // the client connects again.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Places client connected.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Places client suspended. Cause : " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The result is only passed on; no resolution is started here, and without a listener it
        // is dropped.
        if (mSuggestionListener != null) {
            mSuggestionListener.onSuggestConnectionFailed(result);
        }
    }

    /**
     * Looks the suggestion's place up and hands it to the listener, or the failed status.
     */
    private void onSuggestionChosen(Suggestion suggestion) {
        if (mSuggestionListener == null) {
            return;
        }
        // Checked before the request, so a pick while disconnected fails at once with
        // API_NOT_CONNECTED and issues no call.
        if (!mGoogleApiClient.isConnected()) {
            mSuggestionListener.onSuggestFail(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            return;
        }
        // Asynchronous: the callback runs later on the thread that set it, the main thread for an
        // item click, so the listener is called there.
        Places.GeoDataApi.getPlaceById(mGoogleApiClient, suggestion.getId())
                .setResultCallback(places -> {
                    if (places.getStatus().isSuccess() && places.getCount() > 0) {
                        Place place = places.get(0);
                        Log.d(TAG, "Place chosen : " + place.getName());
                        mSuggestionListener.onSuggestResult(place, mAutoCompleteTextView);
                    } else {
                        mSuggestionListener.onSuggestFail(places.getStatus());
                    }
                    // Released in both branches once the Place has been handed over, freeing the
                    // buffer.
                    places.release();
                });
    }

    /**
     * Runs on the filter's worker thread. Returns the suggestions for query, or the Status of a
     * failed call; no suggestions while the client is not connected.
     */
    private Object fetchSuggestions(String query) {
        List<Suggestion> suggestions = new ArrayList<>();
        if (!mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Places client not connected, no suggestions for " + query);
            return suggestions;
        }
        // await blocks this worker thread for up to SUGGESTION_TIMEOUT_SECONDS; a timeout comes
        // back as a non-success status and is handled below.
        AutocompletePredictionBuffer predictions = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, query)
                .await(SUGGESTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        Status status = predictions.getStatus();
        // A failed query returns its Status instead of a list, and publishResults passes it to
        // onSuggestFail.
        if (!status.isSuccess()) {
            predictions.release();
            return status;
        }
        for (int i = 0; i < predictions.getCount(); i++) {
            AutocompletePrediction prediction = predictions.get(i);
            // getFullText(null) gives the prediction's full text with no style spans applied.
            suggestions.add(new Suggestion(prediction.getPlaceId(),
                    prediction.getFullText(null).toString()));
        }
        predictions.release();
        return suggestions;
    }

    /**
     * Drop-down rows show each Suggestion's name; picking one puts that name in the box.
     */
    private class SuggestionAdapter extends ArrayAdapter<Suggestion> {

        private final Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or blank constraint leaves values null and count zero, so publishResults
                // only clears the list.
                String query = constraint == null ? "" : constraint.toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    Object found = fetchSuggestions(query);
                    results.values = found;
                    // count is the list size, and zero when a Status came back.
                    results.count = found instanceof List ? ((List<?>) found).size() : 0;
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the adapter changes and the listener
                // is called there; old rows are always cleared first.
                SuggestionAdapter.this.clear();
                if (results.values instanceof List) {
                    SuggestionAdapter.this.addAll((List<Suggestion>) results.values);
                } else if (results.values instanceof Status && mSuggestionListener != null) {
                    mSuggestionListener.onSuggestFail((Status) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This name is the text written into the box when a row is picked.
                return ((Suggestion) resultValue).getName();
            }
        };

        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }
}
