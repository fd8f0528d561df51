/*
 * Static, mutable switches for the ad setup, shared across the app: an enable flag and a banner
 * unit id.
 */
package usb.otg.file.manager.usb.connector.AppsForLightCommon;

public class AppsForLight_Const {

    public static boolean isActive_adMob = true;

    // Placeholder unit id: no ad account is configured.
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
