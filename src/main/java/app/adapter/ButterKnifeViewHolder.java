/*
 * Binds the annotated view fields of a RecyclerView holder to its item view through ButterKnife by
 * default; the two-argument constructor lets a subclass skip that binding.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.helpers.SubscriptionManager;

public class ButterKnifeViewHolder extends RecyclerView.ViewHolder {

    public ButterKnifeViewHolder(View itemView) {
        this(itemView, true);
    }

    public ButterKnifeViewHolder(View view, boolean injectViews) {
        super(view);
        new SubscriptionManager();

        if (injectViews) {
            ButterKnife.bind(this, view);
        }
    }
}
