/*
 * Turns x-axis values of the weight chart into labels giving a date relative to now. Each x value
 * is an index into the progress list passed to the constructor.
 */
package com.norleto.kdietitian.ralnolia.user;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.util.List;

public class HealthXFormatter extends ValueFormatter {
  List<? extends DietPlan.Progress> progressList;

  public HealthXFormatter(List<? extends DietPlan.Progress> progressList) {
    this.progressList = progressList;
  }

  @Override public String getFormattedValue(float value) {


    // Casting truncates toward zero. An index outside the list, such as 5 for a list of 3, gets an
    // empty label.
    int intValue = (int) value;
    if (intValue < 0 || intValue >= progressList.size()){
      return "";
    }else {
      return relativeDateString(progressList.get(intValue).getDate());
    }
  }

  /**
   * Buckets the distance from DateHelper. The values 0, 1 and 2 get fixed words, anything below 30
   * is shown in days, and larger values are shown in whole 30-day months. For example, 12 gives
   * "12天前" and 45 gives 45/30 = 1, so "1月前".
   */
  private String relativeDateString(long date) {
    int distance = DateHelper.distance(date, System.currentTimeMillis());
    if (distance == 0) {
      return "今天";
    } else if (distance == 1) {
      return "昨天";
    } else if (distance == 2) {
      return "前天";
    } else if (distance < 30) {
      return distance + "天前";
    } else {
      return distance / 30 + "月前";
    }
  }
}
