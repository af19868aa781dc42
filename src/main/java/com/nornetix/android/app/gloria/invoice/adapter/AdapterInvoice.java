/*
 * Shows a list of invoices in a RecyclerView and opens a details screen when a row is tapped.
 * onCreateViewHolder inflates a row layout, and the ViewHolder looks up its fourteen text views
 * and the row container once. onBindViewHolder then copies one invoice's fields into those views.
 * The click handler reads the same fields again from the shared list and passes them as
 * string-keyed Intent extras to ListInvoiceDetailsActivity. The adapter only reads the list it was
 * given, so the row count and contents always follow that list's current state.
 */
package com.nornetix.android.app.gloria.invoice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.invoice.activity.ListInvoiceDetailsActivity;
import com.nornetix.android.app.gloria.invoice.model.Invoice;

import java.util.ArrayList;

public class AdapterInvoice extends RecyclerView.Adapter<AdapterInvoice.ViewHolder> {

    /**
     * The caller's list, held by reference. If the caller changes it, the caller must also notify
     * the adapter, or the rows shown will go out of step with getItemCount.
     */
    private ArrayList<Invoice> list;
    private Context pContext;

    /**
     * Keeps the list reference as given, without copying it. The context is stored, but binding
     * and clicks use the parent's or the clicked view's context instead.
     */
    public AdapterInvoice(ArrayList<Invoice> list, Context pContext) {
        this.list = list;
        this.pContext = pContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invoice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Each getter's value goes to its matching view. The same fourteen values are sent again
        // by the click handler below, so a field added here usually needs a matching extra there.
        viewHolder.textViewDueDetailsId.setText(list.get(position).getDueDetailsId());
        viewHolder.textViewPaidAmount.setText(list.get(position).getPaidAmount());
        viewHolder.textViewPreviousDue.setText(list.get(position).getPreviousDue());
        viewHolder.textViewCurrentDue.setText(list.get(position).getDueAmount());
        viewHolder.textViewBranchId.setText(list.get(position).getBranchId());
        viewHolder.tvPaymentType.setText(list.get(position).getPaymentType());
        viewHolder.tvInvoiceNo.setText(list.get(position).getInvoiceNo());
        viewHolder.tvMobileNo.setText(list.get(position).getMobileNo());
        viewHolder.tvInvoiceDate.setText(list.get(position).getInvoiceDate());
        viewHolder.tvNetAmount.setText(list.get(position).getNetAmount());
        viewHolder.tvDiscount.setText(list.get(position).getDiscount());
        viewHolder.tvVatAmount.setText(list.get(position).getVatAmount());
        viewHolder.tvTotalAmount.setText(list.get(position).getTotalAmount());
        viewHolder.tvNetPayAmount.setText(list.get(position).getNetPayAmount());

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled row never opens its old invoice.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind parameter,
                // because the item may have moved since this holder was bound.
                int pos = viewHolder.getAdapterPosition();
                Intent intent = new Intent(view.getContext(), ListInvoiceDetailsActivity.class);
                // Only this extra is passed through String.valueOf; the others go in exactly as
                // their getters return them. The receiving activity must read the same key names.
                intent.putExtra("invoice_id", String.valueOf(list.get(pos).getDueDetailsId()));
                intent.putExtra("paid_amount", list.get(pos).getPaidAmount());
                intent.putExtra("previous_due", list.get(pos).getPreviousDue());
                intent.putExtra("current_due", list.get(pos).getDueAmount());
                intent.putExtra("branch_id", list.get(pos).getBranchId());
                intent.putExtra("payment_type", list.get(pos).getPaymentType());
                intent.putExtra("invoice_number", list.get(pos).getInvoiceNo());
                intent.putExtra("mobile_number", list.get(pos).getMobileNo());
                intent.putExtra("invoice_date", list.get(pos).getInvoiceDate());
                intent.putExtra("net_amount", list.get(pos).getNetAmount());
                intent.putExtra("discount", list.get(pos).getDiscount());
                intent.putExtra("vat_amount", list.get(pos).getVatAmount());
                intent.putExtra("total_amount", list.get(pos).getTotalAmount());
                intent.putExtra("net_pay_amount", list.get(pos).getNetPayAmount());
                // The clicked view's context starts the activity, so no stored context is needed.
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is never called.
        return list.size();
    }

    /**
     * Holds the view lookups for one row, so binding does no findViewById searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewDueDetailsId;
        private TextView textViewPaidAmount;
        private TextView textViewPreviousDue;
        private TextView textViewCurrentDue;
        private TextView textViewBranchId;
        private TextView tvPaymentType;
        private TextView tvInvoiceNo;
        private TextView tvMobileNo;
        private TextView tvInvoiceDate;
        private TextView tvNetAmount;
        private TextView tvDiscount;
        private TextView tvVatAmount;
        private TextView tvTotalAmount;
        private TextView tvNetPayAmount;
        private LinearLayout list_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This is the row container that receives the click listener. The text views below are
            // filled on each bind.
            list_item = itemView.findViewById(R.id.due_details_list_row);
            textViewDueDetailsId = itemView.findViewById(R.id.textViewDueDetailsDueDetailsId);
            textViewPaidAmount = itemView.findViewById(R.id.textViewDueDetailsPaidAmount);
            textViewPreviousDue = itemView.findViewById(R.id.textViewDueDetailsPreviousDue);
            textViewCurrentDue = itemView.findViewById(R.id.textViewDueDetailsCurrentDue);
            textViewBranchId = itemView.findViewById(R.id.textViewDueDetailsBranchId);
            tvPaymentType = itemView.findViewById(R.id.textViewDueDetailsPaymentType);
            tvInvoiceNo  = itemView.findViewById(R.id.textViewDueDetailsInvoiceNo);
            tvMobileNo = itemView.findViewById(R.id.textViewDueDetailsMobileNo);
            tvInvoiceDate  = itemView.findViewById(R.id.textViewDueDetailsInvoiceDate);
            tvNetAmount = itemView.findViewById(R.id.textViewDueDetailsNetAmount);
            tvDiscount = itemView.findViewById(R.id.textViewDueDetailsDiscount);
            tvVatAmount  = itemView.findViewById(R.id.textViewDueDetailsVatAmount);
            tvTotalAmount = itemView.findViewById(R.id.textViewDueDetailsTotalAmount);
            tvNetPayAmount = itemView.findViewById(R.id.textViewDueDetailsNetPayAmount);

        }
    }
}
