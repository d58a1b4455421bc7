/*
 * Lets the user switch a relatives option on or off and tick entries in a list of relatives. All
 * state lives in view tags holding the strings "true" and "false". The switch's tag decides which
 * image, description and list visibility a tap applies, and each row's select image flips its own
 * tag. Confirm returns result code 1004 with no data, and return just finishes.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.RelationObjAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;

public class RelationObjectActivity extends BaseActivity {

    private TextView txt_return;//返回
    private TextView txt_confirm;//确定
    private ImageView imageView_is_open;//是否开启
    private TextView txt_open_dec;//是否开启描述
    private LinearLayout linearLayout_link;//开启亲友
    private ListView listView_links;//亲友列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_obj);

        initView();
    }

    private void initView(){
        txt_return = (TextView)findViewById(R.id.return_);
        txt_confirm = (TextView)findViewById(R.id.confirm);
        imageView_is_open = (ImageView)findViewById(R.id.is_open);
        txt_open_dec = (TextView)findViewById(R.id.open_dec);
        linearLayout_link = (LinearLayout)findViewById(R.id.layout_link);
        listView_links = (ListView)findViewById(R.id.links);

        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        imageView_is_open.setOnClickListener(onClickListener);

        listView_links.setAdapter(new RelationObjAdapter(this));
        listView_links.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows without a select view are skipped; rows that have one must carry a String tag,
            // or the cast and the equals call fail.
            ImageView imageView_select = (ImageView)view.findViewById(R.id.select);
            if(imageView_select !=null){
                // Tag "true" switches the row to choose_2 and "false"; any other tag switches it
                // to determine_1 and "true".
                if(((String)imageView_select.getTag()).equals("true")){
                    imageView_select.setImageResource(R.mipmap.choose_2);
                    imageView_select.setTag("false");
                }else{
                    imageView_select.setImageResource(R.mipmap.determine_1);
                    imageView_select.setTag("true");
                }

            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == txt_return){
                finish();
            }else if(v == txt_confirm){
                // Only the code 1004 is returned; the ticked rows and the switch state are not put
                // in an Intent.
                setResult(1004);
                finish();
            }else if(v == imageView_is_open){

                // A tag of "true" means the list is currently hidden, and this tap shows it with
                // switch_1 and description char3; any other tag hides it with switch_2 and char4.
                // The tag must already be set before the first tap.
                if(imageView_is_open.getTag().equals("true")){
                    imageView_is_open.setImageResource(R.mipmap.switch_1);
                    txt_open_dec.setText(getString(R.string.relation_object_char3));
                    linearLayout_link.setVisibility(View.VISIBLE);
                    imageView_is_open.setTag("false");

                }else{
                    imageView_is_open.setImageResource(R.mipmap.switch_2);
                    txt_open_dec.setText(getString(R.string.relation_object_char4));
                    linearLayout_link.setVisibility(View.GONE);
                    imageView_is_open.setTag("true");
                }
            }
        }
    };

}
