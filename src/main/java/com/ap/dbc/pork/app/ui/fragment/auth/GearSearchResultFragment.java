/*
 * Shows a list of searched gear numbers inside a ListView and reports which one the user tapped.
 * The host hands in results through setResultGears and a listener through
 * setOnSearchGearClickListener; either call may come before or after the view exists. A list given
 * before the view is built is held in the gears field and passed to the adapter in initView. A
 * list given afterwards is pushed into the existing adapter and redrawn.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.GearSearchResultListAdapter;
import com.ap.dbc61.common.CommonFragment;
import com.ap.dbc61.common.model.GearsNumberModel;

import java.util.List;

public class GearSearchResultFragment extends CommonFragment {

    private GearSearchResultListAdapter adapter;
    private ListView listView;
    private OnSearchedGearClickListener listener;

    private List<GearsNumberModel.DataBean> gears;

    /**
     * Initialize result fragment
     *
     * @return instance
     */
    public static final GearSearchResultFragment newInstance() {
        return new GearSearchResultFragment();
    }

    /**
     * Set searched gear number
     *
     * @param gears gear numbers
     */
    public void setResultGears(List<GearsNumberModel.DataBean> gears) {
        // A null list is ignored, so the previous results and adapter contents stay as they were.
        if (null != gears) {
            this.gears = gears;

            // The adapter only exists after initView has run; before that the list is kept and
            // picked up when the adapter is created.
            if (null != adapter) {
                adapter.setDatas(gears);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_result_popupwindow_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView is called here by hand so that it runs once the inflated layout is available
        // for findViewById.
        initView(view);
    }

    @Override
    protected void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_search_result_popupwindow);
        // gears may still be null here if no results were set yet; later results arrive through
        // setResultGears.
        adapter = new GearSearchResultListAdapter(getActivity(), gears);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != listener && null != gears) {
                    // position indexes the gears field, which is the same list last handed to the
                    // adapter through the constructor or setDatas.
                    listener.onResultGearClick(gears.get(position));
                }
            }
        });
    }

    /**
     * Set click listener for gear for activity
     *
     * @param listener listener to notify
     */
    public void setOnSearchGearClickListener(OnSearchedGearClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchedGearClickListener {
        void onResultGearClick(GearsNumberModel.DataBean data);
    }
}
