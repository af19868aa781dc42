/*
 * Shows each store-due record as one row of a RecyclerView list, with branch id, name, address and
 * a due amount reworded by its sign, and opens the invoice list for a row when it is tapped. The
 * adapter reads the same ArrayList instance it was given, with nothing copied, so the owner
 * changes that list and then notifies the adapter. Each ViewHolder looks up its row's views once,
 * and onBindViewHolder refills them every time the row is reused.
 */
package com.nornetix.android.app.gloria.storedue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.invoice.activity.ListInvoiceActivity;
import com.nornetix.android.app.gloria.storedue.model.StoreDue;

import java.util.ArrayList;

public class AdapterStoreDue extends RecyclerView.Adapter<AdapterStoreDue.ViewHolder> {
    private Context pContext;
    private ArrayList<StoreDue> list;

    public AdapterStoreDue(ArrayList<StoreDue> list, Context context) {
        this.list = list;
        this.pContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but with attachToRoot false, so the row gets the parent's
        // layout params while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_store_due, viewGroup, false);
        return new AdapterStoreDue.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterStoreDue.ViewHolder viewHolder, final int i) {
        viewHolder.textViewBranchId.setText(list.get(i).getBranchId());
        viewHolder.textViewBranchName.setText(list.get(i).getBranchName());
        // A missing address arrives as the text "null" rather than a Java null, so it is compared
        // as a string and shown as N/A.
        if(list.get(i).getAddress1().equalsIgnoreCase("null")){
            viewHolder.textViewBranchAddress.setText("N/A");
        }else{
            viewHolder.textViewBranchAddress.setText(list.get(i).getAddress1());
        }
        // A negative amount is an outstanding due; otherwise it is an advance
        if(list.get(i).getDueAmount().contains("-")) {
            // Every minus sign is stripped, so an amount read as -1500.0 shows as 1500.0, while
            // 250.0 shows as 250.0 adv.
            String str = list.get(i).getDueAmount();
            viewHolder.textViewDueAmount.setText(str.replaceAll("-", ""));
        } else {
            String str = list.get(i).getDueAmount();
            viewHolder.textViewDueAmount.setText(str+" adv");
        }

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of reusing i, because the row may
                // have moved since it was bound; the invoice list then gets that row's mobile and
                // branch id as string extras.
                final int pos = viewHolder.getAdapterPosition();
                final Intent intent = new Intent(v.getContext(), ListInvoiceActivity.class);
                intent.putExtra("mobile_no", String.valueOf(list.get(pos).getMobile()));
                intent.putExtra("branch_id", String.valueOf(list.get(pos).getBranchId()));

                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewBranchId;
        private TextView textViewBranchName;
        private TextView textViewBranchAddress;
        private TextView textViewDueAmount;


        public ViewHolder(View itemView) {
            super(itemView);

            list_item = itemView.findViewById(R.id.due_list_row);

            textViewBranchId = itemView.findViewById(R.id.textViewDueBranchId);
            textViewBranchName = itemView.findViewById(R.id.textViewDueBranchName);
            textViewBranchAddress = itemView.findViewById(R.id.textViewDueBranchAddress);
            textViewDueAmount = itemView.findViewById(R.id.textViewDueDueAmount);

        }

    }
}
