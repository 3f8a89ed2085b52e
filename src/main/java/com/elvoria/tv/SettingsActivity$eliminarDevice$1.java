package com.elvoria.tv;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class SettingsActivity$eliminarDevice$1 implements Callback {
    public static void forwardDeleteServerError(SettingsActivity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardDeleteSuccess(SettingsActivity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardDeleteFailure(SettingsActivity activity, IOException e) { throw new UnsupportedOperationException("TODO"); }

    @Override
    public void onFailure(Call call, IOException e) { throw new UnsupportedOperationException("TODO"); }

    @Override
    public void onResponse(Call call, Response response) { throw new UnsupportedOperationException("TODO"); }
}
