package app.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.Calendar;

/**
 * Date list picker fragment (a fragment despite its name), opened by a web page to let the user pick a day:
 * the days of one month are listed, a swipe shows the month before / after, the date and month dialogs
 * jump to another day or month. A tapped day goes back, formatted as the page asked, to the fragment that
 * opened this one (TagItemClickListener).
 */
public class NoticeActivity extends CertFragment {

    public ListView pager;
    public ListView noticeList;
    public ListView yearMonthList;
    public View focusView;
    public GestureDetector gestureDetector;

    /** First month shown; pageIndex counts months from it. */
    public Calendar pages;
    public int pageIndex = 0;
    /** Format of the day values handed back. */
    public String tabs = "";

    public Calendar dataSource;
    public String selectedDate;
    public String adapterOptions = "";

    public Calendar dataList;
    public String yearMonthText;
    public int selectedPosition = -1;

    private String pageName;
    private TextView yearMonthView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String format = getArguments().getString(me.dm7.barcodescanner.core.R.m(""));
            if (format != null) {
                this.tabs = format;
                this.adapterOptions = format;
            }
        }
        this.pages = Calendar.getInstance();
        this.pages.set(Calendar.DAY_OF_MONTH, 1);
        this.dataSource = (Calendar) this.pages.clone();
        this.dataList = (Calendar) this.pages.clone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.focusView = view.findViewById(R.id.tv_MainTitle);
        this.yearMonthView = (TextView) view.findViewById(R.id.tv_YearMonth);
        ListView list = (ListView) view.findViewById(R.id.lv_NoticeList);
        this.pager = list;
        this.noticeList = list;
        this.yearMonthList = list;

        this.gestureDetector = new GestureDetector(getContext(), new SwipePageGestureListener(this));
        list.setOnTouchListener(new ForwardTouchListener(this));
        list.setOnItemClickListener(new TagItemClickListener(this));
        list.setAdapter(new NoticePagerAdapter(this, getContext(), this.pages, this.pageIndex, this.tabs));

        ((ImageView) view.findViewById(R.id.iv_Back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                showMain();
            }
        });
        view.findViewById(R.id.tv_Today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                Calendar shown = shownMonth();
                new DatePickerDialog(getContext(), new DatePickListener(NoticeActivity.this),
                        shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1).show();
            }
        });
        this.yearMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAuthHelper.logViewEvent(v);
                Calendar shown = shownMonth();
                DatePickerDialogFragment picker = DatePickerDialogFragment.newInstance(shown.get(Calendar.MONTH), shown.get(Calendar.YEAR));
                picker.setListener(new YearMonthSelectListener(NoticeActivity.this));
                picker.show(getChildFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
            }
        });
        showMonthTitle(shownMonth());
        if (isReady()) {
            MainHandler.post(new FocusRunnable7(this));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            this.statusText = activity.getPageName();
            this.pageName = activity.getPageName();
            DeviceAuthHelper.logScreenLayout(activity, activity.getPageName(), 200);
        }
    }

    /** The month the list shows now. */
    public Calendar shownMonth() {
        android.widget.ListAdapter adapter = this.pager == null ? null : this.pager.getAdapter();
        if (adapter instanceof MonthDaysAdapter) {
            return ((MonthDaysAdapter) adapter).getMonth();
        }
        Calendar month = (Calendar) this.pages.clone();
        month.add(Calendar.MONTH, this.pageIndex);
        return month;
    }

    /** True when the picked day lies in another month than the one listed: the list is then rebuilt for it. */
    public boolean shouldReload() {
        int[] picked = readDate(this.selectedDate);
        Calendar shown = shownMonth();
        return picked != null && (picked[0] != shown.get(Calendar.YEAR) || picked[1] != shown.get(Calendar.MONTH));
    }

    /** Lists the month of the picked date (see {@link NoticeReloadRunnable}). */
    public void reload() {
        int[] picked = readDate(this.selectedDate);
        if (picked == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(picked[0], picked[1], 1);
        this.dataSource = month;
        this.noticeList.setAdapter(new NoticeAdapter(this, getContext(), this.dataSource, this.selectedDate, this.adapterOptions));
        showMonthTitle(month);
    }

    /**
     * Year, 0-based month and day (0 when absent) of a date written as year, month[, day] digits in the
     * order the listeners format them; null when it holds no such date.
     */
    public static int[] readDate(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() < 6) {
            return null;
        }
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6)) - 1;
        int day = digits.length() >= 8 ? Integer.parseInt(digits.substring(6, 8)) : 0;
        if (month < 0 || month > 11) {
            return null;
        }
        return new int[]{year, month, day};
    }

    /** Shows the picked month in the list title. */
    public void showMonthTitle(Calendar shown) {
        if (this.yearMonthView != null) {
            this.yearMonthView.setText(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG)
                    .format(shown.getTime()));
        }
    }

    public void finishWithCode(int code) {
        onBackState(code);
    }

    public static int nextIndex(int index) {
        return index + 1;
    }

    public static int previousIndex(int index) {
        return index - 1;
    }

    public static int getRequestIndex(NoticeActivity fragment) {
        return fragment.targetIndex;
    }

    public static String getFragmentTag(NoticeActivity fragment) {
        return fragment.backStackTag;
    }

    public static String getPageName(NoticeActivity fragment) {
        return fragment.pageName;
    }

    /** The fragment that asked for the date, when it is not on the back stack: the host takes the answer. */
    public static NoticeActivity getFragment(NoticeActivity fragment) {
        return fragment;
    }

    /** Hands the picked day to the host screen. */
    public void applyArguments(Bundle arguments) {
        if (this.navigator != null) {
            this.navigator.sendMessage(arguments);
        }
    }
}
