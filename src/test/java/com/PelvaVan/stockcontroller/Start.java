/*
 * Opens MainActivity under Robolectric the way a launcher does, follows it if it finishes at once
 * and starts another screen, prints the visible view tree, renders the screen to target/start.png
 * and saves the app's data directory. The nested App copies that saved data back in before the
 * program's own startup, so state carries over from run to run. main runs the test class through
 * JUnitCore so the whole thing can be launched as an ordinary program whose exit code reports the
 * outcome.
 */
package com.PelvaVan.stockcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as a launcher starts MainActivity, prints what the screen
 * shows and writes it to target/start.png. The app's data (preferences, database) is kept in
 * target/start-data between runs, so the first run shows the intro and later runs show Home.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Start.App.class)
public class Start {
    /**
     * Folder where the app's data directory is kept between runs, made absolute against the
     * working directory when the class loads.
     */
    static final Path SAVED = new File("target/start-data").getAbsoluteFile().toPath();

    /** The program's own Application, started on the data the previous run left. */
    public static class App extends StockApplication {
        @Override
        public void onCreate() {
            // The copy has to come before super.onCreate so the program's startup already sees the
            // previous run's preferences and database; on a first run the folder is absent and
            // copy does nothing.
            copy(SAVED, getDataDir().toPath());
            super.onCreate();
        }
    }

    /**
     * Runs the test in-process and prints each failure's stack trace; the exit code is 0 only when
     * every test passed, so a script can check it.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Built with a MAIN/LAUNCHER intent so MainActivity gets the same start a home-screen tap
        // gives it.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper();
        // When MainActivity finishes and has started another screen (the intro on a first run),
        // that class is looked up by name and built with the same intent, so the screen printed is
        // the one the user would land on; only one such hop is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        // Saving comes last, so a run that throws earlier leaves the previously saved data as it
        // was.
        copy(activity.getDataDir().toPath(), SAVED);
    }

    /**
     * Depth-first walk that skips an invisible view together with its whole subtree, prints only
     * views with a resource id or non-empty text, and indents two spaces per level; an id whose
     * name cannot be resolved throws and is simply left off.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (view.getId() > 0) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception ignored) {
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Copies a tree file by file, replacing files that already exist; Files.walk yields each
     * directory before its contents, so a parent is created before its files are copied. A missing
     * source does nothing, and any I/O error is rethrown unchecked so the run fails.
     */
    static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Resolving by the relative path's string rather than by the Path itself keeps
                // resolve working even when the two trees belong to different file-system
                // providers.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
