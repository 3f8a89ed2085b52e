/*
 * Wraps two private preference files as one process-wide session: preferenciasLogin holds the
 * isLogged flag as the string "1" or "0", and preferenciasUser holds account and content values
 * read by the getters. The instance is created lazily through Companion.getInstance, and callers
 * reach it via the static getInstance. UsuarioLogueado sets the flag, and the two clearing methods
 * wipe the user file and reset the flag to "0".
 */
package com.elvoria.tv;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SessionManager {
    /**
     * volatile makes a thread that reads this field outside the lock see a fully built instance
     * rather than a partly constructed one.
     */
    private static volatile SessionManager instancia = null;
    public static final Companion Companion = new Companion(null);
    private static final String KEY_IS_LOGGED = "isLogged";
    private final SharedPreferences preferences;
    private final SharedPreferences preferencesLogin;

    /**
     * The marker argument is ignored and the call goes straight to the private constructor; the
     * companion builds the instance through this path.
     */
    public SessionManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private SessionManager(Context context) {
        this.preferences = context.getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE);
        this.preferencesLogin = context.getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
    }

    public static final SessionManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        // Double-checked locking; the singleton holds the application context.
        public final SessionManager getInstance(Context context) {
            SessionManager sessionManager = SessionManager.instancia;
            if (sessionManager == null) {
                synchronized (this) {
                    sessionManager = SessionManager.instancia;
                    if (sessionManager == null) {
                        SessionManager sessionManager2 = new SessionManager(context.getApplicationContext(), null);
                        SessionManager.instancia = sessionManager2;
                        sessionManager = sessionManager2;
                    }
                }
            }
            return sessionManager;
        }
    }

    /**
     * The value must stay a string: SelectionActivity reads it with getString and parseInt, and
     * getString on an int entry throws ClassCastException.
     */
    public final void UsuarioLogueado() {
        this.preferencesLogin.edit().putString(KEY_IS_LOGGED, "1").apply();
    }

    /**
     * Each edit is applied separately and asynchronously; afterwards the user file is empty and
     * the flag reads "0", so the next navigation from SelectionActivity goes to Login.
     */
    public final void limpiarSesion() {
        this.preferences.edit().clear().apply();
        this.preferences.edit().remove("preferenciasUser").apply();
        this.preferencesLogin.edit().putString(KEY_IS_LOGGED, "0").apply();
    }

    public final void ClearApply() {
        this.preferencesLogin.edit().putString(KEY_IS_LOGGED, "0").apply();
        this.preferences.edit().clear().apply();
    }

    /**
     * Each getter returns "" rather than null when the key is absent, so callers can use the
     * result without a null check.
     */
    public final String diasrestantes() {
        String string = this.preferences.getString("dias_restantes", "");
        return string == null ? "" : string;
    }

    public final String obtenerVencimiento() {
        String string = this.preferences.getString("expiracion_cuenta", "");
        return string == null ? "" : string;
    }

    public final String obtenerSuscripcion() {
        String string = this.preferences.getString("plan", "");
        return string == null ? "" : string;
    }

    public final String listusuario() {
        String string = this.preferences.getString("lista_tv", "");
        return string == null ? "" : string;
    }

    public final String moviesusuario() {
        String string = this.preferences.getString("movies_tv", "");
        return string == null ? "" : string;
    }

    public final String seriesusuario() {
        String string = this.preferences.getString("series_tv", "");
        return string == null ? "" : string;
    }

    public final String obtenerEmailUsuario() {
        String string = this.preferences.getString("Email", "");
        return string == null ? "" : string;
    }

    public final String getEncryptedKey() {
        String string = this.preferences.getString("encrypted_IV", "");
        return string == null ? "" : string;
    }

    public final String getEncryptedIV() {
        String string = this.preferences.getString("encrypted_IV2", "");
        return string == null ? "" : string;
    }
}
