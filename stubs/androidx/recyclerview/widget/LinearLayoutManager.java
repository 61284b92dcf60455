package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Replacement for androidx LinearLayoutManager (Google's repository only): a vertical list layout
 * for {@link RecyclerView}.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        orientation = RecyclerView.VERTICAL;
    }
}
