package com.elvoria.tv;

import org.json.JSONArray;

/**
 * Routes the channel list request: JSONArray on success, error to the fragment.
 */
public final class TvFragmentCallback implements l2.q, l2.p_2 {
    public final TvFragment fragment;

    public TvFragmentCallback(TvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object response) {
        TvFragment.onTvResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void d(l2.t_2 error) {
        TvFragment.onTvError(this.fragment, error);
    }
}
