/*
 * Abstract adapter for a titled pager: subclasses give the page count, one title view per index
 * and an indicator, and call notifyDataSetChanged to push changes to the observers registered
 * here.
 */
package pager;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PagerAdapter2 {

  /**
   * Private observer list; the final register, unregister and notify methods are the only way to
   * reach it.
   */
  private final DataSetObservable observable = new DataSetObservable();

  /**
   * 获取页数
   */
  public abstract int getCount();

  /**
   * 创建标题
   */
  public abstract PagerTitleView createTitleView(Context context, int index);

  /**
   * 创建页面指示器
   */
  public abstract PagerIndicator createIndicator(Context context);

  /**
   * 标题权重
   */
  public float getTitleWeight(Context context, int index) {
      return 1.0F;
  }

  /**
   * 通知数据改变
   */
  public final void notifyDataSetChanged() {
      this.observable.notifyChanged();
  }

  /**
   * 注册数据改变观察者
   */
  public final void registerDataSetObserver(DataSetObserver observer) {
      this.observable.registerObserver(observer);
  }

  /**
   * 注销数据改变观察者
   */
  public final void unregisterDataSetObserver(DataSetObserver observer) {
      this.observable.unregisterObserver(observer);
  }

}
