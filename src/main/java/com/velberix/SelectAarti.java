/*
 * Menu screen with three text views, each starting one player screen through an explicit Intent:
 * chalisaButton opens VelbeRix, aarti1Button opens DattaAarti1 and aarti2Button opens DattaAarti2.
 * It holds no state of its own.
 */
package com.velberix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class SelectAarti extends AppCompatActivity {
    TextView aarti1Button, aarti2Button, chalisaButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aarti);
        chalisaButton = findViewById(R.id.btn_daatBavani);
        aarti1Button = findViewById(R.id.btn_aarti1);
        aarti2Button = findViewById(R.id.btn_aarti2);
        chalisaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent, because each target screen picks its own track, header and
                // title in onCreate.
                Intent intent = new Intent(SelectAarti.this, VelbeRix.class);
                startActivity(intent);
            }
        });

        aarti1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAarti.this, DattaAarti1.class);
                startActivity(intent);
            }
        });
        aarti2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAarti.this, DattaAarti2.class);
                startActivity(intent);
            }
        });
    }
}
