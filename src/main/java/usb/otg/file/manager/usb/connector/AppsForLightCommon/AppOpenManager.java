/*
 * Keeps the Application it is built with and does nothing further with it.
 */
package usb.otg.file.manager.usb.connector.AppsForLightCommon;

import android.app.Application;

/**
 * App-open ad plumbing. Ads are not part of this build: it only holds the application.
 */
public class AppOpenManager {

    private final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
