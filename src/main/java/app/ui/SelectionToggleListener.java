/*
 * Toggles which certificate row is selected in the list fragment and redraws the selection image,
 * with -1 standing for no selection.
 */
package app.ui;

import android.view.View;

public class SelectionToggleListener implements View.OnClickListener
{
    public final CertListLoadTask4 owner;

    public SelectionToggleListener(CertListLoadTask4 owner)
    {
        this.owner = owner;
    }

    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        int clickedIndex = (Integer) view.getTag();

        // clicking the selected item again clears the selection
        if (clickedIndex == CertListFragment.getSelectedIndex(owner.fragment)) {
            CertListFragment.setSelectedIndex(owner.fragment, -1);
        } else {
            CertListFragment.setSelectedIndex(owner.fragment, clickedIndex);
        }
        // Passes -1 when the click cleared the selection.
        CertListFragment.selectImage(owner.fragment, CertListFragment.getSelectedIndex(owner.fragment));
    }
}
