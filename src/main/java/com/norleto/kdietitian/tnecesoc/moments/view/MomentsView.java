package com.norleto.kdietitian.tnecesoc.moments.view;

import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.Profile;

import java.util.Date;
import java.util.List;

/**
 * Contract the moments presenter drives; positions refer to the view's current list, so they go
 * stale after any insert or delete.
 */
public interface MomentsView {

    /**
     * 展示初始页面
     *
     * @param profile 当前用户的信息
     */
    void setup(Profile profile);

    /**
     * 展示第一次拉取到的分页的朋友圈列表
     *
     * @param moments data source for adapter
     */
    void setup(List<Moment> moments);

    /**
     * 展示最新的分页的朋友圈列表
     *
     * @param moments view model
     */
    void pushToBottom(List<Moment> moments);

    /**
     * 获得当前朋友圈列表中最早 ( 时间较小 ) 的朋友圈时间
     *
     * @return earliest date in the moment list
     */
    Date getEarliestDateOfMoments();

    /**
     * 获得某一个位置上的朋友圈
     * 该朋友圈目前正在显示
     *
     * @return the moment at the specified position
     */
    Moment getMomentAtPos(int position);

    /**
     * 删除某一个位置的朋友圈之后
     * 用于更新整个朋友圈的ui
     *
     * @param position 朋友圈在列表中的位置
     */
    void onMomentDeleted(int position);

    /**
     * 更新整个朋友圈整个listview的某一个项
     *
     * @param position 朋友圈的位置
     * @param moment   更新之后的朋友圈
     */
    void updateMoment(int position, Moment moment);

    /**
     * 显示当前用户有多少条未查看的消息
     *
     * @param count 消息的数目
     */
    void showMomentMessagesCount(int count);

    /**
     * 显示失败信息
     *
     * @param msg 失败信息
     */
    void showFailure(String msg);

}
