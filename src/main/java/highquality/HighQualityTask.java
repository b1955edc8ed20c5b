/*
 * Holds one channel's high-quality configuration, cached in memory and saved as JSON under that
 * channel's preference key. refreshIfNeeded copies the server's version, switch and count into the
 * bean. When the switch is not 0 and the server version exceeds localVersion, it posts
 * fetchHighQualityList, which downloads ids for a date window, keeps those without exposure info,
 * stores them and sets localVersion. getHighNewsIds then hands out up to newsCount stored ids per
 * call and removes them, so each id is served once. The refreshing flag, read and written under
 * this object's lock, stops a second fetch while one is pending.
 */
package highquality;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.infostream.media.NewsDateStore;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.log.Logger;
import debug.DebugTrace;
import util.AppLogger;
import stat.CpuStatReporter;
import stat.HighQualityItem;
import net.taltatia.CallExecutor;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.ui.newscard.highquality.HighQualityNewsConfigBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HighQualityTask {

    /**
     * The identity hash in the tag tells apart log lines from different instances created for the
     * same channel.
     */
    private final String tag;
    private final int cpId;
    private final String sdkChannelId;
    /**
     * Loaded lazily by getConfigBean and then kept; null until first use.
     */
    private HighQualityNewsConfigBean config;
    /**
     * True from the moment a fetch is posted until fetchHighQualityList finishes on either path.
     */
    private boolean refreshing;

    public HighQualityTask(int cpId, String sdkChannelId){
        this.tag = "HighQualityTask-" + cpId + "-" + sdkChannelId + "-" + Integer.toHexString(hashCode());
        this.cpId = cpId;
        this.sdkChannelId = sdkChannelId;
    }

    /**
     * Example: if the last stored news date for the default channel is the 10th at 08:00, the end
     * is the 9th at 08:00. With no stored date, the end is this moment minus one day.
     */
    private Date getEndDate(){
        Date lastDate = NewsDateStore.getInstance().getLastDate(ChannelType.getDefault());
        if(lastDate == null){
            lastDate = new Date();
        }
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(lastDate);
        endCal.add(Calendar.DAY_OF_MONTH, -1);
        return endCal.getTime();
    }

    /**
     * The window starts 30 days before the current moment, whatever the end date is.
     */
    private Date getStartDate(){
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_MONTH, - 30); //获取最近30天数据
        return startCal.getTime();
    }

    /**
     * Only version, switch and news count are compared; stored ids and localVersion do not count
     * as a change.
     */
    private boolean isConfigChanged(HighQualityNewsConfigBean oldBean, InfoStreamListResponse.HighQualityConfig newConfig){
        if (oldBean.getVersion() != newConfig.version
                || oldBean.getSwitch() != newConfig.highQualitySwitch
                || oldBean.getNewsCount() != newConfig.newsCount) {
            return true;
        }
        return false;
    }

    private void fetchHighQualityList(Date startDate,
                                      Date endDate,
                                      HighQualityNewsConfigBean config,
                                      Callback<Boolean> callback){
        String startTime = DateUtils.formatHolder.get().format(startDate);
        String endTime = DateUtils.formatHolder.get().format(endDate);
        Logger.debugFormat(tag, "refreshIfNeed startTime:%s, endTime:%s", startTime, endTime);

        // The network call runs on the posted thread without holding this object's lock. Only the
        // state updates after it take the lock.
        JsonResult<List<String>> jsonResult = CallExecutor.execute(
                InfoStreamApi.api.getHighList(startTime, endTime,
                        String.valueOf(cpId),sdkChannelId, InfoStreamParams.defaultCommonParams())).getResult();
        // On failure, localVersion stays below version, so the next refreshIfNeeded tries again.
        if(jsonResult == null || !jsonResult.isSuccessful()){
            Callback.call(ThreadUtils2.getHandler(), callback, false);
            synchronized (this) {
                refreshing = false;
            }
            return;
        }
        List<String> resultData = new ArrayList<>();
        if(!CollectionUtils.isEmpty(jsonResult.getData())){
            // After the list is reported, items that carry exposure info are dropped. The ids kept
            // stay in server order.
            List<HighQualityItem> list = CollectionUtils.convert(jsonResult.getData(), HighQualityTask::toNewsItemForList);
            CpuStatReporter.reportList("HighQuality", list, false);
            for(int i = 0; i < list.size(); i++){
                HighQualityItem item = list.get(i);
                if(item.getExposeInfo() == null){
                    resultData.add(item.getId());
                }
            }
        }
        // All updates happen under the lock so getHighNewsIds never sees a half-updated bean. The
        // new list replaces the old one, and matching localVersion to version makes
        // refreshIfNeeded skip later fetches until the server version rises.
        synchronized (this) {
            config.setLocalVersion(config.getVersion()); //赋值本地版本号
            config.setHighIds(resultData);  //获取高质量列表成功
            saveConfig(config);
            Callback.call(ThreadUtils2.getHandler(), callback, true);
            refreshing = false;
        }
    }

    @NonNull
    private HighQualityNewsConfigBean getConfigBean(){
        if(config == null){
            String configKey = HighQualityPrefs.buildConfigKey(cpId, sdkChannelId);
            HighQualityNewsConfigBean bean = JsonUtils.fromJson(HighQualityPrefs.getPrefs().getString(ChannelType.getDefault(), configKey, null, true), HighQualityNewsConfigBean.class);
            if(bean != null){
                config = bean;
            }else {
                config = new HighQualityNewsConfigBean();
            }
        }
        return config;
    }

    /**
     * Writes the whole bean after each change, so the saved JSON tracks the in-memory copy.
     */
    private void saveConfig(HighQualityNewsConfigBean bean){
        String configKey = HighQualityPrefs.buildConfigKey(cpId, sdkChannelId);
        String json = JsonUtils.toJson(bean);
        HighQualityPrefs.getPrefs().putString(ChannelType.getDefault(), configKey, json);
    }

    /**
     * 调用时机：即将请求list.do之前调用
     */
    @WorkerThread
    @Nullable
    public synchronized List<String> getHighNewsIds(){
        // Stays null when the switch is not 1, newsCount is 0 or less, or no ids remain after
        // filtering.
        List<String> result = null;

        try{
            HighQualityNewsConfigBean bean = getConfigBean();
            if(Logger.isEnabled()) {
                AppLogger.debug(tag, "getHighNewsIds %s", bean);
            }
            // Only switch value 1 serves ids, while refreshIfNeeded stops fetching only on 0.
            if (bean.getSwitch() != 1 //开关状态
                    || bean.getNewsCount() <= 0) { //保证获取高质量的新闻条数大于0
                return result;
            }

            List<String> highIds = bean.getHighIds();
            boolean needInvalidate = false;

            // The stored list is edited in place, so ids that now carry exposure info are also
            // dropped from the cached bean.
            if (!CollectionUtils.isEmpty(highIds)){
                List<HighQualityItem> list = CollectionUtils.convert(highIds, HighQualityTask::toNewsItem);
                CpuStatReporter.reportList("HighQuality", list, false);
                for(int i = 0; i < list.size(); i++){
                    HighQualityItem item = list.get(i);
                    if(item.getExposeInfo() != null){
                        highIds.remove(item.getId());
                        needInvalidate = true;
                        Logger.debugFormat(tag, "getHighNewsIds 删除已曝光数据：%s", item.getExposeInfo());
                    }
                }

                if (Logger.isEnabled()) {
                    AppLogger.debug(tag, "getHighNewsIds 过滤完已重复曝光内容%s", highIds);
                }
            }

            if (!CollectionUtils.isEmpty(highIds)) {
                result = new ArrayList<>();
                // Example: newsCount 3 with 5 stored ids returns the first 3 and leaves 2; with 2
                // stored ids, both are returned and the list is left empty.
                for(int i = 0; i < bean.getNewsCount() && highIds.size() > 0; i++) {
                    result.add(highIds.remove(0));
                    needInvalidate = true;
                }
            }

            // Saving means ids already served or exposed are not served again after a restart.
            if(needInvalidate){
                saveConfig(bean);
            }

        }catch (Exception e){
            // An exception is only logged, and whatever result holds at that point is returned:
            // null or a partly filled list.
            Logger.debugWithThrowable(tag, "getHighNewsIds", e);
        }
        return result;
    }

    /**
     * 调用时机：list.do请求成功之后
     */
    public synchronized void refreshIfNeeded(@NonNull InfoStreamListResponse.HighQualityConfig serverConfig,
                                Callback<Boolean> callback){
        // While a fetch is pending, the whole call is dropped, including the copy of the server
        // config.
        if(refreshing) {
            Logger.debug(tag, "refreshIfNeed 正在请求... return");
            return;
        }

        HighQualityNewsConfigBean localConfig = getConfigBean();
        //服务端配置 是否发生变化
        boolean isConfigChanged = isConfigChanged(localConfig, serverConfig);
        if (Logger.isEnabled()) {
            AppLogger.debug(tag, "refreshIfNeed 本地:%s", localConfig);
            AppLogger.debug(tag, "refreshIfNeed 服务端配置是否发生变化[%s], 服务端配置:%s", isConfigChanged, serverConfig);
        }

        // Server values are copied and saved even when the new switch is off, so the check below
        // uses them.
        if(isConfigChanged){
            localConfig.setVersion(serverConfig.version);
            localConfig.setSwitch(serverConfig.highQualitySwitch);
            localConfig.setNewsCount(serverConfig.newsCount);
            saveConfig(localConfig);
        }

        if (localConfig.getSwitch() == 0) { //开关状态
            Logger.debug(tag, "refreshIfNeed 开关是[关闭] return");
            if (Logger.isEnabled()) {
                DebugTrace.log("【高质】%d-%s 开关是[关闭]", cpId, sdkChannelId);
            }
            return;
        }
        // Example: version 5 with localVersion 5 returns here; a server version of 6 passes and
        // triggers a fetch.
        if (localConfig.getVersion() <= localConfig.getLocalVersion()) { //版本更新
            Logger.debug(tag, "refreshIfNeed 版本已更新 return");
            if (Logger.isEnabled()) {
                DebugTrace.log("【高质】%d-%s 数据已更新", cpId, sdkChannelId);
            }
            return;
        }
        Date startDate = getStartDate();
        Date endDate = getEndDate();
        Logger.debugFormat(tag, "refreshIfNeed startDate:%s, endDate:%s", startDate, endDate);
        // startDate is after endDate when the last stored news date is more than 29 days before
        // now. Example: a last date 40 days ago gives an end 41 days ago, so no fetch. refreshing
        // stays false.
        if(endDate == null || startDate.after(endDate) ){ //判断是否合法
            Logger.debug(tag, "refreshIfNeed 日期不合法 return");
            return;
        }

        // The flag is set under the lock before posting, so a second call that arrives before the
        // fetch runs returns at the first check.
        refreshing = true;
        ThreadUtils2.post(()->fetchHighQualityList(startDate, endDate, localConfig, callback) );
    }

    /**
     * Wraps a stored id for the exposure check in getHighNewsIds.
     */
    private static HighQualityItem toNewsItem(String id){
        return new HighQualityItem(id);
    }

    /**
     * Wraps a freshly downloaded id for the exposure check in fetchHighQualityList.
     */
    private static HighQualityItem toNewsItemForList(String id){
        return new HighQualityItem(id);
    }
}
