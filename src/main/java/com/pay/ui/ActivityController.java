package com.pay.ui;

import android.content.Intent;
import android.view.View;

/**
 * 描述：子Activity切换及标题栏控制接口
 */
public interface ActivityController {

	/**
	 * 切换子Activity
	 * 
	 * @param intent
	 */
	public void changeSubActivity(Intent intent);

	/**
	 * 设置“关于”是否可用
	 * 
	 * @param enable
	 *            true可用，否则不可用
	 */
	public void aboutEnable(boolean enable);

	/**
	 * 返回商户
	 */
	public void backToMerchant();

	/**
	 * 退出提示
	 */
	public void quitNotice();

	/**
	 * 改变顶部按钮状态
	 * 
	 * @param text
	 *            按钮上显示的文本
	 * @param listener
	 *            按钮监听器
	 */
	public void changeTitleButton(String text, View.OnClickListener listener);
}
