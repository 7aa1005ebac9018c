/*
 * Binds a list of Category items to cards inflated from recycle_conv_item, showing each item's
 * name and image. Each holder gets the one shared click listener through bind, together with the
 * item at that position.
 */
package net.jalvilio.rupeecounter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.jalvilio.rupeecounter.MyViewHolder;
import net.jalvilio.rupeecounter.R;
import net.jalvilio.rupeecounter.dummy.Category;

public class MyRecyclerViewGSTItemsAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private ArrayList<Category> list;

    public interface OnItemClickListener {
        void onItemClick(Category item);
    }

    private final OnItemClickListener listener;



    /**
     * The list is held by reference, so changes to it appear only after the adapter is notified.
     */
    public MyRecyclerViewGSTItemsAdapter(ArrayList<Category> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.bind(list.get(position), listener);
        holder.titleTextView.setText(list.get(position).getCardName());
        holder.coverImageView.setImageResource(list.get(position).getImageResourceId());
        // The image resource id is also kept as the view's tag, so code given the view can tell
        // which image it shows.
        holder.coverImageView.setTag(list.get(position).getImageResourceId());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_conv_item, parent, false);
        return new MyViewHolder(v);
    }


}
