/*
 * Holder for a category title row in the subject list: bindHolder casts the item to ProductSubject
 * and shows its category name in the row's single text view.
 */
package com.galvirel.jakechen.finance.adapter;

import android.view.View;
import android.widget.TextView;

import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.ProductSubject;

public class TypeViewHolder extends TypeAbstractViewHolder {

    private TextView title;

    public TypeViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.id_tex);
    }

    @Override
    public void bindHolder(Object item) {
        ProductSubject productSubject = (ProductSubject) item;
        title.setText(productSubject.getCat_name());
    }

}
