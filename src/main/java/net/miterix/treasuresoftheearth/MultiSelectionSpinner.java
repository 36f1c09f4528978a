/*
 * Lets a user tick several strings from a list and shows the ticked ones as one comma-joined line.
 * setItems replaces the items and clears the ticks, and performClick opens a dialog bound to the
 * same selection array. Each tick in that dialog reaches onClick, which writes it back and calls
 * showSelection, so the shown line always follows the ticks.
 */
package net.miterix.treasuresoftheearth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a dialog with a tick box per item. It shows the ticked items, joined
 * by commas.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Runs parallel to items: selection[i] is the tick for items[i], and the two arrays always
     * have the same length.
     */
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        setAdapter(adapter);
    }

    /**
     * Replaces the offered items, with none ticked.
     */
    public void setItems(List<String> list) {
        items = list.toArray(new String[list.size()]);
        // A fresh array sized to the new items keeps the indexes in step and starts with nothing
        // ticked.
        selection = new boolean[items.length];
        showSelection();
    }

    /**
     * The ticked items, in list order.
     */
    public List<String> getSelectedStrings() {
        List<String> selected = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                selected.add(items[i]);
            }
        }
        return selected;
    }

    @Override
    public boolean performClick() {
        // The selection array is passed as the checked states, so the dialog opens with the
        // earlier ticks already shown.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton("OK", null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the position in items of the row that was tapped.
        selection[which] = isChecked;
        showSelection();
    }

    private void showSelection() {
        // The adapter only ever holds one entry, the joined text, so it is cleared before each
        // add.
        adapter.clear();
        adapter.add(TextUtils.join(", ", getSelectedStrings()));
    }
}
