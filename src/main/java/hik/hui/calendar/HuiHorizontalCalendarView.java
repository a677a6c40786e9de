/*
 * Shows a month-paged calendar: a HuiCalendarViewPager backed by a MonthPagerAdapter, with a title
 * and back and forward buttons above it. Construction reads attributes, builds the formatter,
 * inflates the layout, creates the adapter, moves to today and marks it selected. Only then does
 * it register listeners, so those first steps fire no callbacks. Day clicks return from the
 * adapter through onChildClick, pass through applySelection according to selectionMode, and reach
 * the DayCheckListener. Page changes update currentDate, the title and the buttons, then reach the
 * OnMonthChangedListener. The adapter holds the selection, and SavedState carries the range,
 * selection and page across recreation.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.format.DayFormatter;
import hik.hui.calendar.format.PatternDayFormatter;
import hik.hui.calendar.util.ColorResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HuiHorizontalCalendarView extends RelativeLayout implements ViewPager.OnPageChangeListener,  ChildClickListener {

    /**
     * 每周的第一天
     */
    private int firstDayOfWeek;

    /**
     * 显示的最小日期
     */
    private CalendarDay minimumDate;

    /**
     * 显示的最大日期
     */
    private CalendarDay maximumDate;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 前进方向的按钮
     */
    private ImageView forwardButton;

    /**
     * 头部文字
     */
    private TextView titleView;

    /**
     * 日历列表
     */
    private HuiCalendarViewPager viewPager;

    /**
     * 日期变更的监听
     */
    private OnMonthChangedListener monthChangedListener;

    /**
     * 当前月份显示的对象
     */
    private MonthPagerAdapter adapter;

    /**
     * 日期点击事件
     */
    private DayCheckListener dateSelectedListener;

    /**
     * 是否可滑动
     */
    private boolean pagingEnabled;

    /**
     * 当前日期选择的模型
     */
    private int selectionMode = SELECTION_MODE_SINGLE;
    /**
     * In none every click clears the selection, in single one day stays selected, and in range up
     * to two days plus the span between them stay selected.
     */
    private static final int SELECTION_MODE_NONE = 0;
    private static final int SELECTION_MODE_SINGLE = 1;
    private static final int SELECTION_MODE_RANGE = 2;

    /**
     * 是否包含头
     */
    private boolean titleVisible;

    /**
     * 日期的格式化
     */
    private DayFormatter formatter;

    /**
     * 当前时间
     */
    private CalendarDay currentDate;
    /**
     * When false, clicks on days whose isPast() is true are ignored; the value is also passed to
     * the adapter.
     */
    private boolean afterTodayEnabled;

    public HuiHorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 是否可以向前方向滚动
     */
    private boolean canGoBack() {
        // Page 0 is the earliest month, so going back is possible only from a later page.
        return viewPager.getCurrentItem() > 0;
    }

    /**
     * 是否可以向后方向滚动
     */
    private boolean canGoForward() {
        // Likewise, going forward stops at the adapter's last page.
        return viewPager.getCurrentItem() < adapter.getCount() - 1;
    }

    /**
     * 屬性初始化
     */
    private void init(AttributeSet attrs) {
        // Built before setupViews because navigateToDate there calls updateViews, which formats
        // the title with it.
        this.formatter = new PatternDayFormatter(getResources().getString(R.string.hui_calendar_month_title));
        // Must run before setupViews, which uses titleVisible, pagingEnabled, firstDayOfWeek and
        // afterTodayEnabled.
        readAttributes(attrs);
        setupViews();
    }

    /**
     * VIEW的初始化
     */
    private void setupViews() {
        setBackgroundColor(ColorResources.neutralFColor(getContext()));
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Attached to this layout, so the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_calendar_viewpager_layout, this, true);
        forwardButton = findViewById(R.id.hui_calendar_go_forward);
        // titleVisible hides the title and both arrows together.
        forwardButton.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        backButton = findViewById(R.id.hui_calendar_go_back);
        backButton.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        titleView = findViewById(R.id.hui_calendar_date_textview);
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        titleView.setTextColor(ColorResources.neutral70Color(getContext()));
        findViewById(R.id.hui_calendar_viewpager_divide_line).setBackgroundColor(ColorResources.neutral12Color(getContext()));
        viewPager = findViewById(R.id.hui_calendar_viewpager);
        viewPager.setPagingEnabled(pagingEnabled);
        adapter = new MonthPagerAdapter(getContext(), firstDayOfWeek, afterTodayEnabled);
        // Starts without bounds; minimumDate and maximumDate stay null until setDateRange.
        adapter.setDateRange(null, null);
        viewPager.setAdapter(adapter);

        currentDate = CalendarDay.today();
        setCurrentDate(currentDate);
        // Marks today directly in the adapter, without notifying any listener and whatever the
        // selection mode.
        selectDate(currentDate, true);
        // Listeners come last, so the initial move to today does not reach onPageSelected;
        // navigateToDate updates the title itself.
        setupListeners();
    }

    /**
     * 自定义属性读取
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HuiHorizontalCalendarView);
        // Defaults when unset: first weekday 1, and paging, title and after-today all true.
        firstDayOfWeek = array.getInt(R.styleable.HuiHorizontalCalendarView_hui_calendar_firstweekday, 1);
        pagingEnabled = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_paging_enabled, true);
        titleVisible = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_title_visible, true);
        afterTodayEnabled = array.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_aftertoday_enable, true);
        array.recycle();
    }

    /**
     * 根据日期展示不同的样式
     *
     * @param day      被点击的日期
     * @param selected 是否被选中
     */
    private void applySelection(CalendarDay day, boolean selected) {
        // Range example: a click on A leaves one selected day, so any span is cleared and A is
        // reported. A click on B leaves two, and the span runs from the earlier to the later day
        // without a report. A click that makes three selected clears everything, reselects only
        // that day and reports it.
        switch (selectionMode) {
            case SELECTION_MODE_NONE: { // 不选中任何日期
                adapter.clearSelection();
                return;
            }
            case SELECTION_MODE_SINGLE: {
                // A click on the already selected day arrives with selected false and is ignored,
                // so single mode cannot be emptied by clicking.
                if (selected) {
                    adapter.clearSelection();
                    adapter.setDateSelected(day, true);
                    notifyDateSelected(day, true);
                }
                return;
            }
            case SELECTION_MODE_RANGE: {
                adapter.setDateSelected(day, selected);
                if (adapter.getSelectedDays().size() > 2) {
                    adapter.clearSelection();
                    adapter.setDateSelected(day, selected);
                    notifyDateSelected(day, selected);
                } else if (adapter.getSelectedDays().size() == 2) {
                    final List<CalendarDay> selectedDays = adapter.getSelectedDays();
                    // Orders the two days so the span always starts at the earlier one.
                    if (selectedDays.get(0).isAfter(selectedDays.get(1))) {
                        adapter.setSelectedRange(selectedDays.get(1), selectedDays.get(0));
                    } else {
                        adapter.setSelectedRange(selectedDays.get(0), selectedDays.get(1));
                    }
                } else {
                    adapter.clearSelectedRange();
                    notifyDateSelected(day, selected);
                }
                return;
            }
        }
    }

    /**
     * 各个事件的监听
     */
    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page with smooth scroll; updateViews disables this button on the first
                // page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        // The adapter reports day taps to onChildClick.
        adapter.setDecoratorListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 更新VIEW的展示
     */
    private void updateViews() {
        // Uses the currentDate field, which setupViews and onPageSelected set; navigateToDate
        // itself does not change it.
        titleView.setText(formatter.format(currentDate));
        backButton.setEnabled(canGoBack());
        forwardButton.setEnabled(canGoForward());
    }

    /**
     * 监听VIEW点击事件
     */
    @Override
    public void onChildClick(View v) {
        if (v instanceof DayView) {
            DayView dayView = (DayView) v;
            final CalendarDay day = dayView.getDate();
            if (dayView.isPast() && !afterTodayEnabled) { // 只可以点击今天之前的日期
                return;
            }
            // The requested state is the opposite of the view's current selected state.
            applySelection(day, !v.isSelected());
        }
    }

    /**
     * 设置选择模型
     */
    private void setSelectionMode(int mode) {
        int oldMode = selectionMode;
        selectionMode = mode;
        switch (mode) {
            case SELECTION_MODE_SINGLE: {
                // When leaving range mode, the last selected day is selected again through
                // setSelectedDate.
                if (oldMode == SELECTION_MODE_RANGE && !getSelectedDates().isEmpty()) {
                    setSelectedDate(getSelectedDate());
                }
                break;
            }
            case SELECTION_MODE_RANGE: {
                clearSelection();
                break;
            }
            default:
            // Any unknown mode value falls through to here and is stored as none.
            case SELECTION_MODE_NONE: {
                selectionMode = SELECTION_MODE_NONE;
                if (oldMode != SELECTION_MODE_NONE) {
                    clearSelection();
                }
            }
        }
        // Passes true to setShowOtherMonths unless the mode is none.
        adapter.setShowOtherMonths(mode != SELECTION_MODE_NONE);
    }


    /**
     * 清除已经选择的信息
     */
    public void clearSelection() {
        // Copied first so each day that was selected can still be reported as deselected after the
        // adapter clears its list.
        List<CalendarDay> days = new ArrayList<>(getSelectedDates());
        adapter.clearSelection();
        for (CalendarDay day : days) {
            notifyDateSelected(day, false);
        }
    }

    /**
     * 通知日期选择状态的变化
     */
    protected void notifyDateSelected(CalendarDay day, boolean selected) {
        if (dateSelectedListener != null) {
            dateSelectedListener.setDayChecked(day, selected);
        }
    }

    /**
     * 通知当前月份的变化
     */
    protected void notifyMonthChanged(CalendarDay day) {
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(day);
        }
    }

    public CalendarDay getCurrentDate() {
        // Read from the adapter for the visible page rather than from the currentDate field.
        return adapter.getPageDay(viewPager.getCurrentItem());
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    @Nullable
    public CalendarDay getSelectedDate() {
        List<CalendarDay> days = adapter.getSelectedDays();
        if (days.isEmpty()) {
            return null;
        }
        // The last entry in the adapter's list, or null when nothing is selected.
        return days.get(days.size() - 1);
    }

    @NonNull
    public List<CalendarDay> getSelectedDates() {
        return adapter.getSelectedDays();
    }

    public void setDateRange(CalendarDay min, CalendarDay max) {
        this.minimumDate = min;
        this.maximumDate = max;
        adapter.setDateRange(min, max);
    }

    public void navigateToDate(@Nullable CalendarDay date, boolean smoothScroll) {
        if (date == null) {
            return;
        }
        // The adapter maps the day to its month page.
        int index = adapter.getPosition(date);
        viewPager.setCurrentItem(index, smoothScroll);
        updateViews();
    }

    public void selectDate(@Nullable CalendarDay date, boolean selected) {
        if (date == null) {
            return;
        }
        // Changes the adapter only; no listener is notified and the selection mode is not applied.
        adapter.setDateSelected(date, selected);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentDate must be set before updateViews formats the title from it.
        currentDate = adapter.getPageDay(position);
        updateViews();
        notifyMonthChanged(currentDate);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The range is restored first. Then clearSelection reports each current day as deselected,
        // and the saved days are marked again without reports.
        setDateRange(ss.minimumDate, ss.maximumDate);

        clearSelection();
        for (CalendarDay day : ss.selectedDates) {
            selectDate(day, true);
        }

        // Navigating last reaches onPageSelected when the page changes, since the listeners are
        // registered by now.
        setCurrentDate(ss.currentDate);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        // Taken from the visible page, not from the currentDate field.
        savedState.currentDate = getCurrentDate();
        savedState.maximumDate = getMaximumDate();
        savedState.minimumDate = getMinimumDate();
        savedState.selectedDates = getSelectedDates();
        return savedState;
    }

    public void setCurrentDate(@Nullable Calendar date) {
        setCurrentDate(CalendarDay.from(date));
    }

    public void setCurrentDate(@Nullable CalendarDay day) {
        navigateToDate(day, true);
    }

    public void setDateFormatYMFormatter(DayFormatter formatter) {
        // A null formatter is ignored and the old one kept.
        if (formatter != null){
            this.formatter = formatter;
            updateViews();
        }
    }

    public void setDatesEnabled(List<CalendarDay> disabledDays) {
        // The list is handed to the adapter's setDisabledDays.
        adapter.setDisabledDays(disabledDays);
    }

    public void setOnDateSelectedListener(DayCheckListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * A non-null day is added without clearing others and without a report; null clears everything
     * and reports each removed day.
     */
    public void setSelectedDate(@Nullable CalendarDay day) {
        if (day != null) {
            selectDate(day, true);
        } else {
            clearSelection();
        }
    }

    public void setSelectedDate(@Nullable Calendar day) {
        setSelectedDate(CalendarDay.from(day));
    }

    /**
     * Parcelable存储日历中的关键数据
     */
    private static class SavedState extends BaseSavedState {
        CalendarDay minimumDate = null;
        CalendarDay maximumDate = null;
        List<CalendarDay> selectedDates = new ArrayList<>();
        CalendarDay currentDate = null;

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            // Fields are written in this order and the Parcel constructor reads them in the same
            // order, so both sides must change together.
            super.writeToParcel(out, flags);
            out.writeParcelable(minimumDate, 0);
            out.writeParcelable(maximumDate, 0);
            out.writeTypedList(selectedDates);
            out.writeParcelable(currentDate, 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Uses the class loader of CalendarDay so readParcelable can create CalendarDay
            // instances.
            ClassLoader loader = CalendarDay.class.getClassLoader();
            minimumDate = in.readParcelable(loader);
            maximumDate = in.readParcelable(loader);
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            currentDate = in.readParcelable(loader);
        }

        /**
         * Restoring from a Parcel goes through this CREATOR, which calls the private Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
