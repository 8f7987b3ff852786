// Stand-in for the crash-recovery library's screen (com.recovery.core.RecoveryActivity): shown
// when the program crashed more often than Recovery allows; it says so and offers a restart of
// the main page.
package com.recovery.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecoveryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("The program stopped after repeated crashes.");
        Button restart = new Button(this);
        restart.setText("Restart");
        restart.setOnClickListener(v -> {
            Class<? extends Activity> mainPage = Recovery.getInstance().mainPage;
            if (mainPage != null) {
                startActivity(new Intent(this, mainPage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            finish();
        });
        layout.addView(text);
        layout.addView(restart);
        setContentView(layout);
    }
}
