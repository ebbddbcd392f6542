/*
 * Groups refund-rule rows by ticket category, with one list per case. setupInitials tags each
 * non-empty group by writing a localized heading onto its first row, so a flat display can show
 * one header per group. PartialConfirmedRefund and showDetailPage receive no heading.
 */
package com.syvanex.indianrailways.models;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RefundModel implements Serializable {
    public List<RefundData> ConfirmedRefund;
    public List<RefundData> PartialConfirmedRefund;
    public List<RefundData> TatkalRefund;
    public List<RefundData> PremiumTatkalRefund;
    public List<RefundData> WaitingRacRefund;
    public List<RefundData> DelayMoreThreeHrs;
    public List<RefundData> TrainCancelled;
    public List<RefundData> showDetailPage;

    /**
     * Must run after the lists are filled and while MyApplication.context is set, since the
     * strings come from it. Null or empty lists are skipped, and only index 0 of a list is
     * touched.
     */
    public void setupInitials() {
        if (ConfirmedRefund != null && ConfirmedRefund.size() > 0)
            ConfirmedRefund.get(0).headingText = MyApplication.context.getString(R.string.reserved_prs_tickets);
        if (TatkalRefund != null && TatkalRefund.size() > 0)
            TatkalRefund.get(0).headingText = MyApplication.context.getString(R.string.tatkal);
        if (PremiumTatkalRefund != null && PremiumTatkalRefund.size() > 0)
            PremiumTatkalRefund.get(0).headingText = MyApplication.context.getString(R.string.premium_tatkal);
        if (WaitingRacRefund != null && WaitingRacRefund.size() > 0)
            WaitingRacRefund.get(0).headingText = MyApplication.context.getString(R.string.wait_list_heading);
        if (DelayMoreThreeHrs != null && DelayMoreThreeHrs.size() > 0)
            DelayMoreThreeHrs.get(0).headingText = MyApplication.context.getString(R.string.delay_more_than_hours);
        if (TrainCancelled != null && TrainCancelled.size() > 0)
            TrainCancelled.get(0).headingText = MyApplication.context.getString(R.string.train_cancelled);
    }

    public static class RefundData implements Serializable {
        public int Refund;
        public Date AfterTime;
        public int Charges;
        public int MinClerkCharges;
        /**
         * Stays null on every row except the first row of a list that setupInitials labels.
         */
        public String headingText;
    }
}
