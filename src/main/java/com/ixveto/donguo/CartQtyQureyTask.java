/*
 * Builds a signed cart-count request from the stored session token and mobile number, posts it,
 * and on a successful reply shows the returned count in a TextView.
 */
package com.ixveto.donguo;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.ixveto.cocolib.utils.SharedPreferenceHelper;
import com.ixveto.donguo.model.BaseRequest;
import com.ixveto.donguo.model.CartResponse;
import com.ixveto.donguo.model.CartResult;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Fetches the cart item count and writes it into the given TextView. doInBackground only queues an
 * asynchronous post and returns at once. The result is handled in the response callback, on the main
 * looper, not in onPostExecute.
 */
public class CartQtyQureyTask extends AsyncTask<String,Void,Void> {
    /**
     * Written from the response callback, so the view must still be valid when the reply arrives.
     */
    private TextView textView;
    private SharedPreferenceHelper helper;
    public CartQtyQureyTask(SharedPreferenceHelper preferenceHelper,TextView tvQty) {
        super();
        textView = tvQty;
        helper = preferenceHelper;
    }


    @Override
    protected Void doInBackground(String... params) {
        // The body carries only the session token; it is serialized to JSON once, and that same
        // string goes into both the data parameter and the signature.
        BaseRequest request = new BaseRequest();
        request.setSessionToken(helper.getValue("sessionToken"));
        String sRequest = new Gson().toJson(request);
        // Starts from the parameters ParamUtil.genParams builds for this context, then adds the
        // fields for the cart count call.
        RequestParams requestParams = ParamUtil.genParams(helper.getContext());
        requestParams.put("service", "cart");
        requestParams.put("action", "count");
        requestParams.put("custID", helper.getValue("mobile"));
        requestParams.put("token", helper.getValue("sessionToken"));
        requestParams.put("data", sRequest);
        // The app's version name is part of the signed text below.
        String sVersion = SystemUtil.getAppInfo(helper.getContext()).getVersionName();
        // request signature: md5 over service/action, version, data and salt
        String sToken = "cartcount"+sVersion+"1"+ sRequest +"YOUR_SIGNING_SALT";
        sToken = DigestUtils.md5Hex(sToken);
        requestParams.put("token", sToken);
        // The handler is bound to the main looper, so its callbacks run there and may touch the
        // TextView.
        HttpUtil.post(helper.getContext(), "", requestParams, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    CartResponse response = new Gson().fromJson(sResponse, CartResponse.class);
                    // A reply that parses to null, such as an empty body, counts as code 0 and
                    // changes nothing.
                    int code = response != null ? response.getCode() : 0;
                    // Only code 200 with data updates the count. Any other answer leaves the text as it was.
                    if (code == 200 && response.getData() != null) {
                        CartResult result = response.getData();
                        String sQty = result.getCnt();
                        textView.setText(sQty);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and the TextView keeps its old value.
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP or network failures are logged and leave the count unchanged.
                LogUtil.e(error.toString());
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        // Returns before the reply arrives, so onPostExecute has no result to work with.
        return null;
    }
}
