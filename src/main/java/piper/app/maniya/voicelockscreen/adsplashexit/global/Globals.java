/*
 * Keeps one static string that the home screen reads; it is not final, so any code can reassign
 * it.
 */
package piper.app.maniya.voicelockscreen.adsplashexit.global;

public class Globals {
    /** This app's page on Google Play, opened by the home screen's "like us" button. */
    public static String accountLink = "market://details?id=piper.app.maniya.voicelockscreen";
}
