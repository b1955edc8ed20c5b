package com.smart.app.jijia.xin.todayBigLook.ui;

import app.channel.ThrottledClickListener;

/**
 * Declares no members; subclasses get ThrottledClickListener's behaviour unchanged.
 */
public abstract class BaseHostDialog extends ThrottledClickListener {

}
