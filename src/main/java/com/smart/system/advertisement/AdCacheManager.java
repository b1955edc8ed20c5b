/*
 * Keeps loaded partner ads in memory so that later display requests can reuse them instead of
 * loading again. There are two pools: one keyed by partner position id and fed from AdConfigData,
 * and one keyed by the AdRequest object itself. Each pool maps its key to a list of CachedAd
 * entries. Every write, count and fetch first purges entries whose age has reached the configured
 * validity window and calls release() on them. The selection methods read both pools to choose the
 * request whose fresh ad has the best ecpm, and they record a result message and price summary on
 * the requests they inspect. updateShowIntervals and updateEcpm change the unexposed counters and
 * prices that this selection reads, so they should run before a selection call.
 */
package com.smart.system.advertisement;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存管理类
 */
public class AdCacheManager {
    /**
     * Shared singleton; volatile lets the double-checked lock in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile AdCacheManager instance;

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Position pool keyed by partnerPosId. The lists are mutated in place by purges and by
     * getCacheAd, and getValidCachedAds hands out the live list, not a copy.
     */
    private HashMap<String, List<CachedAd>> posCache;
    /**
     * Request pool keyed by the AdRequest instance, so a lookup hits only when HashMap finds an
     * equal key under AdRequest's own equals/hashCode.
     */
    private HashMap<AdRequest, List<CachedAd>> adCache;
    /**
     * Fixed partner order used to build the price summary; each selection call fills one slot per
     * name and buildPriceSummary emits them in this order.
     */
    private static final List<String> partnerNames = Arrays.asList(
            new String[] {"TTGM","Tobid","TopOn"}
            );

    private AdCacheManager() {
        posCache = new HashMap<>();
        adCache = new HashMap<>();
    }

    /**
     * Static shortcut to the singleton's request-keyed store; the AdConfigData overload below and
     * fetchCacheAd delegate the same way.
     */
    public static void cacheAd(CachedAd cacheAd, AdRequest request) {
        AdCacheManager.getInstance().setCacheAd(cacheAd, request);
    }

    public static void cacheAd(CachedAd cacheAd, AdConfigData adConfigData) {
        AdCacheManager.getInstance().setCacheAd(cacheAd, adConfigData);
    }

    public static CachedAd fetchCacheAd(AdConfigData adConfigData) {
        return AdCacheManager.getInstance().getCacheAd(adConfigData);
    }

    public void setCacheAd(CachedAd cacheAd, AdConfigData adConfigData) {
        // Caching happens only when the switch is on and the configured count is positive;
        // otherwise the ad is dropped without release(). Beyond this gate the count does not limit
        // the list size.
        if (adConfigData.cacheSwitch && adConfigData.maxCahceCount > 0) {
            List<CachedAd> list = posCache.get(adConfigData.partnerPosId);
            AdDebugLog.logDebug("AdCacheManager", "setCacheAd.放入缓存池一个广告");
            if (list != null) {
                AdDebugLog.logDebug("AdCacheManager", "setCacheAd.缓存一个已经存在缓存池的广告");
                int count = list.size();
                // Expired entries are collected first and removed afterwards, because removing
                // during the index loop would shift the elements still to be checked.
                List<CachedAd> RemoveList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    CachedAd ownerAd = list.get(i);
                    // An entry expires once its age reaches cacheValid: with mloadTime 1000,
                    // cacheValid 5000 and a current time of 6000, the age of 5000 is not below
                    // 5000, so the entry is purged.
                    if (System.currentTimeMillis() - ownerAd.mloadTime >= adConfigData.cacheValid) {
                        AdDebugLog.logDebug("AdCacheManager", "getCachedAdCount..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + ownerAd.mloadTime);
                        RemoveList.add(ownerAd);
                    }
                }

                for (int i = 0; i < RemoveList.size(); i++) {
                    CachedAd ownerAd = RemoveList.get(i);
                    list.remove(ownerAd);
                    ownerAd.release();
                }
                // New ads are appended, so the list stays in insertion order; getCacheAd's
                // first-fresh rule depends on that order.
                list.add(cacheAd);
            } else {
                AdDebugLog.logDebug("AdCacheManager", "setCacheAd.放入一个没有缓存池的广告");
                list = new ArrayList<>();
                list.add(cacheAd);
                posCache.put(adConfigData.partnerPosId, list);
            }
            AdDebugLog.logDebug("AdCacheManager", "setCacheAd.缓存池中" + adConfigData.partnerPosId + "广告总数量" + list.size());
        }
    }

    public void setCacheAd(CachedAd cacheAd, AdRequest adRequest) {
        // Same purge-then-append flow as the config overload, but keyed by the AdRequest and with
        // no switch or count gate; the validity window comes from adRequest.getConfig().
        List<CachedAd> list = adCache.get(adRequest);
        AdDebugLog.logDebug("AdCacheManager", "setCacheAd.放入缓存池一个广告");
        if (list != null) {
            AdDebugLog.logDebug("AdCacheManager", "setCacheAd.缓存一个已经存在缓存池的广告");
            int count = list.size();
            List<CachedAd> RemoveList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                CachedAd ownerAd = list.get(i);
                if (System.currentTimeMillis() - ownerAd.mloadTime >= adRequest.getConfig().cacheValid) {
                    AdDebugLog.logDebug("AdCacheManager", "getCachedAdCount..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + ownerAd.mloadTime);
                    RemoveList.add(ownerAd);
                }
            }

            for (int i = 0; i < RemoveList.size(); i++) {
                CachedAd ownerAd = RemoveList.get(i);
                list.remove(ownerAd);
                ownerAd.release();
            }
            list.add(cacheAd);
        } else {
            AdDebugLog.logDebug("AdCacheManager", "setCacheAd.放入一个没有缓存池的广告");
            list = new ArrayList<>();
            list.add(cacheAd);
            adCache.put(adRequest, list);
        }
        AdDebugLog.logDebug("AdCacheManager", "setCacheAd.缓存池中" + adRequest.getConfig().partnerPosId + "广告总数量" + list.size());
    }

    public void updateEcpm(String partnerName, String partnerPosId, double ecpm) {
        // Overwrites the price of every ad cached under the position with the supplied ecpm and
        // marks its source as 1. Entries whose source is 2, which the selection log labels
        // real_price, keep their own value.
        List<CachedAd> ads = posCache.get(partnerPosId);
        if (!CollectionUtils.isEmpty(ads)) {
            for (int i = 0; i < ads.size(); i++) {
                CachedAd ownerAd = ads.get(i);
                if (ownerAd.mecpmSource != 2) {
                    ownerAd.mecpm = ecpm;
                    ownerAd.mecpmSource = 1;
                }
            }
        }
    }

    /**
     * Returns one fresh ad for the position and takes it out of the pool, so the caller owns it
     * and it is not released here. Returns null when the list is missing or empty, or when no
     * entry matches the position and is fresh.
     */
    public CachedAd getCacheAd(AdConfigData adConfigData) {
        //记录要被删除的超时广告
        List<CachedAd> RemoveList = new ArrayList<>();

        List<CachedAd> ads = posCache.get(adConfigData.partnerPosId);
        AdDebugLog.logDebug("AdCacheManager", "getCacheAd..正在从缓存池里获取一个广告" + ads + "adId=" + adConfigData.partnerPosId);
        if (CollectionUtils.isEmpty(ads)) {
            return null;
        }
        CachedAd cachedAd = null;
        // 规则 2 为价格优先
        if (adConfigData.getCachePriorityRule() == 2) {
            AdDebugLog.logDebug("AdCacheManager", "getCacheAd.价格优先.正在从缓存池里获取一个价格高的缓存广告");
            // Starting at 0 with a >= comparison means a fresh ad priced 0 can still be chosen,
            // and on equal prices the later entry wins: with prices 5, 8, 8 the third entry is
            // returned.
            double tempe = 0;
            for (int i = 0; i < ads.size(); i++) {
                CachedAd tempAd = ads.get(i);
                // Only entries whose own position id equals the configured one are considered;
                // entries under this key with another id stay in the list until they expire.
                if (adConfigData.partnerPosId.equals(tempAd.mpartnerPosID)) {
                    if (System.currentTimeMillis() - tempAd.mloadTime < adConfigData.cacheValid) {
                        if (tempAd.mecpm >= tempe) {
                            tempe = tempAd.mecpm;
                            cachedAd = tempAd;
                        }
                    }
                }
            }
            if (tempe > 0) {
                AdDebugLog.logDebug("AdCacheManager", "getCacheAd..获取到一个价格最高缓存广告" + cachedAd.mpartnerPosID + "..." + tempe);
            }
        } else {
            // Any rule other than 2 returns the first fresh matching entry, which is the oldest
            // one still in the list.
            for (int i = 0; i < ads.size(); i++) {
                CachedAd ownerAd = ads.get(i);
                if (adConfigData.partnerPosId.equals(ownerAd.mpartnerPosID)) {
                    if (System.currentTimeMillis() - ownerAd.mloadTime < adConfigData.cacheValid) {
                        cachedAd = ownerAd;
                        AdDebugLog.logDebug("AdCacheManager", "getCacheAd..正在从缓存池里获取一个缓存广告" + cachedAd.mpartnerPosID);
                        break;
                    }
                }
            }
        }
        //移除超时广告
        for (CachedAd owneAd : ads) {
            // The purge runs after selection over the same list; the chosen ad is fresh by then,
            // so it is not released here and is removed separately below.
            if (System.currentTimeMillis() - owneAd.mloadTime >= adConfigData.cacheValid) {
                AdDebugLog.logDebug("AdCacheManager", "getCacheAd..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + owneAd.mloadTime);
                RemoveList.add(owneAd);
            }
        }

        for (CachedAd owneAd : RemoveList) {
            ads.remove(owneAd);
            owneAd.release();
        }

        //移除当前要返回的广告
        if (cachedAd != null) {
            // Removing the returned ad prevents a later call from handing the same instance out
            // twice.
            ads.remove(cachedAd);
        }
        return cachedAd;
    }

    /**
     * Drops the whole position list without calling release() on its entries, unlike clearCache.
     */
    public void removeCacheById(String partnerName, String partnerPosId) {
        AdDebugLog.logDebug("AdCacheManager", "removeCacheByID的清除缓存池中广告。。"  + partnerName  + "....." + partnerPosId);
        posCache.remove(partnerPosId);
    }

    /**
     * Counts the request pool's entries for this request after purging expired ones, so the count
     * has a side effect. Entries are counted whether or not their position id matches.
     */
    public int getCachedAdCount(AdRequest adRequest) {
        //记录要被删除的超时广告
        List<CachedAd> RemoveList = new ArrayList<>();
        List<CachedAd> ownerAds = adCache.get(adRequest);
        if (ownerAds != null) {
            for (CachedAd owneAd : ownerAds) {
                if (System.currentTimeMillis() - owneAd.mloadTime >= adRequest.getConfig().cacheValid) {
                    AdDebugLog.logDebug("AdCacheManager", "getCachedAdCount..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + owneAd.mloadTime);
                    RemoveList.add(owneAd);
                }
            }

            for (CachedAd owneAd : RemoveList) {
                ownerAds.remove(owneAd);
                owneAd.release();
            }
            AdDebugLog.logDebug("AdCacheManager", adRequest.getConfig().partnerPosId + "的缓存池中有效广告数量" + ownerAds.size());
            return ownerAds.size();
        } else {
            AdDebugLog.logDebug("AdCacheManager", adRequest.getConfig().partnerPosId + "的缓存池中没有广告");
            return 0;
        }
    }

    /**
     * Position-pool version of the count: it purges expired entries under partnerPosId, releases
     * them and returns how many remain, or 0 when the key has no list.
     */
    public int getCachedAdCount(AdConfigData adConfigData) {
        //记录要被删除的超时广告
        List<CachedAd> RemoveList = new ArrayList<>();
        List<CachedAd> ownerAds = posCache.get(adConfigData.partnerPosId);
        if (ownerAds != null) {
            for (CachedAd owneAd : ownerAds) {
                if (System.currentTimeMillis() - owneAd.mloadTime >= adConfigData.cacheValid) {
                    AdDebugLog.logDebug("AdCacheManager", "getCachedAdCount..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + owneAd.mloadTime);
                    RemoveList.add(owneAd);
                }
            }

            for (CachedAd owneAd : RemoveList) {
                ownerAds.remove(owneAd);
                owneAd.release();
            }
            AdDebugLog.logDebug("AdCacheManager", adConfigData.partnerPosId + "的缓存池中有效广告数量" + ownerAds.size());
            return ownerAds.size();
        } else {
            AdDebugLog.logDebug("AdCacheManager", adConfigData.partnerPosId + "的缓存池中没有广告");
            return 0;
        }
    }

    /**
     * Purges expired entries and returns the pool's own list, so a caller that edits the result
     * edits the cache. Returns null when the position has never been cached or was removed.
     */
    public List<CachedAd> getValidCachedAds(AdConfigData adConfigData) {
        //记录要被删除的超时广告
        List<CachedAd> RemoveList = new ArrayList<>();
        List<CachedAd> ownerAds = posCache.get(adConfigData.partnerPosId);
        if (ownerAds != null) {
            for (CachedAd owneAd : ownerAds) {
                if (System.currentTimeMillis() - owneAd.mloadTime >= adConfigData.cacheValid) {
                    AdDebugLog.logDebug("AdCacheManager", "getCachedAdCount..获取缓存池里广告时移除超时广告" + System.currentTimeMillis() + "owneAd.mloadTime" + owneAd.mloadTime);
                    RemoveList.add(owneAd);
                }
            }

            for (CachedAd owneAd : RemoveList) {
                ownerAds.remove(owneAd);
                owneAd.release();
            }
            AdDebugLog.logDebug("AdCacheManager", adConfigData.partnerPosId + "的缓存池中有效广告数量" + ownerAds.size());
        } else {
            AdDebugLog.logDebug("AdCacheManager", adConfigData.partnerPosId + "的缓存池中没有广告");
        }
        return ownerAds;
    }

    /**
     * Read-only check that purges nothing; it walks from the newest entry backwards and stops at
     * the first fresh entry with a matching position id.
     */
    public boolean hasValidCache(AdConfigData adConfigData) {
        List<CachedAd> ownerAds = posCache.get(adConfigData.partnerPosId);
        if (CollectionUtils.isEmpty(ownerAds)) {
            return false;
        }
        for (int i = ownerAds.size() - 1; i >= 0 ; i--) {
            CachedAd cachedAd = ownerAds.get(i);
            if (adConfigData.partnerPosId.equals(cachedAd.mpartnerPosID)) {
                if (System.currentTimeMillis() - cachedAd.mloadTime < adConfigData.cacheValid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Releases every entry cached for the request and then removes the key; an empty or absent
     * list leaves the map untouched.
     */
    public void clearCache(AdRequest adRequest) {
        List<CachedAd> temp = adCache.get(adRequest);
        if (!CollectionUtils.isEmpty(temp)) {
            for (CachedAd ownerAd : temp) {
                ownerAd.release();
            }
            adCache.remove(adRequest);
        }
    }

    /**
     * Scans the candidate requests, merging each one's position-pool and request-pool ads, to find
     * the ad with the best ecpm. Only fresh ads whose position id matches the request are
     * considered. The result message, price summary and cache data list are written onto the
     * returned request. When fewer than two priced ads exist, it falls back to the first request
     * that had any fresh ad, marked with a failure reason, and returns null if no request has a
     * fresh ad.
     */
    public AdRequest selectHighestPriceAd(List<AdRequest> adsConfigArrayeListTemp) {
        AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...");
        int cacheCount = 0;
        double maxEcpm = 0;
        AdRequest maxEcpmRequest = null;
        boolean needFindMax = true;
        boolean hasFindFit = false;
        List<AdRequest.AdCacheData> cacheDataList = new ArrayList<>();
        AdRequest hasCacheAd = null;

        // LinkedHashMap keeps the partnerNames order; every name gets an empty builder so
        // buildPriceSummary finds every slot present.
        Map<String, StringBuilder> tempMap = new LinkedHashMap<>();
        for (String name : partnerNames) {
            tempMap.put(name, new StringBuilder());
        }

        for(int i = 0; i < adsConfigArrayeListTemp.size(); i++) {
            AdRequest adRequest = adsConfigArrayeListTemp.get(i);
            List<AdCacheManager.CachedAd> posCachedAds = posCache.get(adRequest.getConfig().partnerPosId);
            List<AdCacheManager.CachedAd> requestCachedAds = adCache.get(adRequest);
            // Requests with nothing in either pool are skipped and contribute nothing to the
            // counters or to the summary.
            if (CollectionUtils.isEmpty(posCachedAds) && CollectionUtils.isEmpty(requestCachedAds)) {
                continue;
            }
            // Both pools are copied into a new list, so the loop reads a snapshot and no entry is
            // purged or removed here.
            List<AdCacheManager.CachedAd> cachedAds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(posCachedAds)) {
                cachedAds.addAll(posCachedAds);
            }

            if (!CollectionUtils.isEmpty(requestCachedAds)) {
                cachedAds.addAll(requestCachedAds);
            }

            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告.当前广告.." + adRequest.getConfig().partnerName + "..." + "adId:" + adRequest.getConfig().adId + "..partnerPosId:" + adRequest.getConfig().partnerPosId + "配置间隔" + adRequest.getConfig().adEcpmShowMaxInterval);
            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告.当前缓存数据..." + "adId:" + adRequest.getConfig().adId + "..partnerPosId:" + adRequest.getConfig().partnerPosId + "总缓存" + cachedAds.size());
            int temCacheCount = 0;
            int realPriceCount = 0;
            for (int j = 0; j < cachedAds.size(); j++) {
                AdCacheManager.CachedAd ad = cachedAds.get(j);
                AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告..." + j + "..." + "当前缓存数据...adId:" + ad.mpartnerPosID + "..ecpm:" + ad.mecpm + "..ecpmsource" + (ad.mecpmSource == 0 ? "service_config" : (ad.mecpmSource == 1 ? "last_show" : "real_price" )));
                if (adRequest.getConfig().partnerPosId.equals(ad.mpartnerPosID)) {
                    if (System.currentTimeMillis() - ad.mloadTime < adRequest.getConfig().cacheValid) {
                        temCacheCount ++;
                        // Remembers the first request in list order that has any fresh ad; it
                        // becomes the fallback return value when price selection fails.
                        if (hasCacheAd == null) {
                            hasCacheAd = adRequest;
                        }
                        // Only ads with a positive price enter cacheDataList and cacheCount;
                        // cacheCount counts ads, not requests, so one request holding two priced
                        // ads already passes the later cacheCount > 1 check.
                        if (ad.mecpm > 0) {
                            AdRequest.AdCacheData adCacheData = new AdRequest.AdCacheData();
                            adCacheData.partnerName = adRequest.getConfig().partnerName;
                            adCacheData.description = adRequest.getConfig().getPartnerName() + "-" + adRequest.getConfig().getPartnerType() + "-" + "unknow" + "-" + adRequest.getConfig().partnerPosId;
                            adCacheData.ecpm = ad.mecpm;
                            cacheDataList.add(adCacheData);
                            cacheCount++;
                            if (ad.mecpmSource == 2) {
                                realPriceCount++;
                            }
                        }

                        AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...当前缓存数据...adId:" + ad.mpartnerPosID + "未曝光间隔" + ad.munexposedCount);
                        // An ad qualifies when its price is not real_price, the interval is
                        // configured and it has gone unexposed at least that many times. The first
                        // qualifying ad resets maxEcpm so qualifying ads compete only among
                        // themselves, and once one wins, non-qualifying ads are ignored. Example:
                        // non-qualifying A at 10, qualifying B at 3, non-qualifying C at 20
                        // returns B.
                        if (ad.mecpmSource != 2 && adRequest.getConfig().adEcpmShowMaxInterval > 0 && ad.munexposedCount >= adRequest.getConfig().adEcpmShowMaxInterval) {
                            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...从缓存获取到满足最大间隔的广告");
                            if (needFindMax) {
                                maxEcpm = 0;
                                needFindMax = false;
                            }

                            if (ad.mecpm > maxEcpm) {
                                maxEcpm = ad.mecpm;
                                maxEcpmRequest = adRequest;
                                hasFindFit = true;
                            }
                        } else if (!hasFindFit){
                            // Before any qualifying ad has won, ordinary ads compete on strict >,
                            // so on equal prices the earlier request keeps the lead.
                            if (ad.mecpm > maxEcpm) {
                                maxEcpm = ad.mecpm;
                                maxEcpmRequest = adRequest;
                            }
                        }
                    }
                }
            }

            if (partnerNames.contains(adRequest.getConfig().partnerName)) {
                StringBuilder stringBuilder = tempMap.get(adRequest.getConfig().partnerName);
                // Each listed partner gets "name_fresh_real", with counts above 2 shown as "2+":
                // three fresh ads with one real_price give "TTGM_2+_1".
                stringBuilder.append(adRequest.getConfig().partnerName+"_"+(temCacheCount > 2 ? "2+":temCacheCount)+"_"+(realPriceCount > 2 ? "2+":realPriceCount));
            }
        }
        AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告..." + maxEcpm);
        String priceSummary = buildPriceSummary(tempMap);
        // With at least two priced ads, maxEcpmRequest is always set, because the first positive
        // price beats the initial maximum of 0 in either branch.
        if (cacheCount > 1) {
            maxEcpmRequest.resultMessage = "ad price success";
            maxEcpmRequest.priceSummary = priceSummary;
            maxEcpmRequest.cacheDataList = cacheDataList;
            AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告.当前有价格广告超过1条.." + maxEcpm + ".." + maxEcpmRequest.getConfig().partnerPosId);
            return maxEcpmRequest;
        } else {
            AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告.当前有价格广告不超过1条..");
            if (hasCacheAd != null) {
                // A set maxEcpmRequest here means exactly one priced ad existed; otherwise every
                // fresh ad had a price of 0 or below. Both cases give the fallback request an
                // empty data list.
                if (maxEcpmRequest != null) {
                    hasCacheAd.resultMessage = "failed only one have price";
                    hasCacheAd.priceSummary = priceSummary;
                    hasCacheAd.cacheDataList = new ArrayList<>();
                } else {
                    hasCacheAd.resultMessage = "failed all cache have no price";
                    hasCacheAd.priceSummary = priceSummary;
                    hasCacheAd.cacheDataList = new ArrayList<>();
                }
            }
            return hasCacheAd;
        }
    }


    /**
     * Same scoring as selectHighestPriceAd, but it reads only the position pool. On failure it
     * stamps the reason and summary on every request in the list rather than on one, and it
     * returns null both on failure and when no fresh ad exists.
     */
    public AdRequest pickHighestPriceAd(List<AdRequest> adsConfigArrayeListTemp) {
        AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...");
        boolean hasCache = false;
        int cacheCount = 0;
        double maxEcpm = 0;
        AdRequest maxEcpmRequest = null;
        boolean needFindMax = true;
        boolean hasFindFit = false;
        List<AdRequest.AdCacheData> cacheDataList = new ArrayList<>();

        Map<String, StringBuilder> tempMap = new LinkedHashMap<>();
        for (String name : partnerNames) {
            tempMap.put(name, new StringBuilder());
        }

        for(int i = 0; i < adsConfigArrayeListTemp.size(); i++) {
            AdRequest adRequest = adsConfigArrayeListTemp.get(i);
            // A request with no position-pool entries is skipped entirely, so its partner slot in
            // the summary keeps the default zero counts.
            List<AdCacheManager.CachedAd> temp = posCache.get(adRequest.getConfig().partnerPosId);
            if (CollectionUtils.isEmpty(temp)) {
                continue;
            }
            List<AdCacheManager.CachedAd> cachedAds = new ArrayList<>();
            cachedAds.addAll(temp);
            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告.当前广告.." + adRequest.getConfig().partnerName + "..." + "adId:" + adRequest.getConfig().adId + "..partnerPosId:" + adRequest.getConfig().partnerPosId + "配置间隔" + adRequest.getConfig().adEcpmShowMaxInterval);
            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告.当前缓存数据..." + "adId:" + adRequest.getConfig().adId + "..partnerPosId:" + adRequest.getConfig().partnerPosId + "总缓存" + cachedAds.size());
            int temCacheCount = 0;
            int realPriceCount = 0;
            for (int j = 0; j < cachedAds.size(); j++) {
                AdCacheManager.CachedAd ad = cachedAds.get(j);
                AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告..." + j + "..." + "当前缓存数据...adId:" + ad.mpartnerPosID + "..ecpm:" + ad.mecpm + "..ecpmsource" + (ad.mecpmSource == 0 ? "service_config" : (ad.mecpmSource == 1 ? "last_show" : "real_price" )));
                if (adRequest.getConfig().partnerPosId.equals(ad.mpartnerPosID)) {
                    if (System.currentTimeMillis() - ad.mloadTime < adRequest.getConfig().cacheValid) {
                        temCacheCount ++;
                        if (ad.mecpm > 0) {
                            AdRequest.AdCacheData adCacheData = new AdRequest.AdCacheData();
                            adCacheData.partnerName = adRequest.getConfig().partnerName;
                            adCacheData.description = adRequest.getConfig().getPartnerName() + "-" + adRequest.getConfig().getPartnerType() + "-" + "unknow" + "-" + adRequest.getConfig().partnerPosId;
                            adCacheData.ecpm = ad.mecpm;
                            cacheDataList.add(adCacheData);
                            cacheCount++;
                            if (ad.mecpmSource == 2) {
                                realPriceCount++;
                            }
                        }

                        AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...当前缓存数据...adId:" + ad.mpartnerPosID + "未曝光间隔" + ad.munexposedCount);
                        if (ad.mecpmSource != 2 && adRequest.getConfig().adEcpmShowMaxInterval > 0 && ad.munexposedCount >= adRequest.getConfig().adEcpmShowMaxInterval) {
                            AdDebugLog.logDebug("AdCacheManager", "开始获取价格最高的广告...从缓存获取到满足最大间隔的广告");
                            if (needFindMax) {
                                maxEcpm = 0;
                                needFindMax = false;
                            }

                            if (ad.mecpm > maxEcpm) {
                                maxEcpm = ad.mecpm;
                                maxEcpmRequest = adRequest;
                                hasFindFit = true;
                            }
                        } else if (!hasFindFit){
                            if (ad.mecpm > maxEcpm) {
                                maxEcpm = ad.mecpm;
                                maxEcpmRequest = adRequest;
                            }
                        }

                        // Set for any fresh matching ad, priced or not; it separates the "no
                        // price" failure from the case with no fresh cache at all, in which
                        // nothing is stamped.
                        hasCache = true;
                    }
                }
            }

            if (partnerNames.contains(adRequest.getConfig().partnerName)) {
                StringBuilder stringBuilder = tempMap.get(adRequest.getConfig().partnerName);
                stringBuilder.append(adRequest.getConfig().partnerName+"_"+(temCacheCount > 2 ? "2+":temCacheCount)+"_"+(realPriceCount > 2 ? "2+":realPriceCount));
            }
        }
        AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告..." + maxEcpm);
        String priceSummary = buildPriceSummary(tempMap);
        if (cacheCount > 1) {
            maxEcpmRequest.resultMessage = "ad price success";
            maxEcpmRequest.priceSummary = priceSummary;
            maxEcpmRequest.cacheDataList = cacheDataList;
            AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告.当前有价格广告超过1条.." + maxEcpm + ".." + maxEcpmRequest.getConfig().partnerPosId);
            return maxEcpmRequest;
        } else {
            AdDebugLog.logDebug("AdCacheManager", "获取价格最高的广告.当前有价格广告不超过1条..");
            // The same empty list instance is shared by every request stamped in this call.
            if (maxEcpmRequest != null) {
                setFailureInfo(adsConfigArrayeListTemp, "failed only one have price", priceSummary, new ArrayList<AdRequest.AdCacheData>());
            } else if (hasCache){
                setFailureInfo(adsConfigArrayeListTemp, "failed all cache have no price", priceSummary, new ArrayList<AdRequest.AdCacheData>());
            }
            return null;
        }
    }

    /**
     * Joins the partner slots in partnerNames order and ends each one with "_". A partner that was
     * never filled becomes "name_0_0", so with only TTGM filled as "TTGM_2+_1" the result is
     * "TTGM_2+_1_Tobid_0_0_TopOn_0_0_".
     */
    private String buildPriceSummary(Map<String, StringBuilder> tempMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < partnerNames.size(); i++) {
            String name = partnerNames.get(i);
            StringBuilder cacheBuilder = tempMap.get(name);
            // Fills the empty builders inside tempMap itself, so each map should be built for a
            // single call.
            if (cacheBuilder.length() <= 0) {
                cacheBuilder.append(name);
                cacheBuilder.append("_");
                cacheBuilder.append("0");
                cacheBuilder.append("_");
                cacheBuilder.append("0");
            }
            stringBuilder.append(cacheBuilder);
            stringBuilder.append("_");
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the same reason, summary and list reference onto every request in the list.
     */
    private void setFailureInfo(List<AdRequest> adsConfigArrayeListTemp, String reason, String priceSummary, List<AdRequest.AdCacheData> cacheDataList) {
        for(int i = 0; i < adsConfigArrayeListTemp.size(); i++) {
            AdRequest adRequest = adsConfigArrayeListTemp.get(i);
            adRequest.resultMessage = reason;
            adRequest.priceSummary = priceSummary;
            adRequest.cacheDataList = cacheDataList;
        }
    }


    /**
     * Call after an ad is shown. Cached ads at the shown position get their unexposed counter
     * reset to 0, and those at other positions count up by one when their request has an interval
     * configured. With an interval of 3, an ad passed over three times reaches 3 and qualifies in
     * the selection methods' interval rule.
     */
    public void updateShowIntervals(List<AdRequest> adRequestList, AdRequest showingAd) {
        if (CollectionUtils.isEmpty(adRequestList)) {
            return;
        }
        for (AdRequest adRequest : adRequestList) {
            List<CachedAd> list = posCache.get(adRequest.getConfig().partnerPosId);
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            for (CachedAd cachedAd : list) {
                // The match is on position id, so every request sharing the shown ad's position id
                // is reset, not only showingAd.
                if (adRequest.getConfig().partnerPosId.equals(showingAd.getConfig().partnerPosId)) {
                    cachedAd.munexposedCount = 0;
                } else {
                    if (adRequest.getConfig().adEcpmShowMaxInterval > 0) {
                        cachedAd.munexposedCount++;
                    }
                }
            }
        }
    }

    /**
     * One cached partner ad with the metadata the cache reads: position id for matching, load time
     * for expiry, and ecpm, price source and unexposed counter for selection.
     */
    public static class CachedAd<T> {
        /**
         * The short constructor leaves the price at 0 with source 0, so such ads can still be
         * returned by getCacheAd but add nothing to the priced counts used in selection.
         */
        public CachedAd(T data, String posId, long loadTime) {
            this.mdata = data;
            this.mpartnerPosID = posId;
            this.mloadTime = loadTime;
        }

        public CachedAd(T data, String posId, long loadTime, double ecpm, int ecpmSource, int priority) {
            this.mdata = data;
            this.mpartnerPosID = posId;
            this.mloadTime = loadTime;
            this.mecpm = ecpm;
            this.mecpmSource = ecpmSource;
            this.priority = priority;
        }

        public CachedAd(T data, String posId, String name, long loadTime, double ecpm, int ecpmSource, int priority) {
            this.mdata = data;
            this.mpartnerPosID = posId;
            this.mextraInfo = name;
            this.mloadTime = loadTime;
            this.mecpm = ecpm;
            this.mecpmSource = ecpmSource;
            this.priority = priority;
        }

        public T getData() {
            return mdata;
        }


        private T mdata;
        /**
         * Compared against the configured partnerPosId; an entry whose id differs is never
         * returned or scored, even when stored under that key.
         */
        private String mpartnerPosID;
        private String mextraInfo = "";
        private String mtag = "";
        /**
         * Milliseconds compared against System.currentTimeMillis(); all expiry checks measure age
         * as now minus this value.
         */
        private long mloadTime;
        private double mecpm = 0d;
        public int priority = 0;
        /**
         * Incremented by updateShowIntervals when another position is shown and reset to 0 when
         * this position is shown; compared with adEcpmShowMaxInterval during selection.
         */
        public int munexposedCount = 0;
        /**
         * Source of mecpm: the selection log labels 0 service_config, 1 last_show and any other
         * value real_price; updateEcpm never overwrites 2.
         */
        private int mecpmSource = 0;



        //被清除时会被调用
        public void release() {
        }

        /** Drops the cached partner ad. */
        public void clearData() {
            // Only clears the held payload; the entry stays in whatever pool list holds it.
            mdata = null;
        }


        public String getExtraInfo() {
            return mextraInfo;
        }
    };
}
