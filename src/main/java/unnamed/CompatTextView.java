/*
 * A plain TextView subclass that adds only a constructor taking a context.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

/** TextView whose newer APIs are reached through ApiCompat. */
public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
