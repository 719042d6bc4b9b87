/*
 * Shows the password-reset screen. onCreateView inflates the layout, keeps the context, email
 * field, reset layout and progress view in public fields, and hands this fragment to an
 * ActionClickListener with code 0 for the reset button. onDetach drops any work still queued on
 * handler, if one has been set.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionClickListener;

public class ForgotPassFragment extends Fragment{

    public static final int DEFAULT_CODE = 0 ;
    public Context context;
    public EditText emailField;
    public LinearLayout resetLayout;
    public View progressView;
    public Handler handler;



    public ForgotPassFragment() {
        // Required empty public constructor
    }



    @Override
    public final void onDetach(){
        super.onDetach();
        // Passing null removes every queued callback and message, so none runs against a detached
        // fragment; the null check covers a fragment whose handler was never set.
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_forgot_pass, container, false);

        // The context comes from the inflated view, so it is only set once onCreateView has run.
        context = rootView.getContext();
        Button resetBtn = rootView.findViewById(R.id.btnReset);
        emailField = rootView.findViewById(R.id.edEmail);
        resetLayout = rootView.findViewById(R.id.resetPass);
        progressView = rootView.findViewById(R.id.forget_progress);

        // The listener receives this fragment, and the fields are public, so it can reach the
        // email field, layouts and handler through it.
        resetBtn.setOnClickListener(new ActionClickListener(0, this));

        return rootView;

    }

}
