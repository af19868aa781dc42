/*
 * Binds warranty records to rows of a RecyclerView, writing seven text fields of each Warranty
 * into the row's cached views. The adapter reads the list it was given directly, so its owner
 * changes that list and notifies the adapter. A tap on a row re-reads the record at the row's
 * current position and writes the same fields again, while taps on the id text have a listener of
 * their own.
 */
package com.nornetix.android.app.gloria.warranty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.warranty.model.Warranty;

import java.util.ArrayList;

public class AdapterWarranty extends RecyclerView.Adapter<AdapterWarranty.ViewHolder> {
    private Context pContext;
    private ArrayList<Warranty> list;

    public AdapterWarranty(ArrayList<Warranty> list, Context context) {
        this.list = list;
        this.pContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the row keeps
        // the parent's layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_warranty, viewGroup, false);
        return new AdapterWarranty.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterWarranty.ViewHolder holder, final int position) {
        // Every field is reset on each bind, so a recycled row never keeps text from the record it
        // showed before.
        holder.textViewId.setText(list.get(position).getId());
        holder.textViewSourceId.setText(list.get(position).getSourceId());
        holder.textViewProductName.setText(list.get(position).getProductName());
        holder.textViewWarrantyLimit.setText(list.get(position).getWarrantyLimit());
        holder.textViewInvoiceNumber.setText(list.get(position).getInvoiceNo());
        holder.textViewWarrantyInvoiceDate.setText(list.get(position).getInvoiceDate());
        holder.textViewBusinessName.setText(list.get(position).getBusinessName());

        // Giving the id text its own empty listener makes it clickable and lets it take its taps,
        // so a tap on it does not reach the row listener below.
        holder.textViewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION when the holder has been removed or the
                // adapter has changes not yet laid out; returning then avoids indexing the list
                // with -1.
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                // Texts come from the record at pos, which can differ from the one bound earlier
                // if items moved after binding.
                holder.textViewId.setText(list.get(pos).getId());
                holder.textViewSourceId.setText(list.get(pos).getSourceId());
                holder.textViewProductName.setText(list.get(pos).getProductName());
                holder.textViewWarrantyLimit.setText(list.get(pos).getWarrantyLimit());
                holder.textViewInvoiceNumber.setText(list.get(pos).getInvoiceNo());
                holder.textViewWarrantyInvoiceDate.setText(list.get(pos).getInvoiceDate());
                holder.textViewBusinessName.setText(list.get(pos).getBusinessName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row root and its seven text views once per inflated row, so binding does no
     * view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;

        private TextView textViewId;
        private TextView textViewSourceId;
        private TextView textViewProductName;
        private TextView textViewWarrantyLimit;
        private TextView textViewInvoiceNumber;
        private TextView textViewWarrantyInvoiceDate;
        private TextView textViewBusinessName;

        public ViewHolder(View itemView) {
            super(itemView);

            list_item = itemView.findViewById(R.id.warranty_list_row);

            textViewId = itemView.findViewById(R.id.textViewWarrantyId);
            textViewSourceId = itemView.findViewById(R.id.textViewWarrantySourceId);
            textViewProductName = itemView.findViewById(R.id.textViewWarrantyProductName);
            textViewWarrantyLimit = itemView.findViewById(R.id.textViewWarrantyWarrantyLimit);
            textViewInvoiceNumber = itemView.findViewById(R.id.textViewWarrantyInvoiceNumber);
            textViewWarrantyInvoiceDate = itemView.findViewById(R.id.textViewWarrantyInvoiceDate);
            textViewBusinessName = itemView.findViewById(R.id.textViewWarrantyBusinessName);
        }

    }
}
