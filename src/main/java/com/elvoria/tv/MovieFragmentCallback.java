/*
 * Receives both outcomes of a Volley request for MovieFragment and hands each to a static handler
 * on that fragment, passing along the fragment given at construction.
 */
package com.elvoria.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Listener de respuesta y de error de Volley para MovieFragment.
 */
public final  class MovieFragmentCallback implements Response.Listener, Response.ErrorListener {
    public final MovieFragment fragment;

    public MovieFragmentCallback(MovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type means the response arrives as Object; the cast requires the
        // request to deliver a JSONArray.
        MovieFragment.handleJsonResponse(this.fragment, (JSONArray) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MovieFragment.handleRequestError(this.fragment, error);
    }
}
