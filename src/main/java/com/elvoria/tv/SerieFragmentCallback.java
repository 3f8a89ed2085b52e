/*
 * Serves as both listeners of one Volley request for a SerieFragment. A success casts the response
 * to JSONArray for onSeriesResponse, and a failure hands the VolleyError to onSeriesError, each
 * together with the stored fragment.
 */
package com.elvoria.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

public final class SerieFragmentCallback implements Response.Listener, Response.ErrorListener {
    public final SerieFragment fragment;

    public SerieFragmentCallback(SerieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        SerieFragment.onSeriesResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SerieFragment.onSeriesError(this.fragment, error);
    }
}
