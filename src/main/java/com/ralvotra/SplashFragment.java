/*
 * Fades the launch logo in over 800 ms with a decelerating curve. One second after the view is
 * built, it runs DeferredNavRunnable code 1 with this fragment and its view. The action bar is
 * hidden while the fragment is resumed and shown again when it stops, and onDestroy removes
 * pending posts so the deferred step cannot run afterwards.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.callbacks.DeferredNavRunnable;

import java.util.Objects;

public class SplashFragment extends Fragment  {
    /**
     * Created with the fragment instance and bound to the looper of the thread that constructs it.
     */
    public final Handler handler = new Handler();
    public Context context;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The cast requires a MainActivity host; requireNonNull throws if it has no support action
        // bar.
        final androidx.appcompat.app.ActionBar supportActionBar = ((MainActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).hide();
    }

    @Override
    public final void onStop() {
        super.onStop();
        final androidx.appcompat.app.ActionBar supportActionBar = ((MainActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).show();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_splash, container, false);

        context = view.getContext();

        final ImageView logoApp = view.findViewById(R.id.logo);
        final AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(800);
        logoApp.setAnimation(alpha);

        handler.postDelayed(new DeferredNavRunnable(this, view, 1), 1000 /* delay */  );

        return view;
    }

}
