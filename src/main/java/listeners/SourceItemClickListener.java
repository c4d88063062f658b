/*
 * Item-click handler for the input list. It stores the tapped entry in the activity's
 * selectedInput, which SourceOkClickListener later applies.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

/** Remembers the tapped input until OK. */
public final class SourceItemClickListener implements AdapterView.OnItemClickListener {
    public final WifiRetmoteActivity activity;
    public final ListView listView;

    public SourceItemClickListener(WifiRetmoteActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list's items to be Strings. The position is looked up in the
        // stored listView, not in the parent.
        activity.selectedInput = (String) listView.getItemAtPosition(position);
    }
}
