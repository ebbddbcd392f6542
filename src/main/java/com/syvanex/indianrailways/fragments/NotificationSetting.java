/*
 * A settings screen with two switches that turn motivational and joke notifications on or off.
 * Each switch shows the inverse of its stored blocked flag. A change reloads that setting, flips
 * blocked, saves it and passes it to the matching AppUtils subscribe call.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.models.JokeSetting;
import com.syvanex.indianrailwayapi.models.MotivationalSetting;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.utils.AppUtils;

public class NotificationSetting extends BaseFragment {
    @BindView(R.id.motivationSwitch)
    SwitchCompat motivationSwitch;
    @BindView(R.id.jokeSwitch)
    SwitchCompat jokeSwitch;

    public static NotificationSetting newInstance(Bundle bundle) {
        NotificationSetting fragment = new NotificationSetting();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after onCreateView has inflated the layout, so the switches are
        // non-null below.
        ButterKnife.bind(this,view);
        // A checked switch means not blocked.
        motivationSwitch.setChecked(!MotivationalSetting.getMe(context).blocked);
        jokeSwitch.setChecked(!JokeSetting.getMe(context).blocked);
        // Listeners are attached after the initial setChecked calls, so showing the stored state
        // does not trigger a save or resubscribe.
        motivationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean b) {
                // The stored setting is reloaded on each change and only blocked is updated; it is
                // saved before being passed to subscribeMotivationalTopic.
                MotivationalSetting s = MotivationalSetting.getMe(context);
                s.blocked = !b;
                s.save(context);
                AppUtils.subscribeMotivationalTopic(s);
            }
        });

        // Same flow as the motivation switch, using JokeSetting and subscribeJokeTopic.
        jokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean b) {
                JokeSetting s = JokeSetting.getMe(context);
                s.blocked = !b;
                s.save(context);
                AppUtils.subscribeJokeTopic(s);
            }
        });
    }

    /**
     * NotificationSetting_ViewBinding routes backButton clicks here, and they return through
     * MainActivity.goBack.
     */
    @OnClick({R.id.backButton})
    public void onViewsClicked(View view) {
        if (view.getId() == R.id.backButton) {
            MainActivity.goBack(context);
        }
    }
}
