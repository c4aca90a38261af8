/*
 * Lists the bots that can withdraw the goods in a comma-separated goods_id argument, sorted by
 * available count. The user picks one and sends a transfer. init wires the adapter,
 * pull-to-refresh and the first load. loadRefreshData fetches getBotList and routes the reply
 * through botSourceCallback to refreshResultSuccessCallback or onRefreshFail. Sending calls
 * retrieveInventory, which shows InventoryTransitionDialogFragment. Either dialog outcome runs
 * refreshRemainData, which drops the chosen bot's goods and reloads, or finishes once none remain.
 * hasTransitioned tells the host activity how to treat a back press.
 */
package com.tortatix.esports.ui.center.guess.bot;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.center.guess.InventoryTransitionDialogFragment;
import com.tortatix.esports.ui.center.guess.bean.Bot;
import com.tortatix.esports.ui.center.guess.bean.BotBean;
import com.tortatix.esports.ui.center.guess.bean.Transition;
import com.tortatix.esports.ui.center.guess.bean.TransitionBean;
import com.tortatix.esports.ui.center.setting.FeedbackActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class GuessChooseBotFragment extends BaseListFragment<BotBean> {
	/**
	 * Result set when no goods remain, or when a bot-list load fails with a code outside 4001 to
	 * 4003.
	 */
	public static final int ALL_TRANSITION_RESULT_CODE = 100;
	private TextView mSelectedBotNameText;
	private TextView mRetrieveRateText;
	private TextView mSendTradeOffer;
	private GuessChooseBotAdapter mGuessChooseBotAdapter;
	private List<Bot> mBotList; // 机器人列表集合.
	private View mEmptyLayout;
	private TextView mFeedBackTextView;
	/**
	 * Comma-separated goods ids still to withdraw. It starts as the argument and refreshRemainData
	 * narrows it.
	 */
	private String mGoodsId;

	/**
	 * Set just before the reload that refreshRemainData starts. The next failure clears it and
	 * skips the base fail handling once.
	 */
	private boolean isrefreshRemainData; // 是否因为更新剩余包裹而刷新数据
	/**
	 * Set when the first transition dialog opens and never cleared. The activity reads it on back
	 * press.
	 */
	private boolean hasTransitioned; // 是否已经执行过回转.

	@Override protected int getLayoutId() {
		return R.layout.guess_choose_bot;
	}

	@Override protected void init() {
		mBotList = new ArrayList<Bot>();
		mGuessChooseBotAdapter = new GuessChooseBotAdapter(getActivity(), mBotList);
		mGuessChooseBotAdapter.setOnItemClickListener(new RecyclerItemListener() {
			@Override public void onItemClick(View view, int position) {
				mSelectedBotNameText.setText(mBotList.get(position).name);
				// The rate is the bot's count over the number of requested goods. For example,
				// count 3 with mGoodsId "a,b,c,d" gives 0.75, shown as 75%.
				float rate =
						Integer.parseInt(mBotList.get(position).count) / (float) mGoodsId.split(",").length;
				mRetrieveRateText.setText(Math.round(rate * 100) + "%");
				// Stores the choice, then rebinds all rows so only the new row's radio is checked.
				mGuessChooseBotAdapter.setSelectedItem(position);
				mGuessChooseBotAdapter.notifyDataSetChanged();
			}
		});
		initRefreshAndLoadMore(mGuessChooseBotAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);

		setTitleStr(R.string.guess_choose_bot_title);
		// Sends the title back button through the activity's onBackPressed, so it gets the same
		// cancel-result handling as the system back key.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// Order matters. mGoodsId must be read before any load, and initView must find the footer
		// views before initData writes to them.
		initArgument();
		initView();
		initData();
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				LinearLayoutManager layoutManager =
						(LinearLayoutManager) mRecyclerView.getLayoutManager();
				// Pull-to-refresh is allowed only at the very top: the first visible item is
				// position 0 and its top edge is not above 0 dp in pixels. An empty list has no
				// child, so a pull is refused.
				if (layoutManager.findFirstVisibleItemPosition() < 1) {
					View firstVisibleChild = mRecyclerView.getChildAt(0);
					if (firstVisibleChild != null) {
						return firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0);
					}
				}
				return false;
			}

			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				loadRefreshData();
			}
		});
		// Initial load, started after the pull handler is installed.
		loadRefreshData();
	}

	private void initArgument() {
		Bundle arguments = getArguments();
		mGoodsId = arguments.getString("goods_id");
	}

	private void initView() {
		mSelectedBotNameText = (TextView) findViewById(R.id.selected_bot_name);
		mRetrieveRateText = (TextView) findViewById(R.id.retrieve_rate);
		mSendTradeOffer = (TextView) findViewById(R.id.send_trade_offer);
		mSendTradeOffer.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// -1 is the no-selection value that initData sets, so a bot must be tapped first.
				if (mGuessChooseBotAdapter.getSelectedItem() == -1) {
					toast(R.string.choose_bot_hint);
				} else {
					// The progress dialog is dismissed in both the success and fail handlers of
					// retrieveInventory.
					ProgressUtils.showProgress(getActivity(), getActivity().getString(R.string.transitioning));
					retrieveInventory();
				}
			}
		});
	}

	/**
	 * Joins ids with commas and drops the trailing one, so [a, c] gives "a,c". An empty list
	 * returns at once. refreshRemainData only calls this with a non-empty list.
	 */
	private String getGoodsId(List<String> list) {
		String goodsId = "";
		if (list.size() == 0) {
			return goodsId;
		}
		StringBuilder sb = new StringBuilder();
		for (String goodsIds : list) {
			sb.append(goodsIds).append(",");
		}
		goodsId = sb.substring(0, sb.length() - 1);
		return goodsId;
	}

	/**
	 * Resets the footer to the default name and 0% and clears the selection. It runs on init, on
	 * each successful refresh and before reloading the remaining goods, so the selection never
	 * points into a replaced list.
	 */
	private void initData() {
		mSelectedBotNameText.setText(getString(R.string.selected_default));
		mRetrieveRateText.setText(getString(R.string.zero_percent));
		mGuessChooseBotAdapter.setSelectedItem(-1);
		mGuessChooseBotAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets hasTransitioned before showing, so from then on a back press uses normal back handling
	 * instead of the cancel result. The dialog goes on the activity's fragment manager with the
	 * inventoryTransition tag.
	 */
	private void showTransitionDialog(Transition trans,
			InventoryTransitionDialogFragment.OnTransitionFinishListener listener,
			boolean shouldDismissAfterCountDown) {
		hasTransitioned = true;
		FragmentManager manager = getActivity().getSupportFragmentManager();
		InventoryTransitionDialogFragment fragment =
				InventoryTransitionDialogFragment.newInstance(trans, shouldDismissAfterCountDown);
		fragment.setOnTransitionFinishListener(listener);
		fragment.show(manager, "inventoryTransition");
	}

	/**
	 * The full loading view appears only while no bots are listed. Otherwise the pull header's
	 * autoRefresh spinner is the only sign of the reload.
	 */
	@Override protected void loadRefreshData() {
		super.loadRefreshData();
		if (mBotList.size() == 0) {
			getLoadingHelper().showLoadingView();
		}
		mPtrFrameLayout.autoRefresh();
		Observable<Result<BotBean>> netSource =
				RetrofitManager.getInstance(getActivity()).getGuessAPIService().getBotList(mGoodsId);
		botSourceCallback(netSource, true);
	}

	/**
	 * Shared by refresh and paging, with refresh choosing the callback. Successful results are
	 * dropped once the fragment has no activity.
	 */
	protected void botSourceCallback(Observable<Result<BotBean>> netSource, final boolean refresh) {
		DataProvider.getNormalNetObservable(netSource, "econitem/withdrawOptions", false)
				.subscribe(new SimpleNetSubscriber<BotBean>(this, "econitem/withdrawOptions") {
					@Override protected void success(BotBean result, String desc) {
						super.success(result, desc);
						if (getActivity() != null) {
							if (refresh) {
								refreshResultSuccessCallback(result);
							} else {
								moreResultSuccessCallback(result);
							}
						}
					}

					@Override protected void fail(int code, String desc) {
						// A failure of the reload that refreshRemainData started skips super.fail
						// and clears the flag, so later failures report normally.
						if (!isrefreshRemainData) {
							super.fail(code, desc);
						} else {
							isrefreshRemainData = false;
						}
						if (refresh) {
							onRefreshFail(code, desc);
						} else {
							onMoreFail(code, desc);
						}
					}
				});
	}

	/**
	 * Codes 4001 to 4003 keep the screen and show a retry view. Any other code closes the activity
	 * with ALL_TRANSITION_RESULT_CODE.
	 */
	@Override protected void onRefreshFail(int result, String desc) {
		switch (result) {
			case 4001:
			case 4002:
			case 4003:
				refreshAndLoadMoreHelper.refreshComplete();
				getLoadingHelper().showRetryView();
				break;
			default:
				getActivity().setResult(ALL_TRANSITION_RESULT_CODE);
				getActivity().finish();
				break;
		}
	}

	/**
	 * initData clears the selection before the new list arrives. A null result, null list or empty
	 * list shows the empty page instead.
	 */
	@Override public void refreshResultSuccessCallback(BotBean result) {
		initData();
		if (getLoadingHelper() != null) {
			getLoadingHelper().showContentView();
		}
		if (result != null && result.list != null && result.list.size() != 0) {
			// 数据不为空.
			sortBotList(result.list);
			onRefreshSuccess(result.list);
		} else {
			// 数据为空.
			showBotEmptyView();
		}
	}

	/**
	 * 将机器人列表按可取回数量倒序排序
	 *
	 * @param inventoryList 需要进行排序的集合
	 */
	private void sortBotList(List<Bot> inventoryList) {
		Collections.sort(inventoryList, new Comparator<Bot>() {
			@Override public int compare(Bot lhs, Bot rhs) {
				// The negated difference puts larger counts first, so counts 2, 5, 3 become 5, 3,
				// 2. Each count must parse as an int.
				return -(Integer.parseInt(lhs.count) - Integer.parseInt(rhs.count));
			}
		});
	}

	/**
	 * 显示机器人为空的页面.
	 */
	private void showBotEmptyView() {
		// The first call inflates the ViewStub and wires the feedback link. Later calls only make
		// the kept layout visible. The pull-to-refresh frame is hidden in both cases.
		if (mEmptyLayout == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.empty_layout);
			// If the stub cannot be found, this returns without hiding the list.
			if (viewStub == null) {
				return;
			}
			mEmptyLayout = viewStub.inflate();
			mFeedBackTextView = (TextView) mEmptyLayout.findViewById(R.id.feedback);
			mFeedBackTextView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					FeedbackActivity.start(getActivity(), "inventory_feedback_type");
				}
			});
		} else {
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
		mPtrFrameLayout.setVisibility(View.GONE);
	}

	@Override public void moreResultSuccessCallback(BotBean result) {
		// 默认没有翻页
	}

	public boolean hasTransitioned() {
		return hasTransitioned;
	}

	private void retrieveInventory() {
		// Uses the selected bot's id and its goodsId list. The selection index must not be -1,
		// which the send handler checks first.
		Observable<Result<TransitionBean>> netSource =
				RetrofitManager.getInstance(getActivity()).getGuessAPIService()
						.retrieveInventory(mBotList.get(mGuessChooseBotAdapter.getSelectedItem()).id,
						mBotList.get(mGuessChooseBotAdapter.getSelectedItem()).goodsId);
		DataProvider.getNormalNetObservable(netSource, "econitem/withdrawOptions", false)
				.subscribe(new SimpleNetSubscriber<TransitionBean>(((IView) getActivity()),
						"econitem/withdrawOptions") {
					@Override protected void success(TransitionBean result, String desc) {
						super.success(result, desc);
						if (getActivity() != null) {
							ProgressUtils.dismissProgress();
							// Both the cancel and finish outcomes of the dialog run
							// refreshRemainData, so either one removes the bot's goods and
							// reloads.
							InventoryTransitionDialogFragment.OnTransitionFinishListener listener =
									new InventoryTransitionDialogFragment.OnTransitionFinishListener() {
										@Override public void onCancel() {
											refreshRemainData();
										}

										@Override public void onFinish(TransitionBean result) {
											refreshRemainData();
										}
									};
							showTransitionDialog(result.trans, listener, true);
						}
					}

					@Override protected void fail(int code, String desc) {
						super.fail(code, desc);
						ProgressUtils.dismissProgress();
					}
				});
	}

	/**
	 * Removes every goods id the chosen bot offered from mGoodsId. For example, "a,b,c" with bot
	 * goodsId "b" leaves "a,c". If nothing is left the activity finishes with
	 * ALL_TRANSITION_RESULT_CODE. Otherwise the rest is reloaded with isrefreshRemainData set.
	 */
	private void refreshRemainData() {
		String[] goodIds = mGoodsId.split(",");
		List<String> strings = new ArrayList<String>(Arrays.asList(goodIds));

		// Reads the adapter's selection before initData below resets it to -1. Swapping those
		// steps would index the list at -1.
		String[] bootIds = mBotList.get(mGuessChooseBotAdapter.getSelectedItem()).goodsId.split(",");
		List<String> bootIdsList = new ArrayList<String>(Arrays.asList(bootIds));
		// removeAll drops every occurrence, so duplicate ids in mGoodsId go together.
		strings.removeAll(bootIdsList);

		if (strings.size() == 0) {
			getActivity().setResult(ALL_TRANSITION_RESULT_CODE);
			getActivity().finish();
		} else {
			isrefreshRemainData = true;
			mGoodsId = getGoodsId(strings);
			initData();
			loadRefreshData();
		}
	}
}
