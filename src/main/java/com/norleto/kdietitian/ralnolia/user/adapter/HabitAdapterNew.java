/*
 * Shows a list of HabitNewBean rows, each with a check box, a title and a streak count; only the
 * water habit also shows a row of eight cups. getView reuses row views through a ViewHolder stored
 * in each view's tag. It then calls setup, which reads the bean at the holder's current position
 * from the shared data list. Taps edit that bean in place: the check box flips isCheckedToday and
 * moves the streak by one, and a cup flips between filled and empty and moves waterNum by one.
 * Only check changes go to the optional listener.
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
import com.norleto.kdietitian.ralnolia.user.friends.HabitNewBean;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.List;

public class HabitAdapterNew extends ArrayAdapter<HabitNewBean> {
    private int resource;
    private Context context;
    /**
     * This is the same list handed to the ArrayAdapter superclass, and the holders modify its
     * beans directly.
     */
    private List<HabitNewBean> data;

    /**
     * onCheckHabit gets the habit name and the water count as text, and onUnCheckHabit gets the
     * bean id as text.
     */
    public interface OnAdapterActionListener {
        void onCheckHabit(String habitTitle, String value);
        void onUnCheckHabit(String habitId);
    }
    private OnAdapterActionListener listener;

    public HabitAdapterNew(Context context, int resource, List<HabitNewBean> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.data = objects;
    }

    /**
     * Returns this so the call can be chained. With no listener set, checks still update the beans
     * but are not reported.
     */
    public HabitAdapterNew setListener(OnAdapterActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public HabitNewBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated and bound once. A recycled row keeps its holder and only gets a
        // new position, so setup redraws every field from the new bean.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(resource, null);
            viewHolder = new ViewHolder(view, position);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.position = position;
        }
        viewHolder.setup();
        return view;
    }

    class ViewHolder {
        private int position;
        @BindView(R.id.habit_check_box) ImageView habitCheckBox;
        @BindView(R.id.habit_title) TextView habitTitle;
        @BindView(R.id.habit_last) TextView habitLastDay;
        @BindView(R.id.habit_water_layout) ViewGroup habitWaterLayout;
        @BindViews({R.id.habit_water_1, R.id.habit_water_2, R.id.habit_water_3, R.id.habit_water_4,R.id.habit_water_5, R.id.habit_water_6, R.id.habit_water_7, R.id.habit_water_8}) ImageView[] habitWaterCups;

        ViewHolder(View view, int position) {
            this.position = position;
            ButterKnife.bind(this, view);
        }
        void setup() {
            HabitNewBean bean = data.get(position);
            setupCheckBox(bean.isCheckedToday());
            setupTitle(bean.getHabitName());
            setupLastDay(bean.getStreak());
            // Only a habit whose name equals this exact literal gets the cup row; every other
            // habit hides it.
            String waterTitle = "多喝水";
            if (bean.getHabitName().equals(waterTitle)) {
                setupWaterHabit(true, bean.getWaterNum());
            } else {
                setupWaterHabit(false, bean.getWaterNum());
            }
        }

        void setupCheckBox(boolean isChecked) {
            habitCheckBox.setImageResource(isChecked? R.drawable.habit_checked : R.drawable.habit_unchecked);
        }

        void setupTitle(String title) {
            habitTitle.setText(title);
        }

        void setupLastDay(int day) {
            habitLastDay.setText(String.format(context.getString(R.string.last_days), day));
        }

        /**
         * Cups below index value are drawn filled and tagged true, and the rest are drawn empty
         * and tagged false. For example, value 3 fills cups 1 to 3 and empties cups 4 to 8.
         */
        void setupWaterHabit(boolean isDrinkWater, int value) {
            if (!isDrinkWater) {
                habitWaterLayout.setVisibility(View.GONE);
            } else {
                habitWaterLayout.setVisibility(View.VISIBLE);
                // tag 记录该水杯是否已喝
                for (int i = 0; i < value; i++) {
                    habitWaterCups[i].setImageResource(R.drawable.water_cup_added);
                    habitWaterCups[i].setTag(true);
                }
                for (int i = value; i < habitWaterCups.length; i++) {
                    habitWaterCups[i].setImageResource(R.drawable.water_cup);
                    habitWaterCups[i].setTag(false);
                }
            }
        }

        @OnClick(R.id.habit_check_box)
        void onCheck(ImageView checkBox) {
            HabitNewBean bean = data.get(position);

            String waterTitle = "多喝水";
            // For the water habit, the check box only shows a toast until all eight cups are
            // filled. With 6 cups filled it returns here in either state, so it can be neither
            // checked nor unchecked.
            if (bean.getHabitName().equals(waterTitle) && bean.getWaterNum() < habitWaterCups.length) {
                WbToastFactory.create(context.getString(R.string.is_all_drunk)).show();
                return;
            }

            if (bean.isCheckedToday()) {
                checkBox.setImageResource(R.drawable.habit_unchecked);
                bean.setCheckedToday(false);
                bean.setStreak(bean.getStreak() - 1);
                setupLastDay(bean.getStreak());
                if (listener != null) listener.onUnCheckHabit(String.valueOf(bean.getId()));
            } else {
                checkBox.setImageResource(R.drawable.habit_checked);
                bean.setCheckedToday(true);
                bean.setStreak(bean.getStreak() + 1);
                setupLastDay(bean.getStreak());
                if (listener != null) listener.onCheckHabit(bean.getHabitName(), String.valueOf(bean.getWaterNum()));
            }
        }

        @OnClick({R.id.habit_water_1, R.id.habit_water_2, R.id.habit_water_3, R.id.habit_water_4, R.id.habit_water_5, R.id.habit_water_6, R.id.habit_water_7, R.id.habit_water_8})
        void onAddWaterCup(ImageView imageView) {
            HabitNewBean bean = data.get(position);
            // Relies on the tag set by setupWaterHabit. waterNum counts filled cups, not which
            // ones: filling cup 5 while cups 1 to 3 are filled gives 4, which the next redraw
            // shows as cups 1 to 4.
            boolean isAdded = (boolean)imageView.getTag();
            if (isAdded) {
                imageView.setTag(false);
                imageView.setImageResource(R.drawable.water_cup);
                bean.setWaterNum(bean.getWaterNum() - 1);
            } else {
                imageView.setTag(true);
                imageView.setImageResource(R.drawable.water_cup_added);
                bean.setWaterNum(bean.getWaterNum() + 1);
            }

        }
    }
}
