/*
 * Month picker that shows a calendar grid for the month held in selectedYearMonth, whose first six
 * characters are read as a four-digit year and a two-digit month. onCreate reads the caller
 * parameter and the initial month from the intent, falling back to the current month, then
 * initViews installs a CalendarAdapter. The previous, next and today actions each replace the
 * adapter with a new one for the new month. Grid item, touch, swipe and date-set callbacks live in
 * separate listener classes that receive this activity and reach its private state through the
 * static accessors. Lifecycle and touch methods also forward events to Tealeaf.
 */
package com.syneno.smart.ui.fpms.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.csb.R;
import com.tl.uic.Tealeaf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.AlertHelper;
import app.ui.CalendarAdapter;
import app.ui.DateItemClickListener;
import app.ui.DatePickerFragment;
import app.ui.DatePickerTouchListener;
import app.ui.DateSetListener;
import app.ui.DeviceAuthHelper;
import app.ui.HttpClientHelper;
import app.ui.Logger2;
import app.ui.SwipeGestureListener;

public class SelectDateActivity extends AppCompatActivity implements View.OnClickListener {

	private final String logTag = getClass().getSimpleName();

	// 선택된 날짜
	private String selectedYearMonth = "";

	private GestureDetector gestureDetector;

	private GridView calendarGrid;

	private TextView yearMonthText;

    private String initialDate = "";
	private Context activityContext = null;
	private String sourceParam = "";
	/**
	 * Same object as this; it is handed to the listener classes and CalendarAdapter.
	 */
	private SelectDateActivity selfActivity = null;

	/**
	 * Filled lazily by getScreenName unless setScreenName set it first.
	 */
	private String screenName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);

		selfActivity = SelectDateActivity.this;
		activityContext = SelectDateActivity.this;
		getSupportActionBar().hide();

		Intent intent = getIntent();
		// 호출처 화면 파라미터
		sourceParam = intent.getStringExtra(HttpClientHelper.decode(""));

		// 달력에 표시할 연월 | 넘어오지 않는 경우 현재 날짜 Default
		initialDate = intent.getStringExtra(AlertHelper.decodeString(""));

		// A missing or empty month extra becomes the current month before initViews runs.
		if (initialDate == null || initialDate.isEmpty()) {
			initialDate = getCurrentYearMonth();
		}

		initViews();

		// Built after initViews, so the grid listeners exist first; it is reachable only through
		// getGestureDetector.
		gestureDetector = new GestureDetector(activityContext, new SwipeGestureListener(selfActivity));

		// [단말 사양 정보 분석 - 레이아웃] | 200
		DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);

		Logger2.logDebug(HttpClientHelper.decode(""));
	}

    /**
     * 이전 달 구하기
     * @param thisDate 기준 연월
     * @return 이전 달
     */
	public String getPreviousMonth(String thisDate) {

		// Input shorter than six characters returns an empty string, which onClick later replaces
		// through its length guard.
		if (thisDate == null || thisDate.length() == 0 || thisDate.length() < 6) {
		    return "";
		}

		// The first six characters must be digits, or parseInt throws NumberFormatException.
		int year = Integer.parseInt(thisDate.substring(0,4));
		int month = Integer.parseInt(thisDate.substring(4,6));
		
		Calendar calendar = Calendar.getInstance();
		
		// Calendar months are zero-based, so month-2 is the previous month, and a lenient roll
		// handles January. Example: "202401" calls set(2024,-1,1), which becomes December 2023, so
		// the result is year 2023 and month 12. Day 1 avoids overflow from the current day of
		// month.
		calendar.set(year, month-2, 1);
		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH)+1;
		
		// Locale.US keeps the digits ASCII whatever the device locale.
		String prevDate = String.format(Locale.US,HttpClientHelper.decode(""), thisYear, thisMonth);

		Logger2.logDebugTagged(logTag, AlertHelper.decodeString("") + prevDate + HttpClientHelper.decode(""));

		return prevDate;
	}

    /**
     * View 초기화
     */
	public void initViews() {
		yearMonthText = (TextView) findViewById(R.id.tv_YearMonth);
		calendarGrid = (GridView) findViewById(R.id.gv_Calender);

		yearMonthText.setOnClickListener(this);
		findViewById(R.id.tv_Today).setOnClickListener(this);
		findViewById(R.id.ib_PrevMonth).setOnClickListener(this);
		findViewById(R.id.ib_NextMonth).setOnClickListener(this);
		findViewById(R.id.ib_NextMonth).setOnClickListener(this);
		findViewById(R.id.ib_Close).setOnClickListener(this);

		// 전달받은 일자가 없을 경우 현재 날짜 기준
		if (initialDate != null && initialDate.length() >= 6) {
			selectedYearMonth = initialDate;
		} else {
			selectedYearMonth = getCurrentYearMonth();
		}

		// The adapter is given the label view and the original initialDate along with the month to
		// show.
		calendarGrid.setAdapter(new CalendarAdapter(selfActivity, activityContext, yearMonthText, selectedYearMonth, initialDate));
		calendarGrid.setOnItemClickListener(new DateItemClickListener(selfActivity));
		calendarGrid.setOnTouchListener(new DatePickerTouchListener(selfActivity));
	}

	/**
     * 다음 달 구하기
	 * @param thisDate 기준 연월
	 * @return 다음 달
	 */
	public String getNextMonth(String thisDate) {

		if (thisDate == null || thisDate.length() == 0 || thisDate.length() < 6) {
			return "";
		}

		int year = Integer.parseInt(thisDate.substring(0,4));
		int month = Integer.parseInt(thisDate.substring(4,6));

		Calendar calendar = Calendar.getInstance();

		// The 1-based month used as a zero-based index is already the next month. Example:
		// "202412" calls set(2024,12,1), which rolls to January 2025, so the result is year 2025
		// and month 1.
		calendar.set(year, month, 1);
		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH)+1;

		String nextDate = String.format(Locale.US, AlertHelper.decodeString(""), thisYear, thisMonth);

		Logger2.logDebugTagged(logTag, HttpClientHelper.decode("") + nextDate + AlertHelper.decodeString(""));

		return nextDate;
	}

	/**
	 * These static accessors let the listener classes read and write the activity's private
	 * fields.
	 */
	public static String getSelectedYearMonth(SelectDateActivity instance) {
		return instance.selectedYearMonth;
	}

	public static String getInitialDate(SelectDateActivity instance) {
		return instance.initialDate;
	}

	public static String getSourceParam(SelectDateActivity instance) {
		return instance.sourceParam;
	}

	public static Context getActivityContext(SelectDateActivity instance) {
		return instance.activityContext;
	}

	public static GestureDetector getGestureDetector(SelectDateActivity instance) {
		return instance.gestureDetector;
	}

	public static GridView getCalendarGrid(SelectDateActivity instance) {
		return instance.calendarGrid;
	}

	public static TextView getYearMonthText(SelectDateActivity instance) {
		return instance.yearMonthText;
	}

	public static SelectDateActivity getSelfActivity(SelectDateActivity instance) {
		return instance.selfActivity;
	}

	public static String getLogTag(SelectDateActivity instance) {
		return instance.logTag;
	}

	/**
	 * Returns the value just assigned.
	 */
	public static String setSelectedYearMonth(SelectDateActivity instance, String yearMonth) {
		return instance.selectedYearMonth = yearMonth;
	}

	/**
	 * Defaults to the class simple name when unset or empty, so Tealeaf always gets a name.
	 */
	public final String getScreenName() {
		if (screenName == null || screenName.equals("")) {
			screenName = this.getClass().getSimpleName();
		}

		return screenName;
	}

	// [단말 사양 정보 분석 - UI Event]
	@Override
	public void onClick(View view) {
		// [단말 사양 정보 분석 - UI Event]
		DeviceAuthHelper.logViewEvent(view);

		switch (view.getId()) {
            case R.id.ib_PrevMonth:
                selectedYearMonth = getPreviousMonth(selectedYearMonth);
                calendarGrid.setAdapter(new CalendarAdapter(selfActivity, activityContext, yearMonthText, selectedYearMonth, initialDate));
                break;
            case R.id.ib_NextMonth:
                selectedYearMonth = getNextMonth(selectedYearMonth);
                calendarGrid.setAdapter(new CalendarAdapter(selfActivity, activityContext, yearMonthText, selectedYearMonth, initialDate));
                break;
            case R.id.tv_YearMonth:
                // Guards substring against an empty value left by a prev/next step on a short
                // month.
                if (selectedYearMonth.length() < 6) {
                    selectedYearMonth = getCurrentYearMonth();
                }

                int year = Integer.parseInt(selectedYearMonth.substring(0, 4));
                // Converts to a zero-based month before building the picker. Example: "202403"
                // gives year 2024, month 2.
                int month = Integer.parseInt(selectedYearMonth.substring(4, 6)) - 1;

                DatePickerFragment datepicker = DatePickerFragment.newInstance(year, month);
                datepicker.setListener(new DateSetListener(selfActivity));
                datepicker.show(getSupportFragmentManager(), null);
                break;
            case R.id.ib_Close:
                finish();
                break;
            case R.id.tv_Today:
                selectedYearMonth = getCurrentYearMonth();
                calendarGrid.setAdapter(new CalendarAdapter(selfActivity, activityContext, yearMonthText, selectedYearMonth, initialDate));
                break;
            default:
                break;
		}
	}



	@Override
	public void onDestroy() {
		// onDestroy and onResume notify Tealeaf only when it is active, while onPause flushes and
		// notifies without that check.
		if (DeviceAuthHelper.isTealeafActive()) {
		    Tealeaf.onDestroy(this, getScreenName());
		    Logger2.logDebug(HttpClientHelper.decode(""));
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Tealeaf.flushAll(true);
		Tealeaf.onPause(this, getScreenName());
		super.onPause();
	}

	@Override
	public void onResume() {
		if (DeviceAuthHelper.isTealeafActive()) {
		    Tealeaf.onResume(this, getScreenName());
		}
		super.onResume();
	}

	/**
     * 현재 연월 구하기
	 * @return 현재 날짜
	 */
	public String getCurrentYearMonth() {
		Date mDate = new Date();
		// The pattern's output must put year and month in the first six characters, because every
		// other helper parses it that way.
		return new SimpleDateFormat(AlertHelper.decodeString("")).format(mDate);
	}


	// [단말 사양 정보 분석 - UI Event]
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches are forwarded to Tealeaf before normal dispatch, and the return value still
		// comes from super.
		if (DeviceAuthHelper.isTealeafActive()) {
		    Tealeaf.dispatchTouchEvent(this, event);
		}
        return super.dispatchTouchEvent(event);
    }


	public final void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
