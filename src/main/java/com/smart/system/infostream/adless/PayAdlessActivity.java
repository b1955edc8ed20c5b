/*
 * Builds the purchase screen entirely in code: a vertical list with a title and one buy button per
 * combo from the combo model's cached response. Tapping a button asks the server for order info
 * over the shared call executor and reports the outcome in a toast. Success is shown only when the
 * returned order is marked paid.
 */
package com.smart.system.infostream.adless;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

import java.util.UUID;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.userinfo.ModelManager;
import combo.ComboBean;
import combo.ComboItem;
import income.OrderInfo;
import report.ErrorInfo;

/**
 * The ad-free service's purchase page: the server's combos, each with a buy button. A purchase is
 * settled by the payment server's order state; an unpaid order leaves the service off.
 */
public class PayAdlessActivity extends AppCompatActivity {
    private LinearLayout list;

    /**
     * Opens the page from the given activity, with the scene in the "scene" extra.
     */
    public static void start(Activity activity, String scene) {
        activity.startActivity(new Intent(activity, PayAdlessActivity.class).putExtra("scene", scene));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. For example, density 2.75 gives (int) 44.0, which is 44 px on
        // each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("免广告服务");
        title.setTextSize(20);
        list.addView(title);
        setContentView(list);
        // The combos come from what the model already holds. If the response or its list is null,
        // the page shows only the title, and no request is made here.
        ComboBean combos = ModelManager.getComboModel().getComboResponse();
        if (combos != null && combos.getComboList() != null) {
            for (ComboItem item : combos.getComboList()) {
                Button buy = new Button(this);
                // The price is divided by 100 for display. For example, 990 shows as 9.9 after the
                // ¥ sign.
                buy.setText(item.name + "  ¥" + (item.price / 100f));
                buy.setOnClickListener(v -> pay(item));
                list.addView(buy);
            }
        }
    }

    private void pay(ComboItem item) {
        String tid = UUID.randomUUID().toString();
        CallExecutor.execute(InfoStreamApi.api.getOrderInfo(tid, InfoStreamParams.defaultCommonParams()),
                new ResultCallback<JsonResult<OrderInfo>>() {
                    @Override
                    public void onSuccess(JsonResult<OrderInfo> result) {
                        // A null result, null data, or an order not marked paid all count as
                        // unfinished. Only an explicit paid flag shows the success toast.
                        OrderInfo order = result == null ? null : result.getData();
                        boolean paid = order != null && order.paid;
                        Toast.makeText(PayAdlessActivity.this, paid ? "开通成功" : "支付未完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        // Network and server errors show the same unfinished toast as an unpaid
                        // order.
                        Toast.makeText(PayAdlessActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
