package com.norleto.kdietitian.ralnolia.message.service;

import com.norleto.kdietitian.ralnolia.bean.Broadcast;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.message.bean.Message;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for messages; every call takes the raw Authorization header value and emits
 * its result on an RxJava Observable.
 */
public interface NewMessageService {


    enum Type {
        /** 系统通知*/
        SYSTEM_NOTIFICATION,
        /** 圈子互动消息*/
        CONSULTING_INTERACTION,
        /** 达人反馈*/
        FEEDBACK
    }

    /**
     * The messageType query value is passed as a plain String, so callers must convert a Type
     * constant themselves, typically with name().
     */
    @GET("message")
    Observable<Wrapper<List<Message>>> getMessage(@Header("Authorization") String authorization, @Query("messageType") String messageType);

    /**
     * Broadcasts are the system notifications of the message box, read as Broadcast items; pass
     * Type.SYSTEM_NOTIFICATION.name() as messageType.
     */
    @GET("message")
    Observable<Wrapper<List<Broadcast>>> getBroadcasts(@Header("Authorization") String authorization, @Query("messageType") String messageType);

    /**
     * 获取未读消息数量
     * @param authorization 头
     */
    @GET("message/unread")
    Observable<Integer> getUnreadMessage(@Header("Authorization") String authorization);

    /**
     * 将消息标记为已读
     * @param authorization 头
     * @param ids 消息id 列表
     */
    @POST("message/read")
    Observable<Boolean> readMessage(@Header("Authorization") String authorization, @Query("ids") List<String> ids);
}
