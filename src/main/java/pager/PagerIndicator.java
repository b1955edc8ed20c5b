/*
 * Indicator callbacks that mirror pager scroll, selection and scroll-state events, plus a list of
 * PositionData.
 */
package pager;

import java.util.List;

import position.PositionData;

public interface PagerIndicator {

  void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

  void onPageSelected(int position);

  void onPageScrollStateChanged(int state);

  void onPositionDataProvide(List<PositionData> dataList);
}
