/*
 * Shows a popup with three linked WheelViews for province, city and district, built from a
 * caller-supplied List<Province> in which each Province holds its cities and each City holds its
 * regions. The constructor inflates the layout, finds the wheels, registers this object as their
 * change listener and fills them. onChanged then passes changes down the chain: a province change
 * builds a new city adapter, and a city change builds a new district adapter, each time moving the
 * lower wheel back to its first item. Selected positions are kept both in the m*Pos fields and in
 * mIndexes, which callers read through getSelectedIndex and the getSelected* methods.
 */
package com.ixveto.donguo.me;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.model.region.City;
import com.ixveto.donguo.model.region.Province;
import com.ixveto.donguo.model.region.Region;
import com.ixveto.donguo.views.wheel.OnWheelChangedListener;
import com.ixveto.donguo.views.wheel.WheelView;
import com.ixveto.donguo.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegionPopWindow extends PopupWindow implements OnWheelChangedListener {

    private Context mContext;
    private View rootView; // 总的布局

    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private WheelView mDistrictWheel;
    private List<Province> mProvinceList;

    /**
     * Three slots: [0] province position, [1] city position, [2] district position.
     * getSelectedIndex hands out this same array.
     */
    private int[] mIndexes; // 省市区选中情况对应的索引数组
    ArrayWheelAdapter<Province> mProvinceAdapter; // 省
    ArrayWheelAdapter<City> mCityAdapter; // 市
    ArrayWheelAdapter<Region> mAreaAdapter; // 区
    private int mCurrentProvicePos;
    private int mCurrentCityPos;
    private int mCurrentDistrictPos;

    /**
     * Sizes used by setTextviewSize, 20 for the label that matches the selection and 16 for all
     * others; every ArrayWheelAdapter built here also receives them.
     */
    private int maxTextSize = 20; // 滚轮字体最大
    private int minTextSize = 16; // 滚轮字体最小

    /**
     * @param context         上下文对象
     * @param onClickListener 确定按钮的点击监听器
     * @param list            省份数据
     */
    public RegionPopWindow(Context context, View.OnClickListener onClickListener, List<Province> list) {
        // context must be an Activity, because it is cast to Activity to get the LayoutInflater;
        // any other Context throws ClassCastException.
        super(context);
        this.mContext = context;
        this.mProvinceList = list;
        // Allocated before setUpData, because updateCities and updateAreas write into it.
        mIndexes = new int[3];
        // 获取LayoutInflater实例
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // 这里真正将pop_region_picker布局转换成View对象，作为所有控件的父控件
        rootView = inflater.inflate(R.layout.pop_region_picker, null);
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setTouchable(true);
        // 设置点击外面可以取消弹出窗口
        this.setOutsideTouchable(true);
        // 设置弹出窗体可聚焦
        this.setFocusable(true);

        // Order matters: setUpViews must find the wheels before setUpListener registers on them
        // and setUpData attaches adapters.
        setUpViews();
        setUpListener();
        setUpData();

        // 设置弹出窗体显示时动画
        this.setAnimationStyle(R.style.popWindow_animation);
        // ARGB value with alpha byte 0xB0 over black, so the area behind the content shows through
        // dimmed.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        // 设置半透明背景
        this.setBackgroundDrawable(colorDrawable);
        // 软键盘弹出时调整布局大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // btn_ok only gets the caller's listener, and the popup does not call dismiss for it here,
        // so that listener decides whether to close.
        Button okBtn = (Button) rootView.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) rootView.findViewById(R.id.btn_cancel);
        // 设置按钮监听
        okBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 点击弹出窗体内容区域上方时关闭窗口
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of lay_pop within rootView; touches above it land on the dimmed area.
                // For example, with a top of 800, lifting the finger at y 300 dismisses and
                // lifting it at y 900 does not.
                int height = rootView.findViewById(R.id.lay_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every event that reaches rootView, including ACTION_DOWN, which is
                // needed for the later ACTION_UP to be delivered to this listener.
                return true;
            }
        });
    }

    /**
     * 设置控件监听
     */
    private void setUpListener() {
        // 添加change事件
        mProvinceWheel.addChangingListener(this);
        // 添加change事件
        mCityWheel.addChangingListener(this);
        // 添加change事件
        mDistrictWheel.addChangingListener(this);
    }

    /**
     * 初始化各个控件
     */
    private void setUpViews() {
        mProvinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
        mCityWheel = (WheelView) rootView.findViewById(R.id.id_city);
        mDistrictWheel = (WheelView) rootView.findViewById(R.id.id_district);
    }

    /**
     * 设置省市区数据
     */
    private void setUpData() {
        // The province adapter is set once; only the city and district adapters are rebuilt when a
        // wheel changes.
        mProvinceAdapter = new ArrayWheelAdapter<Province>(mContext, mProvinceList, 0, maxTextSize, minTextSize);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);

        // 设置可见条目数量
        mProvinceWheel.setVisibleItems(5);
        mCityWheel.setVisibleItems(5);
        mDistrictWheel.setVisibleItems(5);
        // updateCities fills the city wheel from the province wheel's current item and itself
        // calls updateAreas; the next line rebuilds the district wheel from that same city.
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Stores the province position in both mCurrentProvicePos and mIndexes[0]; updateAreas
        // reads mCurrentProvicePos, so it must be set first.
        mCurrentProvicePos = mProvinceWheel.getCurrentItem();
        mIndexes[0] = mCurrentProvicePos;
        List<City> cities = null;
        // A null province list, or a province whose data is null, gives an empty city adapter
        // instead of null.
        if (mProvinceList != null) {
            cities = mProvinceList.get(mCurrentProvicePos).getData();
        }
        if (cities == null) {
            cities = new ArrayList<City>();
        }
        mCityAdapter = new ArrayWheelAdapter<City>(mContext, cities, 0, maxTextSize, minTextSize);
        mCityWheel.setViewAdapter(mCityAdapter);
        // Moves the city wheel back to item 0 so its position falls inside the new, possibly
        // shorter list; updateAreas below reads that position.
        mCityWheel.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        mCurrentCityPos = mCityWheel.getCurrentItem();
        mIndexes[1] = mCurrentCityPos;
        // Cities are looked up again through mCurrentProvicePos, so updateCities must have
        // recorded the current province first.
        List<City> cities = mProvinceList.get(mCurrentProvicePos).getData();
        List<Region> areas = null;
        if (cities != null) {
            areas = cities.get(mCurrentCityPos).getData();
        }
        if (areas == null) {
            areas = new ArrayList<Region>();
        }
        mAreaAdapter = new ArrayWheelAdapter<Region>(mContext, areas, 0, maxTextSize, minTextSize);
        mDistrictWheel.setViewAdapter(mAreaAdapter);
        // The district wheel starts again at item 0 each time its adapter is rebuilt.
        mDistrictWheel.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 省级别滚轮滚动时，重新初始化城市滚轮
        if (wheel == mProvinceWheel) {
            // Enlarges the newly selected province label before the city wheel is rebuilt.
            String curriteItemText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(curriteItemText, mProvinceAdapter);
            updateCities();
            // 城市级别滚轮滚动时，重新初始化地区滚轮
        } else if (wheel == mCityWheel) {
            String curriteItemText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(curriteItemText, mCityAdapter);
            updateAreas();
            // After updateAreas moves the district wheel back, its current position is copied into
            // mCurrentDistrictPos and mIndexes[2].
            mCurrentDistrictPos = mDistrictWheel.getCurrentItem();
            mIndexes[2] = mCurrentDistrictPos;
            // 地区级别
        } else if (wheel == mDistrictWheel) {
            String curriteItemText = (String) mAreaAdapter.getItemText(wheel.getCurrentItem());
            setTextviewSize(curriteItemText, mAreaAdapter);
            mCurrentDistrictPos = mDistrictWheel.getCurrentItem();
            mIndexes[2] = mCurrentDistrictPos;
        }
    }

    /**
     * 动态设置滚轮中的字体大小
     */
    public void setTextviewSize(String curriteItemText, ArrayWheelAdapter<?> adapter) {
        // Walks the views the adapter currently holds and compares each label with the given text.
        // For example, with "B" selected over views "A", "B" and "C", B is set to 20 and A and C
        // to 16. Every view whose text matches is enlarged, so duplicate labels all grow.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            // Each view is cast to TextView, so the adapter must supply TextViews.
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * 选中对象的索引
     */
    public int[] getSelectedIndex() {
        // Returns the field itself rather than a copy: later wheel changes show up in the caller's
        // array, and writes by the caller change the popup's state.
        return mIndexes;
    }

    /**
     * 获得选中的省
     */
    public Province getSelectedProvince() {
        if (mProvinceList != null) {
            // Uses the position last recorded by updateCities, not a fresh read of the wheel.
            return mProvinceList.get(mCurrentProvicePos);
        }
        return null;
    }

    /**
     * 获得选中的城市
     */
    public City getSelectedCity() {
        List<City> cities = getSelectedProvince().getData();
        if (cities != null) {
            // The city position comes from mCurrentCityPos, which updateAreas sets.
            return cities.get(mCurrentCityPos);
        }
        return null;
    }

    /**
     * 获得选中的区
     */
    public Region getSelectedDistrict() {
        // Stays null when the selected city or its region list is null.
        Region area = null;
        City city = getSelectedCity();
        if (city != null) {
            List<Region> areas = city.getData();
            if (areas != null) {
                area = areas.get(mCurrentDistrictPos);
            }
        }
        return area;
    }

}
