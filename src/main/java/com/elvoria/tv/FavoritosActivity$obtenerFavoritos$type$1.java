/*
 * Gson TypeToken subclass that keeps the List<? extends Channel> element type available at
 * runtime.
 */
package com.elvoria.tv;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FavoritosActivity$obtenerFavoritos$type$1 extends TypeToken<List<? extends Channel>> {
}
