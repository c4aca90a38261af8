/*
 * Binds guess notices into rows of title and time text, and routes their clicks. A click on the
 * notice whose title equals the guess_help_title3 string starts the trade-URL flow. In that flow,
 * handleTradeUrl fetches the guess config for the version in resources and opens the Steam binding
 * screen with the URL pattern and script it returns. Any other notice opens its URL in the common
 * web view.
 */
package com.tortatix.esports.ui.home.main.guess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.steam.SteamBindAct;
import com.tortatix.esports.ui.home.main.guess.bean.GuessNoticeListBean;
import com.tortatix.esports.ui.home.main.guess.bean.GuessTradeUrlBean;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.List;

public class GuessNoticeListAdapter extends BaseRecyclerViewAdapter<GuessNoticeListBean.GuessNotice> {
    private static final String TAG = GuessNoticeListAdapter.class.getName();

    public GuessNoticeListAdapter(Context context, List<GuessNoticeListBean.GuessNotice> listData) {
        super(context, listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_guess_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GuessNoticeListBean.GuessNotice guessNotice = listData.get(position);
        viewHolder.setData(guessNotice);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        public void setData(final GuessNoticeListBean.GuessNotice guessNotice) {
            title.setText(guessNotice.getTitle());
            // The raw time string is the fallback; if it parses as a long, it is replaced by the
            // full date format from TimeUtil.
            String textStr = guessNotice.getTime();
            try {
                textStr = TimeUtil.getFullDataFormat(Long.valueOf(guessNotice.getTime()));
            } catch (Exception e) {
                // not a timestamp, show the raw text
            }
            LogUtils.d(TAG, "textStr: " + textStr);
            text.setText(textStr);
            // The listener is rebuilt on each bind and captures the bound notice, so recycled rows
            // act on their current notice.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is on the displayed title text, so changing that string resource
                    // or the notice title changes which notice starts the trade-URL flow.
                    if (guessNotice.getTitle().equals(mContext.getString(R.string.guess_help_title3))) {
                        handleTradeUrl();
                    } else {
                        // The empty string and the two flags are passed as given to
                        // CommonWebViewFragment.start, with the info loading theme.
                        CommonWebViewFragment.start(mContext, guessNotice.getUrl(), "", true, false, LoadingHelper.THEME_TYPE.INFO_THEME);
                    }
                }
            });
        }
    }

    private void handleTradeUrl() {
        String version = mContext.getResources().getString(R.string.guess_config_version);
        // The request goes to the common API with "client/config" as its tag for both the
        // observable and the subscriber; results come back through success or fail.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService().getGuessConfig(version),
                "client/config", false).subscribe(new SimpleNetSubscriber<GuessTradeUrlBean>(new SimpleView(),
                "client/config") {
            @Override
            protected void success(GuessTradeUrlBean bean, String msg) {
                // Both the URL pattern and the script come from the bet section of the config; a
                // missing config or bet section throws here.
                String regExp = bean.getConfig().getBet().getUrl();
                String js = bean.getConfig().getBet().getJs();
                SteamBindAct.start(mContext, mContext.getString(R.string.guess_url), regExp, js);
            }

            @Override
            protected void fail(int code, String msg) {
                // On failure only a toast is shown and no screen is opened.
                ToastUtils.getInstance(mContext).showToast(mContext.getResources().getString(R.string.guess_trade_url_fail));
            }
        });
    }
}
