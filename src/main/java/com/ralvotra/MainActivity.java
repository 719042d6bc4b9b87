/*
 * Shows the activity_main layout and nothing more; LoginFragment finishes this activity after a
 * successful login.
 */
package com.ralvotra;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
