/*
 * A single object serves as both the Volley success listener and the grid's click listener,
 * forwarding each event to BuscarActivity's static handlers for the activity it wraps.
 */
package com.elvoria.tv.AdapterBuscador;

import com.elvoria.tv.Channel;

import com.android.volley.Response;

import org.json.JSONArray;

public final class BuscarCallbacks implements Response.Listener, BuscarAdapter.OnCanalClickListener {

    public final BuscarActivity activity;

    public BuscarCallbacks(BuscarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because this listener is registered on a JsonArrayRequest.
        BuscarActivity.handleListaResponse(this.activity, (JSONArray) response);
    }

    @Override
    public void onCanalClick(Channel channel) {
        BuscarActivity.handleChannelSelected(this.activity, channel);
    }
}
