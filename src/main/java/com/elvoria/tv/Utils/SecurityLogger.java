package com.elvoria.tv.Utils;

import android.content.Context;

public final class SecurityLogger {
    public static void sendLog(Context context, String reason) {
        throw new UnsupportedOperationException("TODO");
    }
}
