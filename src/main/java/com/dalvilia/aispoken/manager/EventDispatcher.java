package com.dalvilia.aispoken.manager;

/**
 * 录音事件的分发，当前为空实现
 */
public final class EventDispatcher {
    /**
     * 分发录音事件（不做任何处理）
     *
     * @param event     录音事件类型
     * @param errorCode 错误码
     */
    public static void dispatchEvent(RecordManager.RecordEvent event, int errorCode) {
    }
}
