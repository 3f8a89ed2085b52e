package com.elvoria.tv;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {
    public static void onSaveSettingsClick(SettingsActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void onDeviceClick(SettingsActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void onOptionClick(SettingsActivity activity, String option, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void onDeviceDialogClick(SettingsActivity activity, ArrayList deviceIds, DialogInterface dialog, int which) { throw new UnsupportedOperationException("TODO"); }
    public static void onDialogDismiss(DialogInterface dialog, int which) { throw new UnsupportedOperationException("TODO"); }
}
