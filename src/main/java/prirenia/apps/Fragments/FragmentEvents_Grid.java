/*
 * Shows association events on a month calendar, with a list of the selected day's events below it.
 * When view creation finds events already stored through AlmaDbHelper, it reads them directly;
 * when none are stored and the device is online, it posts to the events web service, writes each
 * returned event to the database and reads them back, so both paths end in fetchData. fetchData
 * turns the rows into calendar Events in allEvents, hands them to the calendar and selects today.
 * Selecting a day fills mutableBookings and allDayEvents from the same day, so a tapped row maps
 * back to its event id.
 */
package prirenia.apps.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prirenia.apps.Activity.EventDetailsActivity;
import prirenia.apps.Class.AlmaDbHelper;
import prirenia.apps.Class.commonDatabaseHelper;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEvents_Grid extends Fragment {
	private static final String TAG = "FragmentEvents_Grid";
	/**
	 * Recreated and closed in fetchData and parseJason, so after either runs the field holds a
	 * closed helper.
	 */
	AlmaDbHelper almaDbHelper;
	Context mContext;

	ProgressDialog progressDialogObj;
	TextView tv_cal_no_Events;

	private CompactCalendarView compactCalendarView;
	private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
	private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
	/**
	 * Month heading: abbreviated month name and four-digit year in the default locale.
	 */
	private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());


	ListView bookingsListView;
	/**
	 * Shared by both calendar toggle buttons; it starts false, so the first press of either one
	 * hides the calendar.
	 */
	private boolean shouldShow = false;
	List<Event> allEvents = new ArrayList<>();
	/**
	 * Events of the day last selected; a tap uses the row position to look up the event id here.
	 */
	List<Event> allDayEvents = new ArrayList<>();

	TextView tvMonthName;
	ArrayAdapter adapter;
	/**
	 * Backing list of the ArrayAdapter; onDayClick_ changes it in place, because replacing it
	 * would leave the adapter showing the old list.
	 */
	List<String> mutableBookings = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_events_grid, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			mContext = getActivity();
			almaDbHelper = new AlmaDbHelper(mContext);
			// A blank or whitespace-only header falls back to "EVENTS"; any other header text is
			// kept.
			if (staticClass.headerText.trim().matches("")) {
				staticClass.headerText = "EVENTS";
			}
			// Reset before the adapter is built, so the adapter and onDayClick_ share this one
			// list.
			mutableBookings = new ArrayList<>();


			tv_cal_no_Events = (TextView) view.findViewById(R.id.tv_cal_no_Events);
			tvMonthName = (TextView)view.findViewById(R.id.tvMonthName);
			bookingsListView = (ListView)view.findViewById(R.id.bookings_listview);
			final ImageView prevArrow = (ImageView) view.findViewById(R.id.iv_cal_PREV);
			final ImageView nextArrow = (ImageView) view.findViewById(R.id.iv_cal_NEXT);
			final Button slideCalendarButton = (Button) view.findViewById(R.id.slide_calendar);
			final Button showWithAnimationButton = (Button) view.findViewById(R.id.show_with_animation_calendar);



			adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, mutableBookings);
			bookingsListView.setAdapter(adapter);
			bookingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
						// The rows come from the same day's events as allDayEvents; an
						// out-of-range position is caught below and the tap does nothing.
						intent.putExtra("eventid", allDayEvents.get(position).geteventid());
						getActivity().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
			// Full day names, weeks starting on Monday, left-to-right layout, and days of adjacent
			// months not drawn.
			compactCalendarView.setUseThreeLetterAbbreviation(false);
			compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
			compactCalendarView.setIsRtl(false);
			compactCalendarView.displayOtherMonthDays(false);
			compactCalendarView.invalidate();


			// The heading starts at the month the calendar opens on; onMonthScroll and onDayClick_
			// keep it in step afterwards.
			tvMonthName.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
			compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
				@Override
				public void onDayClick(Date dateClicked) {
					onDayClick_(dateClicked);
				}


				@Override
				public void onMonthScroll(Date firstDayOfNewMonth) {

					tvMonthName.setText(dateFormatForMonth.format(firstDayOfNewMonth));

				}
			});


			// The arrows page one month back or forward, and onMonthScroll then updates the
			// heading.
			prevArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					compactCalendarView.scrollLeft();
				}
			});

			nextArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					compactCalendarView.scrollRight();
				}
			});

			// Both buttons flip the same shouldShow flag, one instantly and one with animation, so
			// they agree on whether the calendar is showing.
			slideCalendarButton.setOnClickListener(getCalendarShowLis());
			showWithAnimationButton.setOnClickListener(getCalendarExposeLis());

			compactCalendarView.setAnimationListener(new CompactCalendarView.CompactCalendarAnimationListener() {
				@Override
				public void onOpened() {

				}

				@Override
				public void onClosed() {

				}
			});


			// Stored events win, and no request is made when the helper reports any. Offline with
			// nothing stored only shows a toast and leaves the calendar empty.
			if (almaDbHelper.checkIfEvents()) {
				fetchData();
			} else if (!staticClass.isInternetConnected(mContext)) {
				Toast.makeText(mContext, staticClass.checkInternetConnection, Toast.LENGTH_SHORT).show();
			} else {
				// The spinner stays up until the request finishes; both callbacks dismiss it.
				loadDialog();

				RequestParams params = new RequestParams();
				params.put("association_code", staticClass.association_Key);
				params.put("theaccesscode", staticClass.theaccesscode_static);
				AsyncHttpClient client = new AsyncHttpClient();

				client.post(staticClass.ws_event_details, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						// Decoded with the platform default charset, which is UTF-8 on Android.
						String result = new String(bytes);
						try {
							staticClass.print_Log_d("ALMA_EVENTS_100", "" + result);

							// parseJason stores the events and then calls fetchData, which draws
							// them.
							parseJason(result);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Reached even when parsing throws, since that exception is caught just
						// above.
						progressDialogObj.dismiss();
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						progressDialogObj.dismiss();
					}
				});
			}

		}catch (Exception e){e.printStackTrace();}
	}
	/**
	 * Fills the list for one day. A day holding two events yields two rows, hides the no-events
	 * text and refreshes the adapter. A day with none shows the text and hides the list, and a
	 * null result leaves both as they were.
	 */
	private void onDayClick_(Date dateClicked) {

		try {


			tvMonthName.setText(dateFormatForMonth.format(dateClicked));

			List<Event> bookingsFromMap = compactCalendarView.getEvents(dateClicked);
			allDayEvents = compactCalendarView.getEvents(dateClicked);
			if (bookingsFromMap != null) {
				staticClass.print_Log_d(TAG, bookingsFromMap.toString());
				mutableBookings.clear();
				for (Event booking : bookingsFromMap) {
					// Each event's data must be a String; any other type throws
					// ClassCastException, and the outer catch leaves the list partly filled.
					mutableBookings.add((String) booking.getData());
				}
				if (mutableBookings.size() > 0) {
					tv_cal_no_Events.setVisibility(View.GONE);
					bookingsListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();

				} else {
					tv_cal_no_Events.setVisibility(View.VISIBLE);
					bookingsListView.setVisibility(View.GONE);
				}
			}
		}catch (Exception e){e.printStackTrace();}


	}

	@Override
	public void onResume() {
		super.onResume();
		staticClass.syncMenu("Events_Grid");
	}


	/**
	 * Fills allEvents afresh with every stored event, so a recreated view does not add them twice.
	 */
	private void fetchData()
	{
		try {
			// A new list each time, so events from an earlier load are not carried into this one.
			allEvents = new ArrayList<>();
			// The helper of onViewCreated or parseJason is done with: closed before it is replaced.
			if (almaDbHelper != null) almaDbHelper.close();
			almaDbHelper = new AlmaDbHelper(mContext);
			// Passing "all" asks the helper for every stored event; nothing is drawn when it
			// returns null or an empty list.
			List<commonDatabaseHelper> mList= almaDbHelper.getEventData("all");
			if(mList!=null && mList.size() > 0) {


				for (commonDatabaseHelper item : mList) {
					// The event is dated by parsing item0 as yyyy-MM-dd; a row whose item0 does
					// not parse lands at time 0, the epoch.
					Event e = new Event(dateTomiliSeconds(item.getItem0()), item.getItem4(), item.getItem4(), item.getItem8(), item.getItem7(), item.getItem0(), item.getItem5(), item.getItem11(),item.getItem12(),item.getItem2());
					allEvents.add(e);
				}
				// Runs only when at least one row was read, so with an empty database the calendar
				// and list stay untouched.
				loadEvents();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			if (almaDbHelper != null) {
				almaDbHelper.close();
			}
		}


	}

	protected void parseJason(String result) {
		try {

			JSONObject json = new JSONObject(result);
			// Any other status stores nothing and skips fetchData; getString throws when
			// "process_status" or "event_details" is missing, and the catch below absorbs it.
			if (json.getString("process_status").equalsIgnoreCase("yes")) {
				String EventDetails = json.getString("event_details");
				// getString returns the value's text, which is then parsed as a JSONArray.
				JSONArray eventArray = new JSONArray(EventDetails);

				if (almaDbHelper != null) almaDbHelper.close();
				almaDbHelper = new AlmaDbHelper(mContext);
				for (int i = 0; i < eventArray.length(); i++) {
					JSONObject c = eventArray.getJSONObject(i);
					String date = c.getString("date");
					String eventstartdate = changeDateFormat(c.getString("eventstartdate"));
					String time = c.getString("time");
					time=parseTime(time);
					String eventname = c.getString("eventname");
					String venue = c.getString("venue");
					String description = c.getString("description");
					String eventimage = c.getString("eventimage");
					String eventemail = c.getString("eventemail");
					String eventmobile = c.getString("eventmobile");
					// optString gives an empty string when eventid or event_button_array is
					// absent. A key read with getString above throws instead, which stops the loop
					// with earlier events already inserted and skips fetchData.
					String EventId=c.optString("eventid");
					String eventButtonArray=c.optString("event_button_array");
					almaDbHelper.insertEventMaster(date, eventstartdate, time, "", eventname, venue, "", description, eventimage, eventemail, eventmobile,EventId,eventButtonArray);
				}
				// Reads back everything just inserted and draws it; fetchData swaps in its own
				// helper, so the finally below closes the one fetchData left in the field.
				fetchData();

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (almaDbHelper != null) {
				almaDbHelper.close();
			}
		}


	}


	public void loadDialog() {

		// Any dialog still showing from an earlier call is dismissed before the field is
		// overwritten, so it is not left on screen out of reach.
		if (progressDialogObj != null && progressDialogObj.isShowing()) {
			progressDialogObj.dismiss();
		}

		progressDialogObj = new ProgressDialog(mContext);
		progressDialogObj.setIndeterminate(true);
		progressDialogObj.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can hide the spinner while the request keeps running.
		progressDialogObj.setCancelable(true);
		progressDialogObj.show();
		return;
	}

	/**
	 * Drops the seconds from a 12-hour time, so "07:30:00 PM" becomes "07:30 PM". Input that does
	 * not match is returned unchanged, and the AM/PM marker is read in the default locale.
	 */
	public String parseTime(String otime) {
		String ntime = otime;
		try {
			DateFormat readFormat = new SimpleDateFormat("hh:mm:ss aa");
			DateFormat writeFormat = new SimpleDateFormat("hh:mm aa");
			Date date = null;

			date = readFormat.parse(otime);
			if (date != null) {
				ntime = writeFormat.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ntime;
	}

	/**
	 * Rewrites a yyyy-MM-dd date as a two-digit year, an English three-letter month and the day,
	 * with month 03 becoming "Mar". On any failure, including a non-matching string, the input
	 * comes back as given.
	 */
	public String changeDateFormat(String inputdate) {
		String formattedString = inputdate;
		try {
			DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat writeFormat = new SimpleDateFormat("yy-MMM-dd", Locale.ENGLISH);
			Date date = null;
			date = readFormat.parse(inputdate);
			if (date != null) {
				formattedString = writeFormat.format(date);

			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedString;
	}

	/**
	 * Returns midnight at the start of the yyyy-MM-dd day in the default time zone, as epoch
	 * milliseconds, or 0 when the text cannot be parsed.
	 */
	public long dateTomiliSeconds(String inputdate) {
		long miliSeconds = 0;
		try {
			DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			date = readFormat.parse(inputdate);
			if (date != null) {
				miliSeconds = (date.getTime());

			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return miliSeconds;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		staticClass.hideSoftKeyBoard(getActivity());
	}

	private void loadEvents() {
		// Passing -1 for both month and year keeps the current ones; today is then selected so the
		// list opens on today's events.
		addEvents(-1, -1);
		onDayClick_(Calendar.getInstance().getTime());
	}

	private void addEvents(int month, int year) {

		currentCalender.setTime(new Date());
		currentCalender.set(Calendar.DAY_OF_MONTH, 1);
		Date firstDayOfMonth = currentCalender.getTime();
		currentCalender.setTime(firstDayOfMonth);
		if (month > -1) {
			currentCalender.set(Calendar.MONTH, month);
		}
		if (year > -1) {
			currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
			currentCalender.set(Calendar.YEAR, year);
		}
		currentCalender.add(Calendar.DATE, 0);
		setToMidnight(currentCalender);

		// Every loaded event is passed, whatever month currentCalender was set to.
		compactCalendarView.addEvents(allEvents);

	}

	/**
	 * Clears the time of day so the calendar points at the start of its date.
	 */
	private void setToMidnight(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	@NonNull
	private View.OnClickListener getCalendarShowLis() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Presses during an animation are ignored and do not flip shouldShow.
				if (!compactCalendarView.isAnimating()) {
					if (shouldShow) {
						compactCalendarView.showCalendar();
					} else {
						compactCalendarView.hideCalendar();
					}
					shouldShow = !shouldShow;
				}
			}
		};
	}

	@NonNull
	private View.OnClickListener getCalendarExposeLis() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!compactCalendarView.isAnimating()) {
					if (shouldShow) {
						compactCalendarView.showCalendarWithAnimation();
					} else {
						compactCalendarView.hideCalendarWithAnimation();
					}
					shouldShow = !shouldShow;
				}
			}
		};
	}

	private void openCalendarOnCreate(View view) {

		final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.main_content);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				compactCalendarView.showCalendarWithAnimation();
			}
		});
	}


}
