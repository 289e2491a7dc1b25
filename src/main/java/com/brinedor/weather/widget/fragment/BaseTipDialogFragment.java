/*
 * Base for the tip dialogs that TipDialogManager creates; it holds a TipListener for subclasses to
 * call on confirm or cancel. The listener stays null until setListener is called, and
 * EmptyTipListener is a no-op implementation.
 */
package com.brinedor.weather.widget.fragment;

import android.support.v4.app.DialogFragment;

/**
 * 提示对话框 基类
 */

public abstract class BaseTipDialogFragment extends DialogFragment {

    public interface TipListener {
        /**
         * 确认事件
         */
        void onConfirm();

        /**
         * 取消事件
         */
        void onCancel();
    }

    protected TipListener listener;

    /**
     * 设置事件监听器
     *
     * @param listener 事件监听器
     */
    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * 默认空的监听器实现
     */
    public static class EmptyTipListener implements TipListener {
        @Override
        public void onConfirm() {
            // do nothing
        }

        @Override
        public void onCancel() {
            // do nothing
        }
    }
}
