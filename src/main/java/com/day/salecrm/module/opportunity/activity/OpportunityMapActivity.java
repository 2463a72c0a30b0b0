/*
 * Lets the user pick a point on a 2D map and returns it to the caller. The map view gets each
 * lifecycle call of the activity, and the tap listener keeps picked and the single marker in step.
 * 确定 builds an AddressEntity from the typed name and picked, then finishes with RESULT_OK.
 */
package com.day.salecrm.module.opportunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.AddressEntity;

/**
 * Picks a place on the 2D map for a record: a tap on the map moves the marker, the address text
 * names the place, and 确定 answers RESULT_OK with an AddressEntity under "address".
 */
public class OpportunityMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private AMap mAMap;
    private Marker marker;
    private EditText addressET;
    /**
     * Never null after onCreate: it starts at the camera target, each tap replaces it, and the
     * confirm button reads it.
     */
    private LatLng picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_map);
        ((TextView) findViewById(R.id.top_title)).setText("选择位置");
        findViewById(R.id.top_lef).setOnClickListener(this);
        findViewById(R.id.top_ref).setOnClickListener(this);
        addressET = (EditText) findViewById(R.id.et_address);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate before getMap is called. The later onResume, onPause and
        // onDestroy overrides forward the rest of the lifecycle the same way.
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        // Until the user taps, the place is the centre the map opens on.
        picked = mAMap.getCameraPosition().target;
        // One marker is made here and only moved afterwards, so the map never shows more than one
        // pick.
        marker = mAMap.addMarker(new MarkerOptions().position(picked));
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                picked = latLng;
                marker.setPosition(latLng);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_lef:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.top_ref:
                AddressEntity entity = new AddressEntity();
                String address = addressET.getText().toString().trim();
                // With no name typed, the place is named by its coordinates.
                if (address.equals("")) {
                    // For example, with nothing typed and a tap at 31.2, 121.5, the saved address
                    // is "31.2,121.5". The latitude and longitude fields get the same two numbers
                    // either way.
                    address = picked.latitude + "," + picked.longitude;
                }
                entity.setAddress(address);
                entity.setLa(picked.latitude);
                entity.setLo(picked.longitude);
                Intent intent = new Intent();
                intent.putExtra("address", entity);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
