// Stand-in for the Alibaba OpenIM SDK's YWConversationType.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe, SHOP
}
