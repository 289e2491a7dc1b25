/*
 * Chooses and shows at most one tip dialog per show call. Configs registered with an index below
 * QUEUE_INDEX_LIMIT are looked up by that index, and the rest go into an ordered queue. show first
 * tries the config for the given index. For indices of 11 or more with no showable indexed tip, it
 * falls back to the first queued config whose condition is met, capped by a counter persisted in
 * preferences.
 */
package com.brinedor.weather.widget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.brinedor.weather.widget.App;
import com.brinedor.weather.widget.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class TipDialogManager {

    /**
     * Only Integer.MAX_VALUE is not below this limit, so register queues a config only when called
     * with exactly that index.
     */
    public static final int QUEUE_INDEX_LIMIT = Integer.MAX_VALUE;
    /**
     * Indices below this never fall back to the queue, even when they have no tip of their own.
     */
    private static final int OLD_USER_START_INDEX = 11;

    private SparseArray<TipConfig> indexedTips = new SparseArray<>();
    private List<TipConfig> queuedTips = new ArrayList<>();

    /**
     * 展示第 index 项时，调用此方法，来加载对应的 提示对话框。
     * 在轮询队列中，当满足条件时，直接加载且只加载第一个满足的提示对话框
     *
     * @param manager fragment 管理器
     * @param index   索引
     */
    public void show(FragmentManager manager, int index) {
        TipConfig config = indexedTips.get(index);
        BaseTipDialogFragment fragment = createFragment(config);
        // The fallback also runs when the indexed config exists but its condition is not met.
        if (index >= OLD_USER_START_INDEX && fragment == null) {
            // 只有对于升级用户 对于队列中出现才判断显示次数
            int number = PrefsHelper.getInt(App.getInstance(), "old_user_show_index", 0);
            // The persisted counter caps queued tips at 5 shows.
            if (number >= 5) {
                // 显示超过5次 不再显示队列中的内容
                return;
            } else {
                // 展示的次数+1
                config = findQueuedConfig();
                fragment = createFragment(config);
                if (fragment != null) {
                    // The counter grows only when a queued tip is actually created. For example,
                    // at 4 this show makes it 5, and later calls at qualifying indices with no
                    // indexed tip return before searching the queue.
                    PrefsHelper.putInt(App.getInstance(), "old_user_show_index", ++number);
                }
            }
        }
        // A queued fragment takes its own config's arguments and listener.
        if (fragment != null) {
            try {
                if (config.arguments != null) {
                    fragment.setArguments(config.arguments);
                }
                fragment.setListener(config.listener);
                // The tag is empty. Any exception from showing, such as an IllegalStateException
                // after state is saved, is printed and the call returns normally.
                fragment.show(manager, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过队列查找符合条件的提示框
     */
    private TipConfig findQueuedConfig() {
        // The queue keeps registration order, so the earliest registered config whose condition is
        // met wins. A null condition is skipped here, though createFragment would accept it.
        for (TipConfig config : queuedTips) {
            if (config.condition != null && config.condition.isMet()) {
                return config;
            }
        }
        return null;
    }

    /**
     * 创建某一个提示对话框
     *
     * @param config 配置类
     */
    public BaseTipDialogFragment createFragment(TipConfig config) {
        // A null condition always counts as met. newInstance needs an accessible no-argument
        // constructor, and any failure yields null.
        if (config != null && (config.condition == null || config.condition.isMet())) {
            try {
                return config.fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void register(int index, TipConfig config) {
        if (index < QUEUE_INDEX_LIMIT) {
            // Registering the same index twice replaces the earlier config.
            indexedTips.put(index, config);
        } else {
            queuedTips.add(config);
        }
    }

    /**
     * 对话框配置类
     */
    public static class TipConfig {
        private Class<? extends BaseTipDialogFragment> fragmentClass;
        private BaseTipDialogFragment.TipListener listener;
        private TipCondition condition;
        private Bundle arguments;

        public TipConfig(@NonNull Class<? extends BaseTipDialogFragment> fragmentClass, BaseTipDialogFragment.TipListener listener, TipCondition condition, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.listener = listener;
            this.condition = condition;
            this.arguments = arguments;
        }


        public static class TipConfigBuilder {
            private Class<? extends BaseTipDialogFragment> fragmentClass;
            private BaseTipDialogFragment.TipListener listener;
            private TipCondition condition;
            private Bundle arguments;

            public TipConfigBuilder(@NonNull Class<? extends BaseTipDialogFragment> fragmentClass) {
                this.fragmentClass = fragmentClass;
            }

            public TipConfigBuilder setCondition(TipCondition condition) {
                this.condition = condition;
                return this;
            }

            public TipConfigBuilder setListener(BaseTipDialogFragment.TipListener listener) {
                this.listener = listener;
                return this;
            }

            public TipConfigBuilder setArguments(Bundle arguments) {
                this.arguments = arguments;
                return this;
            }

            public TipConfig build() {
                return new TipConfig(fragmentClass, listener, condition, arguments);
            }
        }

    }

    /**
     * 对话框条件接口
     */
    public interface TipCondition {
        /**
         * 当前条件是否满足
         */
        boolean isMet();
    }

}
