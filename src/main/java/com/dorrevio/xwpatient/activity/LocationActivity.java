/*
 * Shows a city-picking screen with the current location in its title and locality text. The list
 * is filled with ten generated cities, which are handed to CityAdapter as a full list plus hot and
 * history sublists. The return image closes the screen.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CityAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.holder.City;
import com.dorrevio.xwpatient.view.MyLetterListView;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity {
    private ImageView imageView_return;
    private TextView txt_title, txt_locality;
    private MyLetterListView letterListView;
    private ListView lv_city;
    private String newLocation;
    private ArrayList<City> citys = new ArrayList<>();
    private ArrayList<City> hotCity = new ArrayList<>();
    private ArrayList<City> hisCity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        try {
            // Both a missing extra (null) and the caught exception become an empty string, so the
            // title never shows the word null.
            newLocation = getIntent().getStringExtra("newLocation");
        } catch (NullPointerException e) {
            newLocation = "";
        }
        if (newLocation == null) {
            newLocation = "";
        }
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_locality = (TextView) findViewById(R.id.locality);
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        lv_city = (ListView) findViewById(R.id.list_view);
        imageView_return.setOnClickListener(onClickListener);
        // With newLocation empty, the title shows only the location_char1 prefix.
        txt_title.setText(getResources().getString(R.string.location_char1) + newLocation);
        txt_locality.setText(newLocation);
        testData();
    }

    /**
     * One listener for the screen that reacts only to the return image and ignores any other view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            }
        }
    };

    /**
     * 生成测试城市数据：前六个为热门城市，其余为历史城市
     */
    private void testData() {
        // Ten cities are built, with names made of a fixed prefix plus the index 0 to 9. Each city
        // is saved and added to citys, so the adapter gets all ten in citys and the same objects
        // again in one of the two sublists.
        for (int i = 0; i < 10; i++) {
            City city = new City("城市" + i, "s");
            city.save();
            citys.add(city);
            // i ≤ 5 gives six hot cities (indexes 0 to 5) and four history cities (6 to 9).
            if(i<=5){
                hotCity.add(city);
            }else{
                hisCity.add(city);
            }

        }
        // The adapter is set only after all three lists are complete.
        lv_city.setAdapter(new CityAdapter(LocationActivity.this, citys, hotCity, hisCity));
    }
}
