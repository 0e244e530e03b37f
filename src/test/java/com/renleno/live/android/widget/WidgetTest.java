/*
 * Tests two widgets. PullDownListView is built by hand around a ListView and driven by stepping
 * the Robolectric clock, checking the order of its callbacks and its footer text.
 * StatusSetListener must turn each callback into a Handler message, checked once the main looper
 * idles.
 */
package com.renleno.live.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.renleno.live.android.interfaces.StatusSetListener;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.status.StatusSetResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** Lets the list's scroll run frame by frame, as the display would. */
    static void frames(int millis) {
        // Moves in 10 ms steps and runs at most one task per step, so 2000 ms is 200 steps.
        for (int t = 0; t < millis; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void thePullDownListRefreshesAndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullDownListView pull = new PullDownListView(activity, Robolectric.buildAttributeSet().build());
        ListView list = new ListView(activity);
        pull.addView(list);
        // Called by hand, after the ListView is added, because the view is built in code and not
        // inflated.
        pull.onFinishInflate();
        activity.setContentView(pull);
        List<String> calls = new ArrayList<>();
        pull.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        pull.scrollToUpdate(true);
        frames(2000);
        assertEquals("[refresh]", calls.toString());

        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        pull.setHasMore(true);
        pull.setAutoLoadMore(false);
        // With two items, more data and auto load off, ending the refresh should leave a footer
        // that waits for a click.
        pull.onRefreshComplete();
        frames(2000);
        TextView more = (TextView) pull.findViewById(R.id.ref);
        assertEquals("点击加载更多", more.getText().toString());
        ((android.view.View) more.getParent()).performClick();
        assertEquals("[refresh, more]", calls.toString());
        assertEquals("正在加载…", more.getText().toString());
    }

    @Test
    public void aRenrenStatusResultReachesTheHandler() {
        List<String> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + " " + msg.obj);
            }
        };
        StatusSetListener listener = new StatusSetListener(handler);
        listener.onComplete(new StatusSetResponseBean(1));
        listener.onRenrenError(new RenrenError(10, "expired token"));
        // Messages arrive only once the looper runs: onComplete as what 2 with the bean, and the
        // error as what 1 with its message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2 result: 1, 1 expired token]", got.toString());
    }
}
