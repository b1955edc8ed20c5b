package com.smart.system.commonlib.widget;

/** An {@link OnRvItemEventListener} that ignores every event; override the ones wanted. */
public class OnRvItemEventListenerAdapter implements OnRvItemEventListener {
}
