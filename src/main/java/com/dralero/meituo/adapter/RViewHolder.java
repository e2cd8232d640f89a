/*
 * Wraps one RecyclerView row and caches its child views by id, so each id is looked up with
 * findViewById only once while it resolves to a view. The setters fetch a child through getView
 * and return the holder, so calls can be chained. An int stored by setType is kept with the holder
 * and read back by getType.
 */
package com.dralero.meituo.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private View convertView;
    private int type;

    public RViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        mViews = new SparseArray<>();
    }


    /**
     * A lookup that finds nothing caches null, and because null is treated as "not cached" the
     * search repeats on every later call. The cast to T is unchecked, so asking for the wrong view
     * type fails with a ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        // A null string is shown as empty text.
        textView.setText(text == null ? "" : text);
        return this;
    }


    public RViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
    public RViewHolder setImageBitamp(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }
    public RViewHolder setImageURI(int viewId, String uri) {
        ImageView imageView = getView(viewId);
        imageView.setImageURI(Uri.parse(uri));
        return this;
    }



    public View getConvertView() {
        return convertView;
    }


    public void setType(int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }
}
