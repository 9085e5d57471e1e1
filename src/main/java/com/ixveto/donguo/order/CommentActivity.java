/*
 * Shows the goods of one order, fetched from the server by bill code, and sends the comment on
 * each goods by itself. The list adapter shares mGoodsList and the event bus with this activity. A
 * row posts an Integer position to submit that goods, or a PickFlag to pick a picture for it, and
 * onEventMainThread routes both. A picked picture's file path is added to that goods' comment
 * images, which submitComment later loads, compresses and Base64-encodes. Both requests are signed
 * the same way: an MD5 hash of service, action, version name, client type, JSON data and a fixed
 * suffix.
 */
package com.ixveto.donguo.order;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ixveto.cocolib.utils.BitmapUtils;
import com.ixveto.donguo.R;
import com.ixveto.donguo.adapter.CommentGoodsAdapter;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.BillDetailGoods;
import com.ixveto.donguo.model.BillDetailRequest;
import com.ixveto.donguo.model.BillDetailResponse;
import com.ixveto.donguo.model.BillDetailResult;
import com.ixveto.donguo.model.CommentRequest;
import com.ixveto.donguo.model.MyComment;
import com.ixveto.donguo.model.PickFlag;
import com.ixveto.donguo.model.SubmitComment;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 评价晒单: the goods of one order, each commented on its own.
 */
public class CommentActivity extends BaseActivity {
    /**
     * Request code of the album chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int START_ALBUM_REQUESTCODE = 1;

    /**
     * Sent as billCode in the detail request and in the SubmitComment event after a successful
     * comment.
     */
    private String mBillCode;
    /**
     * Sent as billNo with each comment; when the intent gives none, it is filled in from the bill
     * detail.
     */
    private String mBillNo;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned; row
     * positions from the adapter index into it.
     */
    private List<BillDetailGoods> mGoodsList = new ArrayList<>();
    private CommentGoodsAdapter mAdapter;
    /** The goods a picture is being picked for. */
    private int mPickPosition;

    @Override
    protected void init() {
        showView(mCenterTitleTxt);
        mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
        mCenterTitleTxt.setText("评价晒单");
        mBillCode = getIntent().getStringExtra("billCode");
        mBillNo = getIntent().getStringExtra("billNo");

        // The adapter gets eBus so its rows can post the Integer and PickFlag events handled in
        // onEventMainThread.
        mAdapter = new CommentGoodsAdapter(mContext, mGoodsList, eBus);
        ((ListView) findViewById(R.id.list_view_comment)).setAdapter(mAdapter);
        // The list stays empty until this request answers with code 200.
        getBillDetail();
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void onEventMainThread(Object obj) {
        // An Integer is a row position and must be inside mGoodsList, or get throws.
        if (obj instanceof Integer) {
            submitComment(mGoodsList.get((Integer) obj));
        } else if (obj instanceof PickFlag) {
            // Kept in a field because the picked picture only arrives later, in onActivityResult.
            mPickPosition = ((PickFlag) obj).getPosition();
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), null),
                    START_ALBUM_REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other requests, a cancelled pick, and a result that has no URI.
        if (requestCode != START_ALBUM_REQUESTCODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getFilePath(data.getData());
        // A URI with no file path behind it, such as one with no DATA row, is dropped without a
        // message.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BillDetailGoods goods = mGoodsList.get(mPickPosition);
        ArrayList<String> images = goods.getCommentImages();
        // Goods fresh from the server may have no image list yet; the new list is stored on the
        // goods so the adapter sees it.
        if (images == null) {
            images = new ArrayList<>();
            goods.setCommentImages(images);
        }
        images.add(path);
        mAdapter.notifyDataSetChanged();
    }

    private String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row's DATA column is read; an empty cursor gives null.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    private void getBillDetail() {
        BillDetailRequest request = new BillDetailRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setBillCode(mBillCode);
        String data = new Gson().toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billDetail");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token hashes "bill" + "billDetail" + version name + client "1" + the JSON data + a
        // fixed suffix, the same version and client that genParams puts in the parameters; any
        // change to the JSON or to these values gives a different token.
        String summaryKey = "billbillDetail" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        params.put("token", DigestUtils.md5Hex(summaryKey));
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // hideProgress also runs in onFinish, which the library calls after either success
                // or failure.
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BillDetailResponse response = new Gson().fromJson(sResponse, BillDetailResponse.class);
                    int code = response.getCode();
                    // Codes other than 200 and 900 leave the list as it was and show no message.
                    if (code == 200) {
                        BillDetailResult result = response.getData();
                        // The billNo from the intent takes precedence; the detail only fills it
                        // when it is missing.
                        if (TextUtils.isEmpty(mBillNo)) {
                            mBillNo = result.getBillNo();
                        }
                        // Cleared and refilled, not replaced, because the adapter holds this list;
                        // a null goods list leaves it empty.
                        mGoodsList.clear();
                        if (result.getBillGoodsList() != null) {
                            mGoodsList.addAll(result.getBillGoodsList());
                        }
                        mAdapter.refresh();
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * 提交一件商品的评价, pictures as Base64 like the head picture
     */
    private void submitComment(final BillDetailGoods goods) {
        MyComment comment = new MyComment();
        comment.setGoodsPostID(goods.getGoodsPostID());
        // The row shows 5 stars while the level is still 0.
        comment.setCommentLevel(goods.getCommentLevel() != 0 ? goods.getCommentLevel() : 5);
        comment.setCommentContent(goods.getCommentContent());
        List<String> images = new ArrayList<>();
        if (goods.getCommentImages() != null) {
            for (String path : goods.getCommentImages()) {
                // Paths that don't decode to a bitmap are skipped, so fewer images than paths can
                // be sent.
                Bitmap bitmap = BitmapUtils.getLoacalBitmap(path);
                if (bitmap != null) {
                    images.add(BitmapUtils.encodeByBase64(BitmapUtils.compressBitmap(bitmap, 250.0F)));
                }
            }
        }
        comment.setCommentImages(images);
        List<MyComment> commentList = new ArrayList<>();
        // One goods per request, so each row is committed on its own.
        commentList.add(comment);

        CommentRequest request = new CommentRequest();
        request.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        request.setCustID(mPreferenceHelper.getValue("mobile"));
        request.setBillNo(mBillNo);
        request.setCommentList(commentList);
        String data = new Gson().toJson(request);

        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "bill");
        params.put("action", "billComment");
        params.put("data", data);
        String versionName = SystemUtil.getAppInfo(mContext).getVersionName();
        // Signed as in getBillDetail, with the action billComment.
        String summaryKey = "billbillComment" + versionName + "1" + data + "SIGN_SALT_PLACEHOLDER";
        params.put("token", DigestUtils.md5Hex(summaryKey));
        showProgress();
        HttpUtil.post(mContext, "", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                hideProgress();
                String sResponse = new String(responseBytes);
                LogUtil.i(sResponse);
                try {
                    BaseResponse response = new Gson().fromJson(sResponse, BaseResponse.class);
                    int code = response.getCode();
                    if (code == 200) {
                        showToast("评价成功");
                        // Tells other listeners on the bus that the bill with mBillCode got a
                        // comment; the second value names this sender.
                        eBus.post(new SubmitComment(mBillCode, "CommentActivity"));
                        // Only this row turns commented; the others keep what was entered on them.
                        goods.setCommentFlg(1);
                        ArrayList<String> sent = goods.getCommentImages();
                        for (int i = 0; sent != null && i < sent.size(); i++) {
                            sent.set(i, Uri.fromFile(new File(sent.get(i))).toString());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 900) {
                        showToast("系统错误：系统管理员哥哥正火速前往检查中...");
                    } else {
                        // Any other code shows the server's own message.
                        showToast("评价失败：" + response.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }
}
