package ads.library.core.adapter;

import android.content.Context;

import ads.library.core.model.AdItem;

import java.util.ArrayList;

/**
 * A list of the splash ads: the same icon-and-name items as the more-apps grid.
 */
public class SplashAdapter extends MoreAppsAdapter {

    public SplashAdapter(Context context, ArrayList<AdItem> apps) {
        super(apps, context);
    }
}
