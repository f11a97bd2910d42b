/*
 * Searches addresses by prefixing the typed text with the caller's city and geocoding it with the
 * platform Geocoder off the main thread. Hits that have coordinates fill a two-line list.
 * showResult builds the addresses field and the adapter rows together, so a clicked row's position
 * indexes the same Address. Picking a row packs its fields as string extras and finishes with
 * result code 1.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Global;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 搜索地址：在 extra "city" 所在城市里按输入的地名/地址查找（系统 Geocoder），
 * 点选一条后以 resultCode 1 返回 name、address、city、mProvince、mDistrict、latitude、longitude（均为 String）。
 */
public class SearchLocationActivity extends BaseActivity {
    public EditText searchEt;
    public ListView listView;
    public Geocoder geocoder;
    public String city;
    /**
     * Runs parallel to the list rows: index i here is row i on screen, and only addresses with
     * both coordinates are kept.
     */
    public List<Address> addresses = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_search_location;
    }

    @Override
    public void initView() {
        setPageTitle("搜索地址");
        searchEt = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_location);
        city = getIntent().getStringExtra("city");
        // An empty city keeps the prefix logic working: every key starts with "", so the key is
        // searched as typed.
        if (city == null) {
            city = "";
        }
        geocoder = new Geocoder(this, Locale.CHINA);
    }

    @Override
    public void initListener() {
        // Handles both the keyboard's search action and a hardware Enter key. Returning true
        // consumes the event so the IME does not act on it as well.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address a = addresses.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", nameOf(a));
                intent.putExtra("address", addressOf(a));
                // Falls back to the city passed in when the geocoder gives no locality, so the
                // caller always receives a non-null city string, possibly empty.
                intent.putExtra("city", TextUtils.isEmpty(a.getLocality()) ? city : a.getLocality());
                intent.putExtra("mProvince", text(a.getAdminArea()));
                intent.putExtra("mDistrict", text(a.getSubLocality()));
                // Coordinates are sent as strings, e.g. 31.23 becomes "31.23".
                intent.putExtra("latitude", String.valueOf(a.getLatitude()));
                intent.putExtra("longitude", String.valueOf(a.getLongitude()));
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }

    private void search() {
        String key = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast("请输入地名或地址");
            return;
        }
        // The city prefix narrows the search. With city "上海", the key "人民广场" is searched as
        // "上海人民广场", while a key that already starts with "上海" is left as is.
        String query = key.startsWith(city) ? key : city + key;
        // From Android 13 the asynchronous Geocoder call is used, while older versions run the
        // blocking call on the shared thread pool. In both cases the results reach showResult on
        // the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> list) {
                    runOnUiThread(() -> showResult(list));
                }

                @Override
                public void onError(String errorMessage) {
                    // An error is shown like an empty result: the list is cleared and the
                    // not-found toast appears.
                    runOnUiThread(() -> showResult(null));
                }
            });
        } else {
            Global.getGlobalThreadPool().execute(() -> {
                List<Address> list = null;
                try {
                    // Asks for up to 10 matches. An IOException leaves list null, which showResult
                    // treats as no hits.
                    list = geocoder.getFromLocationName(query, 10);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local so the lambda can capture it.
                List<Address> found = list;
                runOnUiThread(() -> showResult(found));
            });
        }
    }

    private void showResult(List<Address> list) {
        // Cleared before refilling so positions in addresses stay aligned with the new adapter
        // rows.
        addresses.clear();
        List<Map<String, String>> rows = new ArrayList<>();
        if (list != null) {
            for (Address a : list) {
                if (a.hasLatitude() && a.hasLongitude()) {
                    addresses.add(a);
                    Map<String, String> row = new HashMap<>();
                    row.put("name", nameOf(a));
                    row.put("address", addressOf(a));
                    rows.add(row);
                }
            }
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
        if (rows.isEmpty()) {
            showToast("未找到相关地点");
        }
    }

    private String nameOf(Address a) {
        // When the geocoder gives no feature name, the current search text is used as the name.
        return TextUtils.isEmpty(a.getFeatureName()) ? searchEt.getText().toString().trim() : a.getFeatureName();
    }

    private String addressOf(Address a) {
        // The first formatted address line is preferred. Otherwise the parts from province down to
        // street are joined, with missing parts left empty.
        if (a.getMaxAddressLineIndex() >= 0) {
            return a.getAddressLine(0);
        }
        return text(a.getAdminArea()) + text(a.getLocality()) + text(a.getSubLocality()) + text(a.getThoroughfare());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
