/*
 * Lists cities with two summary rows in front: row 0 joins the history cities and row 1 the hot
 * cities into one line each. Every later row maps to citys at position minus 2. All rows share
 * adapter_city_item, and its title view is shown or hidden per row.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.util.holder.City;

import java.util.ArrayList;

/**
 * 描    述：城市列表适配器。第0行为历史城市，第1行为热门城市，其后每行一个城市
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<City> citys;
    private ArrayList<City> hotCity;
    private ArrayList<City> hisCity;

    public CityAdapter(Context context, ArrayList<City> citys, ArrayList<City> hotCity, ArrayList<City> hisCity) {
        this.context = context;
        this.citys = citys;
        this.hotCity = hotCity;
        this.hisCity = hisCity;
    }

    @Override
    public int getCount() {
        // The two summary rows are added to the city count, so an empty citys list still gives 2
        // rows.
        return citys.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Summary rows have no single City, so they return null.
        return position < 2 ? null : citys.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_item, parent, false);
        }
        TextView txt_title = (TextView) convertView.findViewById(R.id.title_);
        TextView txt_name = (TextView) convertView.findViewById(R.id.name);
        // Each branch sets the title's visibility itself, because a recycled view may come from
        // any row with the title shown or hidden; among the city rows only position 2 shows it.
        if (position == 0) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText("历史城市");
            txt_name.setText(joinNames(hisCity));
        } else if (position == 1) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText("热门城市");
            txt_name.setText(joinNames(hotCity));
        } else {
            //全部城市，第一个城市前显示标题
            txt_title.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            txt_title.setText("全部城市");
            txt_name.setText(citys.get(position - 2).getName());
        }
        return convertView;
    }

    /**
     * Names are joined with four spaces and trim removes the trailing gap, so a list of A and B
     * yields "A    B".
     */
    private String joinNames(ArrayList<City> list) {
        StringBuilder names = new StringBuilder();
        for (City city : list) {
            names.append(city.getName()).append("    ");
        }
        return names.toString().trim();
    }
}
