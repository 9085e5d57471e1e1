/*
 * Lets the user decide whether an order needs an invoice and, if it does, pick personal or
 * enterprise, enter a company name and choose an invoice type, then reports the result and closes.
 * init fills the form from a serialized Invoice in the intent extra "invoice", or starts in the
 * no-invoice state when that extra is absent. onClickView, the radio listener and the type dialog
 * all change the shared mInvoice field together with the views. Confirming posts either the
 * Invoice object or the string "not_need_invoice" on eBus, so a receiver must handle both payload
 * types.
 */
package com.ixveto.donguo.order;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.Invoice;

public class InvoiceActivity extends BaseActivity {
    @Bind(R.id.cbx_no)
    CheckBox mNoCbx;
    @Bind(R.id.cbx_yes)
    CheckBox mYesCbx;
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rbtn_personal)
    RadioButton mPersonalRbtn;
    @Bind(R.id.rbtn_enterprise)
    RadioButton mEnterpriseRbtn;
    @Bind(R.id.edt_name)
    EditText mNameEdt;
    @Bind(R.id.txt_type)
    TextView mTypeTxt;
    @Bind(R.id.layout_name)
    View mNameLayout;
    @Bind(R.id.layout_info)
    View mInfoLayout;

    /**
     * This stays null until the intent supplies an invoice or one of the yes, no or OK clicks
     * creates it, and the radio listener and type dialog write into it.
     */
    private Invoice mInvoice;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("发票信息");
        // getSerializableExtra returns null when there is no "invoice" extra, and that null
        // selects the else branch below.
        mInvoice = (Invoice) getIntent().getSerializableExtra("invoice");
        // An invoice that arrives with the intent is shown as "yes" with its details filled in.
        if (null != mInvoice) {
            showView(mInfoLayout);
            mYesCbx.setChecked(true);
            mNoCbx.setChecked(false);
            if (mInvoice.isPersonal()) {
                mPersonalRbtn.setChecked(true);
                mEnterpriseRbtn.setChecked(false);
            }
            else {
                mPersonalRbtn.setChecked(false);
                mEnterpriseRbtn.setChecked(true);
                mNameEdt.setText(mInvoice.getEntName());
                showView(mNameLayout);
            }
            mTypeTxt.setText(mInvoice.getType());
        }
        else {
            goneView(mInfoLayout);
            mYesCbx.setChecked(false);
            mNoCbx.setChecked(true);
        }
        // The listener is registered after the pre-fill, so the setChecked calls above do not
        // trigger it. It keeps mInvoice's personal flag and the visibility of the name row in step
        // with the radio selection.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the group is cleared, falls through with no
                // effect.
                switch (checkedId) {
                    case R.id.rbtn_personal:
                        mInvoice.setIsPersonal(true);
                        goneView(mNameLayout);
                        break;
                    case R.id.rbtn_enterprise:
                        mInvoice.setIsPersonal(false);
                        showView(mNameLayout);
                        break;
                }
            }
        });
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void onEventMainThread(Object object) {

    }

    /**
     * These four ids are the ones the view binder wires to this method.
     */
    @OnClick({R.id.layout_no, R.id.layout_yes, R.id.layout_type, R.id.btn_ok})
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.layout_no:
                // mInvoice is created here if needed so the setters below have an object to write
                // to.
                if (null == mInvoice) {
                    mInvoice = new Invoice();
                }
                mNoCbx.setChecked(true);
                mYesCbx.setChecked(false);
                goneView(mInfoLayout);
                // Choosing "no" clears any details already entered, and passing null leaves
                // neither personal nor enterprise recorded.
                mInvoice.setEntName("");
                mInvoice.setType("");
                mInvoice.setIsPersonal(null);
                break;
            case R.id.layout_yes:
                if (null == mInvoice) {
                    mInvoice = new Invoice();
                }
                mNoCbx.setChecked(false);
                mYesCbx.setChecked(true);
                // Choosing "yes" keeps any details entered earlier.
                showView(mInfoLayout);
                break;
            case R.id.layout_type:
                showInvoiceTypeDlg();
                break;
            case R.id.btn_ok:
                // The checkboxes decide the outcome. If neither is checked, nothing is posted and
                // the screen stays open.
                if (mYesCbx.isChecked()) {
                    if (null == mInvoice) {
                        mInvoice = new Invoice();
                    }
                    if (mEnterpriseRbtn.isChecked()) {
                        // The name is trimmed, so a name of only spaces counts as empty. It is
                        // stored before the check, so the typed value stays on mInvoice even when
                        // validation stops here.
                        String name = mNameEdt.getText().toString().trim();
                        mInvoice.setEntName(name);
                        if (TextUtils.isEmpty(name)) {
                            showToast("请输入公司名称");
                            return;
                        }
                        // The name is checked before the type, so when both are missing the user
                        // is first asked for the name.
                        if (TextUtils.isEmpty(mInvoice.getType())) {
                            showToast("请选择发票类型");
                            return;
                        }
                    }
                    else if (mPersonalRbtn.isChecked()) {
                        if (TextUtils.isEmpty(mInvoice.getType())) {
                            showToast("请选择发票类型");
                            return;
                        }
                    }
                    // This overwrites the null that the "no" path may have set with the current
                    // radio state.
                    mInvoice.setIsPersonal(mPersonalRbtn.isChecked());
                    eBus.post(mInvoice);
                    finish();
                }
                else if (mNoCbx.isChecked()) {
                    eBus.post("not_need_invoice");
                    finish();
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog. Because it is cancelable, backing out of it leaves the type
     * unchanged.
     */
    private void showInvoiceTypeDlg() {
        final Dialog dialog = new Dialog(mContext, R.style.dlg_style);
        dialog.setContentView(R.layout.dlg_invoice_type);
        dialog.setCancelable(true);
        dialog.show();

        // One listener serves both options and writes the label both to mTypeTxt and to mInvoice,
        // which the OK check reads. For example, tapping txt_gift sets both to the gift label and
        // closes the dialog.
        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_food) {
                    mTypeTxt.setText("食品");
                    mInvoice.setType("食品");
                    dialog.dismiss();
                }
                else if (v.getId() == R.id.txt_gift) {
                    mTypeTxt.setText("礼品");
                    mInvoice.setType("礼品");
                    dialog.dismiss();
                }
            }
        };

        // The lookup must come after setContentView, because these views exist only in the
        // dialog's layout.
        TextView foodText = (TextView) dialog.findViewById(R.id.txt_food);
        TextView giftText = (TextView) dialog.findViewById(R.id.txt_gift);
        foodText.setOnClickListener(clicker);
        giftText.setOnClickListener(clicker);
    }
}
