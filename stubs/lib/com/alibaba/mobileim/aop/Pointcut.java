// Stand-in for the Alibaba OpenIM SDK's Pointcut: the SDK screen a customisation is made for.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
