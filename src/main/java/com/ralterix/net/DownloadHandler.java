/*
 * Forwards download progress to an UpgradeHelper.OnFileDownloadListener on the thread whose Looper
 * this Handler uses. HANDLER_PROGRESS messages carry two int values in arg1 and arg2, which are
 * passed on unchanged.
 */
package com.ralterix.net;

import android.os.Handler;
import android.os.Message;

import com.ralterix.UpgradeHelper;

public class DownloadHandler extends Handler{
    
    public final static int HANDLER_PROGRESS = 0x01;
    
    private UpgradeHelper.OnFileDownloadListener mDownloadFileListener;
    
    //发消息的最小时间间隔
    public static final int SEND_PROGRESS_TIME = 1000;
    
    /**
     * A null listener is ignored, so this setter cannot clear a listener that is already
     * registered.
     */
    public void setDownloadFileListener(UpgradeHelper.OnFileDownloadListener listener) {
        if (listener == null) {
            return;
        }
        mDownloadFileListener = listener;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == HANDLER_PROGRESS) {
            if (mDownloadFileListener != null) {
                mDownloadFileListener.onDownloadProgress(msg.arg1, msg.arg2);
            }
        }
        super.handleMessage(msg);
    }
    
    

}
