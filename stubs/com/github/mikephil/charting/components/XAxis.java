// Stand-in for MPAndroidChart's x axis (never drawn here).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
