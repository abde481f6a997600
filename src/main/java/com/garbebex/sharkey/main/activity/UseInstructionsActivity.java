/*
 * Menu screen with two help rows, each opening WebViewShareActivity with the shared instruction
 * title and a page address of its own; the back row closes the screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

public class UseInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_b3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the address go under the titleName and jumpAddress keys; the rl_w2
                // row below uses the same keys with a different address.
                Intent intent = new Intent(UseInstructionsActivity.this, WebViewShareActivity.class);
                intent.putExtra("titleName", getString(R.string.instruction_for_use));
                intent.putExtra("jumpAddress", "http://docs.example:18888/ns_b3help/");
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_w2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseInstructionsActivity.this, WebViewShareActivity.class);
                intent.putExtra("titleName", getString(R.string.instruction_for_use));
                intent.putExtra("jumpAddress", "http://docs.example:18888/ns_w2help/");
                startActivity(intent);
            }
        });
    }
}
