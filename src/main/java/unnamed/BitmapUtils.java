/*
 * Groups unrelated static helpers: a connectivity check, dp-to-pixel conversion, circular cropping
 * of a bitmap and formatting of an int IPv4 address.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class BitmapUtils {
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and the lack of an active network both end as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The bitmap cut to the largest circle that fits it, in a square bitmap. */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle must be drawn first, because SRC_IN then keeps bitmap pixels only
        // where the circle already is.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the crop on the longer side: a 200x100 bitmap gives size 100, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** WifiInfo's address, lowest byte first, as dotted text: 0x0100A8C0 is "192.168.0.1". */
    public static String getIPAddress(int address) {
        // The 0xff masks undo the sign extension of >>, so a high byte above 127 still prints as a
        // positive number.
        return String.format(Locale.US, "%d.%d.%d.%d", address & 0xff, (address >> 8) & 0xff,
                (address >> 16) & 0xff, (address >> 24) & 0xff);
    }
}
