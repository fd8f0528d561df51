/*
 * Declares an empty final class with no members and no behavior.
 */
package usb.otg.file.manager.usb.connector.Activity;

public final class BackportHelper {
}
