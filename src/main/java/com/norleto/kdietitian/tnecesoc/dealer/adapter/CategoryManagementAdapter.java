/*
 * Extends the shared commodity row with the commodity's category names and a checkbox. The
 * checkbox shows whether the commodity belongs to the one category this adapter was built for, and
 * its clicks reach the host as child clicks.
 */
package com.norleto.kdietitian.tnecesoc.dealer.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;

import java.util.List;

public class CategoryManagementAdapter extends BaseCommoditiesAdapter {

    private String category;

    public CategoryManagementAdapter(String category) {
        // Starts without data; items are supplied later.
        super(R.layout.item_commodity_category_management, null);
        this.category = category;
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        super.convert(helper, item);

        // getCategories() may be null; such a commodity is shown unchecked,
        // just as the text helper shows it with empty text.
        helper.setText(R.id.tv_commodity_categories, getCategoriesTextFromList(item.getCategories()))
                .setChecked(R.id.cb_commodity_belonging, item.getCategories() != null && item.getCategories().contains(category))
                .addOnClickListener(R.id.cb_commodity_belonging);
    }

    /**
     * Joins names with single spaces, e.g. ["tea", "snack"] gives "tea snack"; the flag keeps a
     * space from leading the text.
     */
    private String getCategoriesTextFromList(List<String> categories) {
        if (categories == null || categories.isEmpty())
            return "";

        boolean first = true;
        StringBuilder ans = new StringBuilder();
        for (String categoryName : categories) {
            if (first) {
                first = false;
            } else {
                ans.append(" ");
            }
            ans.append(categoryName);
        }

        return ans.toString();
    }
}
