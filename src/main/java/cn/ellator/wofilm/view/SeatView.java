/*
 * Draws a cinema seat map and lets the user pick seats on it, in two layouts: an overview with the
 * bitmaps shrunk to fit the screen width, and a full-size edit mode the user can pan. The
 * constructor counts sections, rows and columns and precomputes both bitmap sets and the overview
 * metrics. onDraw paints every cell and rebuilds the seatPositions and seatIndices tables that
 * onTouchEvent hit-tests against. The first touch enters edit mode, later taps toggle seats under
 * the lone-free-seat rule in leavesNoSingleSeat, and tapping a count-0 cell returns to the
 * overview; each selection change is reported to the SeatListener.
 */
package cn.ellator.wofilm.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.SeatSection;
import cn.ellator.wofilm.entity.SeatRow;
import cn.ellator.wofilm.entity.SeatColumn;
import cn.ellator.wofilm.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述： 座位控件类
 */
public final class SeatView extends View {

	private Activity activity;

	/**
	 * SeatSection objects whose items are SeatRow objects, whose items are SeatColumn cells;
	 * sections are drawn stacked vertically in list order.
	 */
	private List sections;

	private int rowCount;

	/**
	 * Largest column count, taken from the first row of each section only.
	 */
	private int maxCols;

	private Bitmap bmpSeatFree;

	private Bitmap bmpSeatSelected;

	private Bitmap bmpSeatSold;

	private Bitmap bmpSeatSoldAlt;

	private Bitmap bmpAisle;

	/**
	 * Natural size of the sold-seat bitmap; it is the cell size in edit mode and the tap hit box
	 * in onTouchEvent.
	 */
	private int seatBmpWidth;

	private int seatBmpHeight;

	private int screenWidth;

	private int screenHeight;

	private float gapX;

	private float gapY;

	private float density;

	private int padding;

	private Paint paint;

	private Paint textPaint;

	private Paint labelPaint;

	private Bitmap scaledSeatFree;

	private Bitmap scaledSeatSold;

	private Bitmap scaledSeatSoldAlt;

	private Bitmap scaledSeatSelected;

	private Bitmap scaledAisle;

	private int contentWidth;

	private int startX;

	/**
	 * Current cell size, switched between gapX/gapY and the bitmap size by enableEditMode and
	 * resetLayout.
	 */
	private float seatWidth;

	private float seatHeight;

	private float totalHeight;

	private float topMargin;

	private boolean editMode = false;

	/**
	 * Seats this view has put into state 3; onTouchEvent refuses new ones once it reaches 4.
	 */
	private int selectedCount = 0;

	private SeatListener listener;

	/**
	 * {section, row, column} of the last changed seat; the same array is passed to every listener
	 * call and overwritten by the next change.
	 */
	private int[] selectedSeat = new int[3];

	/**
	 * Top-left corner, as float[]{x, y}, of every cell painted by the last onDraw, in draw order
	 * and at the same index as its entry in seatIndices.
	 */
	public List seatPositions = new ArrayList();

	/**
	 * Where the current touch went down, kept fixed for the 20 px tap test.
	 */
	private float pressX;

	private float pressY;

	/**
	 * Last touch point, moved along on every ACTION_MOVE so panning uses per-event deltas.
	 */
	private float downX;

	private float downY;

	/**
	 * Pan offset added to every drawn coordinate; clamped in onTouchEvent and zeroed by
	 * resetLayout.
	 */
	private float offsetX;

	private float offsetY;

	/**
	 * int[]{row, column, section} per painted cell; note the order differs from selectedSeat.
	 */
	public List seatIndices = new ArrayList();

	/**
	 * Vertical pan limit; stays 0 until enableEditMode or resetLayout sets it.
	 */
	private int maxHeight;

	public SeatView(Activity ownerActivity, List seatInfos,
			SeatListener listener) {
		super(ownerActivity);

		activity = ownerActivity;

		sections = seatInfos;

		this.listener = listener;

		// Every section needs at least one row, since its first row is read to count columns.
		for (int i = 0; i < sections.size(); i++) {
			List images = ((SeatSection) sections.get(i)).items;
			rowCount += images.size();
			maxCols = Math.max(maxCols, ((SeatRow) images.get(0)).items.size());
		}

		bmpSeatFree = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ellator_movie_can_selected);
		bmpSeatSelected = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ellator_movie_have_selected);
		bmpSeatSold = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ellator_movie_have_saled);
		bmpSeatSoldAlt = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ellator_movie_have_saled);
		bmpAisle = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ellator_movie_seat_transparent_bg);

		seatBmpWidth = bmpSeatSold.getWidth();
		seatBmpHeight = bmpSeatSold.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Int arithmetic before the float assignment: a 1080 px screen gives 7560 / 320 = 23, not
		// 23.625; gapY keeps the bitmap's aspect ratio.
		gapX = screenWidth * 7 / 320;
		gapY = (gapX / seatBmpWidth) * seatBmpHeight;
		density = dm.density;
		// Gap between cells in the overview; 1080 px gives 20.
		padding = screenWidth * 6 / 320;

		paint = new Paint();
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(7 * density);
		labelPaint = new Paint();
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(5 * density);

		// Scaling by gapX / seatBmpWidth makes each overview seat exactly gapX wide; the unscaled
		// bitmaps are kept for edit mode.
		scaledSeatFree = scaleBitmap(bmpSeatFree, gapX / seatBmpWidth);
		scaledSeatSold = scaleBitmap(bmpSeatSold, gapX / seatBmpWidth);
		scaledSeatSoldAlt = scaleBitmap(bmpSeatSoldAlt, gapX / seatBmpWidth);
		scaledSeatSelected = scaleBitmap(bmpSeatSelected, gapX / seatBmpWidth);
		scaledAisle = scaleBitmap(bmpAisle, gapX / seatBmpWidth);

		// Centring example: a 1080 px screen with gapX 23, padding 20 and 20 columns gives
		// contentWidth 860 and startX (1080 - 860 - 23) / 2 = 98.
		contentWidth = (int) (gapX * maxCols + padding * maxCols);
		startX = (int) ((screenWidth - contentWidth - gapX) / 2);

		seatWidth = gapX;
		seatHeight = gapY;

		totalHeight = rowCount * gapY + rowCount * padding;

		// 291 * density is the height onMeasure takes off the screen; a quarter of whatever
		// remains goes above the rows, and topMargin stays 0 when the rows don't fit.
		if (screenHeight - 291 * density - totalHeight > 0) {
			topMargin = ((screenHeight - 291 * density - totalHeight) / 4);
		}

	}

	/**
	 * Returns a filtered copy scaled uniformly by ratio.
	 */
	private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
	}

	/**
	 * Ignores the parent's specs: full screen width, screen height less 291 * density.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(screenWidth, (int) (screenHeight - 291 * density));
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		if (sections != null) {

			// The hit-test tables are rebuilt on every draw so they match the current mode and
			// offsets; a tap before the first draw finds no cells.
			seatIndices.clear();
			seatPositions.clear();

			// Rows of earlier sections, so each section is drawn below the previous one.
			int rowSum = 0;

			for (int i = 0; i < sections.size(); i++) {
				if (i > 0) {
					rowSum += ((SeatSection) sections.get(i - 1)).items.size();
				}
				List images = ((SeatSection) sections.get(i)).items;
				for (int y = 0; y < images.size(); y++) {
					List seats = ((SeatRow) images.get(y)).items;
					for (int x = 0; x < seats.size(); x++) {

						SeatColumn seat = (SeatColumn) seats.get(x);
						// total picks the bitmap (3 is what a tap sets when selecting, 0 when
						// releasing); a count of 0 draws the aisle bitmap in place of the seat.
						int status = seat.total;
						int showSeat = seat.count;
						switch (status) {
						case 0:
							if (showSeat != 0) {
								// Edit mode draws the unscaled bitmaps, the overview the scaled
								// ones. Each cell sits at x = startX + col * (seatWidth + padding)
								// + offsetX and y = (row + rowSum) * (seatHeight + padding) +
								// topMargin + offsetY; column 2 with startX 98, width 23 and
								// padding 20 gives x = 184.
								if (editMode) {
									canvas.drawBitmap(bmpSeatFree, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledSeatFree, startX
											+ x * seatWidth + padding * x
											+ offsetX, y * seatHeight + padding
											* y + topMargin + offsetY + rowSum
											* (seatHeight + padding), paint);
								}
							} else {
								if (editMode) {
									canvas.drawBitmap(bmpAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							}
							break;
						case 1:
							if (showSeat != 0) {
								if (editMode) {
									canvas.drawBitmap(bmpSeatSold, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledSeatSold, startX
											+ x * seatWidth + padding * x
											+ offsetX, y * seatHeight + padding
											* y + topMargin + offsetY + rowSum
											* (seatHeight + padding), paint);
								}
							} else {
								if (editMode) {
									canvas.drawBitmap(bmpAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							}
							break;
						case 2:
							if (showSeat != 0) {
								if (editMode) {
									canvas.drawBitmap(bmpSeatSoldAlt, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledSeatSoldAlt,
											startX + x * seatWidth + padding
													* x + offsetX, y
													* seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							} else {
								if (editMode) {
									canvas.drawBitmap(bmpAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							}
							break;
						case 3:
							if (showSeat != 0) {
								if (editMode) {
									canvas.drawBitmap(bmpSeatSelected, startX
											+ x * seatWidth + padding * x
											+ offsetX, y * seatHeight + padding
											* y + topMargin + offsetY + rowSum
											* (seatHeight + padding), paint);
								} else {
									canvas.drawBitmap(scaledSeatSelected,
											startX + x * seatWidth + padding
													* x + offsetX, y
													* seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							} else {
								if (editMode) {
									canvas.drawBitmap(bmpAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY
													+ rowSum
													* (seatHeight + padding),
											paint);
								} else {
									canvas.drawBitmap(scaledAisle, startX + x
											* seatWidth + padding * x + offsetX,
											y * seatHeight + padding * y
													+ topMargin + offsetY + rowSum
													* (seatHeight + padding),
											paint);
								}
							}
							break;
						}

						// Seat codes are shown only in edit mode and never for cells whose code is
						// "zl".
						if (!"zl".equalsIgnoreCase(seat.code) && editMode) {
							canvas.drawText(seat.code, startX + x * seatWidth
									+ padding * x + offsetX + seatWidth / 3, y
									* seatHeight + padding * y + topMargin
									+ offsetY + seatHeight * 2 / 3 + rowSum
									* (seatHeight + padding), labelPaint);
						}

						// Records the same corner the bitmap was drawn at plus its {row, column,
						// section}, which is what onTouchEvent matches taps against.
						float[] seatPosition = new float[2];
						seatPosition[0] = startX + x * seatWidth + padding * x
								+ offsetX;
						seatPosition[1] = y * seatHeight + padding * y
								+ offsetY + topMargin + rowSum
								* (seatHeight + padding);
						int[] indexArr = { y, x, i };
						seatIndices.add(indexArr);
						seatPositions.add(seatPosition);
					}

					// Row name at the left edge, its baseline one padding plus a quarter cell
					// below the row's top.
					canvas.drawText(((SeatRow) images.get(y)).rowName, 0, y
							* seatHeight + (y + 1) * padding + seatHeight / 4
							+ offsetY + topMargin + rowSum
							* (seatHeight + padding), textPaint);
				}
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * 
	 * 
	 * @描述： seat edit mode enabled
	 */
	public final boolean enableEditMode() {
		// Switches to full-size cells with 20 px gaps and a left inset of 20 * density + 20 (80 px
		// at density 3); contentWidth and maxHeight then bound panning. Always returns true so
		// onTouchEvent can return it as its consumed flag.
		editMode = true;
		seatWidth = seatBmpWidth;
		seatHeight = seatBmpHeight;
		padding = 20;
		startX = (int) (20 * density + padding);
		contentWidth = (int) (seatBmpWidth * maxCols + padding * maxCols + startX);
		maxHeight = (int) (seatBmpHeight * rowCount + padding * rowCount);

		textPaint.setTextSize(20 * density);
		labelPaint.setTextSize(12 * density);
		postInvalidate();

		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		Log.d("zyh", "seatView===");

		// In the overview the first down only enters edit mode, or is swallowed if the listener
		// refuses edits, so the touch that zooms in never toggles a seat.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.debug("zyh", "actionDown");
			if (!editMode) {

				if (listener != null && !listener.allowSeatEdit()) {
					return true;
				}

				return enableEditMode();
			} else {
				downX = event.getX();
				downY = event.getY();

				pressX = downX;
				pressY = downY;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release within 20 px of the press on both axes is a tap; the cell is found by
			// testing downX/downY against a bitmap-sized box at each recorded corner.
			if (Math.abs(pressX - event.getX()) < 20
					&& Math.abs(pressY - event.getY()) < 20) {

				for (int i = 0; i < seatPositions.size(); i++) {
					if (downX > ((float[]) seatPositions.get(i))[0]
							&& downX < (((float[]) seatPositions.get(i))[0] + seatBmpWidth)
							&& downY > ((float[]) seatPositions.get(i))[1]
							&& downY < (((float[]) seatPositions.get(i))[1] + seatBmpHeight)) {

						boolean canSelectSeat = true;

						SeatSection section = (SeatSection) sections
								.get(((int[]) seatIndices.get(i))[2]);

						SeatSection mySection = (SeatSection) sections
								.get(((int[]) seatIndices.get(i))[2]);

						// Here rowSum is the length of the clicked row, not a row total.
						int rowSum = ((SeatRow) mySection.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.size();

						int curX = ((int[]) seatIndices.get(i))[1];

						SeatColumn clickedSeat = (SeatColumn) ((SeatRow) mySection.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.get(curX);

						// Only picking a free seat is checked against the lone-seat rule; cells in
						// any other state pass.
						if (clickedSeat.total != 0) {

							canSelectSeat = true;
						} else {

							canSelectSeat = leavesNoSingleSeat(i, mySection,
									rowSum, curX);

						}

						// A refused pick shows a warning and changes nothing.
						if (!canSelectSeat) {
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									activity);
							builder1.setTitle("提示").setMessage(
									"请连续选择座位，不要留下单个的空闲座位!").setPositiveButton(
									"确定", new SeatDialogListener(this)).show();
							continue;
						}

						SeatColumn seat = (SeatColumn) ((SeatRow) section.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.get(((int[]) seatIndices.get(i))[1]);

						switch (seat.total) {
						case 0:
							// The four-seat cap is checked before the aisle test, so it applies
							// only to cells with a nonzero count.
							if (selectedCount >= 4 && seat.count != 0) {
								Toast.makeText(activity, "最多选择四个座位!",
										Toast.LENGTH_SHORT).show();
								return true;
							}

							// A count-0 cell in state 0 or 3 leaves edit mode; the postInvalidate
							// below then redraws the overview.
							if (seat.count == 0) {
								resetLayout();
								break;
							}

							seat.total = 3;
							selectedCount++;
							// Written as {section, row, column}, reordered from seatIndices' {row,
							// column, section}.
							selectedSeat[0] = ((int[]) seatIndices.get(i))[2];
							selectedSeat[1] = ((int[]) seatIndices.get(i))[0];
							selectedSeat[2] = ((int[]) seatIndices.get(i))[1];

							if (listener != null) {
								listener.onSeatChanged(true, selectedSeat);
							}

							break;
						// Cells in states 1 and 2 ignore taps.
						case 1:

							break;
						case 2:

							break;
						case 3:
							if (seat.count == 0) {
								resetLayout();
								break;
							}

							SeatSection city = (SeatSection) sections
									.get(((int[]) seatIndices.get(i))[2]);
							int rowSize = ((SeatRow) city.items
									.get(((int[]) seatIndices.get(i))[0])).items
									.size();
							int seatX = ((int[]) seatIndices.get(i))[1];
							SeatColumn info = (SeatColumn) ((SeatRow) city.items
									.get(((int[]) seatIndices.get(i))[0])).items
									.get(((int[]) seatIndices.get(i))[1]);
							// Releasing a seat can leave a selected neighbour that would now fail
							// the rule if picked afresh; such a neighbour on either side, when it
							// exists in the row, is released too and reported with its own column.
							info.total = 0;
							selectedCount--;
							selectedSeat[0] = ((int[]) seatIndices.get(i))[2];
							selectedSeat[1] = ((int[]) seatIndices.get(i))[0];
							selectedSeat[2] = ((int[]) seatIndices.get(i))[1];

							if (listener != null) {
								listener.onSeatChanged(false, selectedSeat);
							}

							if (rowSize > seatX + 1
									&& ((SeatColumn) ((SeatRow) city.items
											.get(((int[]) seatIndices.get(i))[0])).items
											.get(seatX + 1)).total == 3) {

								if (!leavesNoSingleSeat(i, city, rowSize, seatX + 1)) {
									((SeatColumn) ((SeatRow) city.items
											.get(((int[]) seatIndices.get(i))[0])).items
											.get(seatX + 1)).total = 0;
									selectedCount--;
									selectedSeat[0] = ((int[]) seatIndices
											.get(i))[2];
									selectedSeat[1] = ((int[]) seatIndices
											.get(i))[0];
									selectedSeat[2] = ((int[]) seatIndices
											.get(i))[1] + 1;

									if (listener != null) {
										listener.onSeatChanged(false,
												selectedSeat);
									}
								}
							}

							if (-1 < seatX - 1
									&& ((SeatColumn) ((SeatRow) city.items
											.get(((int[]) seatIndices.get(i))[0])).items
											.get(seatX - 1)).total == 3) {

								if (!leavesNoSingleSeat(i, city, rowSize, seatX - 1)) {
									((SeatColumn) ((SeatRow) city.items
											.get(((int[]) seatIndices.get(i))[0])).items
											.get(seatX - 1)).total = 0;
									selectedCount--;
									selectedSeat[0] = ((int[]) seatIndices
											.get(i))[2];
									selectedSeat[1] = ((int[]) seatIndices
											.get(i))[0];
									selectedSeat[2] = ((int[]) seatIndices
											.get(i))[1] - 1;

									if (listener != null) {
										listener.onSeatChanged(false,
												selectedSeat);
									}
								}
							}

							break;
						default:

							break;
						}

						// Redraw after any hit, then stop scanning at the matching cell.
						postInvalidate();
						break;
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && editMode) {
			Logger.debug("zyh", "actionMove");

			float diff_x = event.getX() - downX;
			float diff_y = event.getY() - downY;

			Logger.debug("zyh", "diff_x===>" + diff_x);
			Logger.debug("zyh", "diff_y===>" + diff_y);

			Logger.debug("zyh", "offset_x + diff_x===>" + (offsetX + diff_x));
			Logger.debug("zyh", "offset_y + diff_y===>" + (offsetY + diff_y));

			// Moving the reference point each event makes diff the movement since the last event,
			// not since the press.
			downX = event.getX();
			downY = event.getY();

			// offsetX is held in [-(contentWidth - screenWidth), 0] and offsetY in [-maxHeight,
			// 10]; with contentWidth 1400 on a 1080 px screen, -300 plus a -50 move clamps to
			// -320.
			int maxWidth = Math.max(0, contentWidth - screenWidth);
			int maxHeight = this.maxHeight;

			Logger.debug("zyh", "maxWidth===>" + maxWidth);

			if (offsetX + diff_x > 0) {
				offsetX = 0;
			} else if (offsetX + diff_x < -maxWidth) {
				offsetX = (-maxWidth);
			} else {
				offsetX += diff_x;
			}

			if (offsetY + diff_y > 10) {
				offsetY = 10;
			} else if (offsetY + diff_y < -maxHeight) {
				offsetY = (-maxHeight);
			} else {
				offsetY += diff_y;
			}

			postInvalidate();
		}
		// Every event is consumed, whether or not it changed anything.
		return true;
	}

	/**
	 * 
	 * 
	 * @描述： 判断该座位的选择是否不会留下单个的空闲座位
	 */
	private boolean leavesNoSingleSeat(int i, SeatSection section, int rowSum, int seatX) {
		// Tells whether taking column seatX of the row named by seatIndices.get(i), rowSum being
		// that row's length, avoids leaving a lone free seat. True at either end of the row,
		// beside a "zl" cell, beside any cell with nonzero total, or when the two cells on each
		// side are free and the outer ones aren't "zl"; otherwise false. In an all-free row of 6,
		// column 1 is refused because column 0 would be left alone, while column 2 is allowed.
		boolean canSelect = false;

		// The end check runs first so the seatX ± 1 reads below stay inside the row.
		if (rowSum - 1 == seatX || seatX == 0) {
			return true;
		}

		if ("zl".equalsIgnoreCase(((SeatColumn) ((SeatRow) section.items
				.get(((int[]) seatIndices.get(i))[0])).items.get(seatX + 1)).code)
				|| "zl"
						.equalsIgnoreCase(((SeatColumn) ((SeatRow) section.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.get(seatX - 1)).code)) {
			return true;
		}

		if (((SeatColumn) ((SeatRow) section.items
				.get(((int[]) seatIndices.get(i))[0])).items.get(seatX + 1)).total != 0
				|| ((SeatColumn) ((SeatRow) section.items
						.get(((int[]) seatIndices.get(i))[0])).items
						.get(seatX - 1)).total != 0) {
			return true;
		}

		// Both seatX ± 2 must be inside the row, so in an all-free row only columns 2 through
		// rowSum - 3 pass here.
		if (seatX + 2 < rowSum
				&& seatX - 2 >= 0
				&& ((SeatColumn) ((SeatRow) section.items
						.get(((int[]) seatIndices.get(i))[0])).items
						.get(seatX + 1)).total == 0
				&& ((SeatColumn) ((SeatRow) section.items
						.get(((int[]) seatIndices.get(i))[0])).items
						.get(seatX + 2)).total == 0
				&& !"zl"
						.equalsIgnoreCase(((SeatColumn) ((SeatRow) section.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.get(seatX + 2)).code)
				&& ((SeatColumn) ((SeatRow) section.items
						.get(((int[]) seatIndices.get(i))[0])).items
						.get(seatX - 1)).total == 0
				&& ((SeatColumn) ((SeatRow) section.items
						.get(((int[]) seatIndices.get(i))[0])).items
						.get(seatX - 2)).total == 0
				&& !"zl"
						.equalsIgnoreCase(((SeatColumn) ((SeatRow) section.items
								.get(((int[]) seatIndices.get(i))[0])).items
								.get(seatX - 2)).code)) {
			return true;
		}

		return canSelect;
	}

	/**
	 * 
	 * 
	 * @描述： reset seat layout
	 */
	private void resetLayout() {
		// Restores the overview metrics computed in the constructor and clears panning; labelPaint
		// keeps its larger size since labels are drawn only in edit mode. The redraw comes from
		// the postInvalidate in onTouchEvent after this returns.
		editMode = false;
		seatWidth = gapX;
		seatHeight = gapY;
		padding = screenWidth * 6 / 320;
		contentWidth = (int) (gapX * maxCols + padding * maxCols);
		startX = (int) ((screenWidth - contentWidth - gapX) / 2);
		maxHeight = (int) (gapY * rowCount + padding * rowCount);
		textPaint.setTextSize(7 * density);
		offsetX = 0;
		offsetY = 0;
	}
}
