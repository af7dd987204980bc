package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.PayActivity;
import com.renvenia.com.activity.ProductsActivity;
import com.renvenia.com.bean.ProductsBean;

import org.junit.Test;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ProductsActivity (no code starts it; a plain intent does): the products by sn, pay buttons behind the login gate. */
public class ProductsTest extends AppTestCase {
    /**
     * Pay button backgrounds: orange while a product is for sale, grey once it is bought.
     */
    private static final int ORANGE = 0xFFFF6600, GREY = 0xFFCCCCCC;

    @Test
    public void productsBySnWithTheBoughtOneGrey() {
        // without a token: every product unbought, sorted by sn (the server sends C, A, B); buying asks to log in
        Activity products = open();
        assertEquals("VIP会员 68元 志愿填报指导 198元 一对一咨询 298元", names(products));
        assertEquals(ORANGE, button(products, 0));
        row(products, 0).findViewById(R.id.payBtn).performClick();
        assertEquals("请先登录", lastToast());
        assertEquals(LoginActivity.class.getName(), started(products).getComponent().getClassName());

        // logged in: product A opens PayActivity with its name and price, which orders it through WeChat
        String token = login("13500000010");
        installWeChat();
        // Opened again after login, so the list is fetched with the token.
        products = open();
        row(products, 0).findViewById(R.id.payBtn).performClick();
        Activity pay = follow(products);
        assertEquals("VIP会员", textOf(pay, R.id.name));
        assertEquals("68元", textOf(pay, R.id.price));
        pay.findViewById(R.id.payBtn).performClick();
        PurchaseTest.payReq();
        // Both the product list and the order request carry the token.
        assertTrue(tokenUrls().contains("https://edu-backend.example/api/products"));
        assertTrue(tokenUrls().contains("https://api.app-host.example/api/pay/wxpay"));

        // unpaid, A is still for sale; once the server has the payment, A is bought: grey and inert, B still for sale
        assertEquals(ORANGE, button(open(), 0));
        StubServer.markPaid(token, "A");
        products = open();
        assertEquals(GREY, button(products, 0));
        // performClick returns false when no listener ran: the bought product's button has none.
        assertFalse(row(products, 0).findViewById(R.id.payBtn).performClick());
        assertNull(started(products));
        assertEquals(ORANGE, button(products, 1));
        row(products, 1).findViewById(R.id.payBtn).performClick();
        Intent intent = started(products);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The whole product bean goes to PayActivity; its sn tells which product.
        assertEquals("B", ((ProductsBean) intent.getSerializableExtra("productsbean")).getSn());
    }

    private static Activity open() {
        final Activity products = start(ProductsActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Every caller assumes exactly the three products.
                return count(products) == 3;
            }
        });
        return products;
    }

    private static ListView list(Activity products) {
        return ((PullToRefreshListView) products.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int count(Activity products) {
        ListView list = list(products);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of product i as the list shows it. */
    private static View row(Activity products, int i) {
        ListView list = list(products);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String names(Activity products) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(products); i++) {
            View row = row(products, i);
            sb.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.price)).getText());
        }
        return sb.toString();
    }

    private static int button(Activity products, int i) {
        View pay = row(products, i).findViewById(R.id.payBtn);
        // Requires the background to be a GradientDrawable; the color read is its default-state
        // color.
        return ((GradientDrawable) pay.getBackground()).getColor().getDefaultColor();
    }
}
