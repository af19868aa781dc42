/*
 * Shows an invoice's line items in a RecyclerView: product name, quantity, unit price and a
 * computed line total. The total is worked out on each bind from the quantity and unit-price
 * strings. Any text that is not a number in either of them makes binding throw.
 */
package com.nornetix.android.app.gloria.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.invoice.model.InvoiceDetails;

import java.util.ArrayList;

public class AdapterInvoiceDetails extends RecyclerView.Adapter<AdapterInvoiceDetails.ViewHolder> {

    private ArrayList<InvoiceDetails> list;
    private Context pContext;

    /**
     * Stores the list reference as given. Later changes to that list show only after the caller
     * notifies the adapter.
     */
    public AdapterInvoiceDetails(ArrayList<InvoiceDetails> list, Context pContext) {
        this.list = list;
        this.pContext = pContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invoice_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.tvProductName.setText(list.get(position).getProductName());
        viewHolder.tvQuantity.setText(list.get(position).getQuantity());

        viewHolder.tvUnitPrice.setText(list.get(position).getUnitPrice());

        // Double.parseDouble throws NumberFormatException on non-numeric or empty text and
        // NullPointerException on null, so both fields must hold plain numbers.
        double quantity = Double.parseDouble(list.get(position).getQuantity());
        double single_price = Double.parseDouble(list.get(position).getUnitPrice());

        // The product is formatted by String.valueOf(double), with no rounding. For example,
        // quantity "3" and unit price "2.5" give "7.5", and "2" with "10" gives "20.0".
        String total_price = String.valueOf(quantity * single_price);
        viewHolder.tvTotalPrice.setText(total_price);

       viewHolder.tvProductName.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           }
       });

       viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
           }
       });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProductName;
        private TextView tvQuantity;
        private TextView tvUnitPrice;
        private TextView tvTotalPrice;
        private LinearLayout list_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row container and the four text views are looked up once, when the holder is
            // created.
            list_item = itemView.findViewById(R.id.sales_details_single_row);
            tvProductName = itemView.findViewById(R.id.textViewSalesDetailsProductName);
            tvQuantity = itemView.findViewById(R.id.textViewSalesDetailsQuantity);
            tvUnitPrice = itemView.findViewById(R.id.textViewSalesDetailsUnitPrice);
            tvTotalPrice = itemView.findViewById(R.id.textViewSalesDetailsTotalPrice);
        }
    }
}
