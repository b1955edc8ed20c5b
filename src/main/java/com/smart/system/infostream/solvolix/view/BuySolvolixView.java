/*
 * Shows a purchase panel where the user picks one combo from a horizontal list and a payment
 * method, then hands both to an ActionListener. The constructor inflates the layout, styles the
 * buttons, routes every click through one throttled wrapper into onClick, defaults the payment
 * type to 1 and sets up the list. Callers supply combos through setComboBeanList, which selects
 * the first one, and purchase history through setUserComboBeanList, which shows the latest expiry
 * while it is still in the future. Selection lives in the isSelected flags of the ComboBean
 * objects, which this view and the adapter share.
 */
package com.smart.system.infostream.solvolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoSolvolixDialogBuyBinding;

import solvolix.SolvolixDateUtils;

import app.channel.ThrottledClickListener;

import recycler.ScrollInfo;
import recycler.ScrollListener;

import combo.ComboBean;
import combo.UserComboBean;

import java.util.List;
import java.util.Map;

public class BuySolvolixView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until setOnEventListener is called; until then, apply and close clicks do
     * nothing.
     */
    private ActionListener eventListener;

    // 支付方式：1 微信，2 支付宝
    private int payType = -1;
    /**
     * This is the same list the adapter displays, so the selection flags on its beans are the only
     * record of which combo is chosen.
     */
    private List<ComboBean> comboBeanList;
    private List<UserComboBean>userComboBeanList;
    private ComboAdapter adapter;
    private SmartInfoSolvolixDialogBuyBinding binding;

    public BuySolvolixView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);

        binding = SmartInfoSolvolixDialogBuyBinding.inflate(LayoutInflater.from(context), this);

        // A corner radius far larger than the button gives it fully rounded, pill-shaped ends; the
        // info box below uses a fixed 6dp instead.
        DrawableCreater.create(context).setSolidColor(0xfff2f2f2).setCornerRadius(Integer.MAX_VALUE).applyTo(binding.btnPayWx);
        DrawableCreater.create(context).setSolidColor(0xfff2f2f2).setCornerRadius(Integer.MAX_VALUE).applyTo(binding.btnPayZfb);
        DrawableCreater.create(context).setSolidColor(0xffea3636).setCornerRadius(Integer.MAX_VALUE).applyTo(binding.btnApply);
        DrawableCreater.create(context).setSolidColor(0xfffff6e9).setCornerRadiusDp(6).applyTo(binding.userComboInfo);

        // Each button below shares this one wrapper around this view's onClick, which tells the
        // buttons apart by comparing the clicked view.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this);

        binding.btnApply.setOnClickListener(throttledClickListener);
        binding.btnClose.setOnClickListener(throttledClickListener);
        binding.btnPayWx.setOnClickListener(throttledClickListener);
        binding.btnPayZfb.setOnClickListener(throttledClickListener);
        binding.link.setOnClickListener(throttledClickListener);
        binding.toLeft.setOnClickListener(throttledClickListener);
        binding.toNext.setOnClickListener(throttledClickListener);

        // Sets payType to 1 right away, so onApply never receives the initial -1.
        updatePayType(1);
        initComboList(context);
    }

    @SuppressLint("SetTextI18n")
    private void initComboList(Context context) {
        adapter = new ComboAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.rvCombo.setLayoutManager(layoutManager);
        binding.rvCombo.addItemDecoration(new HoriItemDecorator(context));
        binding.rvCombo.setAdapter(adapter);
        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, Object item, int position, int index, Map<String, Object> extra) {
                super.onItemClick(view, item, position, index, extra);
                ComboBean bean = (ComboBean) item;
                // Tapping the combo that is already selected does nothing; otherwise the tapped
                // bean is selected and every other one cleared, for example tapping index 2 of
                // four leaves only index 2 selected before the full refresh.
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    // This assumes comboBeanList is set, which setComboBeanList guarantees before
                    // any item exists to be tapped.
                    for (int i = 0; i < comboBeanList.size(); i++) {
                        ComboBean comboBean = comboBeanList.get(i);
                        if (comboBean != bean) {
                            comboBean.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.rvCombo.addOnScrollListener(new ScrollListener(binding.rvCombo) {
            @Override
            protected void onScrollEvent(ScrollInfo scrollInfo) {
                super.onScrollEvent(scrollInfo);
                // The arrows are managed only with more than three combos, since ComboAdapter
                // sizes items so three fit across the screen; at the left edge toNext shows and
                // toLeft hides, and at the right edge the reverse.
                if (adapter.getItemCount() > 3) {
                    if (binding.rvCombo.canScrollHorizontally(1)) {
                        binding.toNext.setVisibility(VISIBLE);
                    } else {
                        binding.toNext.setVisibility(GONE);
                    }
                    if (binding.rvCombo.canScrollHorizontally(-1)) {
                        binding.toLeft.setVisibility(VISIBLE);
                    } else {
                        binding.toLeft.setVisibility(GONE);
                    }
                }
            }
        });
    }

    private void selectDefaultItem() {
        if(comboBeanList!=null) {
            for (int i = 0; i < comboBeanList.size(); i++) {
                // Selects the first combo and clears the rest, overriding any flags the beans
                // arrived with; an empty list selects nothing.
                comboBeanList.get(i).setSelected(i == 0);
            }
        }
    }

    private void updatePayType(int type) {
        payType = type;
        // Any type other than 1 shows the second option as checked; only 1 and 2 are ever passed
        // in.
        if (type == 1) {
            binding.checkboxWx.setImageResource(R.drawable.smart_info_btn_check_on);
            binding.checkboxZfb.setImageResource(R.drawable.smart_info_btn_check_off);
        } else {
            binding.checkboxWx.setImageResource(R.drawable.smart_info_btn_check_off);
            binding.checkboxZfb.setImageResource(R.drawable.smart_info_btn_check_on);
        }
    }

    /**
     * Returns the first selected combo, or null when no list is set or nothing is selected, so
     * onApply can receive null.
     */
    private ComboBean getPreferredItem() {
        if(comboBeanList!=null) {
            for (int i = 0; i < comboBeanList.size(); i++) {
                ComboBean bean = comboBeanList.get(i);
                if (bean.isSelected()) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnApply) {
            if (eventListener != null) {
                eventListener.onApply(payType, getPreferredItem());
            }
        } else if (v == binding.btnClose) {
            if (eventListener != null) {
                eventListener.onClose();
            }
        } else if (v == binding.btnPayWx) {
            updatePayType(1);
        } else if (v == binding.btnPayZfb) {
            updatePayType(2);
        } else if (v == binding.link) {
            // 跳转用户协议
            BrowserActivity.start(getContext(), BrowserActivityParams.newInstance().setUrl(ChannelType.getInstance().getUserAgreementUrl()).setTitle("用户协议"));
        } else if (v == binding.toLeft) {
            // The arrows jump straight to the first or last item; the scroll listener then updates
            // their visibility.
            binding.rvCombo.smoothScrollToPosition(0);
        } else if(v == binding.toNext){
            binding.rvCombo.smoothScrollToPosition(adapter.getItemCount()-1);
        }
    }

    public void setComboBeanList(List<ComboBean> comboBeanList) {
        this.comboBeanList = comboBeanList;
        selectDefaultItem();
        adapter.setData(comboBeanList);

        // The list starts at its left edge, so only toNext is shown at first; with three or fewer
        // combos the arrows are left as they are.
        if(CollectionUtils.size(comboBeanList) > 3){
            binding.toNext.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setUserComboBeanList(List<UserComboBean> userComboBeanList) {
        this.userComboBeanList = userComboBeanList;
        // For example, if the latest expiry is later than the current time, the formatted expiry
        // is shown; otherwise the info box is hidden.
        long latestExpiry = SolvolixDateUtils.findLatestExpiryTime(userComboBeanList);
        if (latestExpiry > TimeUtils.getCurrentTime()) {
            binding.userComboInfo.setVisibility(VISIBLE);
            binding.userComboInfo.setText("权益到期时间：" + SolvolixDateUtils.formatLatestExpiry(userComboBeanList));
        } else {
            binding.userComboInfo.setVisibility(GONE);
        }
    }

    public void setOnEventListener(ActionListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Both methods are empty defaults, so a caller overrides only the events it needs.
     */
    public static class ActionListener {
        public void onApply(int payType, ComboBean item) {

        }

        public void onClose() {

        }
    }

}
