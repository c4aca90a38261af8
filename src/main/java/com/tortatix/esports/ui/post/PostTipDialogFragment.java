/*
 * Shows an untitled progress dialog while a post uploads and lets the user cancel it. show stores
 * the presenter before showing the dialog. The cancel button, a back press and an outside tap all
 * call presenter.cancelPost, which tells the view to dismiss this dialog. A plain dismiss does not
 * trigger onCancel, so the button path calls cancelPost only once.
 */
package com.tortatix.esports.ui.post;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PostTipDialogFragment extends DialogFragment{

    /**
     * Set only in show and not saved with state, so after the system recreates the dialog it is
     * null and cancelling skips the presenter.
     */
    private PostPreContract.Presenter mPresenter;

    public PostTipDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_submitting, container, false);
        Button mCancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        // throttleLast delivers only the last tap in each 500 ms window on a background scheduler,
        // so the result is moved to the main thread.
        RxView.clicks(mCancelBtn).throttleLast(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPresenter != null) {
                            mPresenter.cancelPost();
                        }
                        dismiss();
                    }
                });
        return view;
    }

    public void show(FragmentManager manager, PostPreContract.Presenter presenter) {
        mPresenter = presenter;
        super.show(manager, PostTipDialogFragment.class.getCanonicalName());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mPresenter != null) {
            mPresenter.cancelPost();
        }
    }
}
