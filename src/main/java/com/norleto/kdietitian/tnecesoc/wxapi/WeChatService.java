/*
 * Retrofit service interface that WeChatPay creates once at class load; it declares no endpoints.
 */
package com.norleto.kdietitian.tnecesoc.wxapi;

public interface WeChatService {
}
