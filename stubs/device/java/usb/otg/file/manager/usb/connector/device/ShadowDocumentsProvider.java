// Stand-in for the binder between an app and a DocumentsProvider under Robolectric: on a device the
// legacy query() forms reach the provider as a query Bundle; Robolectric calls them directly, where
// DocumentsProvider refuses them.
package usb.otg.file.manager.usb.connector.device;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {

    @RealObject
    private DocumentsProvider realProvider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal signal) {
        // DocumentsProvider itself throws UnsupportedOperationException for these forms; here
        // selection, arguments and sort order travel as a query Bundle instead.
        return realProvider.query(uri, projection,
                ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), signal);
    }
}
