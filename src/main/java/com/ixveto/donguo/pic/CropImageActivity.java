/*
 * Crops the largest centred region with ImageConstant's width-to-height ratio out of a local
 * picture and shows it. On OK it writes the crop as a JPEG in the cache and returns its path to
 * the caller under "crop_image". Callers start it through startActivity with their request code.
 * Cancel closes the screen without setting a result.
 */
package com.ixveto.donguo.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.ixveto.cocolib.utils.BitmapUtils;
import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: cuts the centre of the picture at the ImageConstant ratio and answers its path as
 * "crop_image".
 */
public class CropImageActivity extends BaseActivity {
	private static final String SOURCE_PATH = "source_path";

	private Bitmap mCropBitmap;

	/**
	 * 开启裁剪
	 *
	 * @param sourcePath 待裁剪图片路径
	 */
	public static void startActivity(Activity activity, String sourcePath, int requestCode) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(SOURCE_PATH, sourcePath);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void init() {
		showView(mCenterTitleTxt);
		mToolbar.setItemColor(Color.parseColor("#FFFFFF"));
		mCenterTitleTxt.setText("裁剪图片");

		String sourcePath = getIntent().getStringExtra(SOURCE_PATH);
		// A missing extra or an unreadable file closes the screen at once with a toast, so
		// mCropBitmap is set whenever the buttons can be pressed.
		Bitmap source = sourcePath == null ? null : BitmapUtils.getLoacalBitmap(sourcePath);
		if (source == null) {
			showToast("图片读取失败");
			finish();
			return;
		}
		// Width is the smaller of the source width and the width the full height allows, and
		// height follows from the ratio. E.g. at a 4:3 ratio, a 1000x600 source gives min(1000,
		// 800) = 800 by 600, cut from x = 100, y = 0.
		int width = Math.min(source.getWidth(), source.getHeight() * ImageConstant.WIDTH / ImageConstant.HEIGHT);
		int height = width * ImageConstant.HEIGHT / ImageConstant.WIDTH;
		mCropBitmap = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		((ImageView) findViewById(R.id.img_crop)).setImageBitmap(mCropBitmap);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickView(v);
			}
		};
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

	@Override
	protected void onClickView(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Every crop overwrites the same cache file.
				File file = new File(getCacheDir(), "crop_image.jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					LogUtil.e(e.toString());
					showToast("图片保存失败");
					// On a failed write the screen stays open, so OK can be pressed again.
					return;
				}
				Intent data = new Intent();
				data.putExtra("crop_image", file.getPath());
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;
		}
	}

	@Override
	protected int getBodyLayoutResId() {
		return R.layout.activity_crop_image;
	}

	@Override
	protected int getMenuLayoutResId() {
		return 0;
	}

	@Override
	public void onEventMainThread(Object obj) {

	}
}
