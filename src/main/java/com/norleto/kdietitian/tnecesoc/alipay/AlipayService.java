/*
 * Empty interface that AlipayUtils hands to Retrofit to create a service; it declares no calls.
 */
package com.norleto.kdietitian.tnecesoc.alipay;

public interface AlipayService {
}
