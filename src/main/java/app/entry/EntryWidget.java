/*
 * Common contract for entry cards from different content SDKs. A caller starts with loadEntry and
 * receives the loaded element through LoadCallback. It then takes the view from getView and
 * adjusts fonts and padding with relayoutViews. destroy ends the widget's use.
 */
package app.entry;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.smart.system.infostream.newscard.CardConfig;
import com.smart.system.infostream.entity.EntryBean;

import report.ErrorInfo;

public interface EntryWidget {

    /**
     * 设置关联数据
     */
    void setItem(EntryBean item);

    /**
     * 取对象
     */
    Object getElement();
    
    int getExpectHeight(Context context);

    /**
     * report show
     */
    void reportShow();

    interface WidgetListener {

    }

    /**
     * onSuccess receives the SDK's loaded element; onError receives a report error code describing
     * why loading failed.
     */
    interface LoadCallback {

        void onSuccess(Object cardView);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * @return 小视频返回卡片样式，例如横滑
     */
    @Nullable
    Integer getCardType();

    void setListener(WidgetListener listener);
    /**
     * 销毁
     */
    void destroy();

    long getCardId();

    /**
     * 调整视图布局，如字体、padding等
     * @param container 最外层容器
     * @param element SDK返回的view
     * @param config 卡片配置数据信息
     */
    void relayoutViews(Context context, View container, View element, CardConfig config);


    @Nullable View getView();

    /**
     * 加载卡片视图
     */
    void loadEntry(Context context, LoadCallback callback);
}
