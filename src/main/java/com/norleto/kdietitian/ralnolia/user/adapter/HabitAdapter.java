/*
 * Shows habits as rows that can be checked off, with a row of eight water cups for habits that
 * have a secondary item. getView reuses each row's ViewHolder through the view tag, points it at
 * the current position, and calls setup to copy the item's state into the views. Clicks change the
 * HabitListItem in the shared list in place and update only that row. Check and uncheck are also
 * reported by habit name to the optional listener.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.bean.HabitListItem;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.List;

/**
 * The list is kept by reference in data, and the holders read and change its items in place.
 */
public class HabitAdapter extends ArrayAdapter<HabitListItem> {
    private Context context;
    private int resource;
    private List<HabitListItem> data;

    private OnAdapterActionListener listener;

    public HabitAdapter(Context context, int layoutResId, List<HabitListItem> data) {
        super(context, layoutResId, data);
        this.context = context;
        this.resource = layoutResId;
        this.data = data;
    }

    public HabitAdapter setListener(OnAdapterActionListener listener) {
        this.listener = listener;
        return this;
    }

    public HabitListItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;

        ViewHolder viewHolder;

        // A new row is inflated and bound once. Later calls get it back as convertView and reuse
        // the holder stored in its tag.
        if (item == null) {
            item = LayoutInflater.from(context).inflate(resource, null);
            viewHolder = new ViewHolder(item, position);
            item.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) item.getTag();
            // A recycled row now shows a different item
            viewHolder.position = position;
        }

        // Runs on both paths, so a recycled row drops the previous item's images, text and cup
        // tags.
        viewHolder.setup();

        return item;
    }

    public interface OnAdapterActionListener {
        void onCheckHabit(String habit);

        void onUnCheckHabit(String habit);
    }

    class ViewHolder {
        private int position;

        @BindView(R.id.habit_check_box)
        ImageView habitCheckBox;

        @BindView(R.id.habit_title)
        TextView habitTitle;

        @BindView(R.id.habit_last)
        TextView habitLastDay;

        @BindView(R.id.habit_water_layout)
        ViewGroup habitWaterLayout;

        @BindViews({R.id.habit_water_1, R.id.habit_water_2, R.id.habit_water_3, R.id.habit_water_4,
                R.id.habit_water_5, R.id.habit_water_6, R.id.habit_water_7, R.id.habit_water_8})
        ImageView[] habitWaterCups;

        ViewHolder(View view, int position) {
            this.position = position;
            ButterKnife.bind(this, view);
        }

        void setup() {
            HabitListItem item = data.get(position);

            setupCheckBox(item.isChecked());
            setupTitle(item.getHabitName());
            setupLastDay(item.getStreak());
            setupWaterHabit(item.hasSecondaryItem(), item.getSecondaryItemCount());
        }

        void setupCheckBox(boolean checked) {
            // Chooses between two image resources by state; onCheck uses the same pair when it
            // toggles.
            habitCheckBox.setImageResource(checked ? 2131558530 : 2131558531);
        }

        void setupTitle(String habitTitle) {
            this.habitTitle.setText(habitTitle);
        }

        void setupLastDay(int streak) {
            habitLastDay.setText(String.format(context.getString(2131690071), streak));
        }

        /**
         * Example: with a count of 3, cups 0 to 2 get the first image and tag true, and cups 3 to
         * 7 get the second image and tag false. With no secondary item the layout is hidden and
         * the cups are left untouched.
         */
        void setupWaterHabit(boolean hasSecondaryItem, int secondaryItemCount) {
            if (!hasSecondaryItem) {
                habitWaterLayout.setVisibility(View.GONE);
            } else {
                habitWaterLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < secondaryItemCount; i++) {
                    habitWaterCups[i].setImageResource(2131558532);
                    habitWaterCups[i].setTag(true);
                }

                for (int i = secondaryItemCount; i < habitWaterCups.length; i++) {
                    habitWaterCups[i].setImageResource(2131558533);
                    habitWaterCups[i].setTag(false);
                }
            }
        }

        @OnClick(R.id.habit_check_box)
        void onCheck(ImageView checkBox) {
            HabitListItem item = data.get(position);

            // A habit with cups toggles only when every cup is marked. With 5 of 8 marked, a toast
            // is shown and nothing changes.
            if (item.hasSecondaryItem() && item.getSecondaryItemCount() < habitWaterCups.length) {
                WbToastFactory.create(context.getString(2131690074)).show();
            } else if (item.isChecked()) {
                checkBox.setImageResource(2131558531);
                item.setChecked(false);
                // Unchecking removes the day that checking added, so the streak text is refreshed
                // right away.
                item.setStreak(item.getStreak() - 1);
                setupLastDay(item.getStreak());

                if (listener != null) listener.onUnCheckHabit(item.getHabitName());
            } else {
                checkBox.setImageResource(2131558530);
                item.setChecked(true);
                item.setStreak(item.getStreak() + 1);
                setupLastDay(item.getStreak());

                if (listener != null) listener.onCheckHabit(item.getHabitName());
            }
        }

        @OnClick({R.id.habit_water_1, R.id.habit_water_2, R.id.habit_water_3, R.id.habit_water_4,
                R.id.habit_water_5, R.id.habit_water_6, R.id.habit_water_7, R.id.habit_water_8})
        void onAddWaterCup(ImageView cup) {
            HabitListItem item = data.get(position);

            // Reads the Boolean tag that setupWaterHabit sets on every cup.
            boolean isAdded = (Boolean) cup.getTag();

            if (isAdded) {
                cup.setTag(false);
                cup.setImageResource(2131558533);
                // Only the count changes here. The check box stays as it is, and onCheck's rule
                // sees the new count on the next tap.
                item.setSecondaryItemCount(item.getSecondaryItemCount() - 1);
            } else {
                cup.setTag(true);
                cup.setImageResource(2131558532);
                item.setSecondaryItemCount(item.getSecondaryItemCount() + 1);
            }
        }
    }
}
