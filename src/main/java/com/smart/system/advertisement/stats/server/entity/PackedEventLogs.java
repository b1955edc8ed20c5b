/*
 * Result of packing: the upload JSON plus lists of row ids, held by reference as they were passed
 * in.
 */
package com.smart.system.advertisement.stats.server.entity;

import java.util.List;

/**
 * 打包后的日志
 */
public class PackedEventLogs {
    /**
     * Text of the {"data":...} object built by EventLogPacker.
     */
    public String json;
    /**
     * EventLogPacker passes a new, empty list here.
     */
    public List<Integer> pendingRowIds;
    public List<Integer> successRowIds;  // 数据库中创建节点成功的行 id
    public List<Integer> failedRowIds;     // 数据库中创建节点失败的行 id


    public PackedEventLogs(String json, List<Integer> pendingRowIds, List<Integer> successRowIds, List<Integer> failedRowIds) {
        this.json = json;
        this.pendingRowIds = pendingRowIds;
        this.successRowIds = successRowIds;
        this.failedRowIds = failedRowIds;
    }
}
