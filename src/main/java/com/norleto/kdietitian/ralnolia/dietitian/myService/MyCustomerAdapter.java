/*
 * Fills one list row per client with the nickname, a star rating, the service count, gender with
 * an age, and the avatar. The adapter starts empty, and rows appear once the service screens pass
 * the presenter's client list to setNewData. convert runs for each row as it is bound, so a
 * recycled row gets every field written again.
 */
package com.norleto.kdietitian.ralnolia.dietitian.myService;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.DateUtils;
import com.norleto.kdietitian.ralnolia.util.NumberUtil;

public class MyCustomerAdapter extends BaseQuickAdapter<MyClientData, BaseViewHolder> {


    /**
     * Package-private, so only the service screens in this package create it. The null data
     * argument means the adapter starts with no items.
     */
    MyCustomerAdapter() {
        super(2131427493, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClientData item) {

        helper.setText(R.id.tv_name, item.getClientNickname());

        RatingBar dietitianRatingBar = helper.getView(R.id.rb_dietitian);
        // The bar is initialised before the rate is parsed, so a row keeps an initialised bar even
        // when the rate cannot be parsed.
        RatingBarHelper.init(dietitianRatingBar);
        try {
            int rating = Integer.parseInt(item.getRate());
            RatingBarHelper.setRating(dietitianRatingBar, rating);
        } catch (Exception e) {
            // a rate that isn't a number leaves the rating bar unset
        }

        helper.setText(R.id.tv_service_count, "服务次数:" + item.getTotal());

        // The age is only the current year minus the birth year, with month and day ignored: if
        // the birth year is 30 below the current year, the row shows 30 even before that year's
        // birthday.
        String old = DateUtils.parseString(item.getBirthday(), "yyyy");
        String now = DateUtils.parseString(System.currentTimeMillis(), "yyyy");
        // Any gender other than "male", a null gender included, is shown as female.
        helper.setText(R.id.tv_material, String.format("性别： %s   年龄：%s", "male".equals(item.getGender()) ? "男" : "女", String.valueOf(NumberUtil.parseInt(now) - NumberUtil.parseInt(old))));

        AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getClientAvatar());
    }
}
