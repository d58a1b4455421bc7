/*
 * Shows the signed-in user's profile above a list of their case records, filtered by a horizontal
 * type picker. Each onResume asks for the type list. The type reply adds an "全部" entry at the
 * front, rebuilds the picker and then asks for cases of the current typeCode. Picking a type sets
 * typeCode and asks for the list again. Returning from the add-case screen with result 8001, 8002
 * or 8003 resets the filter to "0" and reloads.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CaseHorizontalPickerAdapter;
import com.dorrevio.xwpatient.adapter.CaseListAdapter;
import com.dorrevio.xwpatient.adapter.CaseNullDataAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.CaseJson;
import com.dorrevio.xwpatient.json.CaseResultJson;
import com.dorrevio.xwpatient.json.CaseTypeJson;
import com.dorrevio.xwpatient.json.CaseTypeResultJson;
import com.dorrevio.xwpatient.request.CaseRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.view.MyHorizontalView;

import java.util.List;

/**
 * 病例信息
 */
public class CaseActivity extends BaseActivity {
    private ImageView imageView_return;
    private ImageView imageView_add;

    private View listHeader;
    private MyHorizontalView myHorizontalView;

    private ListView listView_item;
    private ImageView imageView_icon;
    private TextView txt_name;

    private TextView txt_sex;
    private TextView txt_birth;
    private TextView txt_number;

    private CaseRequest caseRequest;

    /**
     * Server types with an "全部" entry inserted at index 0, so a picker position equals an index
     * into this list.
     */
    private List<CaseTypeResultJson> caseTypeResultJsons;
    private List<CaseResultJson> caseResultJsons;

    /**
     * Current type filter; "0" means all types. It is set from the Intent, from picker clicks and
     * from onActivityResult.
     */
    private String typeCode;

    /**
     * Message 0 carries a CaseTypeJson and message 1 carries a CaseJson. A successful type reply
     * always triggers a case request, so types load before cases.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {//请求类型列表
                CaseTypeJson caseTypeJson = (CaseTypeJson) msg.obj;
                if (caseTypeJson.getStatus() == 1) {
                    caseTypeResultJsons = caseTypeJson.getResult();
                    // The new entry has code "0", the same value the picker click and onCreate use
                    // for all types.
                    caseTypeResultJsons.add(0, new CaseTypeResultJson("0", "全部"));

                    //初始化Horizontal
                    myHorizontalView.initDatas(new CaseHorizontalPickerAdapter(CaseActivity.this, caseTypeResultJsons,typeCode));

                    //根据Type请求病例列表
                    caseRequest.findAllByUserAndTypeRequest(typeCode, handler);
                }
            } else if (msg.what == 1) {//请求病例列表
                CaseJson caseJson = (CaseJson) msg.obj;
                if (caseJson.getStatus() == 1) {
                    caseResultJsons = caseJson.getResult();
                    // An empty or null result gets a placeholder adapter, so the header stays
                    // visible above a no-data row rather than an empty list.
                    if (caseResultJsons != null && caseResultJsons.size() > 0) {
                        listView_item.setAdapter(new CaseListAdapter(CaseActivity.this, caseResultJsons));
                    } else {
                        listView_item.setAdapter(new CaseNullDataAdapter(CaseActivity.this));
                    }
                }
            }
        }

        ;
    };

    private MyHorizontalView.OnItemClickListener onItemClickListener = new MyHorizontalView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // notifyCurrentImageChanged runs before the clicked item's image is shown and its text
            // recoloured, so the clicked item is updated last.
            myHorizontalView.notifyCurrentImageChanged();
            view.findViewById(R.id.image).setVisibility(View.VISIBLE);
            TextView txt_item = (TextView) view.findViewById(R.id.item);
            txt_item.setTextColor(getResources().getColor(R.color.color_gray02));

            // Position 0 is the inserted "全部" entry; for example, position 2 reads
            // caseTypeResultJsons.get(2) and uses its code as the filter.
            if (pos == 0) {
                typeCode = "0";
            } else {
                CaseTypeResultJson caseTypeResultJson = caseTypeResultJsons.get(pos);
                typeCode = caseTypeResultJson.getCode();
            }
            //根据Type请求病例列表
            caseRequest.findAllByUserAndTypeRequest(typeCode, handler);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (imageView_add == v) {
                Intent intent = new Intent(CaseActivity.this, AddCaseActivity.class);
                // Request code 8000 is the value onActivityResult checks before looking at the
                // result code.
                startActivityForResult(intent, 8000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);
        // With no typeCode extra the filter starts at "0", so every case type is listed.
        typeCode = getIntent().getStringExtra("typeCode");
        if (typeCode == null) {
            typeCode = "0";
        }
        initView();
    }

    private void initView() {
        caseRequest = new CaseRequest(this);
        listHeader = LayoutInflater.from(this).inflate(R.layout.adapter_case_list_header, null);
        myHorizontalView = (MyHorizontalView) listHeader.findViewById(R.id.my_horizontal);
        imageView_add = (ImageView) findViewById(R.id.add);

        imageView_icon = (ImageView) listHeader.findViewById(R.id.icon);
        txt_name = (TextView) listHeader.findViewById(R.id.name);

        txt_sex = (TextView) listHeader.findViewById(R.id.sex);
        txt_birth = (TextView) listHeader.findViewById(R.id.birth);
        txt_number = (TextView) listHeader.findViewById(R.id.number);

        BitmapUtils.GLideLoadURLImage(this, Config.userInfo.getHeadUrl(), R.drawable.default_img, imageView_icon, true);
        txt_name.setText(Config.userInfo.getUserName());
        String sex;
        // Gender 0 shows "未设置" and 1 shows "男"; any other value, for example 2 or -1, falls to the
        // default and shows "女".
        switch (Config.userInfo.getGender()) {
            case 0:
                sex = "未设置";
                break;
            case 1:
                sex = "男";
                break;
            default:
                sex = "女";
        }
        txt_sex.setText(sex);
        txt_birth.setText(Config.userInfo.getBirth());
        txt_number.setText(Config.userInfo.getPhoneNumber());

        myHorizontalView.setOnItemClickListener(onItemClickListener);


        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (ListView) findViewById(R.id.list_item);

        imageView_return.setOnClickListener(onClickListener);


        // The header is added here, before the handler first calls setAdapter, which older
        // ListView versions require for header views.
        listView_item.addHeaderView(listHeader);

        imageView_add.setOnClickListener(onClickListener);

    }

    @Override
    protected void onResume() {
        // Reloading here refreshes both the types and the cases, through the type reply, every
        // time the screen returns to the foreground.
        super.onResume();
        //请求类型列表
        caseRequest.finCaseTypeALLRequest(handler);
    }

    /**
     * 接收Activity页面返回回来的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8000) {
            // Only these three result codes reset the filter to all types; any other result from
            // the add screen changes nothing here.
            if (resultCode == 8001 || resultCode == 8002 || resultCode == 8003) {
                typeCode = "0";
                caseRequest.finCaseTypeALLRequest(handler);
            }
        }
    }
}
