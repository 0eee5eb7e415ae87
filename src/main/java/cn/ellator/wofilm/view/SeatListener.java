package cn.ellator.wofilm.view;

/**
 * 
 * @描述：座位监听类
 */
public interface SeatListener {

	/**
	 * 
	 * 
	 * @param seatSelectedChangeAction
	 * @param selectedSeat
	 * @描述：座位选择状态设置
	 */
	public void onSeatChanged(boolean seatSelectedChangeAction,
			int[] selectedSeat);

	public boolean allowSeatEdit();

}
