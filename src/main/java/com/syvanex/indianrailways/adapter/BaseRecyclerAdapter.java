/*
 * Abstract RecyclerView adapter over holder type T whose subclasses must take a replacement item
 * list of type M.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<T> {

    public abstract void setItems(List<M> items);
}
