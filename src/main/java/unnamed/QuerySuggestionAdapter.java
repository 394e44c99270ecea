package unnamed;

/** Adapter over a cursor of search suggestions. */
public class QuerySuggestionAdapter extends QueryAdapter {
}
