/*
 * Dialog fragment that shows a transition's secure code and a message ending in a clickable help
 * link, optionally counting down the remaining seconds taken from the Transition argument.
 * newInstance packs the Transition and a dismiss flag into the arguments, onCreate reads them
 * back, and onCreateView builds the texts and starts the countdown. When the timer ends it either
 * checks the transition state and closes, or keeps the dialog open and switches to the final
 * message. The finish button and the auto-close path query the server and report through
 * OnTransitionFinishListener, the close button reports onCancel, and every close path cancels the
 * timer.
 */
package com.tortatix.esports.ui.center.guess;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.ui.BaseDialogFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.center.guess.bean.Transition;
import com.tortatix.esports.ui.center.guess.bean.TransitionBean;
import com.tortatix.esports.ui.home.main.guess.GuessHelpFragment;

public class InventoryTransitionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String TRANSITION = "Transition";
    private static final String SHOULD_DISMISS_AFTER_COUNT_DOWN = "shouldDismissAfterCountDown";

    private Transition mTransition;

    private CountDownTimer mCountDownTimer;
    private boolean shouldDismissAfterCountDown;

    private TextView mCloseBtn;
    private TextView mFinishBtn;

    private TextView mTransitionCode;
    private TextView mMessage;

    private TextView mCountDownMessage;
    private TextView mSecondToClose;
    private TextView mPlease;


    // 回调接口
    private OnTransitionFinishListener mOnTransitionFinishListener;

    /**
     * onFinish receives the server's TransitionBean, or null when the state request fails;
     * onCancel is called only from the close button.
     */
    public interface OnTransitionFinishListener {
        void onFinish(TransitionBean transitionBean);

        void onCancel();
    }

    /**
     * Arguments travel in a Bundle so they are restored when the fragment is re-created; this
     * requires Transition to be Serializable.
     */
    public static InventoryTransitionDialogFragment newInstance(Transition transition, boolean shouldDismissAfterCountDown) {
        InventoryTransitionDialogFragment fragment = new InventoryTransitionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(TRANSITION, transition);
        args.putBoolean(SHOULD_DISMISS_AFTER_COUNT_DOWN, shouldDismissAfterCountDown);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener lives only in a field, not in the arguments, so a re-created fragment has none
     * until this is called again.
     */
    public void setOnTransitionFinishListener(OnTransitionFinishListener onTransitionFinishListener) {
        mOnTransitionFinishListener = onTransitionFinishListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is applied in onCreate, before the dialog is built, so the no-title transparent
        // style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.TransparentCustomDialog);
        setCancelable(true);

        // 读取创建时传入的两个参数
        mTransition = (Transition) getArguments().getSerializable(TRANSITION);
        // The default of true applies only when the key is missing; newInstance always stores a
        // value.
        shouldDismissAfterCountDown = getArguments().getBoolean(SHOULD_DISMISS_AFTER_COUNT_DOWN, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guess_inventory_transition_dialog, container, false);
        initViews(view);
        setViewTextAndAction();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = LayoutUtil.GetPixelByDIP(getActivity(), 280);
        // Only the width changes, to 280 dp in pixels; the height is reassigned its current value.
        p.height = getDialog().getWindow().getAttributes().height;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or outside-touch cancellation stops the timer so no tick or finish callback runs
        // after the dialog is gone.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
    }

    private void initViews(View view) {
        mCloseBtn = (TextView) view.findViewById(R.id.close_btn);
        mFinishBtn = (TextView) view.findViewById(R.id.finish_btn);

        mTransitionCode = (TextView) view.findViewById(R.id.transition_code);
        mMessage = (TextView) view.findViewById(R.id.message);

        mCountDownMessage = (TextView) view.findViewById(R.id.message_count_down_time);
        mSecondToClose = (TextView) view.findViewById(R.id.second_to_close);
        mPlease = (TextView) view.findViewById(R.id.please);
    }

    // 设置文字颜色等
    private void setViewTextAndAction() {
        SpannableStringBuilder transitionCodeSsb = new SpannableStringBuilder();
        transitionCodeSsb.append(getString(R.string.transition_code)).append(mTransition.secureCode);
        // Red runs from index 6 to the end; with a six-character label followed by a six-character
        // code, indices 6 to 12 are colored, which is exactly the code.
        transitionCodeSsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_f43954)), 6, transitionCodeSsb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTransitionCode.setText(transitionCodeSsb);

        // During the countdown the message carries the Steam string as a prefix; countDownFinish
        // later replaces it with the plain message.
        setMessageText(getString(R.string.Steam) + getString(R.string.transition_message));

        // 需要倒计时
        if (!(mTransition.restTime.equals("0") && !shouldDismissAfterCountDown)) {

            // restTime holds seconds as text: "45" gives a 45000 ms timer ticking once per second;
            // parseInt throws on non-numeric text.
            mCountDownTimer = new MyStartCountDownTimer(Integer.parseInt(mTransition.restTime) * 1000);
            mCountDownTimer.start();

        } else {
            countDownFinish();
        }

        mCloseBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
    }


    /**
     * Link span for the message tail: tapping opens GuessHelpFragment in CommonFragmentActivity,
     * and updateDrawState removes the underline and paints it gray.
     */
    private class MyClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            CommonFragmentActivity.start(getActivity(), GuessHelpFragment.class.getName(), null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.gray_99));
        }
    }

    private void setMessageText(String messageString) {
        SpannableStringBuilder helpLinkSsb = new SpannableStringBuilder();
        helpLinkSsb.append(messageString);
        // The span always covers the final five characters of the given string, e.g. indices 15 to
        // 20 for a 20-character message.
        helpLinkSsb.setSpan(new MyClickSpan(), helpLinkSsb.length() - 5, helpLinkSsb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mMessage.setText(helpLinkSsb);

        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed-state background.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // 透明色
        mMessage.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    // 倒计时完成后隐藏计时秒数TextView等
    private void countDownFinish() {
        setMessageText(getString(R.string.transition_message));
        // The instruction line gets the Steam string appended, and GONE removes the counter and
        // its label so they take no space.
        mPlease.setText(getString(R.string.please) + getString(R.string.Steam));
        mCountDownMessage.setVisibility(View.GONE);
        mSecondToClose.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                toast(getString(R.string.transition_cancel));
                if (mOnTransitionFinishListener != null) {
                    mOnTransitionFinishListener.onCancel();
                }

                dismissDialog();
                break;
            case R.id.finish_btn:
                // The state request starts before the dialog closes; its callbacks use only the
                // listener and progress, not this dialog's views.
                updateTransitionState();
                dismissDialog();

                break;
            default:
                break;
        }
    }


    private void updateTransitionState() {
        ProgressUtils.showProgress(getActivity(), getActivity().getString(R.string.checking));
        // The hosting activity is cast to IView for the subscriber, so it must implement IView;
        // the same tag is given to observable and subscriber.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getGuessAPIService().transInfo(mTransition.id),
                "econitem/transInfo", false)
                .subscribe(new SimpleNetSubscriber<TransitionBean>((IView) getActivity(), "econitem/transInfo") {
                    @Override
                    protected void success(TransitionBean bean, String msg) {
                        super.success(bean, msg);
                        ProgressUtils.dismissProgress();
                        if (mOnTransitionFinishListener != null) {
                            mOnTransitionFinishListener.onFinish(bean);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        if (mOnTransitionFinishListener != null) {
                            // A failed request still calls onFinish, with null, so the listener
                            // always learns the outcome.
                            mOnTransitionFinishListener.onFinish(null);
                        }
                    }
                });
    }

    // dismiss dialog
    private void dismissDialog() {
        // Cancelling first stops a pending tick or finish from firing after dismissal; the
        // isDetached check skips dismiss once the fragment is detached.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        if (!isDetached()) {
            dismiss();
        }
    }

    private class MyStartCountDownTimer extends CountDownTimer {

        public MyStartCountDownTimer(long leftTime) {
            super(leftTime, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds: 29500 ms remaining displays "29".
            mCountDownMessage.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // With the flag set, the timer's end acts like the finish button: query the state,
            // then close.
            if (shouldDismissAfterCountDown) {            // 倒计时结束后直接关闭弹窗
                if (!isDetached()) {
                    updateTransitionState();
                    dismissDialog();
                }
            } else {        // 保持弹窗，修改弹窗文字
                countDownFinish();
            }
        }
    }
}
