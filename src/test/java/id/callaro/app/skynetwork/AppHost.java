/*
 * Drives the app under Robolectric: run sets up the declared providers and opens the launcher
 * activity, then for each step play acts on the current screen and show settles and dumps it. The
 * stack of activity controllers is the shared state: open pushes, settle swaps in started
 * activities and pops finished ones, and current reads the top, so play and show always act on the
 * top activity. settle has to run before each capture because taps only queue work on the looper
 * and record start intents.
 */
package id.callaro.app.skynetwork;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric as the app's host, doing only a host's part. It launches the manifest's
 * launcher activity, plays the steps given in -Dinput, follows the activities that the app starts
 * and finishes, and after each step saves the screen to target/screen.png and prints its texts,
 * each after the id name of its view where it has one.
 * A step is NAME=TEXT (types TEXT into the view or menu item with that id name) or NAME (taps the
 * view or menu item with that id name, or else the view showing that text); ';' separates steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * The application the runner built; its package manager, resources and shadow supply the
     * providers, ids and started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the live activities, oldest first; the last entry is the screen shown.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Robolectric doesn't create the content providers that the manifest declares.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is registered under its declared authority before any activity starts,
            // so start-up code that reaches it finds it.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The launch intent names the MAIN/LAUNCHER activity's class, which open instantiates.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show("start");
        // An unset property gives one empty step, skipped below, as are the empty pieces of a
        // leading or doubled ';'; "a=x;b" plays a=x, then b, each followed by its own capture.
        for (String step : System.getProperty("input", "").split(";")) {
            if (!step.isEmpty()) {
                play(step);
                show(step);
            }
        }
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Only intents with a component can be opened here; settle prints the others instead of
        // calling this.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible before it
        // is pushed.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void play(String step) {
        // For "inputPassword=abc", equals is 13 and the name is inputPassword; for "button" there
        // is no '=' and the whole step is the name.
        int equals = step.indexOf('=');
        String name = equals < 0 ? step : step.substring(0, equals);
        // getIdentifier gives 0 for an unknown name, which sends a tap to the text lookup below.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View root = current().getWindow().getDecorView();
        View view = id == 0 ? null : root.findViewById(id);
        // The toolbar menu is searched only when the id exists but no view carries it.
        Menu menu = view != null || id == 0 ? null : findToolbarMenu(root, id);
        MenuItem item = menu == null ? null : menu.findItem(id);
        if (equals >= 0) {
            // Text for a menu item goes to its action view, such as a search view; if neither is
            // found, find gets null and setText throws a NullPointerException.
            View target = item != null ? item.getActionView() : view;
            ((EditText) find(target, EditText.class, null)).setText(step.substring(equals + 1));
        } else if (item != null) {
            // Runs the item's action as a tap on it would.
            menu.performIdentifierAction(id, 0);
        } else {
            (view != null ? view : find(root, TextView.class, name)).performClick();
        }
    }

    /** The first view under root of the given type, showing text when text is given. */
    private View find(View root, Class<?> type, String text) {
        // Text is compared only when given, and then root is a TextView, since the only caller
        // passing text asks for TextView.
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        // Depth-first in child order, so the first match in layout order wins; children of a
        // hidden group never match, because isShown also checks ancestors.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Menu findToolbarMenu(View root, int id) {
        // Returns the menu of the first toolbar, depth-first, that holds an item with this id.
        if (root instanceof Toolbar && ((Toolbar) root).getMenu().findItem(id) != null) {
            return ((Toolbar) root).getMenu();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Menu menu = findToolbarMenu(((ViewGroup) root).getChildAt(i), id);
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    /** Lets the app's threads and the main looper run, and follows the activities it starts and finishes. */
    private void settle() throws Exception {
        // Forty rounds of 50 ms sleep and 100 ms looper time give background threads about 2 s of
        // real time and the looper 4 s of its clock per step, however soon the app is done.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Takes each intent started since the last check, in start order.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as an ACTION_VIEW link, are only printed,
                // since there is no class to build.
                if (next.getComponent() == null) {
                    System.out.println("-> " + next.getAction() + " " + next.getData());
                    continue;
                }
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // An activity that finished before starting the next is destroyed and dropped;
                // otherwise it is paused and stopped and stays below the new top.
                if (below.get().isFinishing()) {
                    below.pause().stop().destroy();
                    stack.remove(below);
                } else {
                    below.pause().stop();
                }
                open(next);
            }
            // A finishing top with something beneath is destroyed and the one below is brought
            // back through restart, start and resume; a lone finishing activity stays so its
            // screen can still be captured.
            if (current().isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(stack.size() - 1).restart().start().resume();
            }
        }
    }

    private void show(String step) throws Exception {
        settle();
        View decor = current().getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Each step overwrites the same file, which holds only the last screen; the target
        // directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + current().getClass().getSimpleName() + " after " + step);
        print(decor);
    }

    private void print(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name; framework
        // ids and ids generated at runtime print none.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // The transformation method makes a password field print its masked form, as it
            // appears on screen.
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            System.out.println("  " + (name == null ? "" : name + ": ") + shown);
        } else if (name != null && (view.isClickable() || view instanceof ImageView)) {
            System.out.println("  " + name);
        }
        // getResourceEntryName throws for a menu item whose id has no resource name.
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                System.out.println("  menu " + app.getResources().getResourceEntryName(item.getItemId()) + ": " + item.getTitle());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
