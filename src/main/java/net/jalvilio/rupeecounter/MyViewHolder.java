package net.jalvilio.rupeecounter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvilio.rupeecounter.adapter.MyRecyclerViewGSTItemsAdapter;
import net.jalvilio.rupeecounter.dummy.Category;

/**
 * Holds the views of one rate card from recycle_conv_item.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTextView;
    public ImageView coverImageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverImageView = (ImageView) itemView.findViewById(R.id.coverImageView);
    }

    /**
     * A tap anywhere on the card hands this card's Category to the listener.
     */
    public void bind(final Category item, final MyRecyclerViewGSTItemsAdapter.OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}
