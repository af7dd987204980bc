package com.renvenia.com;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenia.com.activity.*;
import com.renvenia.com.bean.ProductsBean;
import com.renvenia.com.fragment.NewsFragmentB;
import com.renvenia.com.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class TmpHelperSmokeTest extends AppTestCase {
    @Test
    public void smoke() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup frame = new android.widget.FrameLayout(host);
        frame.setId(12345);
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction().add(12345, NewsFragmentB.newInstance(), "n").commitNow();
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.indicator)).getChildAt(0);
        waitFor(new Callable<Boolean>() { public Boolean call() { return tabs.getChildCount() > 0; } });
        System.out.println("TABS " + tabs.getChildCount());
        System.out.println(screen(host));
        tabs.getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return false; } });
        System.out.println("PAGE " + ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
        System.out.println(screen(host));

        BaokaoSkillActivity b = start(BaokaoSkillActivity.class);
        final ListView lv = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) b.findViewById(R.id.listview)).getRefreshableView();
        waitFor(new Callable<Boolean>() { public Boolean call() { return lv.getAdapter().getCount() > 1; } });
        System.out.println(screen(b));

        System.out.println(screen(start(AboutUsActivity.class)));
        ProductsBean pb = new ProductsBean(); pb.setPrice("68"); pb.setSn("A");
        PayActivity p = start(PayActivity.class, new Intent().putExtra("productsbean", pb));
        System.out.println(screen(p));
        p.findViewById(R.id.payBtn).performClick();
        System.out.println("TOAST1 " + lastToast());
        prefs().putString("login_token", "x");
        p.findViewById(R.id.payBtn).performClick();
        System.out.println("TOAST2 " + lastToast());
        WXPayEntryActivity w = start(WXPayEntryActivity.class);
        PayResp r = new PayResp(); r.errCode = -2; w.onResp(r);
        System.out.println("TOAST3 " + lastToast());
    }
}
