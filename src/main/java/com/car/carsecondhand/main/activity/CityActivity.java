/*
 * Shows a list of cities and returns the tapped one to the calling screen. The list is loaded from
 * CityDataUtil in dealLogicBeforeInitView, after view injection. Both the adapter and the click
 * handler read it by position, so the two must stay in step. A tap stores the city name under
 * ResponseConfig.CITY_STRING and finishes with result code StartConfig.INTENT_CITYACTIVITY.
 */
package com.car.carsecondhand.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.car.carsecondhand.R;
import com.car.carsecondhand.framwork.activity.InsideHandlerBaseActivity;
import com.car.carsecondhand.main.config.ResponseConfig;
import com.car.carsecondhand.main.config.StartConfig;
import com.car.carsecondhand.view.cityselectview.CityDataUtil;
import com.car.carsecondhand.view.cityselectview.CityEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择城市: hot cities, then every city by letter; the tapped city goes back to the form.
 */
public class CityActivity extends InsideHandlerBaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.city_list)
    private ListView mCityList;
    /**
     * Indexed directly by position in onItemClick and CityAdapter. This works because the list
     * view gets no header view here, so click positions match list indexes.
     */
    private List<CityEntity> mCities;

    @Override
    public void setFullScreen() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_city_layout);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        // Loaded here, before initView, because the adapter's getCount reads it as soon as the
        // adapter is attached.
        mCities = CityDataUtil.getSampleContactList(this);
    }

    @Override
    public void initView() {
        mCityList.setAdapter(new CityAdapter());
        mCityList.setOnItemClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra(ResponseConfig.CITY_STRING, mCities.get(position).getCity());
        // The caller tells this result apart by StartConfig.INTENT_CITYACTIVITY as the result
        // code. Backing out without a tap sets no result.
        setResult(StartConfig.INTENT_CITYACTIVITY, intent);
        finish();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void handleReturnMessage(Message msg) {

    }

    /**
     * One row a city; the first city of each letter group shows the letter above it.
     */
    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCities.size();
        }

        @Override
        public Object getItem(int position) {
            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, including the
            // visibility of the letter view.
            if (view == null) {
                view = LayoutInflater.from(CityActivity.this).inflate(R.layout.city_list_item_layout, parent, false);
            }
            String letter = mCities.get(position).getSortLetters();
            // The header shows when the letter differs from the row above: letters A, A, B show it
            // on rows 0 and 2. The list must therefore be grouped by letter for each letter to
            // appear once, and sortLetters must be non-null.
            boolean first = position == 0 || !letter.equals(mCities.get(position - 1).getSortLetters());
            TextView letterView = (TextView) view.findViewById(R.id.city_letter);
            // Group "#" gets the hot-city label; every other group shows its own letter.
            letterView.setText("#".equals(letter) ? "热门城市" : letter);
            letterView.setVisibility(first ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.city_name)).setText(mCities.get(position).getCity());
            return view;
        }
    }
}
