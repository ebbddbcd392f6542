/*
 * Runs as a scheduled job that sends trip reminders for stored PNRs and can start the live
 * station-alarm service. When the job extras carry a non-empty "trip_checker" string, onStartJob
 * first handles the five-hour reminders, then the two-hour ones. For each, it loads the PnrHistory
 * rows whose reminder flag is still false and keeps those departing inside that window via
 * filterPnrsInWindow. It then notifies each kept trip through showTripNotification and saves the
 * flag. Afterwards, whether or not that string was present, it starts LiveService in the
 * foreground when a StationAlarm exists and location permission is granted.
 */
package com.syvanex.indianrailways.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.databaseModels.StationAlarm;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyJobService extends JobService {


	/**
	 * Parses each history's PnrData into its pnrModel and keeps the models whose departure lies
	 * after now and within now + startOffset to now + endOffset, both ends inclusive. With the
	 * five-hour offsets of 16,800,000 and 19,200,000 ms, a train leaving in 5 h 10 min (18,600,000
	 * ms) is kept and one leaving in 4 h 30 min (16,200,000 ms) is not. A null list gives an empty
	 * result.
	 */
	private List<PnrModel> filterPnrsInWindow(long startOffset, long endOffset, Date now, List<PnrHistory> pnrHistories) {
		List<PnrModel> pnrModels = new ArrayList<>();

		// One try wraps the whole loop, so an exception from any history ends the scan and only
		// the matches found before it are returned.
		try {
			if (pnrHistories != null) {
				for (PnrHistory pnrHistory : pnrHistories) {
					pnrHistory.setPnrModelFromData(pnrHistory.PnrData);
					if (pnrHistory.pnrModel != null && pnrHistory.pnrModel.DepartureDate != null && pnrHistory.pnrModel.DepartureDate.after(now)) {
						long departureTime = pnrHistory.pnrModel.DepartureDate.getTime();
						long minTime = now.getTime() + startOffset;
						long maxTime = now.getTime() + endOffset;
						if (departureTime >= minTime && departureTime <= maxTime) {
							pnrModels.add(pnrHistory.pnrModel);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pnrModels;
	}

	/**
	 * Builds and posts one reminder that opens MainActivity with the PNR attached. notificationId
	 * serves both as the notification id and as the PendingIntent request code, so each reminder
	 * gets its own PendingIntent carrying its own extras.
	 */
	private void showTripNotification(PnrModel pnrModel, String contentTitle, String contentText, String bigText, int notificationId) {
		// Create an explicit intent for an Activity in your app
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		extras.putSerializable("pnrModel", pnrModel);
		extras.putSerializable("NotificationAction", MyFirebaseMessagingService.NotificationAction.PNR_STATUS_CHANGE);
		intent.putExtras(extras);
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
				PendingIntent.FLAG_ONE_SHOT);
		String channelId = getString(R.string.pnr_trip_reminder_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this,channelId)
						.setSmallIcon(R.mipmap.notification_small_icon)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(bigText))
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent)
						.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			mBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);
		}
		// Gets an instance of the NotificationManager service//

		NotificationManager mNotifyMgr =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// On Android O and above a notification is only shown on an existing channel, so the
		// channel is created before notify; creating it again on later runs with the same id keeps
		// the existing channel.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

//Setting common attributes
			String channelName = getString(R.string.pnr_trip_reminder);
			String channelDescription = getString(R.string.pnr_trip_reminder_des);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationChannel.setDescription(channelDescription);

			if (mNotifyMgr != null) {
				mNotifyMgr.createNotificationChannel(notificationChannel);
			}

		}
		// Builds the notification and issues it.//


		if (mNotifyMgr != null) {
			mNotifyMgr.notify(notificationId, mBuilder.build());
		}
	}

	/**
	 * Every path returns false, including after caught exceptions, telling the dispatcher the
	 * job's work is already finished.
	 */
	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		try {
			Bundle bundle = jobParameters.getExtras();
			if (bundle != null) {
				String taskData = bundle.getString("trip_checker");
				if (!TextUtils.isEmpty(taskData)) {
                /*
                Remind once about trips departing in about five hours and once about trips
                departing in about two hours (each window is 20 minutes either side),
                then set FiverHourReminder / TwoHourReminder on the stored PNR.
                 * */

					final long fiveHourMinTimeGap = (5 * 60 * 60 * 1000) - (20 * 60 * 1000);
					// Offsets in ms: the five-hour window spans 16,800,000 to 19,200,000 (4 h 40
					// min to 5 h 20 min) and the two-hour one 6,000,000 to 8,400,000 (1 h 40 min
					// to 2 h 40 min). The windows do not overlap, so one run reminds about a trip
					// through at most one of them.
					final long fiveHourMaxTimeGap = (5 * 60 * 60 * 1000) + (20 * 60 * 1000);
					final long twoHourMinTimeGap = (2 * 60 * 60 * 1000) - (20 * 60 * 1000);
					final long twoHourMaxTimeGap = (2 * 60 * 60 * 1000) + (20 * 60 * 1000);
					Date now = Calendar.getInstance().getTime();
					// Querying only unflagged rows keeps a trip from being reminded again in the
					// same window on later runs.
					List<PnrModel> pnrModels = filterPnrsInWindow(fiveHourMinTimeGap, fiveHourMaxTimeGap, now, new Select().
							from(PnrHistory.class).
							where("FiverHourReminder=?", false).
							execute());

					if (pnrModels.size() > 0) {
						for (PnrModel pnrModel : pnrModels) {
							try {
								String contentTitle = getString(R.string.upcoming_train_trip);
								String contentText = getString(R.string.train_no) + " " + pnrModel.TrainNumber
										+ " " + getString(R.string.schedule_for_departure) + "\n";
								contentText += getString(R.string.dep) + " " + new SimpleDateFormat("dd MMM, hh:mm a", Locale.UK).format(pnrModel.DepartureDate);
								String bigText = contentText;
								// The current time cast to int becomes the notification id, so
								// reminders posted at different moments stack rather than replace
								// each other.
								int notificationId = (int) System.currentTimeMillis();
								showTripNotification(pnrModel, contentTitle, contentText, bigText, notificationId);
								// The filter returns models, not rows, so the row is looked up
								// again by PnrNumber. If none matches, or posting or saving
								// throws, the flag stays false and a later run in the window
								// reminds again.
								PnrHistory pnrHistory =
										new Select().
												from(PnrHistory.class).
												where("PnrNumber=?",
														pnrModel.PnrNumber).
												executeSingle();
								if (pnrHistory != null) {
									pnrHistory.FiverHourReminder = true;
									pnrHistory.save();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// The same steps for the two-hour window, gated on TwoHourReminder, using the
					// same now as the five-hour check.
					pnrModels = filterPnrsInWindow(twoHourMinTimeGap, twoHourMaxTimeGap, now, new Select().
							from(PnrHistory.class).
							where("TwoHourReminder=?", false).
							execute());

					if (pnrModels.size() > 0) {
						for (PnrModel pnrModel : pnrModels) {
							try {
								String contentTitle = getString(R.string.upcoming_train_trip);
								String contentText = getString(R.string.train_no) + " " + pnrModel.TrainNumber
										+ " " + getString(R.string.schedule_for_departure) + "\n";
								contentText += getString(R.string.dep) + " " + new SimpleDateFormat("dd MMM, hh:mm a", Locale.UK).format(pnrModel.DepartureDate);
								String bigText = contentText;
								int notificationId = (int) System.currentTimeMillis();
								showTripNotification(pnrModel, contentTitle, contentText, bigText, notificationId);

								PnrHistory pnrHistory =
										new Select().
												from(PnrHistory.class).
												where("PnrNumber=?",
														pnrModel.PnrNumber).
												executeSingle();
								if (pnrHistory != null) {
									pnrHistory.TwoHourReminder = true;
									pnrHistory.save();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// This runs whether or not the trip check ran.
			List<StationAlarm> stationAlarmList = StationAlarm.getAll();
			if (stationAlarmList != null && stationAlarmList.size() > 0 && AppUtils.hasLocationPermission(this)) {
				try {
					Bundle extra = new Bundle();
					extra.putString("Alarm", "Alarm");
					Intent intent = new Intent(this, LiveService.class);
					intent.putExtras(extra);

					// startForegroundService is needed because Android O and above refuse plain
					// background service starts from a job; the started service must then call
					// startForeground itself.
					ContextCompat.startForegroundService(this, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returning false asks the dispatcher not to reschedule the job when it is stopped early.
	 */
	@Override
	public boolean onStopJob(JobParameters jobParameters) {

		return false;
	}

}
