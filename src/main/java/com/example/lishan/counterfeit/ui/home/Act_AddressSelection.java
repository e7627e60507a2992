/*
 * Lets the user type a place name, looks it up with the platform Geocoder off the click, and lists
 * up to ten matches. Picking a row returns a LocationBean with its coordinates, locality and
 * address line under the extra "item" and result code ComantUtils.Addr_Result, then closes the
 * page. The addresses list and the ArrayAdapter rows are filled in the same order, so a row
 * position indexes both.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.http.SchedulerTransformer;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 选择地址：输入地名，从 Geocoder 的结果中选一个
 */
public class Act_AddressSelection extends BaseAct implements AdapterView.OnItemClickListener {
    private EditText addrEt;
    private ArrayAdapter<String> adapter;
    /**
     * Same order as the adapter rows; onItemClick looks up the tapped row here by position.
     */
    private List<Address> addresses = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.act_address_selection;
    }

    @Override
    public void initView() {
        setTitle1("选择地址");
        addrEt = getView(R.id.address_selection_et);
        setOnClickListener(R.id.address_selection_search);
        ListView listView = getView(R.id.address_selection_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.address_selection_search:
                final String name = addrEt.getText().toString();
                // An empty name is refused before any lookup.
                if (TextUtils.isEmpty(name)) {
                    MyToast.show(this, "请输入地址！");
                    return;
                }
                // fromCallable defers the blocking Geocoder call until subscription, and
                // SchedulerTransformer sets which threads it and the result handling run on.
                Observable.fromCallable(new Callable<List<Address>>() {
                    @Override
                    public List<Address> call() throws Exception {
                        // Asks for at most 10 matches.
                        return new Geocoder(context).getFromLocationName(name, 10);
                    }
                }).compose(new SchedulerTransformer<List<Address>>())
                        .subscribe(new Consumer<List<Address>>() {
                            @Override
                            public void accept(List<Address> list) throws Exception {
                                // The list is replaced before the rows are rebuilt, so positions
                                // in both stay aligned.
                                addresses = list;
                                adapter.clear();
                                for (Address address : list) {
                                    adapter.add(addressLine(address));
                                }
                                // An empty result leaves an empty list and shows the not-found
                                // message.
                                if (list.isEmpty()) {
                                    MyToast.show(context, "未找到相关地址！");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed lookup shows the same message as an empty one and keeps
                                // the previous rows and addresses.
                                MyToast.show(context, "未找到相关地址！");
                            }
                        });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address address = addresses.get(position);
        LocationBean item = new LocationBean();
        item.setLatitude(address.getLatitude());
        item.setLongitude(address.getLongitude());
        item.setCityName(address.getLocality());
        item.setSnippet(addressLine(address));
        Intent intent = new Intent();
        intent.putExtra("item", item);
        // Returns under ComantUtils.Addr_Result (1002), which the calling page checks together
        // with its request code.
        setResult(ComantUtils.Addr_Result, intent);
        finish();
    }

    private static String addressLine(Address address) {
        // Uses the first address line, falling back to the feature name when the line is null; the
        // result can still be null if both are missing.
        String line = address.getAddressLine(0);
        return line != null ? line : address.getFeatureName();
    }
}
