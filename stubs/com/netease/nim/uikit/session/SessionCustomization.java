// Stand-in for the NetEase IM UI kit's per-session screen settings (the app passes none).
package com.netease.nim.uikit.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
