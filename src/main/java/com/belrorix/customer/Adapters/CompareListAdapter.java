/*
 * Adapter that always reports zero items, so a RecyclerView using it shows no rows and never asks
 * it to create or bind a holder.
 */
package com.belrorix.customer.Adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CompareListAdapter extends RecyclerView.Adapter<CompareListAdapter.CompareViewHolder> {
    @NonNull
    @Override
    public CompareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CompareViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holder with no view lookups, which matches an adapter that binds nothing.
     */
    public class CompareViewHolder extends RecyclerView.ViewHolder {

        public CompareViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
