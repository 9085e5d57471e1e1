/*
 * Lets a signed-in user view and edit their profile: avatar, nickname, sex and birthday, plus
 * entry points to address management and password reset. init masks the stored mobile number and,
 * when a session token exists, calls getCustInfo, whose customer011 response fills the bound
 * views. Each edit dialog, and the album or camera to crop to onActivityResult chain for the
 * avatar, ends in update, which posts only the changed fields to customer010. On code 200 update
 * calls getCustInfo again so the screen shows server state. Both requests carry the session token
 * and mobile from mPreferenceHelper and an MD5 token over service, action, app version and JSON
 * data.
 */
package com.ixveto.donguo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixveto.cocolib.utils.BitmapUtils;
import com.ixveto.cocolib.utils.ToastUtil;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.login.LoginActivity;
import com.ixveto.donguo.login.ResetPasswordActivity;
import com.ixveto.donguo.model.BaseResponse;
import com.ixveto.donguo.model.CustInfoResponse;
import com.ixveto.donguo.model.CustInfoResult;
import com.ixveto.donguo.model.CustUpdateRequest;
import com.ixveto.donguo.model.LoadCustomerRequest;
import com.ixveto.donguo.model.MyEvent;
import com.ixveto.donguo.pic.CropImageActivity;
import com.ixveto.donguo.utils.HttpUtil;
import com.ixveto.donguo.utils.LogUtil;
import com.ixveto.donguo.utils.ParamUtil;
import com.ixveto.donguo.utils.SystemUtil;
import com.ixveto.donguo.views.wheel.ChangeBirthDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 设置页面
 */
public class MyInfoActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult, which must stay distinct because onActivityResult
     * uses them to tell album, camera and crop results apart.
     */
    private final int CROP_REQUEST_CODE = 3;
    private final int CAMERA_WITH_DATA = 2;
    private final int START_ALBUM_REQUESTCODE = 1;
    /**
     * Camera output file name in the external storage root. startCapture writes to it and the
     * CAMERA_WITH_DATA branch reads it back, so both must build the same location.
     */
    public static final String TMP_FILE_NAME = "clip_temp.jpg";
    @Bind(R.id.img_profile)
    ImageView mProfileImg;
    @Bind(R.id.txt_mobile)
    TextView mMobileTxt;
    @Bind(R.id.txt_nick_name)
    TextView mNickNameTxt;
    @Bind(R.id.txt_birthday)
    TextView mBirthTxt;
    @Bind(R.id.txt_sex)
    TextView mSexTxt;

    @Override
    protected void init() {
        mCenterTitleTxt.setText(R.string.my_setting);
        showView(mCenterTitleTxt);
        // The mobile is masked to its first three and last four characters, e.g. 12345678901 shows
        // as 123****8901; the substring bounds expect a value of at least 11 characters.
        String mobile = mPreferenceHelper.getValue("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            String header = mobile.substring(0, 3);
            String tail = mobile.substring(7, 11);
            mMobileTxt.setText(header + "****" + tail);
        }
        // Without a session token the profile can't be fetched, so the user is sent to
        // LoginActivity instead of getCustInfo being called.
        String token = mPreferenceHelper.getValue("sessionToken");
        if (TextUtils.isEmpty(token)) {
            startAty(null, LoginActivity.class, true);
        } else {
            getCustInfo();
        }
    }

    /**
     * Reached through the seven row bindings made by MyInfoActivity$$ViewBinder; layout_mobile has
     * no case of its own and falls through to default.
     */
    @Override
    @OnClick({R.id.layout_photo, R.id.layout_birthday, R.id.layout_nickname, R.id.layout_password, R.id.layout_sex, R.id.layout_address,
            R.id.layout_mobile})
    protected void onClickView(final View v) {
        switch (v.getId()) {
            case R.id.layout_photo:
                showUploadHeadImageDlg();
                break;
            case R.id.layout_nickname:
                // The current nickname is passed so the dialog can prefill it and reject an
                // unchanged entry.
                String oldName = mNickNameTxt.getText().toString().trim();
                showChangeNickDlg(oldName);
                break;
            case R.id.layout_sex:
                showChangeSexDlg();
                break;
            case R.id.layout_birthday:
                ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mContext);
                // The wheel opens at 1980, 1, 1 every time; the listener attached after show
                // receives the chosen year, month and day as strings.
                mChangeBirthDialog.setDate(1980, 1, 1);
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // Month and day are zero-padded to two digits, e.g. year 1990, month 3,
                        // day 15 becomes 1990-03-15, and only the birthday is passed to update.
                        String birthday = year + "-" + (month.length() == 1 ? "0" + month : month) + "-" + (day.length() == 1 ? "0" + day : day);
                        update(null, null, null, birthday, null);
                    }
                });
                break;
            case R.id.layout_address:
                startAty(null, ManageAddressActivity.class, false);
                break;
            case R.id.layout_password:
                startAty("title", "修改密码", ResetPasswordActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * 显示修改性别对话框
     */
    private void showChangeSexDlg() {
        // Choosing either option passes only the sex code to update and then closes the dialog;
        // because it is cancelable, back or an outside touch closes it without sending a request.
        final Dialog dlg = new Dialog(mContext, R.style.dlg_style);
        dlg.setContentView(R.layout.dlg_sex);
        dlg.setCancelable(true);
        dlg.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_female) {
                    /** 女性 **/
                    update(null, null, 2, null, null);
                    dlg.dismiss();
                } else if (v.getId() == R.id.txt_male) {
                    /** 男性 **/
                    update(null, null, 1, null, null);
                    dlg.dismiss();
                }
            }
        };
        TextView maleText = (TextView) dlg.findViewById(R.id.txt_male);
        TextView femaleText = (TextView) dlg.findViewById(R.id.txt_female);
        maleText.setOnClickListener(listener);
        femaleText.setOnClickListener(listener);
    }

    /**
     * 显示修改昵称对话框
     */
    private void showChangeNickDlg(final String oldNickName) {

        final Dialog dlg = new Dialog(mContext, R.style.dlg_style);
        dlg.setContentView(R.layout.dlg_nick);
        dlg.setCancelable(true);
        dlg.show();

        // The text is set to black and prefilled with the old nickname, which the OK branch reads
        // back after the user edits it.
        final EditText nameTxt = (EditText) dlg.findViewById(R.id.edt_nick);
        nameTxt.setTextColor(Color.BLACK);
        nameTxt.setText(oldNickName);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dlg.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    String newNickName = nameTxt.getText().toString().trim();
                    // Empty input, or a name equal to the old one ignoring case, shows a toast and
                    // returns with the dialog still open; e.g. old Tom and new tom is rejected.
                    if (TextUtils.isEmpty(newNickName)) {
                        ToastUtil.showToast(mContext, R.string.nickname_cannot_be_null);
                        return;
                    } else if (newNickName.equalsIgnoreCase(oldNickName)) {
                        ToastUtil.showToast(mContext, R.string.nickname_cannot_be_same_with_the_previous);
                        return;
                    } else {
                        update(null, newNickName, null, null, null);
                        dlg.dismiss();
                    }
                }
            }
        };
        Button okBtn = (Button) dlg.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) dlg.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
    }

    /**
     * 显示用户头像选择对话框
     */
    private void showUploadHeadImageDlg() {
        // Reuses the generic chooser layout with its title set here; each option launches the
        // camera or gallery, whose result returns in onActivityResult, then dismisses the dialog.
        final Dialog dlg = new Dialog(mContext, R.style.dlg_style);
        dlg.setContentView(R.layout.dlg_choose);
        dlg.setCancelable(true);
        dlg.show();

        TextView titleTxt = (TextView) dlg.findViewById(R.id.txt_title);
        final View takePhoto = dlg.findViewById(R.id.txt_take_photo);
        final View fromAlbum = dlg.findViewById(R.id.txt_album);
        titleTxt.setText("上传头像");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are matched by comparing view references with the two views found above,
                // not by id.
                if (v == takePhoto) {
                    startCapture();
                    dlg.dismiss();
                } else if (v == fromAlbum) {
                    startAlbum();
                    dlg.dismiss();
                }
            }
        };
        takePhoto.setOnClickListener(listener);
        fromAlbum.setOnClickListener(listener);
    }

    @Override
    protected int getBodyLayoutResId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected int getMenuLayoutResId() {
        return 0;
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    /**
     * 获取用户信息
     */
    private void getCustInfo() {
        // Builds the request object that Gson serializes into the data parameter; the mobile
        // stored in preferences serves as the customer id.
        LoadCustomerRequest loadCustomerRequest = new LoadCustomerRequest();
        loadCustomerRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        loadCustomerRequest.setCustID(mPreferenceHelper.getValue("mobile"));
        String data = new Gson().toJson(loadCustomerRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "loadCustomer");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        // The token is the MD5 hex digest of service, action, app version name, the literal 1 and
        // the exact JSON string, so data must not change after this line or the digest no longer
        // matches what is sent.
        String str = "customer" + "loadCustomer" + version + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(str);
        params.put("token", token);
        // The progress indicator is hidden in onSuccess, in onFailure and again in onFinish, so
        // every outcome, cancel included, clears it.
        showProgress();
        HttpUtil.post(mContext, "customer011", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    CustInfoResponse resp = new Gson().fromJson(sResponse, CustInfoResponse.class);
                    int code = resp.getCode();
                    // Only code 200 updates the views; 508, 501 and 900 each show a toast, and any
                    // other code produces no feedback.
                    switch (code) {
                        case 200:
                            CustInfoResult result = resp.getData();
                            String headPicUrl = result.getHeadPic();
                            // The avatar URL loads asynchronously with the display options shared
                            // from MeFragment; the text views take the result's strings as
                            // returned, so the birthday shows in the server's format.
                            ImageLoader.getInstance().displayImage(headPicUrl, mProfileImg, MeFragment.options);
                            mNickNameTxt.setText(result.getNickname());
                            mSexTxt.setText(result.getSexy());
                            mBirthTxt.setText(result.getBirthday());
                            break;
                        case 508:
                            showToast("获取会员信息失败：" + "会员不存在");
                            break;
                        case 501:
                            showToast("获取会员信息失败：" + "参数错误");
                            break;
                        case 900:
                            showToast("获取会员信息失败：" + "系统管理员哥哥正火速前往检查中...");
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    // A body that doesn't parse as CustInfoResponse lands here instead of crashing
                    // the callback; the toast and log are the only handling.
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures are logged and shown as a generic toast, and no retry
                // follows.
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop returns here early, so no crop screen starts and no
        // upload is sent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case START_ALBUM_REQUESTCODE:
                // Album picks arrive as a Uri, which getFilePath turns into a file path for the
                // crop screen.
                String sourcePath = getFilePath(data.getData());
                startCropImageActivity(sourcePath);
                break;
            case CAMERA_WITH_DATA:
                // The camera wrote to the file named in startCapture's EXTRA_OUTPUT, so the path
                // is rebuilt here instead of being read from data.
                String path = Environment.getExternalStorageDirectory() + "/" + TMP_FILE_NAME;
                startCropImageActivity(path);
                break;
            case CROP_REQUEST_CODE:
                // The crop screen returns the cropped image path in the crop_image extra; it is
                // encoded and sent as the only changed field.
                String cropImagePath = data.getStringExtra("crop_image");
                String base64String = genBase64String(cropImagePath);
                update(base64String, null, null, null, null);
                break;
        }
    }

    /**
     * 更新会员信息
     */
    private void update(final String headPic, final String nickname, final Integer sexy, final String birthday, final String pwd) {
        // Every argument is optional: a null or empty string, or a null sexy, leaves that field
        // unset, so update(null, null, 1, null, null) changes only sex.
        CustUpdateRequest custUpdateRequest = new CustUpdateRequest();
        custUpdateRequest.setSessionToken(mPreferenceHelper.getValue("sessionToken"));
        custUpdateRequest.setCustID(mPreferenceHelper.getValue("mobile"));
        // The avatar is sent as a base64 string together with a fixed image type of jpg.
        if (!TextUtils.isEmpty(headPic)) {
            custUpdateRequest.setHeadPicArrayString(headPic);
            custUpdateRequest.setImgType("jpg");
        }
        if (!TextUtils.isEmpty(nickname)) {
            custUpdateRequest.setNickname(nickname);
        }
        if (sexy != null) {
            custUpdateRequest.setSexy(sexy);
        }
        if (!TextUtils.isEmpty(birthday)) {
            custUpdateRequest.setBirthday(birthday);
        }
        if (!TextUtils.isEmpty(pwd)) {
            custUpdateRequest.setPwd(pwd);
        }
        // The signing below follows the same recipe as getCustInfo with action customerUpdate, so
        // the two must change together.
        String data = new Gson().toJson(custUpdateRequest);
        RequestParams params = ParamUtil.genParams(mContext);
        params.put("service", "customer");
        params.put("action", "customerUpdate");
        params.put("data", data);
        String version = SystemUtil.getAppInfo(mContext).getVersionName();
        String str = "customer" + "customerUpdate" + version + "1" + data + "SIGN_SALT_PLACEHOLDER";
        String token = DigestUtils.md5Hex(str);
        params.put("token", token);
        showProgress();
        // On code 200 the profile is reloaded through getCustInfo instead of the views being
        // edited locally, so the screen reflects what the server stored, such as the new avatar
        // URL.
        HttpUtil.post(mContext, "customer010", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideProgress();
                String sResponse = new String(responseBody);
                LogUtil.i(sResponse);
                try {
                    BaseResponse resp = new Gson().fromJson(sResponse, BaseResponse.class);
                    int code = resp.getCode();
                    switch (code) {
                        case 200:
                            /** 更新成功，再次获取用户信息并显示 **/
                            getCustInfo();

                            /** 更新左侧菜单头像和昵称 **/
                            if (!TextUtils.isEmpty(headPic) || !TextUtils.isEmpty(nickname)) {
                                // The event carries this class's simple name and refresh; it is
                                // posted only when the avatar or nickname changed, so a sex or
                                // birthday edit posts nothing.
                                eBus.post(new MyEvent(MyInfoActivity.class.getSimpleName(), "refresh"));
                            }
                            break;
                        case 508:
                            showToast("信息更新失败：" + "会员不存在");
                            break;
                        case 501:
                            showToast("信息更新失败：" + "参数错误");
                            break;
                        case 900:
                            showToast("信息更新失败：" + "系统管理员哥哥正火速前往检查中...");
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    showToast("ERROR: INVALID JSON");
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.e(error.toString());
                hideProgress();
                showToast("数据请求失败: 网络可能不给力.");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtil.e("request ==============================================================================> canceled!");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * 根据照片路径将照片转换为base64字符串
     */
    private String genBase64String(String photoPath) {
        // The bitmap is loaded from the cropped file, reduced with compressBitmap at 250.0F and
        // then base64-encoded for the update request.
        Bitmap bitmap = BitmapUtils.getLoacalBitmap(photoPath);
        /** 压缩图片站位空间 **/
        bitmap = BitmapUtils.compressBitmap(bitmap, 250.0F);
        String base64String = BitmapUtils.encodeByBase64(bitmap);
        return base64String;
    }

    /**
     * 开启裁剪图片Activity
     * 
     * @param sourcePath
     *            待裁剪图片路径
     */
    private void startCropImageActivity(String sourcePath) {
        // Passing CROP_REQUEST_CODE routes the cropped result back into the crop branch of
        // onActivityResult.
        CropImageActivity.startActivity(this, sourcePath, CROP_REQUEST_CODE);
    }

    /**
     * 启动图库，准备从SD获取图片
     */
    private void startAlbum() {
        try {
            Intent wrapperIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), null);
            startActivityForResult(wrapperIntent, START_ALBUM_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            // A failure of the fallback is caught and logged, so the tap does not end the screen
            // with an exception.
            try {
                /** 通过文件管理器选择 **/
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, START_ALBUM_REQUESTCODE);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动照相，准备从拍照获取图片
     */
    private void startCapture() {
        /** 拍照图片保存到SDCard根目录 **/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written to the fixed temp file rather than returned in the result
        // intent, which is why the CAMERA_WITH_DATA branch ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_FILE_NAME)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 根据Uri获取文件路径，file类型直接取路径，否则查询内容提供者
     */
    public String getFilePath(Uri baseUri) {
        String path = null;
        try {
            // A file Uri already holds the path; any other scheme, such as content, is resolved by
            // the media store query, and a FileNotFoundException leaves the result null.
            if (baseUri.getScheme().equals("file")) {
                path = baseUri.getPath();
            } else {
                path = getFilePathByUri(baseUri);
            }
        } catch (FileNotFoundException e) {}
        return path;
    }

    /**
     * 方法描述：getFilePathByUri方法, 查询文件路径
     * 
     * @param mUri
     * @return String
     * @throws FileNotFoundException
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;
        // Only the file path column is asked for; it is read from the first row.
        Cursor cursor = getContentResolver().query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        // getColumnIndexOrThrow throws if the DATA column is absent from the result, and the
        // cursor is closed before the path is returned.
        cursor.moveToFirst();
        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
}
