package com.ralvotra;

import android.os.Bundle;

import f.f_2;

/**
 * Hosts activity_main. The screens it shows come from that layout.
 */
public class MainActivity extends f_2
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
