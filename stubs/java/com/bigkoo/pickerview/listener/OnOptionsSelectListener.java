/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): the callback of the options picker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * Called on 确定 with the selected index of each level (0 for a level that is not used).
     * v is the view passed to show(View); the callers use show(), so it is null.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
