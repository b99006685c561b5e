/*
 * Static helpers for screens that share no state. One starts an activity with its extras bundled
 * under "data", one wraps an HTML fragment so it fits a WebView's width, and the others convert
 * units, open the dialer, style text and read assets.
 */
package com.wc.mylibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;


public class Utils {

    public static void myStartActivity(Context context, Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // Same "data" key as BaseActivity.myStartActivity, read back by getBundle.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    //富文本适配屏幕宽度
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}</style>"
                + "</head>";
        // A null body gives an empty body, so the page is still a whole document. The viewport
        // line sizes it to the device width, and the style shrinks any wider image to 100% of that
        // width.
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //打开拨号界面
    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in. No call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    public static void strikeThroughText(TextView textview) {
        textview.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag set, which is why ANTI_ALIAS_FLAG is given again here.
        // Any other flag the paint had is cleared.
        textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    //读取assets下的文件
    public static String getJson(Context context, String fileName) {
        // fileName is a path relative to the assets folder. The text is decoded as UTF-8.
        return ResourceUtils.readAssets2String(fileName, "UTF-8");
    }
}
