/*
 * Maps the spinner position to the index of the PhotoInfo at that position in items and stores it
 * as the owner's categoryId. items must be in the same order as the spinner's entries.
 */
package vn.calridor.app.funnyphoto;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/** Stores the index of the selected spinner item. */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final NewBitmapLoaded owner;

    
    private final ArrayList items;

    SpinnerSelectionListener(NewBitmapLoaded owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos,
            long id) {
        owner.categoryId = ((PhotoInfo) items.get(pos)).index;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // With no selection the category falls back to 1 rather than keeping the last chosen
        // value.
        owner.categoryId = 1;
    }
}
