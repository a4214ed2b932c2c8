package com.talroto.sdk.demo.sqlite;

import static com.talroto.sdk.demo.Launch.click;
import static org.junit.Assert.assertEquals;

import com.talroto.sdk.demo.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteDemoActivityTest {

    /**
     * Messages logged under one tag, in logging order.
     */
    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void buttonsInsertUpdateDeleteAndQueryPersons() {
        SqlLiteDemoActivity screen = Launch.launcher(SqlLiteDemoActivity.class);

        // Three inserts, then an update and a delete, leave exactly the two rows below.
        click(screen, "insert");
        click(screen, "insert2");
        click(screen, "insert");
        click(screen, "updateData");
        click(screen, "deleteData");
        click(screen, "query");
        click(screen, "query2");

        List<String> rows = List.of("query: _id: 1, name: 张三,sex: 男,age: 20",
                "query: _id: 2, name: 李四,sex: 女,age: 30");
        // Both tags must carry exactly these two rows, in this order.
        assertEquals(rows, logged(SqlLiteDemoActivity.TAG));
        assertEquals(rows, logged("test"));
    }
}
