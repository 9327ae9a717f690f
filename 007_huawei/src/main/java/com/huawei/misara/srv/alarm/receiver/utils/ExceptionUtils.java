/*
 * Static helper for catch-Throwable blocks that rethrows only fatal errors and lets everything
 * else fall through to the caller.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

/**
 * 异常处理工具: 捕获Throwable后, 只让不可恢复的错误继续抛出
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * 线程死亡和虚拟机错误(栈溢出除外)重新抛出, 其他异常交由调用者记录后继续运行
     *
     * @param throwable 捕获到的异常
     */
    public static void handleThrowable(Throwable throwable) {
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        // Checked before VirtualMachineError because StackOverflowError is a subclass of it and
        // would otherwise be rethrown.
        if (throwable instanceof StackOverflowError) {
            return;
        }
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
    }
}
