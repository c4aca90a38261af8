/*
 * Groups two interfaces. One is a view interface, extending LoadingView, that receives an
 * ItemRankModel and a comment string. The other is a presenter interface, extending IPresenter,
 * with two no-argument actions.
 */
package com.tortatix.esports.ui.data.equip;

import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.LoadingView;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;

public class ItemContract {

    public interface DetailView extends LoadingView {

        void fillData(ItemRankModel mItemBasicInfo);

        void setComment(String comment);
    }

    public interface DetailPresenter extends IPresenter {

        void getItemBasicInfo();

        void comment();
    }


}
