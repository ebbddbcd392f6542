/*
 * Alarm screen that reads an AlarmData from the launching intent's "alarmData" extra, shows its
 * station name and plays the default ringtone in a loop. The sound stops when dismiss is tapped or
 * the activity is destroyed. The static isVisible flag is true from onCreate until onDestroy. At
 * most one MediaPlayer is held, and every stop goes through stopAlarm, which releases it.
 */
package com.syvanex.indianrailways.activities;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.AlarmData;

public class AlarmActivity extends AppCompatActivity {
    public static boolean isVisible;
    @BindView(R.id.station)
    AppCompatTextView station;
    AlarmData alarmData;
    MediaPlayer mediaPlayer;

    /**
     * Repeat calls do nothing, because the first call nulls the player after releasing its native
     * resources.
     */
    private void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void startAlarm() {
            // Without alarm data, no station is shown and no sound plays, but the activity stays
            // open.
            if (alarmData == null) {
                return;
            }
            station.setText(alarmData.StationName);
        stopAlarm(); // Releasing previous alarm
        // Any failure while creating or starting the player is printed and swallowed, leaving the
        // screen up without sound.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
            // Both channels at 1 (full volume).
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.start();
            // Looping keeps the ringtone repeating until stopAlarm runs.
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
        isVisible = true;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            alarmData = (AlarmData) extras.getSerializable("alarmData");
        }
        startAlarm();
    }

    @OnClick({R.id.dismiss})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                // Stopping before finish silences the ringtone at once; the later onDestroy call
                // to stopAlarm then finds no player.
                stopAlarm();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
        stopAlarm();
    }
}
