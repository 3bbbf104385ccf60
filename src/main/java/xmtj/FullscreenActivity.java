/*
 * Decides at launch whether the agreement must be shown. A stored "show" of 1 in the "config"
 * preferences goes straight to the game screen. A missing key reads as 0, as does any other value,
 * and this activity is then handed to GameSdkManager to show the agreement.
 */
package xmtj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import xmtj.manager.GameSdkManager;

/**
 * The launcher: shows the user agreement on the first start and then opens the game screen.
 */
public class FullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // The agreement's accept button writes "show" through this editor.
        GameSdkManager.getInstance().editor = preferences.edit();
        if (preferences.getInt("show", 0) == 1) {
            enterSplash();
        } else {
            GameSdkManager.getInstance().showUserAgreement(this);
        }
    }

    public void enterSplash() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so back on the game screen does not
        // return here.
        finish();
    }
}
