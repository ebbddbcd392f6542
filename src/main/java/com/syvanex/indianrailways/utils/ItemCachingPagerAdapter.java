/*
 * A PagerAdapter that keeps each page object from instantiateItem in a SparseArray keyed by
 * position, so getItem returns live pages and null for positions not currently instantiated.
 * Subclasses build and tear down pages through createItem and destroyItemView, while the final
 * overrides keep the cache in step.
 */
package com.syvanex.indianrailways.utils;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class ItemCachingPagerAdapter  extends PagerAdapter
    implements ItemProvider {

  protected SparseArray<Object> items = new SparseArray<Object>();

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  public abstract Object createItem(ViewGroup container, final int position);

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    items.remove(position);
    destroyItemView(container, position, object);
  }

  public abstract void destroyItemView(ViewGroup container, int position, Object object);

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    Object item = createItem(container, position);
    items.put(position, item);
    return item;
  }
}
