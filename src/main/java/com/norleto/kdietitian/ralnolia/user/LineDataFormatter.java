/*
 * Formats each chart point's value with one decimal place and a kg suffix.
 */
package com.norleto.kdietitian.ralnolia.user;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public class LineDataFormatter extends ValueFormatter {

  @Override
  public String getFormattedValue(float value) {
    // Uses the device locale, so 68.04 becomes "68.0kg", or "68,0kg" where a comma is the decimal
    // separator.
    return String.format(Locale.getDefault(), "%.1fkg", value);
  }
}
