package com.elvoria.tv;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class SettingsActivity$obtenerSesionesActivas$1 implements Callback {
    public static void forwardServerError(SettingsActivity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardNoSessions(SettingsActivity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardShowDevices(SettingsActivity activity, ArrayList deviceInfos, ArrayList deviceIds) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardSessionParseError(SettingsActivity activity, Exception e) { throw new UnsupportedOperationException("TODO"); }
    public static void forwardSessionsFailure(SettingsActivity activity, IOException e) { throw new UnsupportedOperationException("TODO"); }

    @Override
    public void onFailure(Call call, IOException e) { throw new UnsupportedOperationException("TODO"); }

    @Override
    public void onResponse(Call call, Response response) { throw new UnsupportedOperationException("TODO"); }
}
