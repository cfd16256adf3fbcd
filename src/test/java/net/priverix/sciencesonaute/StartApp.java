package net.priverix.sciencesonaute;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"), not a test of the suite (surefire excludes it): starts the
 * replacement server in-process with the proxy settings, runs the app from its launcher activity on
 * to NewMainActivity's first screen, prints what that screen shows and saves it as
 * target/start.png. With -Dstart.visitor=pseudo:password it logs that visitor in first and saves
 * it, as a former session leaves it, so the app starts on the news page with its menu
 * (target/start-pseudo.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestCase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        String visitor = System.getProperty("start.visitor", "");
        if (visitor.contains(":")) {
            String[] login = visitor.split(":", 2);
            SciencesonauteApplication.getHttpClient().getVisiteur(login[0], ProfilSciencesonauteApplication.md5(login[1]));
            saveVisitor(SciencesonauteApplication.getVisiteurJson());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            print(splash.getWindow().getDecorView(), launcher.getSimpleName(), visitor);
            return;
        }
        controller = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        idle();
        NewMainActivity main = controller.get();
        print(main.getWindow().getDecorView(), main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName(), visitor);
    }

    private static void print(View root, String screen, String visitor) throws Exception {
        StringBuilder shown = new StringBuilder("== " + screen + " ==\n");
        texts(root, shown);
        System.out.print(shown);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", visitor.isEmpty() ? "start.png" : "start-" + visitor.split(":")[0] + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the views a user sees, in layout order. */
    private static void texts(View v, StringBuilder shown) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            shown.append("  ").append(((TextView) v).getText().toString().trim().replace('\n', ' ')).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), shown);
        }
    }
}
