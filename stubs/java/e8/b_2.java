// Stand-in for NachoTextView's SpanChipTokenizer (com.hootsuite.nachos, not served), under the
// obfuscated name the callers use. As the text view's tokenizer it turns a finished token (a
// dropdown choice or a value given to setText(List)) into a chip made by the ChipCreator (a5.e),
// and a(chip, text) deletes a chip with its padding space.
package e8;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.MultiAutoCompleteTextView;

public class b_2<C extends c8.a_2> implements MultiAutoCompleteTextView.Tokenizer {

    private final Context context;
    private final a5.e creator;
    public final b8.a_2 configuration = new b8.a_2();

    public b_2(Context context, a5.e creator) {
        this.context = context;
        this.creator = creator;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int start = 0;
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            for (Object chip : s.getSpans(0, cursor, c8.a_2.class)) {
                start = Math.max(start, Math.min(cursor, s.getSpanEnd(chip)));
            }
        }
        while (start < cursor && Character.isWhitespace(text.charAt(start))) start++;
        return start;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int end = text.length();
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            for (Object chip : s.getSpans(cursor, text.length(), c8.a_2.class)) {
                int chipStart = s.getSpanStart(chip);
                if (chipStart >= cursor) end = Math.min(end, chipStart);
            }
        }
        return end;
    }

    /** The token as a chip followed by one padding space. */
    @Override
    public CharSequence terminateToken(CharSequence text) {
        String value = text.toString().trim();
        c8.a_2 chip = creator.r(context, value, null);
        creator.n(chip, configuration);
        // The chip spans just the trimmed value and is followed by a plain space; the library's
        // SpanChipTokenizer surrounds the chip text with its own separator characters instead.
        SpannableString s = new SpannableString(value + " ");
        s.setSpan(chip, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** Deletes the chip and its padding space from the text. */
    public void a(c8.a_2 chip, Editable text) {
        int start = text.getSpanStart(chip), end = text.getSpanEnd(chip);
        if (start < 0) return;
        text.removeSpan(chip);
        if (end < text.length() && text.charAt(end) == ' ') end++;
        text.delete(start, end);
    }
}
