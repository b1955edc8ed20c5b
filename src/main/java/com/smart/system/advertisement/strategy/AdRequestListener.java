package com.smart.system.advertisement.strategy;

import java.io.Serializable;

/**
 * 占位
 */
public interface AdRequestListener extends Serializable {
}
