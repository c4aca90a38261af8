// Stand-in for MPAndroidChart's legend (never drawn here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
