/*
 * Supplies the habit list shown to the user. The first construction reads habit.json from the app
 * assets into a static list, and updateData then marks items from server Habit records. Because
 * the list is static, every instance shares it, and changes made through one instance show in all.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.Habit;
import com.norleto.kdietitian.ralnolia.user.bean.HabitListItem;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 习惯的显示
 *
 */
public class HabitDisplayValues {

    /**
     * Shared by every instance and stays null until a constructor parses the asset.
     */
    private static List<HabitListItem> data;

    public HabitDisplayValues() {
        readDisplayValues();
    }

    //读取 assets 中的 habit.json，只解析一次
    private void readDisplayValues() {
        // The null check means the asset is parsed only while data is still unset.
        if (data == null) {
            StringBuilder sb = new StringBuilder();
            try {
                AssetManager am = KDApplication.getInstance().getAssets();
                BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("habit.json")));
                String nextLine;
                while ((nextLine = reader.readLine()) != null) {
                    sb.append(nextLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a read error the partial text is still parsed. Empty text makes Gson return
            // null, so data stays null and a later construction reads the asset again.
            data = new Gson().fromJson(sb.toString(), new TypeToken<List<HabitListItem>>(){}.getType());
        }
    }

    public void updateData(List<Habit> habitList){
        // A null list leaves the current values untouched.
        if (habitList == null){
            return;
        }
        for (Habit habit : habitList) {
            for (HabitListItem item : data) {
                // Matching is by habit name; every item with that name is updated, and items with
                // no matching Habit keep their earlier values.
                if (item.getHabitName().equals(habit.getHabitName())){
                    item.setStreak(habit.getStreak());
                    // An item counts as checked only if its last check date falls on today.
                    item.setChecked(DateHelper.isToday(new Date(habit.getLastCheckDate())));
                    // Only checked items that have a secondary item get their count set to 8.
                    if (item.hasSecondaryItem() && item.isChecked()){
                        item.setSecondaryItemCount(8);
                    }
                }
            }
        }
    }

    public List<HabitListItem> data(){
        return data;
    }

    public String[] getHabitNames(){
        // Names keep the order of the asset file, and the list is copied into an exactly sized
        // array.
        List<String> names = new Vector<>();
        for (HabitListItem item : data){
            names.add(item.getHabitName());
        }
        String[] res = new String[names.size()];
        return names.toArray(res);
    }
}
