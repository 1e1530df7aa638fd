/*
 * Callback set for ad lifecycle events. Subclasses must implement the abstract events, while the
 * icon-list success, icon-shown and icon-clicked callbacks do nothing by default.
 */
package app.ads;

import android.view.View;

import java.util.List;

/***
 * AD BASE LISTENER FUNCTION
 */
public abstract class AdEventListener {
    public abstract void onRecieveSuccess(View v, String adsData);
    public void onRecieveSuccess(View v, List<IconAdData> icons) {}
    public abstract void onRecieveFailed(View v, String error);
    public abstract void onDisplayed(View v);
    public abstract void onClicked(View v);
    public void onShowIconView(String id) {};
    public void onClickIconView(String id) {};
    public abstract void onCompleted(View v);
    public abstract void onSpreadPrepareClosed(); // 开屏准备页关闭
    public abstract void onClosedAd(View v);

}
