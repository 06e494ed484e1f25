/*
 * Routes each launch to either the introduction help or the main activity, based on a flag stored
 * in the default shared preferences, then closes itself.
 */
package com.dortevo.securevaultlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dortevo.securevault.Activity_Main;

public class Activity_Start extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as false, so a fresh install gets the introduction.
        boolean introduction = prefs.getBoolean("introductionDialogDismissed", false); 
        // show the introduction until it has been dismissed, otherwise start the main activity
        if (!introduction) {
            Activity_Main.openIntroHelp(this);
        } else {
            Intent finishStart = new Intent(Activity_Start.this, Activity_Main.class);
            // setFlags replaces all existing flags, so it must come before addFlags, or the reset
            // flag would be wiped.
            finishStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            finishStart.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(finishStart);            
       }
        // Runs on both branches so this screen leaves the back stack and Back never returns to it.
        finish();
    }
}
