/*
 * init() reads the Payment passed under the extra "payment" and shows its bill code and amount. It
 * then builds an order string from the Payment's fields, hands it to WalletPay.pay and shows the
 * result. A successful payment also posts two events on eBus for the screens listening there.
 */
package com.ixveto.donguo.alipay;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.model.Payment;
import com.paystub.WalletPay;

/**
 * 支付宝支付: hands the Payment to the wallet payment SDK and reports its answer.
 */
public class AliPayActivity extends BaseActivity {

	@Override
	protected void init() {
		showView(mCenterTitleTxt);
		mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
		mCenterTitleTxt.setText("支付宝支付");

		// The caller must put a Payment under "payment"; the next lines read it without a null
		// check.
		Payment payment = (Payment) getIntent().getSerializableExtra("payment");
		((TextView) findViewById(R.id.txt_bill_code)).setText("订单号：" + payment.getBillCode());
		((TextView) findViewById(R.id.txt_total_fee)).setText("支付金额：￥" + payment.getTotalFee());

		// The Payment fields are joined as key=value pairs, separated by &, in the order shown.
		String orderInfo = "partner=" + payment.getPartnerId()
				+ "&seller_id=" + payment.getSellerId()
				+ "&out_trade_no=" + payment.getTradeNo()
				+ "&subject=" + payment.getSubject()
				+ "&body=" + payment.getBody()
				+ "&total_fee=" + payment.getTotalFee()
				+ "&notify_url=" + payment.getNotifyUrl();
		// pay() returns its answer directly, so init() does not return until the outcome is known
		// and shown.
		boolean paid = new WalletPay(this).pay(orderInfo);
		showPayResult(paid);
	}

	private void showPayResult(boolean paid) {
		TextView stateTxt = (TextView) findViewById(R.id.txt_pay_state);
		if (paid) {
			stateTxt.setText("支付成功");
			eBus.post(new MyEvent("pay", "refresh"));
			eBus.post(new MyEvent("paySuccess", "toHome"));
		} else {
			stateTxt.setText("未支付：订单未付款，可在“待付款”订单中继续支付");
		}
	}

	@Override
	protected void onClickView(View v) {

	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_pay;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {

	}
}
