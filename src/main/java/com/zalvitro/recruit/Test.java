/*
 * Shows the test layout on a plain AppCompat screen, with no behavior beyond that.
 */
package com.zalvitro.recruit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Test extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
