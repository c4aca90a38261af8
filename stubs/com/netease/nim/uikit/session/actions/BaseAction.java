// Stand-in for the NetEase IM UI kit's input panel action (the app passes an empty list).
package com.netease.nim.uikit.session.actions;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
}
