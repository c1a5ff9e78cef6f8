// Stand-in for FlycoTabLayout (com.flyco.tablayout): one tab of a CommonTabLayout. The stand-in
// shows titles only, so it asks for no icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
