// Stand-in for the NetEase IM UI kit's popup menu entry (the app only declares a field of this type).
package com.netease.nim.uikit.common.ui.popupmenu;

public class PopupMenuItem {
}
