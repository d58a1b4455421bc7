/*
 * Lets the user pick one of three schedule display modes, stored as the int "show_schedule_mode"
 * (1 to 3) in the private "share" preferences. initView reads the stored value, defaulting to 1,
 * and shows only the matching check mark. A click on a mode row writes the new value, moves the
 * check mark and sets result code 1000 plus the mode, so a caller that started this screen for a
 * result can tell which mode was picked. The return arrow just finishes.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

public class ShowScheduleModeActivity extends BaseActivity {

    private ImageView imageView_return;
    private ImageView imageView_select1;
    private ImageView imageView_select2;
    private ImageView imageView_select3;
    private RelativeLayout relativeLayout_mode1;
    private RelativeLayout relativeLayout_mode2;
    private RelativeLayout relativeLayout_mode3;
    /**
     * Opened in initView before any listener is attached, so the click handler can always use it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * One listener serves all four clickable views and tells them apart by comparing the view with
     * the fields, so those fields must be set before the listener is attached.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return==v){
                finish();
            }else if (v==relativeLayout_mode1){
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("show_schedule_mode",1);
                // commit writes synchronously, so a reader that opens the preferences after this
                // screen closes sees the new mode.
                editor.commit();
                imageView_select1.setVisibility(View.VISIBLE);
                imageView_select2.setVisibility(View.GONE);
                imageView_select3.setVisibility(View.GONE);
                // The result code is 1000 plus the chosen mode, so mode 1 gives 1001. The activity
                // stays open, so a later click overwrites the code and the caller receives the
                // last choice.
                setResult(1001);
            }else if (v==relativeLayout_mode2){
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("show_schedule_mode",2);
                editor.commit();
                imageView_select1.setVisibility(View.GONE);
                imageView_select2.setVisibility(View.VISIBLE);
                imageView_select3.setVisibility(View.GONE);
                setResult(1002);
            }else if (v==relativeLayout_mode3){
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("show_schedule_mode",3);
                editor.commit();
                imageView_select1.setVisibility(View.GONE);
                imageView_select2.setVisibility(View.GONE);
                imageView_select3.setVisibility(View.VISIBLE);
                setResult(1003);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_schedule_mode);
        initView();
    }

    private void initView(){
        sharedPreferences=getSharedPreferences("share", Context.MODE_PRIVATE);
        imageView_return=(ImageView)findViewById(R.id.return_);
        relativeLayout_mode1=(RelativeLayout)findViewById(R.id.mode1);
        relativeLayout_mode2=(RelativeLayout)findViewById(R.id.mode2);
        relativeLayout_mode3=(RelativeLayout)findViewById(R.id.mode3);
        imageView_select1=(ImageView)findViewById(R.id.select1);
        imageView_select2=(ImageView)findViewById(R.id.select2);
        imageView_select3=(ImageView)findViewById(R.id.select3);
        // A missing key yields mode 1, so a first visit shows the first row checked. A stored
        // value outside 1 to 3 matches no branch and leaves the check marks as the layout defines
        // them.
        int show_schedule_mode=sharedPreferences.getInt("show_schedule_mode",1);
        if (1==show_schedule_mode){
            imageView_select1.setVisibility(View.VISIBLE);
            imageView_select2.setVisibility(View.GONE);
            imageView_select3.setVisibility(View.GONE);
        }else if (2==show_schedule_mode){
            imageView_select1.setVisibility(View.GONE);
            imageView_select2.setVisibility(View.VISIBLE);
            imageView_select3.setVisibility(View.GONE);
        }else if (3==show_schedule_mode){
            imageView_select1.setVisibility(View.GONE);
            imageView_select2.setVisibility(View.GONE);
            imageView_select3.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only after the preference object and every view field are set,
        // because the shared listener reads them.
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_mode1.setOnClickListener(onClickListener);
        relativeLayout_mode2.setOnClickListener(onClickListener);
        relativeLayout_mode3.setOnClickListener(onClickListener);
    }
}
