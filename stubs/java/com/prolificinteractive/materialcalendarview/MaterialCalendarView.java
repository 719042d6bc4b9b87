// Stand-in for MaterialCalendarView 2.x (only 1.4.x is served): a month grid (GridLayout of day
// TextViews under a "< month year >" header) where a tap selects days (single or multiple mode,
// none = read-only), with the selection drawn as a circle of the selection colour and each day
// decorated by the decorators whose shouldDecorate accepts it. Obfuscated fields the callers use:
// j = the adapter holding the selection and the decorators (i8.e, a calendar.MonthPagerAdapter),
// o = the list of decorators added.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    public final i8.e j = new i8.e(this);
    @SuppressWarnings("rawtypes")
    public final ArrayList o = new ArrayList();

    private int selectionMode = SELECTION_MODE_SINGLE;
    private int selectionColor = Color.GRAY;
    private YearMonth month = YearMonth.now();
    private OnDateSelectedListener listener;
    private final TextView title;
    private final GridLayout grid;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // The AttributeSet only reaches LinearLayout here, so no mcv_ layout attribute is read;
        // the real view takes selection mode, colour and more from them, while this stub uses the
        // theme accent and setters.
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            selectionColor = value.data;
        }
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerText("\u2039");
        previous.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        title = headerText("");
        TextView next = headerText("\u203A");
        next.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private TextView headerText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        int pad = dp(8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setSelectionMode(int mode) {
        // Only stores the mode here; the real setter also clears the selection when switching to
        // none and cuts it to one date when switching from multiple to single.
        selectionMode = mode;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        refresh();
    }

    public List<CalendarDay> getSelectedDates() {
        return j.getSelectedDates();
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day != null) j.setDateSelected(day, selected);
    }

    public void clearSelection() {
        for (CalendarDay day : getSelectedDates()) j.setDateSelected(day, false);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void showMonth(YearMonth month) {
        this.month = month;
        refresh();
    }

    private void onDayTapped(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) return;
        boolean selected = selectionMode == SELECTION_MODE_SINGLE || !getSelectedDates().contains(day);
        if (selectionMode == SELECTION_MODE_SINGLE) clearSelection();
        j.setDateSelected(day, selected);
        if (listener != null) listener.onDateSelected(this, day, selected);
    }

    /** Draws the shown month again, with the selection and the decorators. */
    public void refresh() {
        Locale locale = Locale.getDefault();
        title.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", locale)));
        grid.removeAllViews();
        DayOfWeek first = WeekFields.of(locale).getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            grid.addView(cell(first.plus(i).getDisplayName(TextStyle.SHORT, locale)));
        }
        int offset = (month.atDay(1).getDayOfWeek().getValue() - first.getValue() + 7) % 7;
        for (int i = 0; i < offset; i++) grid.addView(cell(""));
        List<CalendarDay> selectedDates = getSelectedDates();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            CalendarDay day = CalendarDay.from(date);
            DayViewFacade facade = new DayViewFacade();
            for (Object decorator : j.decorators) {
                DayViewDecorator dayDecorator = (DayViewDecorator) decorator;
                if (dayDecorator.shouldDecorate(day)) dayDecorator.decorate(facade);
            }
            SpannableString text = new SpannableString(String.valueOf(d));
            for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView cell = cell(text);
            List<Drawable> layers = new ArrayList<>();
            if (selectedDates.contains(day)) {
                if (facade.selectionDrawable != null) {
                    layers.add(copy(facade.selectionDrawable));
                } else {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(selectionColor);
                    layers.add(circle);
                }
                cell.setTextColor(Color.WHITE);
            }
            if (facade.backgroundDrawable != null) layers.add(copy(facade.backgroundDrawable));
            if (!layers.isEmpty()) cell.setBackground(new LayerDrawable(layers.toArray(new Drawable[0])));
            cell.setEnabled(!facade.daysDisabled);
            cell.setOnClickListener(v -> onDayTapped(day));
            grid.addView(cell);
        }
    }

    private Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }

    private TextView cell(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = dp(40);
        view.setLayoutParams(params);
        return view;
    }
}
