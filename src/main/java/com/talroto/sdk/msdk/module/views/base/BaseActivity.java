package com.talroto.sdk.msdk.module.views.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Base of the demo screens: the layout and views are found by name, and the layout's android:onClick
 * handlers are the subclass's public methods taking a View.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Called after setContentView, so views can be looked up here.
     */
    protected abstract void initView();

    /** The layout's name; empty for none, then each public View handler gets a button. */
    protected abstract String getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentLayoutId is called twice and must return the same value both times.
        if (TextUtils.isEmpty(getContentLayoutId())) {
            setContentView(handlerButtons());
        } else {
            setContentView(LayoutUtil.getIdByName(getContentLayoutId(), "layout", this));
        }
        initView();
    }

    private View handlerButtons() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // getDeclaredMethods sees only the concrete class's own methods, not inherited ones such
        // as clearLog. Its order is unspecified, so button order may vary between runs.
        for (Method method : getClass().getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isPublic(method.getModifiers()) && params.length == 1 && params[0] == View.class) {
                Button button = new Button(this);
                button.setText(method.getName());
                button.setOnClickListener(v -> {
                    try {
                        method.invoke(this, v);
                    } catch (Exception e) {
                        // A failing handler crashes the app instead of being ignored.
                        throw new RuntimeException(e);
                    }
                });
                column.addView(button);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        return scroll;
    }

    protected View findById(String idName) {
        return findViewById(LayoutUtil.getIdByName(idName, "id", this));
    }

    /** Appends a line to the on-screen log (view "demo_toast") if the layout has one, and to logcat. */
    public void writeLog(String msg) {
        Log.i(getClass().getSimpleName(), msg);
        // writeLog may be called from any thread; the view is touched only on the UI thread.
        runOnUiThread(() -> {
            TextView log = (TextView) findById("demo_toast");
            if (log != null) {
                log.append(msg + "\n");
            }
        });
    }

    public void clearLog(View view) {
        TextView log = (TextView) findById("demo_toast");
        if (log != null) {
            log.setText("");
        }
    }
}
