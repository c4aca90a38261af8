// Stand-in for the Umeng share SDK's settings: the progress dialog shown while a share runs.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
