/*
 * Static entry points for a Unity game, each forwarding to one shared GDPRAdmobController on the
 * Android UI thread. The constructor must run first, because it takes Unity's current activity and
 * creates the controller that every static method uses; constructing again replaces both. When
 * debug is on, each call also shows a short toast after the controller call.
 */
package com.lorvimex.androidplugin.gdpradmob;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class GDPRAdmobPlugin {
    private static final String TAG = "GDPRAdmobPlugin";
    /**
     * Shared by all static methods and set only by the constructor.
     */
    private static Activity activity;

    /**
     * Starts true for this class's own toasts, but the controller keeps its own flag false until
     * setDebug is called.
     */
    private static boolean isDebug = true;

    private static GDPRAdmobController gdprAdmobController;



    public GDPRAdmobPlugin() {
        activity = UnityPlayer.currentActivity;
        gdprAdmobController = new GDPRAdmobController(activity);
    }

    /**
     * 0 turns debug toasts off in both this class and the controller; any other value, such as 1
     * or -1, turns them on.
     */
    public static void setDebug(final int val) {

        // Posted with runOnUiThread, as in every method here, so the call returns before the
        // controller acts, and toasts and SDK work run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(val==0)
                {
                    isDebug = false;
                    gdprAdmobController.setDebug(isDebug);
                }
                else
                {
                    isDebug = true;
                    gdprAdmobController.setDebug(isDebug);
                    Toast.makeText(activity, "GDPRAdmobPlugin enable debug "+val, Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Results from checkConsent and the form calls only reach Unity once this listener is set, so
     * set it before making those calls.
     */
    public static void setGDPRAdmobListener(final IGDPRAdmob iGDPRAdmob)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.setGDPRAdmobListener(iGDPRAdmob);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin setGDPRAdmobListener ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setConsentStatus(final int val)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.setConsentStatus(val);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin setConsentStatus ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setUnderAge(final boolean val)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.setUnderAge(val);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin setUnderAge ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setTestDevice(final String val)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.setTestDevice(val);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin setTestDevice ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setToEU(final boolean val)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.setToEU(val);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin setToEU ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The array is captured by the runnable and only read later on the UI thread.
     */
    public static void checkConsent(final String[] publisherIds)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.checkConsent(publisherIds);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin checkConsent ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Must run before loadConsentForm, which otherwise finds no form; the loaded form then shows
     * itself.
     */
    public static void createConsentForm(final String privacyUrlString,final boolean removeFreeOption)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.createConsentForm(privacyUrlString,removeFreeOption);
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin createConsentForm ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void loadConsentForm()
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.loadConsentForm();
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin loadConsentForm ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showConsentForm()
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.showConsentForm();
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin showConsentForm ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void getAdProviders() {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                gdprAdmobController.getAdProviders();
                if(isDebug) {
                    Toast.makeText(activity, "GDPRAdmobPlugin getAdProviders ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



}
