/*
 * Serves as both listeners of one Volley request for a TvFragment. A success casts the response to
 * JSONArray for onTvResponse, and a failure hands the VolleyError to onTvError, each together with
 * the stored fragment.
 */
package com.elvoria.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

public final class TvFragmentCallback implements Response.Listener, Response.ErrorListener {
    public final TvFragment fragment;

    public TvFragmentCallback(TvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        TvFragment.onTvResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        TvFragment.onTvError(this.fragment, error);
    }
}
