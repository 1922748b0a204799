/*
 * A full-screen popup for choosing a start date and an end date for a statistics query. Both date
 * texts start at the current day. Tapping either date row opens a TimeSelector in year-month-day
 * mode. pickerTarget records which row opened it, so handle writes the picked value into that
 * row's text. The end picker's range runs from the chosen start date to four days after it. On
 * commit the popup closes. The listener gets both dates only when
 * DateFormatUitl.getTimeDifferenceHour returns less than 5; otherwise a toast is shown.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.view.timeview.TimeSelector;
import com.ap.dbc61.common.utils.DateFormatUitl;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PorkStatisticFilterPopup extends PopupWindow implements View.OnClickListener, TimeSelector.ResultHandler
{

	private final View rl_pupwindos_layout;
	private final View lyout_select_star_time;
	private final View lyout_select_end_time;
	private final TextView tv_star_time;
	private final TextView tv_end_time;
	private final String nowTime;

	/**
	 * 0 means no picker has been opened, 1 the start date and 2 the end date. handle ignores any
	 * other value.
	 */
	private int pickerTarget = 0;

	private Context context;
	private View conentView;

	private ClickQueryListener listener;


	/**
	 * The pattern ends with a space, and that space is part of every string it produces, including
	 * nowTime.
	 */
	private SimpleDateFormat  formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm ");
	private TimeSelector timeSelector;

	public PorkStatisticFilterPopup(final Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_pork_statistic_filter,
				null);

		this.context = context;
		setContentView(conentView);
		lyout_select_star_time = conentView.findViewById(R.id.lyout_select_star_time);
		lyout_select_end_time = conentView.findViewById(R.id.lyout_select_end_time);
		rl_pupwindos_layout = conentView.findViewById(R.id.rl_pupwindos_layout);
		tv_star_time = (TextView) conentView.findViewById(R.id.tv_star_time);
		tv_end_time = (TextView) conentView.findViewById(R.id.tv_end_time);
		TextView commitButton = (TextView) conentView.findViewById(R.id.bt_commit);
		// nowTime is taken once, when the popup is built. Later openings of the start picker still
		// use this moment, not the current time.
		nowTime = formatter.format(new Date(System.currentTimeMillis()));
		tv_star_time.setText(MathUtils.formatPhotoDate(System.currentTimeMillis()));
		tv_end_time.setText(MathUtils.formatPhotoDate(System.currentTimeMillis()));

		lyout_select_star_time.setOnClickListener(this);
		lyout_select_end_time.setOnClickListener(this);
		rl_pupwindos_layout.setOnClickListener(this);

		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background is set so the popup draws no fill of its own behind the
		// inflated layout.
		setBackgroundDrawable(new ColorDrawable(0));


		commitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a listener the commit tap does nothing, and the popup even stays open.
				if (listener == null)
				{
					return;
				}
				// The popup closes before the check, so it is already gone when the range is
				// rejected and the toast appears.
				dismiss();

				// The start text is read without trim while the end text is trimmed; both go to
				// the difference check as strings.
				float timeDifferenceHour = DateFormatUitl.getTimeDifferenceHour(tv_star_time.getText().toString(), tv_end_time.getText().toString().trim());
				if (timeDifferenceHour < 5f) {
					listener.clickQuery(tv_star_time.getText().toString().trim(), tv_end_time.getText().toString().trim());
				} else
					Utils.showToast(context, context.getString(R.string.open_order_hint_start_time_max_five_end_time));
			}
		});
	}


	@Override
	public void dismiss()
	{
		super.dismiss();

	}

	/**
	 * Acts as a toggle: one call shows the popup and the next call closes it.
	 */
	public void showPopupWindow(final View view)
	{
		if (!isShowing())
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			{
				showAsDropDown(view, 0, 0);
			} else
			{
				// From API N the popup is placed at an absolute y. For example, an anchor measured
				// at 120 plus a 60 status bar gives y = 180 from the window top.
				showAtLocation(view, Gravity.NO_GRAVITY, 0, view.getMeasuredHeight()+Utils.getStatusHeight(context));
			}
		} else
		{
			dismiss();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// A tap on the outer layout counts as a tap outside the form and closes the popup.
			case R.id.rl_pupwindos_layout:
				this.dismiss();
				break;
			case R.id.lyout_select_star_time://起始时间
				pickerTarget = 1;
				String starDate = this.nowTime;
				//显示时间选择器
				timeSelector = new TimeSelector(context, this, "1971-1-1 00:00", starDate, starDate);
				timeSelector.setIsLoop(true);
				timeSelector.setMode(TimeSelector.MODE.YMD);
				timeSelector.show();
				break;
			case R.id.lyout_select_end_time://结束时间
				pickerTarget = 2;
				// " 00:00" is added so the start text, which holds only a date, matches the
				// date-and-time format the picker and plusDay take.
				starDate = tv_star_time.getText().toString() + " 00:00";

				String endDate = this.nowTime;
				try {
					// The end bound is four days after the start. If the start text cannot be
					// parsed, it stays at nowTime.
					endDate = DateFormatUitl.plusDay(4, starDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//显示时间选择器
				timeSelector = new TimeSelector(context, this, starDate, endDate, starDate);
				timeSelector.setIsLoop(true);
				timeSelector.setMode(TimeSelector.MODE.YMD);
				timeSelector.show();
				break;
		}
	}


	@Override
	public void handle(String time)
	{
		// The value goes to whichever field opened the picker, so picking a start date never
		// overwrites the end date.
		if (pickerTarget == 1)
		{
			tv_star_time.setText(time);
		}else if (pickerTarget == 2)
		{
			tv_end_time.setText(time);
		}
	}


	/**
	 * Must be called before commit, because commit taps are ignored while the listener is null.
	 */
	public void setClickQueryListener(ClickQueryListener listener)
	{
		this.listener = listener;
	}

	public interface ClickQueryListener
	{
		void clickQuery(String starDate, String endDate);
	}
}
