/*
 * Lists addresses near the device's last known position and returns the one chosen. initView fills
 * the adapter once, on the main thread, from places(). places() reads each enabled provider's
 * cached fix and reverse-geocodes it into at most 10 entries. send returns the selected entry as
 * the result and closes the screen. With nothing selected the screen closes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.pelbelia.im.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.TxLocationPoiBean;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LocationAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the place to send as a location: the addresses around the device's last known position;
 * the result has lat, lng, scale (the map zoom) and address.
 */
public class LocationActivity extends AbsActivity {
    /**
     * Sent as "scale" with every result, the same zoom whatever place is chosen.
     */
    private static final int SCALE = 16;

    private LocationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.im_location));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LocationAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.refreshData(places());
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    @SuppressLint("MissingPermission")
    private List<TxLocationPoiBean> places() {
        List<TxLocationPoiBean> list = new ArrayList<>();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Each enabled provider is asked only for its cached fix and no new fix is requested. When
        // several providers have one, the fix of the last such provider in the list is used.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                location = last;
            }
        }
        if (location == null) {
            // With no cached fix anywhere the list stays empty and the screen shows no places.
            return list;
        }
        try {
            // The lookup runs on this thread. If it throws, the catch below returns whatever has
            // been collected, which is nothing when the lookup itself fails.
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            if (addresses == null) {
                return list;
            }
            for (Address address : addresses) {
                TxLocationPoiBean bean = new TxLocationPoiBean();
                // Each entry takes the address's own coordinates, which may differ from the
                // device's fix.
                bean.setTitle(address.getFeatureName());
                bean.setAddress(address.getAddressLine(0));
                bean.setLat(address.getLatitude());
                bean.setLng(address.getLongitude());
                list.add(bean);
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return list;
    }

    private void send() {
        TxLocationPoiBean place = adapter.getSelectedItem();
        if (place != null) {
            Intent data = new Intent();
            data.putExtra("lat", place.getLat());
            data.putExtra("lng", place.getLng());
            data.putExtra("scale", SCALE);
            data.putExtra("address", place.getAddress());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
