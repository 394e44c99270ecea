// Stand-in for AppCompat's SearchView: a view with its suggestions adapter and focused-state refresh.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

import unnamed.QueryAdapter;

public class SearchView extends View {
    public QueryAdapter mSuggestionsAdapter;

    public SearchView(Context context) {
        super(context);
    }

    // Refreshes the focused state: drawn activated while it holds focus.
    public void updateFocusedState() {
        setActivated(hasFocus());
    }
}
