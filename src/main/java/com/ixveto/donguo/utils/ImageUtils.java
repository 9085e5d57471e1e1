/*
 * Two view helpers: a check for a connected active network, and a cheap blur. The blur draws an
 * ImageView's bitmap, shrunk eightfold, into a small bitmap that becomes a TextView's stretched
 * background.
 */
package com.ixveto.donguo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, and so does one that is not yet connected.
        return info != null && info.isConnected();
    }

    /**
     * Gives the text a blurred copy of the part of the picture that lies under it as background:
     * the picture is drawn shrunk and stretched back. Both views must share their parent.
     */
    public static void applyBlur(ImageView image, TextView text, Context context) {
        Drawable drawable = image.getDrawable();
        // Only a bitmap drawable can be drawn, and a text not yet laid out has zero size, so both
        // cases leave the text as it is.
        if (!(drawable instanceof BitmapDrawable) || text.getWidth() == 0 || text.getHeight() == 0) {
            return;
        }
        float scale = 8f;
        // An eighth of the text's size, at least 1x1; e.g. a 300x100 text gives a 37x12 bitmap,
        // and stretching it back over the text is what blurs it.
        Bitmap overlay = Bitmap.createBitmap(Math.max(1, (int) (text.getWidth() / scale)),
                Math.max(1, (int) (text.getHeight() / scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scale, 1 / scale);
        // Moves the canvas by the image's offset from the text, so the part of the picture under
        // the text lands at the overlay's origin; both positions are relative to the parent.
        canvas.translate(image.getLeft() - text.getLeft(), image.getTop() - text.getTop());
        // The whole bitmap is stretched to the image view's width and height, and filtering
        // smooths the shrink.
        canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null,
                new Rect(0, 0, image.getWidth(), image.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        text.setBackground(new BitmapDrawable(context.getResources(), overlay));
    }
}
