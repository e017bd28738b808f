/*
 * Launches the privacy web screen, which skips itself once the agreement flag is stored. It then
 * shows PrivateRuleDialog over this screen.
 */
package com.alvazo.npclib.www;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.dialog.PrivateRuleDialog;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_main);
        PrivateLibWebActivity.startLibPrivateActivity(new Intent(),this);
        new PrivateRuleDialog(MainActivity.this, null).show();
    }

}
