/*
 * Binds inventory items into cells that show a thumbnail, a name, an optional price, and either a
 * status label or a selection checkbox. Three settings shape each cell: inventoryType picks the
 * status wording, displayType decides whether the price shows, and isChoosing switches between
 * browse mode and selection mode. In selection mode the checked state is read from the caller's
 * mChooseIdList. Every click goes to one RecyclerItemListener together with the cell's position,
 * and the caller decides what the click means.
 */
package com.tortatix.esports.ui.center.guess.inventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.ui.base.adapter.BaseRecyclerViewAdapter;
import com.tortatix.esports.ui.center.guess.bean.Inventory;

import java.util.List;

public class InventoryAdapter extends BaseRecyclerViewAdapter<Inventory> {

    /**
     * Ids of selected items, owned by the caller; each bind reads it to set the checkbox, and the
     * adapter never changes it.
     */
    private List<String> mChooseIdList;
    /**
     * Cached image height in pixels; 0 until the first bind computes it from the screen width.
     */
    private int inventoryHeight;
    private int inventoryType;
    private int displayType;
    /**
     * Only stored here; rows show the new mode after the caller rebinds them.
     */
    private boolean isChoosing;
    private RecyclerItemListener itemListener;

    /**
     * This constructor leaves displayType at 0, which equals MyInventoryActivity.DISPLAY_ALL, so
     * prices are shown.
     */
    public InventoryAdapter(Context context, List<Inventory> inventoryList, List<String> chooseIdList, int inventoryType) {
        super(context, inventoryList);
        this.inventoryType = inventoryType;
        this.mChooseIdList = chooseIdList;
    }

    public InventoryAdapter(Context context, List<Inventory> inventoryList, List<String> chooseIdList, int inventoryType, int displayType) {
        super(context, inventoryList);
        this.inventoryType = inventoryType;
        this.mChooseIdList = chooseIdList;
        this.displayType = displayType;
    }

    public void setOnItemClickListener(RecyclerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setChoosing(boolean choosing) {
        isChoosing = choosing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyInventoryHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.guess_item_my_inventory, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyInventoryHolder) holder).setData(position);
    }

    class MyInventoryHolder extends RecyclerView.ViewHolder {

        private ImageView inventoryImage;
        private TextView inventoryName;
        private TextView inventoryPrice;
        private TextView inventoryStatus;
        private LinearLayout inventoryLayout;
        private CheckBox inventoryCheckbox;

        public MyInventoryHolder(View itemView) {
            super(itemView);
            inventoryImage = (ImageView) itemView.findViewById(R.id.inventory_image);
            inventoryName = (TextView) itemView.findViewById(R.id.inventory_name);
            inventoryPrice = (TextView) itemView.findViewById(R.id.inventory_price);
            inventoryStatus = (TextView) itemView.findViewById(R.id.inventory_status);
            inventoryLayout = (LinearLayout) itemView.findViewById(R.id.inventory_layout);
            inventoryCheckbox = (CheckBox) itemView.findViewById(R.id.inventory_checkbox);
        }

        public void setData(final int position) {
            final Inventory inventory = listData.get(position);
            setInventoryImageHeight(inventoryImage);
            ImageLoader.getInstance(mContext).loadImageToView(inventory.thumbnail,
                    inventoryImage);
            inventoryName.setText(inventory.name);
            inventoryPrice.setText(String.format(mContext.getString(R.string.inventory_price), inventory.price));
            //只有展示全部饰品时才显示价格
            if (displayType == MyInventoryActivity.DISPLAY_ALL) {
                inventoryPrice.setVisibility(View.VISIBLE);
            } else {
                inventoryPrice.setVisibility(View.GONE);
            }

            // Browse mode clears the layout click because a recycled holder may still carry the
            // selection-mode listener.
            if (!isChoosing) {
                inventoryCheckbox.setVisibility(View.GONE);
                inventoryLayout.setOnClickListener(null);
                // Status "1" shows a label: the retrieving text when inventoryType is 0, the
                // depositing text for any other type. Tapping the label reports the position to
                // the listener.
                if (inventory.status.equals("1")) {
                    inventoryStatus.setVisibility(View.VISIBLE);
                    if (inventoryType == 0) {
                        inventoryStatus.setText(mContext.getString(R.string.retrieving));
                    } else {
                        inventoryStatus.setText(mContext.getString(R.string.depositing));
                    }
                    inventoryStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemClick(v, position);
                            }
                        }
                    });
                } else {
                    inventoryStatus.setVisibility(View.GONE);
                }
            } else {
                inventoryStatus.setVisibility(View.GONE);
                inventoryCheckbox.setVisibility(View.VISIBLE);
                // Each bind reflects the shared id list, so a checkbox that toggled itself on tap
                // is set back to match the list on the next rebind.
                inventoryCheckbox.setChecked(mChooseIdList.contains(inventory.id));
                inventoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(v, position);
                        }
                    }
                });
                // The checkbox gets the same listener as the layout because taps on the checkbox
                // go to the checkbox itself and would not reach the layout's listener.
                inventoryCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(v, position);
                        }
                    }
                });
            }
        }

    }

    /**
     * Sizes the image only while its height is still WRAP_CONTENT; once set, recycled views keep
     * the fixed height and skip this. Height is two thirds of a cell width, where a cell width is
     * (screen width − 4 × 13dp) / 3. For example, on a 1080 px screen where 13dp is 39 px, (1080 −
     * 156) / 3 = 308, and 308 × 2 / 3 gives 205.
     */
    private void setInventoryImageHeight(ImageView inventoryImage) {
        ViewGroup.LayoutParams layoutParams = inventoryImage.getLayoutParams();
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (inventoryHeight == 0) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int w_screen = dm.widthPixels;
                inventoryHeight = (int) ((w_screen - LayoutUtil.GetPixelByDIP(mContext, 13) * 4) / 3 * 2.0f / 3.0f);
            }
            layoutParams.height = inventoryHeight;
            inventoryImage.setLayoutParams(layoutParams);
        }
    }

}
