/*
 * Drives a station field inside an existing view. After ButterKnife fills the fields, it shows
 * either a placeholder label when no station is set, or another label plus a container holding the
 * station text. It also hides or shows a clear button whose clicks go to an optional OnClearText
 * listener.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;

public class SetStationViewHolder {
    @BindView(R.id.fromStationLabel1)
    TextView fromStationLabel1;

    @BindView(R.id.fromStationLabel2)
    TextView fromStationLabel2;

    @BindView(R.id.fromStation)
    TextView fromStation;

    @BindView(R.id.fromStationContainer)
    View fromStationContainer;

    @BindView(R.id.clearButton)
    View clearButton;

    /**
     * Null until setOnClearText is called; clear clicks are ignored while it is null.
     */
    OnClearText onClearText;

    public SetStationViewHolder(View view, String label1, String label2) {
        // Binding has to come first, because the setText and setClearButton calls below use the
        // bound views.
        ButterKnife.bind(this, view);
        fromStationLabel1.setText(label1);
        fromStationLabel2.setText(label2);

        setText(null);
        setClearButton(false);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClearText != null)
                    onClearText.onClear();
            }
        });
    }

    public void setClearButton(boolean val) {
        clearButton.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    public void setOnClearText(OnClearText onClearText) {
        this.onClearText = onClearText;
    }

    /**
     * Hides all three views, then shows fromStationLabel1 and the container for non-empty text, or
     * only fromStationLabel2 for null or "". The text is written to fromStation in both cases.
     */
    public void setText(String text) {
        fromStationLabel1.setVisibility(View.GONE);
        fromStationLabel2.setVisibility(View.GONE);
        fromStationContainer.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(text)) {
            fromStationLabel1.setVisibility(View.VISIBLE);
            fromStationContainer.setVisibility(View.VISIBLE);
        } else
            fromStationLabel2.setVisibility(View.VISIBLE);
        fromStation.setText(text);
    }

    public interface OnClearText {
        void onClear();
    }
}
