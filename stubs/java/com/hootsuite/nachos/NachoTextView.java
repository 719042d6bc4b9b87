// Stand-in for NachoTextView (com.hootsuite.nachos, not served): a MultiAutoCompleteTextView whose
// finished tokens become chips (spans made by its chip tokenizer p). Obfuscated members the
// callers use: b_2 = OnChipClickListener, p = the chip tokenizer, t = a chip is being edited,
// a() = end of that edit.
package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NachoTextView extends MultiAutoCompleteTextView {

    /** OnChipClickListener. */
    public interface b_2 {
        void b(c8.a_2 chip);
    }

    public e8.b_2<?> p;
    public boolean t;
    private b_2 chipClickListener;

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChipTokenizer(new e8.b_2<>(context, new a5.e()));
    }

    public void setChipTokenizer(e8.b_2<?> tokenizer) {
        p = tokenizer;
        setTokenizer(tokenizer);
    }

    public void setOnChipClickListener(b_2 listener) {
        chipClickListener = listener;
    }

    /** Replaces the whole text with one chip per value. */
    public void setText(List<String> chipValues) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (chipValues != null) {
            for (String value : chipValues) text.append(p.terminateToken(value));
        }
        setText(text);
    }

    private c8.a_2[] chips() {
        Editable text = getText();
        c8.a_2[] chips = text.getSpans(0, text.length(), c8.a_2.class);
        Arrays.sort(chips, (x, y) -> text.getSpanStart(x) - text.getSpanStart(y));
        return chips;
    }

    /** The texts of the chips, in order. */
    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        for (c8.a_2 chip : chips()) values.add(chip.getText().toString());
        return values;
    }

    /** Ends the editing of a chip begun by setting t. */
    public void a() {
        t = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chipClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            for (c8.a_2 chip : chips()) {
                if (text.getSpanStart(chip) <= offset && offset <= text.getSpanEnd(chip)) {
                    chipClickListener.b(chip);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
