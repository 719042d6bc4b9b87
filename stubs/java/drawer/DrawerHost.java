// Stand-in for the story viewer StoryView (StoryView-style library, not served), under the names
// the callers use (drawer.DrawerHost, and slider.DrawerHost / gallery.DrawerHost, its subclasses
// without members of their own): a full-screen DialogFragment showing the images of "IMAGES" (list of
// SliderImage) one at a time with Glide, under a header from "HEADER_INFO" (HeaderInfo). Each
// image stays "DURATION" ms; a tap on the right goes to the next, on the left to the previous;
// after the last it closes. callbacks gets the header taps; drawerController.close() closes it.
package drawer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import gallerycallbacks.GalleryCallbacks;
import header.HeaderInfo;
import slider.SliderImage;

public class DrawerHost extends DialogFragment {

    public GalleryCallbacks callbacks;
    /** Second listener slot some callers fill; not used by the viewer. */
    public Object bitmapHelper;
    public final DrawerHost drawerController = this;

    private final List<String> urls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;
    private final Runnable advance = () -> show(position + 1);
    private long duration = 5000;
    private ImageView image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        urls.clear();
        Object images = args.getSerializable("IMAGES");
        if (images instanceof List) {
            for (Object item : (List<?>) images) urls.add(((SliderImage) item).url);
        }
        duration = args.getLong("DURATION", 5000);
        HeaderInfo info = (HeaderInfo) args.getSerializable("HEADER_INFO");

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                show(event.getX() < v.getWidth() / 3f ? Math.max(0, position - 1) : position + 1);
                v.performClick();
            }
            return true;
        });

        LinearLayout header = new LinearLayout(inflater.getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        header.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(inflater.getContext());
        header.addView(icon, new LinearLayout.LayoutParams(Math.round(40 * density), Math.round(40 * density)));
        LinearLayout texts = new LinearLayout(inflater.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.WHITE);
        TextView subtitle = new TextView(inflater.getContext());
        subtitle.setTextColor(Color.LTGRAY);
        texts.addView(title);
        texts.addView(subtitle);
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeButton = new TextView(inflater.getContext());
        closeButton.setText("\u2715");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(22);
        closeButton.setOnClickListener(v -> drawerController.close());
        header.addView(closeButton);
        root.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        if (info != null) {
            title.setText(info.heading());
            subtitle.setText(info.subheading());
            if (info.iconUrl() != null) Glide.with(this).load(info.iconUrl()).circleCrop().into(icon);
        }
        icon.setOnClickListener(v -> {
            if (callbacks != null) callbacks.onTitleIconClick(position);
        });
        texts.setOnClickListener(v -> {
            if (callbacks != null) callbacks.onDescriptionClick(position);
        });
        show(0);
        return root;
    }

    private void show(int index) {
        handler.removeCallbacks(advance);
        if (index >= urls.size()) {
            close();
            return;
        }
        position = index;
        Glide.with(this).load(urls.get(index)).into(image);
        // Each image only waits for this timer; no progress bars are drawn and holding the screen
        // does not pause it, unlike the library's viewer.
        handler.postDelayed(advance, duration);
    }

    /** Closes the viewer. */
    public void close() {
        handler.removeCallbacks(advance);
        if (isAdded()) dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(advance);
        super.onDestroyView();
    }
}
