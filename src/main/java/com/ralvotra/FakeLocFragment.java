/*
 * Fragment that only inflates the fragment_fake_loc layout and adds no behavior of its own;
 * onCreate just calls the superclass.
 */
package com.ralvotra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FakeLocFragment extends Fragment {

    public FakeLocFragment() {
        // Required empty public constructor
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // false leaves attaching to the fragment manager; passing true would give the view a
        // parent before the manager adds it, which throws.
        View rootView = inflater.inflate(R.layout.fragment_fake_loc, container, false);

        return rootView;
    }
}
