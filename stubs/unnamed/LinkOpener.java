// Stands in for the Audience Network SDK's link opener: it hands the link to a browser.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {

    static void openLink(LinkOpener opener, Context context, Uri uri, String placementId) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
