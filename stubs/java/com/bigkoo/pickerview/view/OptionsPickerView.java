/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): the one-level options picker. Shows
 * the items in a dialog with the title, 取消 and 确定; the first item starts selected, as on the
 * library's wheel, and 确定 reports the selected index to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private List<T> options1Items = new ArrayList<>();
    private int selected1;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    /** 一级选择器: the items are shown by toString(). */
    public void setPicker(List<T> optionsItems) {
        options1Items = optionsItems != null ? optionsItems : new ArrayList<T>();
        selected1 = 0;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = builder.decorView != null ? builder.decorView.getContext() : builder.context;
        String[] labels = new String[options1Items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options1Items.get(i));
        }
        if (selected1 >= labels.length) {
            selected1 = 0;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.textContentTitle)
                .setSingleChoiceItems(labels, labels.length > 0 ? selected1 : -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected1 = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        returnData();
                    }
                })
                .create();
        dialog.show();
    }

    private void returnData() {
        // An empty picker has nothing to report.
        if (builder.optionsSelectListener != null && !options1Items.isEmpty()) {
            builder.optionsSelectListener.onOptionsSelect(selected1, 0, 0, null);
        }
    }
}
