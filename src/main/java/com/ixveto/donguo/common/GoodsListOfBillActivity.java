/*
 * Lists the goods of one order, taken from a serializable list passed in the launching intent
 * under goodsList. init sets the toolbar title, copies the passed goods into mGoodsList, and then
 * builds a QuickAdapter over that list for the list view. Each row shows the goods image, name,
 * spec, price and amount. No network request is made.
 */
package com.ixveto.donguo.common;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.quick_adp.BaseAdapterHelper;
import com.ixveto.donguo.quick_adp.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 商品列表
 */
public class GoodsListOfBillActivity extends BaseActivity {
  @Bind(R.id.list_view)
  ListView mListView;

  /**
   * Built in genDataModel over mGoodsList itself, so later changes to that list are what the
   * adapter displays.
   */
  private QuickAdapter<BillDetailGoods> mAdapter;
  private List<BillDetailGoods> mGoodsList = new ArrayList<>();

  @Override
  protected void init() {
    showView(mCenterTitleTxt);
    mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
    mCenterTitleTxt.setText("商品列表");
    List<BillDetailGoods> data = (List<BillDetailGoods>) getIntent().getSerializableExtra("goodsList");
    // A missing extra leaves the list empty, and the adapter is still created and attached.
    if (data != null) {
      mGoodsList.addAll(data);
    }
    // Runs after the copy so the adapter starts with the full list without needing a refresh.
    genDataModel();
  }

  private void genDataModel() {
    mAdapter = new QuickAdapter<BillDetailGoods>(mContext, R.layout.item_goods_list_2, mGoodsList) {
      @Override
      protected void convert(BaseAdapterHelper helper, BillDetailGoods item, int position) {
        helper.setImageUrl(R.id.img_goods, item.getGoodsMainPic());
        helper.setText(R.id.txt_name, item.getGoodsName());
        helper.setText(R.id.txt_spec, item.getGoodsSpec());
        // Price is shown as "￥" followed by the sale price, and the amount as "× " followed by the
        // count, so 3 shows as "× 3".
        helper.setText(R.id.txt_price, "￥" + item.getGoodsSalePrice());
        helper.setText(R.id.txt_num, "× " + item.getGoodsAmount());
      }
    };
    mListView.setAdapter(mAdapter);
  }

  @Override
  protected int getBodyLayoutResId() {
    return R.layout.activity_goods_list2;
  }

  @Override
  protected int getMenuLayoutResId() {
    return 0;
  }

  @Override
  protected void onClickView(View v) {

  }

  @Override
  public void onEventMainThread(Object o) {

  }
}
