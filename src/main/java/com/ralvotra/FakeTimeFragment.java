/*
 * Fragment whose only work is inflating the fragment_fake_time layout without attaching it to the
 * container, which the fragment manager does itself after onCreateView returns.
 */
package com.ralvotra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FakeTimeFragment extends Fragment {

    public FakeTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fake_time, container, false);

        return rootView;
    }
}
