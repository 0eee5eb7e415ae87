/*
 * Shows the user's bound bank cards as an expandable list, with one group per card and one child
 * row per card action. Every group and child is built from AppState's shared bundledCards list,
 * read again on each call, so the adapter holds no copy of the cards. A card whose isDefault is
 * "1" gets two actions (use, unbind), and any other card gets three (use, set default, unbind).
 * getChildrenCount and the switch in getChildView must keep the same mapping.
 */
package com.pay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.widget.LineFrameView;

/**
 * 绑定银行卡列表展示适配器
 */
public final class BankCardListAdapter extends BaseExpandableListAdapter {
	/**
	 * 当前界面的引用
	 */
	final BankCardInfoActivity activity;

	/**
	 * 构造函数。
	 * @param activity 当前界面的引用
	 */
	public BankCardListAdapter(BankCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_bankcard_itemexpad(), null);
		TextView tv = (TextView)view.findViewById(PluginLink.getIdupomp_lthj_bankcard_listview_childtv());
		ImageView iv = (ImageView)view.findViewById(PluginLink.getIdupomp_lthj_bankcard_listview_childicon());
		// Child positions map to actions as 0 = use this card, 1 = set as default, 2 = unbind. For
		// the default card, for example, getChildrenCount returns 2, so position 1 must show
		// unbind.
		switch(childPosition) {
		case 0:
			tv.setText(PluginLink.getStringupomp_lthj_use_thecard());
			iv.setImageResource(PluginLink.getDrawableupomp_lthj_pay_icon());
			break;
		case 1:
			// The constant-first equals treats a null isDefault as non-default. Only a non-default
			// card breaks out here; the default card falls through to the unbind case.
			if(!"1".equals(AppState.getInstance().bundledCards.get(groupPosition).isDefault))
			{
				tv.setText(PluginLink.getStringupomp_lthj_set_default());
				iv.setImageResource(PluginLink.getDrawableupomp_lthj_set_default_icon());
				break;
			}
			// 默认卡没有“设为默认”一项，第二项即为解绑
		case 2:
			tv.setText(PluginLink.getStringupomp_lthj_unbind());
			iv.setImageResource(PluginLink.getDrawableupomp_lthj_unbind_icon());
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// isDefault must be non-null here, because it is dereferenced directly. The counts 2 and 3
		// must match the positions handled in getChildView.
		return AppState.getInstance().bundledCards.get(groupPosition).isDefault.equals("1")?2:3;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		// Returns the live card object from the shared list, so changes to bundledCards show only
		// after the adapter is notified.
		return AppState.getInstance().bundledCards.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return AppState.getInstance().bundledCards.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Ids are plain positions, which shift when cards are added or removed.
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_bankcard_item(), null);
		LineFrameView infoView = (LineFrameView)view.findViewById(PluginLink.getIdupomp_lthj_bankcard_info_view());
		GetBundleBankCardList card = AppState.getInstance().bundledCards.get(groupPosition);
		// The label joins the bank name, the formatted card type and the last four characters of
		// pan. For a ten-character pan this is subSequence(6, 10); a pan shorter than four
		// characters throws.
		infoView.setContent(card.panBank + CardTypeFormatter.formatCardType(card.panType) + card.pan.subSequence(card.pan.length() - 4, card.pan.length()));

		ImageView iv = (ImageView)view.findViewById(PluginLink.getIdupomp_lthj_card_menu_drop());
		
		
		// The default card shows its marker and its own drop icon. Other cards set the marker to
		// INVISIBLE rather than GONE, so the row keeps the same layout space.
		if("1".equals(card.isDefault))
    	{
    		view.findViewById(PluginLink.getIdupomp_lthj_default_card()).setVisibility(View.VISIBLE);
    		iv.setBackgroundResource(PluginLink.getDrawableupomp_lthj_default_drop());
    	}
    	else
    	{
    		view.findViewById(PluginLink.getIdupomp_lthj_default_card()).setVisibility(View.INVISIBLE);
    		iv.setBackgroundResource(PluginLink.getDrawableupomp_lthj_common_drop());
    	}
		
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are positions and not tied to the card, so they cannot be stable.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
