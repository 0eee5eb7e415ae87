package cn.ellator.wofilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void morePageInflatesWithChineseLabels() {
        View page = LayoutInflater.from(ctx).inflate(R.layout.ellator_more_page, null);
        assertEquals("切换城市", ((TextView) page.findViewById(R.id.change_city_txt)).getText().toString());
        assertTrue(page.findViewById(R.id.right_up_txt) instanceof cn.ellator.wofilm.view.InclinedTextView);
        assertEquals("正在定位当前城市…", ctx.getString(R.string.locating));
        assertTrue(ctx.getString(R.string.wrong).contains("错"));
    }

    @Test
    public void locationDbHoldsTheCities() throws Exception {
        File file = new File(ctx.getFilesDir(), "location.db");
        try (InputStream in = ctx.getAssets().open("ellator_location.db");
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[512];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        Cursor c = db.query("location_table", new String[] {"areaNo"}, "areaName = ?", new String[] {"深圳市"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("440300", c.getString(0));
        c.close();
        db.close();
    }
}
