package com.smart.system.infostream.common.util;

import com.smart.system.commonlib.CollectionUtils;

/**
 * The feed SDK's name for the common collection and context helpers of {@link CollectionUtils}.
 */
public class CommonUtils extends CollectionUtils {
}
