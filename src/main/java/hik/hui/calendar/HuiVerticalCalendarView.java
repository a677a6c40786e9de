package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.PatternDayFormatter;
import hik.hui.calendar.util.ColorResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A scrolling list of months with two layouts chosen by the mode attribute. MODE_DATE_RANGE shows
 * the week title, the divider, the range text and the first confirm button; any other value shows
 * only the second confirm button. Every day tap from the adapter arrives through onChildClick.
 */
public class HuiVerticalCalendarView extends RelativeLayout implements ChildClickListener {

    private static final int MODE_DATE_RANGE = 0;
    private static final int MODE_SINGLE_DATE = 1;

    private static final int SELECTION_MODE_NONE = 0;
    private static final int SELECTION_MODE_SINGLE = 1;
    private static final int SELECTION_MODE_RANGE = 2;

    /**
     * setupViews overwrites this from mode, so the value read from attributes only lasts until
     * then.
     */
    private int selectionMode = SELECTION_MODE_RANGE;

    private TextView selectedRangeText;
    private TextView confirmButton;
    private TextView confirmButton2;
    private DateRangeConfirmListener confirmListener;
    private int mode;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private PatternDayFormatter dateFormatter;
    private int firstWeekday;
    private DayCheckListener dateSelectedListener;

    private void notifyDateSelected(CalendarDay day, boolean selected) {
        if (dateSelectedListener != null) {
            dateSelectedListener.setDayChecked(day, selected);
        }
    }

    public void setOnDateSelectedConfirmListener(DateRangeConfirmListener listener){
        this.confirmListener = listener;
    }

    public HuiVerticalCalendarView(Context context) {
        this(context, null);
    }

    public HuiVerticalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    //定义区间日期选择完毕后监听器
    public interface DateRangeConfirmListener {
        void onConfirm(CalendarDay start, CalendarDay end);
    }

    /**
     * 设置背景颜色、读取属性并初始化子View
     * @param context 上下文
     * @param attrs 属性集
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read before setupViews, because setupViews picks the adapter and the
        // visible views from mode.
        setBackgroundColor(ColorResources.neutralFColor(context));
        //通过attrs获取默认值
        readAttributes(attrs);

        //初始化子View
        setupViews(context);
    }

    /**
     *
     * 通过attrs获取默认值
     * @param attrs 属性集
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HuiVerticalCalendarView);

        firstWeekday = a.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_firstweekday,
                Calendar.SUNDAY);
        mode = a.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_mode,
                MODE_SINGLE_DATE);
        selectionMode = a.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_selection_mode,
                SELECTION_MODE_RANGE);

        a.recycle();
    }

    private void setupViews(Context context) {

        dateFormatter = new PatternDayFormatter(getResources().getString(R.string.hui_calendar_ymd));

        // With attachToRoot true the layout's children become children of this view, which is what
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.hui_calendar_recyclerview_layout, this, true);

        HuiWeekTitleView weekTitleView = findViewById(R.id.hui_calendar_week_title);
        weekTitleView.setBackgroundColor(ColorResources.neutralFColor(context));
        weekTitleView.setFirstDayOfWeek(firstWeekday);

        View dividerView = findViewById(R.id.hui_calendar_recyclerview_divide_line);
        dividerView.setBackgroundColor(ColorResources.neutral12Color(context));

        selectedRangeText = findViewById(R.id.hui_calendar_select_date_show_view);
        selectedRangeText.setBackgroundColor(ColorResources.neutralFColor(context));
        selectedRangeText.setTextColor(ColorResources.neutral70Color(context));
        selectedRangeText.setPadding(getCommonPadding(),selectedRangeText.getPaddingTop(),selectedRangeText.getPaddingRight(),selectedRangeText.getPaddingBottom());

        confirmButton = findViewById(R.id.hui_calendar_confirm_btn);
        confirmButton.setBackgroundColor(ColorResources.brandColor(context));
        confirmButton.setTextColor(ColorResources.neutralFColor(context));

        confirmButton2 = findViewById(R.id.hui_calendar_confirm_btn2);
        confirmButton2.setBackgroundColor(ColorResources.neutralFColor(context));
        confirmButton2.setTextColor(ColorResources.brandColor(context));

        recyclerView = findViewById(R.id.hui_calendar_recyclerview);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        CalendarDay startDate = CalendarDay.today();

        if (mode == MODE_DATE_RANGE){
            adapter = new TitledMonthPagerAdapter(getContext(), firstWeekday);
            confirmButton2.setVisibility(View.GONE);
            selectedRangeText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            weekTitleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            selectionMode = SELECTION_MODE_RANGE;
        }else {
            adapter = new YearPagerAdapter(getContext());
            confirmButton2.setVisibility(View.VISIBLE);
            selectedRangeText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            weekTitleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            selectionMode = SELECTION_MODE_SINGLE;
            startDate = CalendarDay.from(startDate.getYear(),startDate.getMonth(),1);
        }

        // Null bounds make the adapter build its default span around today. This must happen
        // before setCurrentDate, since getPosition reads the page source that setRange creates.
        adapter.setRange(null, null);
        recyclerView.setAdapter(adapter);

        // Scroll first, then mark the start date; both need the adapter set above. selectDate does
        // not call dateSelectedListener, so the initial date is never reported.
        setCurrentDate(startDate);
        selectDate(startDate,true);

        setupListeners();
    }

    private int getCommonPadding(){
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    private void setupListeners() {
        // Listeners are attached last, after the adapter exists.
        adapter.setClickListener(this);
        // Both confirm buttons share one handler; only one of them is visible for a given mode.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        confirmButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
    }

    @Override
    public void onChildClick(View view) {
        // Two day view types can report taps. Each toggles the tapped day against its own current
        // selected state; any other view is ignored.
        if (view instanceof DayView) {
            DayView dayView = (DayView) view;
            CalendarDay date = dayView.getDate();
            applySelection(date, !dayView.isSelected());
        } else if (view instanceof CalendarDayView){
            CalendarDayView dayView = (CalendarDayView) view;
            CalendarDay date = dayView.getDay();
            applySelection(date, !dayView.isSelected());
        }
    }

    /**
     * Nothing is reported when no date is selected. One date is passed as both start and end. With
     * two, m decides which goes first; only the first two entries are read.
     */
    private void onConfirmClicked(){
        List<CalendarDay> selectedDates = getSelectedDates();
        if (selectedDates.size() == 0 ){
            return;
        }

        if (selectedDates.size() == 1){
            if (confirmListener != null) {
                confirmListener.onConfirm(selectedDates.get(0), selectedDates.get(0));
            }
            return;
        }

        if (selectedDates.get(0).isBefore(selectedDates.get(1))) {
            if (confirmListener != null) {
                confirmListener.onConfirm(selectedDates.get(0),selectedDates.get(1));
            }
        }else {
            if (confirmListener != null) {
                confirmListener.onConfirm(selectedDates.get(1),selectedDates.get(0));
            }
        }
    }

    /**
     * Range mode keeps at most two dates. A third tap clears everything and keeps only the tapped
     * date. Exactly two dates set the highlighted range, in the order decided by isAfter; fewer clear
     * it.
     */
    private void applySelection(CalendarDay date, boolean selected) {
        if (selectionMode == SELECTION_MODE_RANGE) {
            adapter.updateSelection(date, selected);
            //选择日期个数
            if (adapter.getSelectedDates().size() > 2) {
                adapter.clearSelection();
                adapter.updateSelection(date, selected);
                notifyDateSelected(date, selected);
            }else if (adapter.getSelectedDates().size() == 2) {
                List<CalendarDay> selectedDates = adapter.getSelectedDates();
                if (selectedDates.get(0).isAfter(selectedDates.get(1))) {
                    adapter.setSelectedRange(selectedDates.get(1), selectedDates.get(0));
                } else {
                    adapter.setSelectedRange(selectedDates.get(0), selectedDates.get(1));
                }
            } else {
                adapter.clearSelectedRange();
                notifyDateSelected(date, selected);
            }
            setSelectedRangeDateText(adapter.getSelectedDates());
        }else if (selectionMode == SELECTION_MODE_SINGLE) {
            // Single mode always ends with only the tapped date selected, even when selected is
            // false. The listener still receives selected as passed.
            adapter.clearSelection();
            adapter.updateSelection(date, true);
            setSelectedRangeDateText(adapter.getSelectedDates());
            notifyDateSelected(date, selected);
        } else if (selectionMode == SELECTION_MODE_NONE) {
            // NONE drops any selection and leaves the text empty.
            adapter.clearSelection();
            setSelectedRangeDateText(null);
        }
    }

    /**
     * Null or empty shows nothing, and one date is shown alone. Otherwise only the first two are
     * joined, ordered by isAfter: if dates.get(0).isAfter(dates.get(1)) holds, the text reads second - first.
     */
    private void setSelectedRangeDateText(List<CalendarDay> dates) {
        if (dates == null || dates.size() == 0) {
            selectedRangeText.setText("");
        } else if (dates.size() == 1) {
            selectedRangeText.setText(dateFormatter.format(dates.get(0)));
        } else {
            if (dates.get(0).isAfter(dates.get(1))) {
                selectedRangeText.setText(MessageFormat.format("{1} - {0}",
                        dateFormatter.format(dates.get(0)),
                        dateFormatter.format(dates.get(1))));
            } else {
                selectedRangeText.setText(MessageFormat.format("{0} - {1}",
                        dateFormatter.format(dates.get(0)),
                        dateFormatter.format(dates.get(1))));
            }
        }
    }

    /**
     * Clear the currently selected dates/range.
     *
     * @see #selectDate(CalendarDay, boolean)
     */
    public void clearSelection() {
        List<CalendarDay> dates = new ArrayList<>(getSelectedDates());
        adapter.clearSelection();
        setSelectedRangeDateText(null);
        for(CalendarDay day : dates) {
            //通知外部，取消选定该日期
            notifyDateSelected(day, false);
        }
    }

    /**
     * Gets the month of the first completely visible item in the list.
     *
     * @return the month shown by the first completely visible item
     */
    public CalendarDay getCurrentDate() {
        // Only a completely visible item counts, so a month partly scrolled into view is skipped.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return adapter.getItem(manager.findFirstCompletelyVisibleItemPosition());
    }

    /**
     * @return the maximum date that can be displayed and selected
     */
    @Nullable
    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    /**
     * @return the minimum date that can be displayed and selected
     */
    @Nullable
    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    /**
     * get the currently selected date
     * @return the last selected date, or null if none is selected
     */
    @Nullable
    public CalendarDay getSelectedDate() {
        // updateSelection appends, so the last entry is the most recently added date.
        List<CalendarDay> dates = adapter.getSelectedDates();
        if (dates.isEmpty()) {
            return null;
        } else {
            return dates.get(dates.size() -1);
        }
    }

    /**
     * get the currently selected dates
     * @return an unmodifiable list of the selected dates
     */
    public List<CalendarDay> getSelectedDates() {
        // This is a read-only view of the adapter's list, not a snapshot, so it reflects later
        // selection changes.
        return adapter.getSelectedDates();
    }

    /**
     * Set the minimum and maximum dates that can be displayed.
     *
     * @param min
     *      Minimum date
     * @param max
     *      Maximum date
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        // The bounds are kept here for saved state. The adapter substitutes its default span for
        // null and rebuilds its month list.
        minimumDate = min;
        maximumDate = max;
        adapter.setRange(min, max);
    }

    /**
     * Select or unselect a date.
     *
     * @param date
     *      the date to select or unselect. May be null.
     * @param selected
     *      true to select, false to unselect
     *
     * @see #clearSelection()
     */
    public void selectDate(@Nullable CalendarDay date, boolean selected) {
        // This goes straight to the adapter, so the two-date limit, the range highlight and
        // dateSelectedListener are not involved; only the text is refreshed.
        if (date == null) {
            return;
        }
        adapter.updateSelection(date, selected);
        setSelectedRangeDateText(adapter.getSelectedDates());
    }

    /**
     * Restores the state saved by {@link #onSaveInstanceState()}
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. The range is applied first so
        // that setCurrentDate positions against it. The selection is cleared before reselecting,
        // and because selectDate sets no range, a two-date selection rebuilds it here in the same
        // order applySelection uses.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setDateRange(ss.minimumDate, ss.maximumDate);
        setCurrentDate(ss.currentDate);
        clearSelection();
        for (CalendarDay day : ss.selectedDates) {
            selectDate(day, true);
        }
        if (ss.selectedDates.size() == 2) {
            if (ss.selectedDates.get(0).isAfter(ss.selectedDates.get(1))) {
                adapter.setSelectedRange(ss.selectedDates.get(1), ss.selectedDates.get(0));
            } else {
                adapter.setSelectedRange(ss.selectedDates.get(0), ss.selectedDates.get(1));
            }
        }
    }

    /**
     * Saves the date range, the visible month and the selected dates
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.currentDate = getCurrentDate();
        ss.maximumDate = getMaximumDate();
        ss.minimumDate = getMinimumDate();
        ss.selectedDates = getSelectedDates();
        ss.selectionMode = selectionMode;
        return ss;
    }

    private static class SavedState extends BaseSavedState {

        CalendarDay minimumDate = null;
        CalendarDay maximumDate = null;
        List<CalendarDay> selectedDates = new ArrayList<>();
        int selectionMode = SELECTION_MODE_RANGE;
        CalendarDay currentDate = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            ClassLoader loader = CalendarDay.class.getClassLoader();
            minimumDate = in.readParcelable(loader);
            maximumDate = in.readParcelable(loader);
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            selectionMode = in.readInt();
            currentDate = in.readParcelable(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Fields are written in a fixed order after the super state; anything reading this
            // parcel must read them in that same order.
            super.writeToParcel(out, flags);
            out.writeParcelable(minimumDate, 0);
            out.writeParcelable(maximumDate, 0);
            out.writeTypedList(selectedDates);
            out.writeInt(selectionMode);
            out.writeParcelable(currentDate, 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Set the currently visible month, precise to the year and month but not day-of-month.
     *
     * @param date
     *      date used to determine the month and year to display.
     * @see #setCurrentDate(CalendarDay)
     */
    public void setCurrentDate(Calendar date) {
        // Converted with CalendarDay.from, then handled by the CalendarDay overload.
        setCurrentDate(CalendarDay.from(date));
    }

    /**
     * Set the currently visible month, precise to the year and month but not day-of-month.
     *
     * @param date
     *      date used to determine the month and year to display. may be null.
     * @see #setCurrentDate(Calendar)
     */
    public void setCurrentDate(@Nullable CalendarDay date) {
        // Null is ignored. getPosition clamps out-of-range dates to the first or last month.
        if (date == null) {
            return;
        }
        int position = adapter.getPosition(date);
        recyclerView.scrollToPosition(position);
    }

    public void setDatesEnabled(List<CalendarDay> enabledDates){
        adapter.setEnabledDates(enabledDates);
    }

    /**
     * Set the listener to be notified upon date selection changes.
     *
     * @param listener the listener to notify
     */
    public void setOnDateSelectedListener(DayCheckListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Selects the given date, or clears the selection when null is passed.
     *
     * @param date
     *      the date to set as selected.
     *      pass null to clear the selection
     *
     * @see #setSelectionMode(int)
     */
    public void setSelectedDate(@Nullable CalendarDay date) {
        if (date != null) {
            // In range mode this adds the date to the existing selection rather than replacing it.
            selectDate(date, true);
        } else {
            clearSelection();
        }
    }

    /**
     * Set the current Selection Mode.
     * <p>
     * Switching to range mode clears the selection; an unknown mode turns selection off.
     * </p>
     *
     * @param mode
     *      Selection Mode
     * @see #getSelectedDates()
     */
    public void setSelectionMode(int mode) {
        // Switching to range always clears the selection. Switching from range to single keeps a
        // selection only through setSelectedDate. Any value other than the three constants is
        // stored as SELECTION_MODE_NONE and clears a previous selection.
        int oldMode = selectionMode;
        selectionMode = mode;
        switch (mode) {
            case SELECTION_MODE_RANGE:
                clearSelection();
                break;
            case SELECTION_MODE_SINGLE:
                if (oldMode == SELECTION_MODE_RANGE && !getSelectedDates().isEmpty()) {
                    CalendarDay last = getSelectedDate();
                    adapter.clearSelection();
                    setSelectedDate(last);
                }
                break;
            default:
                selectionMode = SELECTION_MODE_NONE;
                if (oldMode != SELECTION_MODE_NONE) {
                    clearSelection();
                }
                break;
        }
        adapter.setSelectable(selectionMode != SELECTION_MODE_NONE);
    }

}
