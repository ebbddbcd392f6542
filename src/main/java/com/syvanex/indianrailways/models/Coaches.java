/*
 * Finds the coach entry a coach name belongs to, searching every coach group, and picks the one
 * suited to the train. coachClick gathers each CoachItem whose CoachClick patterns all match the
 * name. It then prefers a match whose TrainType fits the train's type, and falls back to a match
 * with no TrainType.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coaches implements Serializable {
	public List<Coach> Coaches;

	/**
	 * Returns null when nothing matches, or when every match has a TrainType the train's type does
	 * not fit. The fit test is a case-insensitive substring check: the item's TrainType must
	 * contain the train's TrainType. An item with a null CoachClick is skipped, but every group
	 * and item list must be non-null.
	 */
	public CoachItem coachClick(Train train, String coachName) {
		List<CoachItem> coachItemList = new ArrayList<>();
		for (Coach coach : Coaches) {
			for (CoachItem coachItem : coach.CoachItems) {
				if (coachItem.CoachClick != null && coachItem.CoachClick.matches(coachName))
					coachItemList.add(coachItem);
			}
		}

		if (coachItemList.size() > 0) {
			if (!TextUtils.isEmpty(train.TrainType)) {
				for (CoachItem coachItem : coachItemList) {
					if (coachItem.CoachClick.TrainType != null &&
							coachItem.CoachClick.TrainType.toLowerCase().contains(train.TrainType.toLowerCase()))
						return coachItem;
				}
			}
			for (CoachItem coachItem : coachItemList) {
				if (coachItem.CoachClick.TrainType == null)
					return coachItem;
			}
		}
		return null;
	}

	public static class Coach implements Serializable {
		public String CoachType;
		public List<CoachItem> CoachItems;

	}

	public static class CoachItem implements Serializable {
		public String CoachCode;
		public String CoachName;
		public String TrainType;
		public CoachClick CoachClick;
		public List<SubCoach> SubCoach;

	}

	public static class CoachClick implements Serializable {
		public List<String> pattern;
		public String icf_image;
		public String lhb_image;
		public String TrainType;

		/**
		 * True only when coachName matches every regular expression in pattern as a whole string
		 * (String.matches); an empty list matches any name.
		 */
		public boolean matches(String coachName) {
			for (String pat : pattern) {
				if (!coachName.matches(pat))
					return false;
			}
			return true;
		}
	}

	public static class SubCoach implements Serializable {
		public String SubCoachName;
		public String SubCoachURL;

	}
}
