/*
 * Shows a confirm/cancel dialog from the dialog_clearing layout, set up by chained setters and
 * opened with showDialog. The stored strings and listeners take effect in onCreate, which runs on
 * the first show; it finds the views, fills in any non-null text and attaches the click handlers,
 * so text changes made afterwards are not shown. An outside tap does not close it, but each button
 * closes it after calling its listener, if one is set.
 */
package com.zalvitro.recruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitro.recruit.R;

public class DialogOrdinary extends Dialog {

    private TextView mYes;
    private TextView mNo;
    private TextView mContent1;
    private TextView mContent2;
    private RelativeLayout mLayout;

    /**
     * Null means keep the text already in the layout; the values are applied only in onCreate.
     */
    private String sYes;
    private String sNo;
    private String sContent1;
    private String sContent2;

    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;
    /**
     * Reference to the most recently created dialog; the setters and showDialog hand it back so
     * that calls can be chained.
     */
    private static DialogOrdinary mDialog;

    public interface onYesOnclickListener {
        void onYesClick(DialogOrdinary dialog);
    }

    public interface onNoOnclickListener {
        void onNoClick(DialogOrdinary dialog);
    }

    public DialogOrdinary setNoOnclickListener(onNoOnclickListener no) {
        this.mNoOnclickListener = no;
        return mDialog;
    }

    public DialogOrdinary setYesOnclickListener(onYesOnclickListener yes) {
        this.mYesOnclickListener = yes;
        return mDialog;
    }

    /**
     * Every call creates a new dialog and overwrites the shared reference.
     */
    public static DialogOrdinary getInstance(Context context) {
        mDialog = new DialogOrdinary(context);
        return mDialog;
    }

    private DialogOrdinary(Context context) {
        super(context, R.style.DialogOrdinary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clearing);
        setCanceledOnTouchOutside(false);

        // The views must be found before initData fills them and initEvent attaches listeners to
        // them.
        initView();
        initData();
        initEvent();

    }

    private void initEvent() {
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the button is clicked, so it can be set after
                // showing, and dismiss follows it either way.
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick(DialogOrdinary.this);
                }
                dismiss();
            }
        });
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick(DialogOrdinary.this);
                }
                dismiss();
            }
        });
    }

    private void initData() {
        if (sContent1 != null) {
            mContent1.setText(sContent1);
        }

        if (sContent2 != null) {
            mContent2.setText(sContent2);
        }
        // A null second message makes this line GONE, so it takes no space.
        mContent2.setVisibility(sContent2 != null ? View.VISIBLE : View.GONE);

        if (sYes != null) {
            mYes.setText(sYes);
        }

        if (sNo != null) {
            mNo.setText(sNo);
        }
    }

    private void initView() {
        mYes = findViewById(R.id.tv_ordinary_confirm);
        mNo = findViewById(R.id.tv_ordinary_cancel);
        mContent1 = findViewById(R.id.tv_ordinary_content1);
        mContent2 = findViewById(R.id.tv_ordinary_content2);
        mLayout = findViewById(R.id.rl_ordinary_layout);
    }

    public DialogOrdinary setMessage1(String s) {
        sContent1 = s;
        return mDialog;
    }

    public DialogOrdinary setMessage2(String s) {
        sContent2 = s;
        return mDialog;
    }

    public DialogOrdinary setConfirm(String s) {
        sYes = s;
        return mDialog;
    }

    public DialogOrdinary setCancel(String s) {
        sNo = s;
        return mDialog;
    }

    public DialogOrdinary showDialog() {
        mDialog.show();
        return mDialog;
    }

}
