// Stand-in for Huawei HMS: ConnectHandler.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
