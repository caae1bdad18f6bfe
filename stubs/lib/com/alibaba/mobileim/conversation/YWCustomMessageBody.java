// Stand-in for the Alibaba OpenIM SDK's YWCustomMessageBody: an app-defined message (content plus summary).
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
}
