package com.elvoria.tv.Utils;

public final class AntiFrida {
    public static boolean detectaFrida() {
        throw new UnsupportedOperationException("TODO");
    }
}
