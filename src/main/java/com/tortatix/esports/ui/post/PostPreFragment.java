/*
 * Builds the guided post screen: a text box with a 500-character counter, a three-column photo
 * grid, a video link row and a tag chooser. Most user actions are handed to a PostPrePresenter.
 * The screen is opened through getStartIntent, which parcels the full tag list into the arguments;
 * onCreateView unwraps that list and builds the presenter. The presenter then drives the screen
 * through the PostPreContract.View methods here: showing the upload dialog, swapping the photo and
 * video layouts, and reading the text. Upload callbacks only dismiss the progress dialog, and
 * success also closes the screen.
 */
package com.tortatix.esports.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.utils.SoftInputUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.base.ui.top.TopBarFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarTemplateActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.post.gallery.util.VideoUtil;
import com.tortatix.esports.ui.widget.recyclerview.NestedGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 引导发帖
 */

public class PostPreFragment extends TopBarFragment implements PostPreContract.View {

    public static final String TAG = PostPreFragment.class.getSimpleName();
    private static final String EXTRA_TAGS = "tags";
    /**
     * Counter limit: setRemainNum shows this value minus the current length, and switches to the
     * over-limit message once the length reaches it.
     */
    private static final int MAX_TEXT_NUM = 500;

    private PostPrePresenter mPresenter;
    private RecyclerView mPhotoRecycler;
    private TextView mChooseTagTv;
    private ImageView mPicImg;
    private ImageView mVideoImg;
    private EditText mContentEdit;

    private TextView mRemainTv;
    private View mVideoLayout; // 视频链接
    private ImageView mVideoDelImg;
    private TextView mVideoTitleTv;
    private PostTipDialogFragment mPostTipDialog;

    /**
     * The literal key "tags" must stay equal to EXTRA_TAGS, which onCreateView reads back;
     * Parceler wraps the TagBean list so it can travel in a Bundle.
     */
    public static Intent getStartIntent(Context context, List<TagListBean.TagBean> allTags) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tags", Parcels.wrap(allTags));
        return TopBarTemplateActivity.getStartIntent(context, PostPreFragment.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当软键盘弹出的时候，会压缩整个activity的界面
        // 防止软键盘遮住底部edittext
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_pre, container, false);
        initView(view);
        // 初始化 presenter
        List<TagListBean.TagBean> tags = new ArrayList<>();
        if (getArguments() != null) {
            tags = Parcels.unwrap(getArguments().getParcelable(EXTRA_TAGS));
        }
        // Created after initView: the listeners set there read mPresenter only when they fire, so
        // none of them needs it yet.
        mPresenter = new PostPrePresenter(this, tags);
        return view;
    }

    private void initView(View view) {
        initTop();
        mPhotoRecycler = (RecyclerView) view.findViewById(R.id.photoRecycler);
        // Three photos per row.
        mPhotoRecycler.setLayoutManager(new NestedGridLayoutManager(getActivity(), 3));
        mRemainTv = (TextView) view.findViewById(R.id.remainTv);
        mPicImg = (ImageView) view.findViewById(R.id.galleryImg);
        mVideoImg= (ImageView) view.findViewById(R.id.videoImg);
        mChooseTagTv = (TextView) view.findViewById(R.id.chooseTagTv);
        mContentEdit = (EditText) view.findViewById(R.id.contentEdit);
        mVideoLayout = view.findViewById(R.id.videoLayout);
        mVideoDelImg = (ImageView) view.findViewById(R.id.delVideoImg);
        mVideoTitleTv = (TextView) view.findViewById(R.id.videoTitleTv);
        // Deleting the video sets the presenter's URL to "" and hides the row, but leaves the
        // photo grid hidden; only showChosePicLayout brings the grid back.
        mVideoDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearVideoUrl();
                mVideoLayout.setVisibility(View.GONE);
            }
        });
        // Starts at 0 so the counter shows the full 500 before any typing.
        setRemainNum(0);
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes from the whole text after each edit; for example, 120 characters
                // shows 380 remaining.
                setRemainNum(mContentEdit.getText().toString().length());
            }
        });
        mPicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectGalleryIcon();
            }
        });
        mVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectVideoIcon();
            }
        });
        // throttleLast passes on only the last tap in each 300 ms window, so a burst of taps opens
        // one dialog. It emits on a background scheduler, so the result is moved to the main
        // thread before fragments are touched.
        RxView.clicks(mChooseTagTv)
              .throttleLast(300L, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Void>() {
                  @Override
                  public void call(Void aVoid) {
                      // Tapping does nothing when there are no tags to pick from.
                      if (!PwrdUtil.isCollectionEmpty(mPresenter.getAllTags())) {
                          showSelectedTagDialog();
                      }
                  }
              });
    }

    private void showSelectedTagDialog() {
        TagDialogFragment dialogFragment = new TagDialogFragment();
        dialogFragment.setCancelable(true);
        // The dialog gets the presenter's live lists but copies the selected one, so changes reach
        // the presenter only through the dialog's confirm event.
        dialogFragment.show(getChildFragmentManager(),
                mPresenter.getAllTags(),
                mPresenter.getSelectedTags());
    }

    private void initTop() {
        getTopBar().setTitle(getString(R.string.submission));
        getTopBar().getRightTv().setVisibility(View.VISIBLE);
        getTopBar().getRightTv().setText(getString(R.string.publish));
        getTopBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the gallery selection before the screen is left.
                mPresenter.back();
                goBack();
            }
        });
        getTopBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwrdUtil.safeDo(v, 500L)
                        .subscribe(new Action1<View>() {
                            @Override
                            public void call(View view) {
                                mPresenter.post();
                            }
                        });
            }
        });
    }

    private void setRemainNum(int num) {
        // At exactly 500 characters the over-limit message already shows instead of "0 remaining".
        if (num >= MAX_TEXT_NUM) {
            mRemainTv.setText(getString(R.string.exceed_permit_text_num));
            mRemainTv.setTextColor(getResources().getColor(R.color.red_f43954));
        } else {
            // remain_text_num is used as a format string with one integer placeholder, filled
            // using the default locale.
            mRemainTv.setText(String.format(Locale.getDefault(), getString(R.string.remain_text_num),
                    MAX_TEXT_NUM - num));
            mRemainTv.setTextColor(getResources().getColor(R.color.textColorLightGray));
        }
    }


    @Override
    public void showUploadingFragment() {
        // A new dialog is made for each upload; the field keeps it so the upload callbacks below
        // can dismiss it.
        mPostTipDialog = new PostTipDialogFragment();
        mPostTipDialog.show(getChildFragmentManager(), getPresenter());
    }

    @Override
    public void uploadFail() {
        // Null until showUploadingFragment has run once.
        if (mPostTipDialog != null) {
            mPostTipDialog.dismiss();
        }
    }

    @Override
    public void uploadSuc() {
        if (mPostTipDialog != null) {
            mPostTipDialog.dismiss();
        }
        // Closes the screen only after the dialog is gone.
        finish();
    }

    @Override
    public void cancelUpload() {
        if (mPostTipDialog != null) {
            mPostTipDialog.dismiss();
        }
    }

    @Override
    public void showChosePicLayout() {
        mPhotoRecycler.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showVideoLayout(final String url) {
        // Photos and video are shown one at a time: the grid is hidden while a video link is
        // shown.
        mPhotoRecycler.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.VISIBLE);
        String title = VideoUtil.getTitle(url);
        mVideoTitleTv.setText(title);
        mVideoTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Only links that start with the http_prefix string open in the in-app web view;
                // anything else, including an empty URL, shows the invalid-video toast.
                if (!TextUtils.isEmpty(url) && url.startsWith(getString(R.string.http_prefix))) {
                    CommonWebViewActivity.start(getActivity(), url);
                } else {
                    toast(R.string.hint_invalid_video);
                }
            }
        });
        mVideoTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public RecyclerView getRecycler() {
        return mPhotoRecycler;
    }

    @Override
    public String getContent() {
        // The presenter reads this when posting; the text is not trimmed or cut to MAX_TEXT_NUM
        // here.
        return mContentEdit.getText().toString();
    }

    @Override
    public PostPrePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setChooseTagTvVisible(boolean b) {
        mChooseTagTv.setVisibility(b? View.VISIBLE: View.GONE);
    }

    @Override
    public void hideSoftInput() {
        SoftInputUtil.hideSoftInput(getActivity(), mContentEdit);
    }
}
