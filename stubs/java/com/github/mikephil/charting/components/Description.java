// Stand-in for MPAndroidChart 3.1.0: the chart's description; the stand-in draws no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
