/*
 * Lists the places a post can show, where the only entry is the signed-in user's city, if one is
 * set. Tapping a row returns its address in the extra "address" with RESULT_OK and closes the
 * screen.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.TxLocationPoiBean;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.LocationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the place a post shows: none, or the signed-in user's city (the build has no map
 * service). Returns the extra "address", empty for none.
 */
public class LocationActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.location));
        List<TxLocationPoiBean> places = new ArrayList<>();
        // With no city set, the list stays empty and nothing can be picked.
        String city = AppConfig.getInstance().getUserBean().getCity();
        if (!TextUtils.isEmpty(city)) {
            // The city is used as both values of the entry, so the address returned is the city
            // itself.
            places.add(new TxLocationPoiBean(city, city));
        }
        LocationAdapter adapter = new LocationAdapter(null);
        adapter.setData(places);
        adapter.setOnItemClickListener((a, view, position) -> {
            String address = places.get(position).getAddress();
            // A null address is returned as an empty string, so the caller never receives null.
            setResult(RESULT_OK, new Intent().putExtra("address", address == null ? "" : address));
            finish();
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
