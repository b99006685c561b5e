// Stands in for Android-PickerView's OptionsPickerView: one list dialog per level, then the listener gets the indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final int[] selected;
    private final OnOptionsSelectListener listener;
    private List<? extends T> level1;
    private List<? extends List<? extends T>> level2;
    private List<? extends List<? extends List<? extends T>>> level3;

    public OptionsPickerView(Context context, String title, int[] selected, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.selected = selected;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        level1 = options1;
        level2 = options2;
        level3 = options3;
    }

    public void show() {
        choose(0, level1, new int[3]);
    }

    /** Shows the items of one level; an empty or missing next level ends the choice with index 0 there. */
    private void choose(int level, List<?> items, int[] picked) {
        // A missing or empty first level calls the listener at once with zeros, unlike the
        // library, which waits for its confirm button.
        if (items == null || items.isEmpty() || level > 2) {
            // The view argument is null here, where the library passes the view that confirmed the
            // choice.
            if (listener != null) listener.onOptionsSelect(picked[0], picked[1], picked[2], null);
            return;
        }
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object o = items.get(i);
            texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        int checked = selected[level] >= 0 && selected[level] < texts.length ? selected[level] : -1;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(texts, checked, (dialog, which) -> {
                    dialog.dismiss();
                    picked[level] = which;
                    choose(level + 1, next(level, picked), picked);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private List<?> next(int level, int[] picked) {
        if (level == 0) return pick(level2, picked[0]);
        if (level == 1) return pick(pick(level3, picked[0]), picked[1]);
        return null;
    }

    private static <E> E pick(List<? extends E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
