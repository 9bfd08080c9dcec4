/*
 * Registers content providers under the authorities the app queries, drives the main activity
 * through its lifecycle, then reads the window's decor view twice: as text gathered depth-first
 * from visible TextViews, and as pixels, which native graphics mode makes real.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvonix.simmgr.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import device.PhoneContactsProvider;
import device.SimMessagesProvider;
import device.SimPhonebookProvider;
import unnamed.AppTestBase;

/**
 * Starts the app as its host would: the SIM and phone stand-ins are registered, the launcher
 * activity is started, the text on screen is printed and a screenshot is written to
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Providers are registered before the activity is built so its startup queries reach them.
        Robolectric.setupContentProvider(SimPhonebookProvider.class, "icc");
        Robolectric.setupContentProvider(SimMessagesProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // setup takes the activity through its lifecycle and makes it visible, so the views are
        // laid out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.waitUntil(() -> false == activity.isFinishing());
        Thread.sleep(500);
        AppTestBase.waitUntil(() -> true);

        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== The screen shows:\n" + text);

        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the file.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: target/start-screen.png");
    }

    private static void collectText(View view, StringBuilder text) {
        // An INVISIBLE or GONE view hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button, counts; empty text adds no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
