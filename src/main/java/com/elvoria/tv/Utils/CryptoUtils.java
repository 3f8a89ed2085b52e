package com.elvoria.tv.Utils;

import android.content.Context;

public final class CryptoUtils {
    public static String decryptAES2(Context context, String encrypted) {
        throw new UnsupportedOperationException("TODO");
    }
}
