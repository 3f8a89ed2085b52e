package com.elvoria.tv.AdapterBuscador;

import com.elvoria.tv.Channel;

import l2.q;

import org.json.JSONArray;

/**
 * Serves as both the network success callback and the channel click listener, forwarding each to
 * the activity it holds.
 */
public final class BuscarCallbacks implements q, BuscarAdapter.OnCanalClickListener {

    public final BuscarActivity activity;

    public BuscarCallbacks(BuscarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object response) {
        // Expects the response to be a JSONArray; any other type throws ClassCastException here.
        BuscarActivity.handleListaResponse(this.activity, (JSONArray) response);
    }

    @Override
    public void onCanalClick(Channel channel) {
        BuscarActivity.handleChannelSelected(this.activity, channel);
    }
}
