package com.galvirel.jakechen.finance.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvirel.jakechen.finance.AppTestBase;
import com.galvirel.jakechen.finance.R;
import com.galvirel.jakechen.finance.bean.BankJavaBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The risk warning, new-user, about and disclosure pages, and the bank picker. */
public class StaticPagesTest extends AppTestBase {

    private static void assertPage(Class<? extends Activity> page, String title, int back) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        if (title != null) {
            assertEquals(title, ((TextView) activity.findViewById(R.id.webView_title)).getText().toString());
        }
        activity.findViewById(back).performClick();
        assertTrue(page.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void eachPageShowsItsTitleAndGoesBack() {
        assertPage(RiskWarningActivity.class, null, R.id.risk_warning_back);
        assertPage(NewUserActivity.class, "新手专享", R.id.banner_webView_back);
        assertPage(AboutMyActivity.class, "关于我们", R.id.banner_webView_back);
        assertPage(XinXiActivity.class, "信息披露", R.id.banner_webView_back);
        assertPage(ChangeBankActivity.class, null, R.id.banner_webView_back);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedBankGoesBackWithResultEleven() throws Exception {
        ChangeBankActivity activity = Robolectric.buildActivity(ChangeBankActivity.class).setup().get();
        // nothing in the screen fetches its rows: the row here is the stand-in's bank table's first
        JSONObject bank = new JSONObject(api("index", "bankLimitNew")).getJSONObject("recharge").getJSONArray("first").getJSONObject(0);
        BankJavaBean row = new BankJavaBean();
        row.setType(0);
        row.setName(bank.getString("c_name"));
        row.setImg(bank.getString("logo_small"));
        row.setDanbixiane(bank.getString("single_limit"));
        row.setDanrixiane(bank.getString("total_limit"));
        Field listData = ChangeBankActivity.class.getDeclaredField("listData");
        listData.setAccessible(true);
        ((List<BankJavaBean>) listData.get(activity)).add(row);
        RecyclerView list = activity.findViewById(R.id.history_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(bank.getString("c_name"), ((TextView) holder.itemView.findViewById(R.id.id_yinhang)).getText().toString());

        holder.itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(11, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(bank.getString("c_name") + "," + bank.getString("logo_small") + "," + bank.getString("single_limit")
                + "," + bank.getString("total_limit"), result.getStringExtra("msg"));
    }
}
