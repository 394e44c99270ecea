/*
 * Runs one of two deferred actions on a SearchView, chosen by taskType: 0 refreshes its focused
 * state, and any other value clears the suggestion adapter's cursor.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {
    public final int taskType;
    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int i) {
        this.taskType = i;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        SearchView searchView = this.searchView;
        switch (i) {
            case 0:
                searchView.updateFocusedState();
                return;
            default:
                QueryAdapter adapter = searchView.mSuggestionsAdapter;
                // Only a QuerySuggestionAdapter has its cursor cleared; other adapters are left
                // unchanged.
                if (adapter instanceof QuerySuggestionAdapter) {
                    adapter.changeCursor(null);
                    return;
                }
                return;
        }
    }
}
