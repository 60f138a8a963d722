/*
 * Runs the plug-in once from start to end under Robolectric, in the order a Unity game would call
 * it: set the activity, build the plug-in, register a listener, ask for consent, then load the
 * form and answer it. The listener is a dynamic proxy that prints each callback's name with its
 * arguments, so the console output is the whole record of the run. The stubbed consent calls post
 * their answers to the main looper, so the looper is idled before anything depends on those
 * answers.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.lorvimex.androidplugin.gdpradmob.GDPRAdmobPlugin;
import com.lorvimex.androidplugin.gdpradmob.IGDPRAdmob;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plays Unity's part: builds the plug-in as AndroidJavaObject does, hands in a listener proxy
 * that prints each callback, and calls the static methods as a game would.
 * Run it with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        new GDPRAdmobPlugin();
        GDPRAdmobPlugin.setGDPRAdmobListener((IGDPRAdmob) Proxy.newProxyInstance(
                IGDPRAdmob.class.getClassLoader(), new Class<?>[] {IGDPRAdmob.class},
                (proxy, method, args) -> {
                    System.out.println("Unity got " + method.getName() + " " + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));

        GDPRAdmobPlugin.setToEU(true);
        GDPRAdmobPlugin.checkConsent(new String[] {"pub-1111111111111111", "pub-2222222222222222"});
        // Runs the posted consent update, which fills the provider list that getAdProviders reads
        // next; without this the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        GDPRAdmobPlugin.getAdProviders();
        GDPRAdmobPlugin.createConsentForm("https://example.org/privacy", false);
        GDPRAdmobPlugin.loadConsentForm();
        // The form's load is posted too, so the form only reaches the loaded state and opens once
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The pick is made by position, and the order of the choices comes from the plug-in's
        // builder calls, so the chosen label is printed to show what index 1 was.
        System.out.println("The player picks \"" + shadowOf(form).getItems()[1] + "\" on the form");
        shadowOf(form).clickOnItem(1);
    }
}
