/*
 * Empty subclass of the Umeng Weibo share callback activity that inherits all of its behavior.
 */
package com.tortatix.esports.sinaapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
