package com.elvoria.tv;

import org.json.JSONArray;

/**
 * Listener de respuesta y de error de Volley para MovieFragment.
 */
public final  class MovieFragmentCallback implements l2.q, l2.p_2 {
    public final MovieFragment fragment;

    public MovieFragmentCallback(MovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object response) {
        MovieFragment.handleJsonResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void d(l2.t_2 error) {
        MovieFragment.handleRequestError(this.fragment, error);
    }
}
