/*
 * Shows the real-name verification screen: the back button closes it, and tapping the
 * identity-card entry opens a one-item chooser whose only option starts
 * IdentityCardNumberVerifyActivity. onCreate calls initView right after setContentView, so the
 * view lookups there find the inflated layout before the shared click listener is attached to both
 * views.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.google.gson.Gson;

/**
 * 实名认证
 */
public class AutonymAttestationActivity extends BaseActivity {
    private Gson gson;
    private Dialog dialog;

    //Views
    private ImageView imageView_return;
    private TextView txt_identity_card_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym_attestation);
        initView();
    }

    private void initView() {
        gson = new Gson();

        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_identity_card_verify= (TextView) findViewById(R.id.identity_card_verify);
        imageView_return.setOnClickListener(onClickListener);
        txt_identity_card_verify.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both views and tells them apart by reference, so any new clickable view
     * needs its own branch here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (imageView_return == view) {
                AutonymAttestationActivity.this.finish();
            }else if(txt_identity_card_verify == view){
                AlertDialog.Builder builder=new AlertDialog.Builder(AutonymAttestationActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog);
                builder.setTitle("请选择");
                final String[] select={"输入身份证号认证"};
                builder.setItems(select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the single entry in select. This activity finishes after
                        // starting the next one, so going back from that screen skips this
                        // chooser.
                        if(which==0){
                            Intent intent = new Intent(AutonymAttestationActivity.this,IdentityCardNumberVerifyActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                builder.show();
            }
        }
    };
}
