/*
 * Checks TipDialogManager's two ways of showing tips through a real support FragmentManager. A tip
 * registered at an index shows when show is called with that index and its condition is absent or
 * true. Tips registered at QUEUE_INDEX_LIMIT form a queue that is tried only for indexes from 11
 * up, and only five of its shows are allowed. The helper shown counts the dialogs of one class
 * after committing pending transactions.
 */
package com.brinedor.weather.widget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TipDialogManagerTest {

    /** A tip dialog to register (DownLoadFragment needs a widget in its arguments). */
    public static class Tip extends BaseTipDialogFragment {
    }

    /**
     * A separate class lets shown(QueuedTip.class) count the queue's dialogs apart from the
     * indexed Tip ones.
     */
    public static class QueuedTip extends BaseTipDialogFragment {
    }

    private FragmentManager manager;
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty manager.
     */
    private final TipDialogManager tips = new TipDialogManager();
    private final BaseTipDialogFragment.TipListener listener = new BaseTipDialogFragment.EmptyTipListener();
    private final Bundle arguments = new Bundle();

    @Before
    public void setUp() {
        // The activity is fully set up so that the manager can commit dialog transactions without
        // a state-loss error.
        manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // The marker value shows that the dialog received these exact arguments.
        arguments.putString("tip", "indexed");
    }

    @Test
    public void indexedTipShowsWhenItsConditionIsMetOrAbsent() {
        // Index 3 has no condition, index 4 a condition that is never met and index 5 one that is
        // always met.
        tips.register(3, new TipDialogManager.TipConfig.TipConfigBuilder(Tip.class)
                .setArguments(arguments).setListener(listener).build());
        tips.register(4, new TipDialogManager.TipConfig.TipConfigBuilder(Tip.class).setCondition(() -> false).build());
        tips.register(5, new TipDialogManager.TipConfig.TipConfigBuilder(Tip.class).setCondition(() -> true).build());

        tips.show(manager, 4);
        // Nothing is registered at index 6, so this call shows nothing.
        tips.show(manager, 6);
        assertEquals(0, shown(Tip.class).size());

        tips.show(manager, 3);
        List<BaseTipDialogFragment> shown = shown(Tip.class);
        assertEquals(1, shown.size());
        assertEquals("indexed", shown.get(0).getArguments().getString("tip"));
        // The listener is passed by reference, not copied.
        assertSame(listener, shown.get(0).listener);

        tips.show(manager, 5);
        // The first Tip stays, so two are now added.
        assertEquals(2, shown(Tip.class).size());
    }

    @Test
    public void queueOnlyFromIndex11AndAtMostFiveShowsWithItsOwnArguments() {
        Bundle queuedArguments = new Bundle();
        queuedArguments.putString("tip", "queued");
        BaseTipDialogFragment.TipListener queuedListener = new BaseTipDialogFragment.EmptyTipListener();
        boolean[] met = {false};
        // The queued tip's condition follows met[0], so each step of the test can decide whether
        // it may show.
        tips.register(TipDialogManager.QUEUE_INDEX_LIMIT, new TipDialogManager.TipConfig.TipConfigBuilder(QueuedTip.class)
                .setCondition(() -> met[0]).setArguments(queuedArguments).setListener(queuedListener).build());
        TipDialogManager.TipConfig unmet = new TipDialogManager.TipConfig.TipConfigBuilder(Tip.class)
                .setCondition(() -> false).setArguments(arguments).setListener(listener).build();
        // The same never-met config at 10 and 11 means that no indexed tip ever shows at either
        // index.
        tips.register(10, unmet);
        tips.register(11, unmet);

        met[0] = true;
        // Index 10 is below 11, so even a met queued tip is not tried.
        tips.show(manager, 10);
        met[0] = false;
        // An unmet queued tip at index 12 shows nothing and must not use up one of the five shows.
        tips.show(manager, 12);
        assertEquals(0, shown(QueuedTip.class).size());

        // Index 12 has no indexed tip, index 11 an unmet one; a try with no queued tip to show spends nothing.
        met[0] = true;
        // i % 2 alternates the index between 12 (odd i) and 11 (even i); counts go 1, 2, 3, 4, 5,
        // 5, so the sixth try is refused.
        for (int i = 1; i <= 6; i++) {
            tips.show(manager, 11 + i % 2);
            assertEquals(Math.min(i, 5), shown(QueuedTip.class).size());
        }
        assertEquals(0, shown(Tip.class).size());
        for (BaseTipDialogFragment queued : shown(QueuedTip.class)) {
            assertEquals("queued", queued.getArguments().getString("tip"));
            assertSame(queuedListener, queued.listener);
        }
    }

    private List<BaseTipDialogFragment> shown(Class<? extends BaseTipDialogFragment> type) {
        // show commits its transaction asynchronously, so pending ones are run before the
        // fragments are read.
        manager.executePendingTransactions();
        List<BaseTipDialogFragment> shown = new ArrayList<>();
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (type.isInstance(fragment)) {
                    shown.add((BaseTipDialogFragment) fragment);
                }
            }
        }
        return shown;
    }
}
