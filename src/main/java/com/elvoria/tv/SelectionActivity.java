/*
 * Lets the user pick TV or phone mode once the device check passes, stores that choice, then
 * forwards to the main screen or the login screen depending on the stored login flag. onCreate
 * runs the check first and wires the two click handlers only when it passes. Each handler saves
 * the choice and then navigates, so the preference write is queued before the activity finishes.
 */
package com.elvoria.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvoria.tv.Utils.SecurityLogger;

public class SelectionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        // A non-null reason means the device check failed. The reason is logged and the whole task
        // is closed, and the rest of onCreate is skipped.
        String detectFullReason = IsVpnActiveKt.detectFullReason(this);
        if (detectFullReason != null) {
            SecurityLogger.sendLog(this, detectFullReason);
            Toast.makeText(this, "Estas intentando hacer algo no permitido, tu cuenta se bloqueara si sigues intentando...", Toast.LENGTH_SHORT).show();
            finishAffinity();
            return;
        }
        LinearLayout llTv = findViewById(R.id.ll_tv);
        LinearLayout llPhone = findViewById(R.id.ll_phone);
        llTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectionActivity.this.saveSelection("tv");
                SelectionActivity.this.navigateToLogin();
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectionActivity.this.saveSelection("phone");
                SelectionActivity.this.navigateToLogin();
            }
        });
    }

    /**
     * Stores "tv" or "phone" in user_preferences under device_type, in MODE_PRIVATE, and
     * apply() writes asynchronously.
     */
    private void saveSelection(String type) {
        SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_type", type);
        editor.apply();
    }

    private void navigateToLogin() {
        SharedPreferences preferencesLogin = getSharedPreferences("preferenciasLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesLogin.edit();
        // Reads the flag that SessionManager writes as a string, and an absent key defaults to
        // "0", so a fresh install goes to Login. Only the value 1 leads to MainActivity: "1" after
        // UsuarioLogueado goes there, while "0" after limpiarSesion goes to Login. A non-numeric
        // string makes parseInt throw NumberFormatException.
        int isLogged = Integer.parseInt(preferencesLogin.getString("isLogged", "0"));
        if (isLogged == 1) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
        } else {
            startActivity(new Intent(this, Login.class));
            overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
        }
        // Finishing after the start removes this screen from the back stack, so Back does not
        // return to the mode choice.
        finish();
    }
}
