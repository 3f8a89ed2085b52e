/*
 * Splash screen that first runs a device check and, if it reports a reason, logs it, warns the
 * user and closes every activity of the app. Otherwise it plays an animation, shows the installed
 * version name and after 4 seconds opens the main screen if the login preference marks the user as
 * logged in, or the selection screen if not.
 */
package com.elvoria.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.elvoria.tv.Utils.SecurityLogger;

public class activitysplash extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // A non-null reason means the check found something; the reason string is what gets sent
        // to SecurityLogger.
        String reason = IsVpnActiveKt.detectFullReason(this);
        if (reason != null) {
            SecurityLogger.sendLog(
                    this,
                    reason
            );
            // Feedback al usuario:
            Toast.makeText(
                    this,
                    "Estas intentando hacer algo no permitido, tu cuenta se bloqueara si sigues intentando...",
                    Toast.LENGTH_SHORT
            ).show();
            // Cierra la app:
            finishAffinity();
            // Returning here keeps the animation and the delayed navigation from running after
            // finishAffinity.
            return;
        }

        LottieAnimationView animationView = findViewById(R.id.animation_view_loaging);
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("elvoria_tv.json");
        animationView.playAnimation();

        TextView version = findViewById(R.id.splashtext2);

        try{
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
           // versionName is read from the installed package; if the lookup fails, the label keeps
           // its layout text.
           String currentVersion = packageInfo.versionName;

            version.setText("Version StreamBox "+currentVersion);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                SharedPreferences preferencias=getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=preferencias.edit();

                // isLogged is stored as a string, so "1" opens MainActivity and "0" or a missing
                // key opens SelectionActivity; a non-numeric value would throw
                // NumberFormatException inside the delayed runnable.
                int isUserLogged = Integer.parseInt(preferencias.getString("isLogged", "0"));

                if (isUserLogged == 1) {
                    Intent intent = new Intent(activitysplash.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
                } else {
                    Intent intent = new Intent(activitysplash.this, SelectionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
                }
                // Finishing the splash keeps it out of the back stack, so Back from the next
                // screen does not return to it.
                finish();
            }
        },4000);

    }




}
