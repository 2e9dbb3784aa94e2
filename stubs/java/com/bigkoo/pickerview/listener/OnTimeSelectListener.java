/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): the callback of the time picker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** Called on 确定 with the picked date; v is null for show(). */
    void onTimeSelect(Date date, View v);
}
