package com.elvoria.tv;

import org.json.JSONArray;

/**
 * Routes the series list request: JSONArray on success, error to the fragment.
 */
public final class SerieFragmentCallback implements l2.q, l2.p_2 {
    public final SerieFragment fragment;

    public SerieFragmentCallback(SerieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object response) {
        SerieFragment.onSeriesResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void d(l2.t_2 error) {
        SerieFragment.onSeriesError(this.fragment, error);
    }
}
