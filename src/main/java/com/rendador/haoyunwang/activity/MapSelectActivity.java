/*
 * Lets the user pick a place on a Tencent map and sends it back to the caller. On create it asks
 * once for the device location, and onLocationChanged centres the map at zoom 18, records
 * province, city and district, and fills mInfoList with nearby POIs. Each time the camera stops
 * moving, reGeocoder runs a reverse-geocode search for the new centre and replaces mInfoList with
 * up to 10 POIs within 100 m. Tapping a row, or a pick forwarded back from SearchLocationActivity,
 * sets result code 1 and finishes. Both data paths feed the same ListAdapter, which reads
 * mInfoList and the region fields of the activity directly.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.TencentPoiBean;
import com.rendador.haoyunwang.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, location and camera listener, so every callback shares the fields
 * below.
 */
public class MapSelectActivity extends AppCompatActivity implements View.OnClickListener,
        TencentLocationListener, TencentMap.OnCameraChangeListener{

    public TextureMapView mMapView;
    public TencentMap tencentMap;
    public TencentLocationManager mLocationManager;
    //省市区
    public String mProvince = "";
    /**
     * Empty until a location fix arrives. onClick still guards mCity against null before it builds
     * the search intent.
     */
    public String mCity = "";
    public String mDistrict = "";
    /**
     * Holds the rows on screen. Both the location and the reverse-geocode paths clear it and
     * refill it in place rather than reassigning it, and ListAdapter reads it on every call.
     */
    public List<TencentPoiBean> mInfoList = new ArrayList<>();
    public ListAdapter mAdapter;
    public ListView mListView;
    public boolean isFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        //设置点击事件
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        //地图
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        tencentMap = mMapView.getMap();
        //相机变化
        tencentMap.setOnCameraChangeListener(this);
        mListView = (ListView) findViewById(R.id.list_item);
        //腾讯地图实例化
        mLocationManager = TencentLocationManager.getInstance(this);
        // The location request comes after tencentMap and mListView are assigned, because the
        // callback uses both.
        registerTencentLocation();
        //地图列表选中
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the intent this activity was started with as the result carrier, so
                // extras passed in also go back out. position indexes mInfoList directly, which
                // matches the rows because getCount returns its size.
                Intent intent = getIntent();
                intent.putExtra("name",mInfoList.get(position).getName());
                intent.putExtra("address",mInfoList.get(position).getAddress());
                intent.putExtra("city",mCity);
                intent.putExtra("mProvince",mProvince);
                intent.putExtra("mDistrict",mDistrict);
                // Coordinates go out as strings, e.g. 39.9 becomes "39.9".
                intent.putExtra("latitude", String.valueOf(mInfoList.get(position).getLatitude()));
                intent.putExtra("longitude", String.valueOf(mInfoList.get(position).getLongitude()));
                // The caller has to check for result code 1, not RESULT_OK. onActivityResult
                // forwards search picks with the same code.
                setResult(1,intent);
                finish();
            }
        });
    }

    /**
     * 注册定位
     */
    private void registerTencentLocation() {
        // Builds a one-shot request at POI level so the fix carries a nearby POI list. It is
        // delivered on the main looper, so the callback may touch views directly.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        request.setIndoorLocationMode(true);
        mLocationManager.requestSingleFreshLocation(request, this, Looper.getMainLooper());
    }

    /**
     * 定位后更新地图和列表地址信息
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Stops updates first, even when the fix failed, so a fix is handled a single time.
        if (mLocationManager != null){
            mLocationManager.removeUpdates(this);
        }
        // On failure the map keeps its default position and the list stays empty until the camera
        // next stops.
        if (i != TencentLocation.ERROR_OK || tencentLocation == null) {
            MyLog.e(s);
            return;
        }
        mCity = tencentLocation.getCity();
        mProvince = tencentLocation.getProvince();
        mDistrict = tencentLocation.getDistrict();

        LatLng latLng = new LatLng(tencentLocation.getLatitude(),
                tencentLocation.getLongitude());
        tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,18));
        List<TencentPoi> list = tencentLocation.getPoiList();
        // Beans are collected in a separate list and added afterwards, so the shared list is
        // cleared only just before it is refilled.
        List<TencentPoiBean> mData = new ArrayList<>();
        mInfoList.clear();
        for (TencentPoi poi : list) {
            TencentPoiBean bean = new TencentPoiBean();
            bean.setName(poi.getName());
            bean.setAddress(poi.getAddress());
            bean.setLatitude(poi.getLatitude());
            bean.setLongitude(poi.getLongitude());
            mData.add(bean);
        }
        mInfoList.addAll(mData);
        // A fresh adapter is set instead of notifying the old one, so the ListView rebuilds its
        // rows from the top.
        mAdapter = new ListAdapter();
        mListView. setAdapter(mAdapter);
    }

    /**
     * Status changes of the location provider are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Only the end of a camera move starts a search, so one drag gives one request rather than one
     * per frame.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }


    /**
     * 相机移动结束后，根据中心点变化查询地址信息
     * */
    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // target is the current map centre, so the list follows wherever the user pans.
        LatLng latLng = cameraPosition.target;
        reGeocoder(latLng);
    }

    /**
     * 反地理编码检索
     * */
    public void reGeocoder(LatLng latLng) {
        if (latLng == null){
            return;
        }
        // Requests POIs within 100 m of the point: the first page, 10 per page, policy 2.
        Geo2AddressParam geo2AddressParam = new Geo2AddressParam(latLng)
                .getPoi(true)
                .setPoiOptions(new Geo2AddressParam.PoiOptions().setRadius(100)
                        .setPageSize(10)
                        .setPageIndex(1)
                        .setPolicy(2));
        // Each call gets its own client and callback, and whichever response is handled last
        // decides the list.
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MyLog.e(s);
            }
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // A null or empty response leaves the previous list on screen.
                if (baseObject == null) {
                    return;
                }
                Geo2AddressResultObject result = (Geo2AddressResultObject) baseObject;
                if (result.result == null) {
                    return;
                }
                // Clearing happens only after the response has been checked, so failed searches
                // never blank the list.
                mInfoList.clear();
                List<TencentPoiBean> mData = new ArrayList<>();
                for (Poi poi : result.result.pois) {
                    TencentPoiBean bean = new TencentPoiBean();
                    bean.setName(poi.title);
                    bean.setAddress(poi.address);
                    bean.setLatitude(poi.latLng.latitude);
                    bean.setLongitude(poi.latLng.longitude);
                    mData.add(bean);
                }
                mInfoList.addAll(mData);
                mAdapter =  new ListAdapter();
                mListView. setAdapter(mAdapter);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Goes through the normal back handling, which finishes without setting a result.
                super.onBackPressed();
                break;

            case R.id.btn_search:
                // mCity may be null after a location fix. It is reset to an empty string so
                // replace below cannot throw.
                if (mCity == null) {
                    mCity = "";
                }
                Intent intent = new Intent(this,SearchLocationActivity.class);
                // Removes every occurrence of the single escaped character from the city name
                // before passing it to the search screen.
                intent.putExtra("city",mCity.replace("\u5e02",""));
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(intent,100);
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 100 is forwarded. The search screen's data intent becomes
        // this activity's result unchanged, and the activity then closes.
        if (resultCode == 1){
            if (requestCode == 100){
                setResult(1,data);
                finish();
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the activity lifecycle forwarded to it to start and stop rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
        // Also cancels the request in onStop, so a fix that is still pending does not arrive while
        // the activity is hidden.
        if (mLocationManager != null){
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(this);
        }
        // The view is dropped after its own onDestroy, so it cannot be used again.
        mMapView = null;
    }

    /**
     * Keeps no copy of the data. Every call reads mInfoList and the region fields of the outer
     * activity.
     */
    public class ListAdapter extends BaseAdapter{

        /**
         * Marks the row that shows a check mark. It defaults to 0, so the first row is marked.
         */
        public int index = 0;

        private ListAdapter() {
        }

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        public int getIndex() {
            return index;
        }

        @Override
        public Object getItem(int position) {
            // Builds a short display address by stripping the province, city and district from the
            // front and then putting the city and district back in front. With province P, city C,
            // district D and address PCDx, the steps give CDx, Dx, x, and the result is CDx.
            String address = mInfoList.get(position).getAddress();
            if (address.startsWith(mProvince)) {
                address = address.replace(mProvince,"");
            }
            if (address.startsWith(mCity)) {
                address = address.replace(mCity,"");
            }
            if (address.startsWith(mDistrict)) {
                address = address.replace(mDistrict,"");
            }
            return mCity + mDistrict + address;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new holder is made only for a new row view. Recycled views bring theirs back
            // through the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MapSelectActivity.this).inflate(R.layout.item_location, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
                viewHolder.checkState = (ImageView) convertView.findViewById(R.id.check_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(mInfoList.get(position).getName());
            viewHolder.addressView.setText(mInfoList.get(position).getAddress());
            // Only the row equal to index shows the check mark. The others are set to GONE, so
            // recycled views never keep a stale mark.
            if (index == position) {
                viewHolder.checkState.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkState.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Changes which row getView marks. Rows already on screen change only when getView runs
         * again.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Caches the three child views of a row so findViewById runs once per inflated row.
         */
        public class ViewHolder{
            public ImageView checkState;
            public TextView nameView;
            public TextView addressView;

            private ViewHolder() {
            }
        }
    }

}
